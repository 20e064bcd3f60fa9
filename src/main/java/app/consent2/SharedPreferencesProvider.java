package app.consent2;

import android.content.SharedPreferences;

import e20.a_2;

import x10.b_2;

/**
 * Takes SharedPreferences from PreferenceSource on every call rather than holding one instance.
 */
public final class SharedPreferencesProvider implements a_2 {
  private final PreferenceSource preferenceSource;

  public SharedPreferencesProvider(PreferenceSource preferenceSource) {
    this.preferenceSource = preferenceSource;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(preferenceSource);
  }

  public static SharedPreferencesProvider create(PreferenceSource preferenceSource) {
    return new SharedPreferencesProvider(preferenceSource);
  }

  /**
   * Whatever getSharedPreferences returns goes through b_2.c before it reaches callers.
   */
  public static SharedPreferences provideSharedPreferences(PreferenceSource instance) {
    return b_2.c(instance.getSharedPreferences());
  }
}
