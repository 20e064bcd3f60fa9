/*
 * Each static method writes one dependency directly into a ThreeFieldHolder field, overwriting any
 * earlier value; the three touch different fields, so they can be called in any order.
 */
package app.consent2;

public final class ThreeFieldSetters {
  public static void setThemeProvider(ThreeFieldHolder instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void setUiState(ThreeFieldHolder instance, ConsentUiState uiState) {
    instance.uiState = uiState;
  }

  public static void setConsentViewModel(ThreeFieldHolder instance,
      ConsentViewModel consentViewModel) {
    instance.consentViewModel = consentViewModel;
  }
}
