/*
 * Writes a ThemeProvider or a PreferencesViewModel directly into a TransitionHolder field; the two
 * setters touch different fields and are independent.
 */
package app.consent2;

public final class TransitionSetters {
  public static void setThemeProvider(TransitionHolder instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void setPreferencesViewModel(TransitionHolder instance,
      PreferencesViewModel preferencesViewModel) {
    instance.preferencesViewModel = preferencesViewModel;
  }
}
