/*
 * Exposes the SharedPreferences from a PreferenceSource, asking the source again on every get()
 * rather than caching the result.
 */
package app.consent2;

import android.content.SharedPreferences;

import javax.inject.Provider;

import java.util.Objects;

public final class SharedPreferencesProvider implements Provider<Object> {
  /**
   * Fixed at construction; each get() calls getSharedPreferences on this same source.
   */
  private final PreferenceSource preferenceSource;

  public SharedPreferencesProvider(PreferenceSource preferenceSource) {
    this.preferenceSource = preferenceSource;
  }

  @Override
  public SharedPreferences get() {
    // A null from the source becomes a NullPointerException, so callers never see null.
    return provideSharedPreferences(preferenceSource);
  }

  public static SharedPreferencesProvider create(PreferenceSource preferenceSource) {
    return new SharedPreferencesProvider(preferenceSource);
  }

  /**
   * Whatever getSharedPreferences returns goes through Objects.requireNonNull before it reaches callers.
   */
  public static SharedPreferences provideSharedPreferences(PreferenceSource instance) {
    return Objects.requireNonNull(instance.getSharedPreferences());
  }
}
