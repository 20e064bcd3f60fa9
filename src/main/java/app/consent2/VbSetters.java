/*
 * Writes a ThemeProvider, a ConsentUiState or a StorageDisclosureViewModel straight into the
 * matching Holder field; each call replaces the earlier value, and the three are independent.
 */
package app.consent2;

public final class VbSetters {
  public static void setThemeProvider(Holder instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void setUiState(Holder instance, ConsentUiState uiState) {
    instance.uiState = uiState;
  }

  public static void setStorageDisclosureViewModel(Holder instance,
      StorageDisclosureViewModel storageDisclosureViewModel) {
    instance.storageDisclosureViewModel = storageDisclosureViewModel;
  }
}
