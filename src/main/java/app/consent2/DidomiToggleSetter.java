/*
 * Assigns a ThemeProvider straight to a DidomiToggle field, overwriting any earlier value.
 */
package app.consent2;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class DidomiToggleSetter {
  public static void setThemeProvider(DidomiToggle instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
