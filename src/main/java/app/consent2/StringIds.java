/*
 * Aliases three R.string entries; the field close drops the didomi_ prefix that the other two
 * names keep.
 */
package app.consent2;

import com.renvolia.templateapp.R;

public final class StringIds {
  public static final int DIDOMI_ACCESSIBILITY_CHECK_BOX = R.string.didomi_accessibility_check_box;

  public static final int close = R.string.didomi_close;

  public static final int DIDOMI_ACCESSIBILITY_SWITCH_TEXT = R.string.didomi_accessibility_switch_text;
}
