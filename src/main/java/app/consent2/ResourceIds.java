/*
 * Gathers integer view identifiers under Java constant names so other code can refer to them
 * through one class. Most fields copy a value from the app's generated R.id class. A second kind
 * holds a literal number whose digits repeat the field name, and the block at the end uses lower
 * camel case names. All fields are static final, so reading one needs no instance and no field can
 * be reassigned at run time. Values taken from R.id are assigned by the resource build, so a
 * number stored from one build may not match the next.
 */
package app.consent2;

import com.renvolia.templateapp.R;

public final class ResourceIds {
  /**
   * Mirrors R.id.didomi_gdpr_accept_all_tv under an upper-case name; if that id is removed from
   * the layouts, this line stops compiling.
   */
  public static final int DIDOMI_GDPR_ACCEPT_ALL_TV = R.id.didomi_gdpr_accept_all_tv;

  /**
   * A literal: ID_2131428046 holds 2131428046, the number its name spells, and no resource name
   * ties it to a layout.
   */
  public static final int ID_2131428046 = 2131428046;

  /**
   * Literal int fields are compile-time constants, so classes that read them get the number copied
   * in; changing it needs those classes recompiled too.
   */
  public static final int ID_2131428580 = 2131428580;

  /**
   * Upper-case names follow the resource name word for word, so didomi_gdpr_button_right_divider
   * becomes DIDOMI_GDPR_BUTTON_RIGHT_DIVIDER; search either spelling to find its uses.
   */
  public static final int DIDOMI_GDPR_BUTTON_RIGHT_DIVIDER = R.id.didomi_gdpr_button_right_divider;

  /**
   * Because the value is a constant expression it can serve as a switch case label, and two case
   * labels with the same number would not compile.
   */
  public static final int ID_2131428047 = 2131428047;

  public static final int ID_2131428581 = 2131428581;

  /**
   * Resolved from the generated R class when the app is built; the number can differ from one
   * build to the next, so it should not be persisted.
   */
  public static final int DIDOMI_GDPR_CLOSE_BUTTON = R.id.didomi_gdpr_close_button;

  /**
   * Name and value must be edited together: if only the digits changed, ID_2131428289 would no
   * longer hold 2131428289.
   */
  public static final int ID_2131428289 = 2131428289;

  public static final int ID_2131428582 = 2131428582;

  public static final int DIDOMI_GDPR_LEARN_MORE_TV = R.id.didomi_gdpr_learn_more_tv;

  public static final int ID_2131428356 = 2131428356;

  public static final int ID_2131428583 = 2131428583;

  /**
   * Stays in step with the layout that declares didomi_gdpr_logo_iv; renaming the id there
   * requires renaming the reference here.
   */
  public static final int DIDOMI_GDPR_LOGO_IV = R.id.didomi_gdpr_logo_iv;

  public static final int ID_2131428357 = 2131428357;

  /**
   * The literal fields are public, so any class may compare a view id against them, and nothing
   * here checks that the number matches a real resource.
   */
  public static final int ID_2131428584 = 2131428584;

  public static final int DIDOMI_GDPR_MAIN_VIEW = R.id.didomi_gdpr_main_view;

  public static final int ID_2131428358 = 2131428358;

  public static final int ID_2131428585 = 2131428585;

  public static final int DIDOMI_GDPR_NOTICE_DESCRIPTION_TV = R.id.didomi_gdpr_notice_description_tv;

  public static final int ID_2131428359 = 2131428359;

  public static final int ID_2131428586 = 2131428586;

  public static final int DIDOMI_GDPR_NOTICE_VIEW = R.id.didomi_gdpr_notice_view;

  public static final int ID_2131428360 = 2131428360;

  /**
   * ID_2131428683 is a literal, like ID_2131428360 beside it; the class holds no mapping from
   * literal fields to the R.id aliases around them.
   */
  public static final int ID_2131428683 = 2131428683;

  public static final int DIDOMI_GDPR_PREFERENCES_LINK_TV = R.id.didomi_gdpr_preferences_link_tv;

  public static final int ID_2131428361 = 2131428361;

  public static final int ID_2131428684 = 2131428684;

  public static final int DIDOMI_GDPR_PURPOSES_COUNTER_TV = R.id.didomi_gdpr_purposes_counter_tv;

  public static final int ID_2131428362 = 2131428362;

  public static final int ID_2131428685 = 2131428685;

  public static final int DIDOMI_GDPR_PURPOSES_LABEL_TV = R.id.didomi_gdpr_purposes_label_tv;

  public static final int ID_2131428363 = 2131428363;

  public static final int ID_2131428686 = 2131428686;

  public static final int DIDOMI_GDPR_SAVE_AND_CLOSE_BUTTON = R.id.didomi_gdpr_save_and_close_button;

  public static final int ID_2131428364 = 2131428364;

  public static final int ID_2131428687 = 2131428687;

  public static final int DIDOMI_GDPR_TITLE_TV = R.id.didomi_gdpr_title_tv;

  public static final int ID_2131428366 = 2131428366;

  public static final int ID_2131428689 = 2131428689;

  /**
   * DIDOMI_GDPR_VIDEO_VIEW and DIDOMI_GDPR_VIDEO_VIEW_LAYOUT name two different resources; the
   * _LAYOUT suffix is part of the resource name.
   */
  public static final int DIDOMI_GDPR_VIDEO_VIEW = R.id.didomi_gdpr_video_view;

  public static final int ID_2131428367 = 2131428367;

  public static final int ID_2131428692 = 2131428692;

  public static final int DIDOMI_GDPR_VIDEO_VIEW_LAYOUT = R.id.didomi_gdpr_video_view_layout;

  public static final int ID_2131428368 = 2131428368;

  public static final int ID_2131428693 = 2131428693;

  /**
   * A typo in the right-hand resource name would fail the build rather than yield a wrong number.
   */
  public static final int DIDOMI_OVERLAPPING_NOTICE_LAYOUT = R.id.didomi_overlapping_notice_layout;

  public static final int ID_2131428369 = 2131428369;

  public static final int ID_2131428694 = 2131428694;

  /**
   * The four tab button ids are separate fields, not an array, so code that walks the tabs by
   * number has to list all four, 1 through 4.
   */
  public static final int DIDOMI_TITLE_TAB_1_BTN = R.id.didomi_title_tab_1_btn;

  public static final int ID_2131428370 = 2131428370;

  public static final int ID_2131428695 = 2131428695;

  public static final int DIDOMI_TITLE_TAB_2_BTN = R.id.didomi_title_tab_2_btn;

  public static final int ID_2131428371 = 2131428371;

  public static final int ID_2131428696 = 2131428696;

  public static final int DIDOMI_TITLE_TAB_3_BTN = R.id.didomi_title_tab_3_btn;

  public static final int ID_2131428372 = 2131428372;

  public static final int ID_2131428697 = 2131428697;

  public static final int DIDOMI_TITLE_TAB_4_BTN = R.id.didomi_title_tab_4_btn;

  public static final int ID_2131428373 = 2131428373;

  public static final int ID_2131428698 = 2131428698;

  /**
   * DIDOMI_TITLE_TABS_CONTAINER is a fifth, distinct id, separate from the four tab buttons above
   * it.
   */
  public static final int DIDOMI_TITLE_TABS_CONTAINER = R.id.didomi_title_tabs_container;

  public static final int ID_2131428374 = 2131428374;

  public static final int ID_2131428699 = 2131428699;

  public static final int DIDOMI_TOPIC_LABELS_LL = R.id.didomi_topic_labels_ll;

  public static final int ID_2131428376 = 2131428376;

  public static final int ID_2131428700 = 2131428700;

  public static final int DIDOMI_VENDOR_DETAILS_CLOSE_BUTTON = R.id.didomi_vendor_details_close_button;

  public static final int ID_2131428377 = 2131428377;

  public static final int ID_2131428701 = 2131428701;

  public static final int DIDOMI_VENDOR_DETAILS_DESCRIPTION_TV = R.id.didomi_vendor_details_description_tv;

  public static final int ID_2131428378 = 2131428378;

  public static final int ID_2131428702 = 2131428702;

  public static final int DIDOMI_VENDOR_DETAILS_TITLE_TV = R.id.didomi_vendor_details_title_tv;

  public static final int ID_2131428379 = 2131428379;

  public static final int ID_2131428703 = 2131428703;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_PURPOSES_TV = R.id.didomi_vendor_details_vendor_purposes_tv;

  public static final int ID_2131428381 = 2131428381;

  public static final int ID_2131428704 = 2131428704;

  /**
   * From here on every field aliases an R.id entry, and no literal numbers appear in the rest of
   * the class.
   */
  public static final int DE_ANIMATION = R.id.de_animation;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_STORAGE_DURATION_VALUE_TV = R.id.didomi_vendor_details_vendor_storage_duration_value_tv;

  public static final int DIDOMI_VIEW_BACK_TO_TOP_BUTTON = R.id.didomi_view_back_to_top_button;

  /**
   * EXTRA_PLACEHOLDER and MIXED_PLACEHOLDER below alias two distinct ids; the shared word is only
   * part of each resource name.
   */
  public static final int EXTRA_PLACEHOLDER = R.id.extra_placeholder;

  public static final int DIDOMI_DIALOG_NOTICE_MAIN_TITLE_TV = R.id.didomi_dialog_notice_main_title_tv;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_STORAGE_PURPOSES_TV = R.id.didomi_vendor_details_vendor_storage_purposes_tv;

  public static final int DIDOMI_WITH_LABEL_CHECKBOX_CB = R.id.didomi_with_label_checkbox_cb;

  public static final int MIXED_PLACEHOLDER = R.id.mixed_placeholder;

  /**
   * The _ALT suffix belongs to the resource name didomi_dialog_notice_main_title_tv_alt, so this
   * is a separate id from DIDOMI_DIALOG_NOTICE_MAIN_TITLE_TV.
   */
  public static final int DIDOMI_DIALOG_NOTICE_MAIN_TITLE_TV_ALT = R.id.didomi_dialog_notice_main_title_tv_alt;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_STORAGE_VALUE_TV = R.id.didomi_vendor_details_vendor_storage_value_tv;

  public static final int DIDOMI_WITH_LABEL_CHECKBOX_IV = R.id.didomi_with_label_checkbox_iv;

  public static final int MIXED_VALUE = R.id.mixed_value;

  public static final int DIDOMI_DIALOG_PREFERENCES_MAIN_LAYOUT = R.id.didomi_dialog_preferences_main_layout;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_STORAGE_VIEW = R.id.didomi_vendor_details_vendor_storage_view;

  public static final int DIDOMI_WITH_LABEL_LABEL_TV = R.id.didomi_with_label_label_tv;

  public static final int MP_BTN = R.id.mp_btn;

  /**
   * Each _ALT field in this class points at its own resource, so swapping one for its plain twin
   * targets a different id.
   */
  public static final int DIDOMI_DIALOG_PREFERENCES_MAIN_LAYOUT_ALT = R.id.didomi_dialog_preferences_main_layout_alt;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_SUBJECT_TO_PURPOSES_TV = R.id.didomi_vendor_details_vendor_subject_to_purposes_tv;

  public static final int DIDOMI_WITH_LABEL_SUB_LABEL_TV = R.id.didomi_with_label_sub_label_tv;

  public static final int MP_SCV = R.id.mp_scv;

  public static final int DIDOMI_DIALOG_PREFERENCES_TV = R.id.didomi_dialog_preferences_tv;

  public static final int DIDOMI_VENDOR_DETAILS_VENDOR_TITLE_TV = R.id.didomi_vendor_details_vendor_title_tv;

  public static final int DIDOMI_WITH_LABEL_SWITCH_SB = R.id.didomi_with_label_switch_sb;

  public static final int NO_HEADER_ONLY_VALUE = R.id.no_header_only_value;

  public static final int DIDOMI_DIALOG_PREFERENCES_TV_ALT = R.id.didomi_dialog_preferences_tv_alt;

  public static final int DIDOMI_VIEW_ACTION_BUTTON_CONTAINER = R.id.didomi_view_action_button_container;

  public static final int DIDOMI_WITH_LABEL_SWITCH_SWITCH = R.id.didomi_with_label_switch_switch;

  /**
   * VENDOR_NOT_SELECTED and VENDOR_SELECTED are two independent ids; neither is derived from the
   * other.
   */
  public static final int VENDOR_NOT_SELECTED = R.id.vendor_not_selected;

  public static final int DIDOMI_DIALOG_TOGGLE_TV = R.id.didomi_dialog_toggle_tv;

  public static final int DIDOMI_VENDOR_ITEM_CONTAINER = R.id.didomi_vendor_item_container;

  public static final int DIDOMI_WITH_TOOLTIP_CHECKBOX_CB = R.id.didomi_with_tooltip_checkbox_cb;

  public static final int VENDOR_SELECTED = R.id.vendor_selected;

  public static final int DIDOMI_DIALOG_TOGGLE_TV_ALT = R.id.didomi_dialog_toggle_tv_alt;

  public static final int DIDOMI_VENDOR_LIST_TOP_DIVIDER = R.id.didomi_vendor_list_top_divider;

  public static final int DIDOMI_WITH_TOOLTIP_CHECKBOX_IV = R.id.didomi_with_tooltip_checkbox_iv;

  public static final int VENDOR_TITLE = R.id.vendor_title;

  public static final int DIDOMI_DIALOG_TOOLTIP_MAIN_TITLE_TV = R.id.didomi_dialog_tooltip_main_title_tv;

  public static final int DIDOMI_VENDOR_SEARCH = R.id.didomi_vendor_search;

  public static final int DIDOMI_WITH_TOOLTIP_LABEL_TV = R.id.didomi_with_tooltip_label_tv;

  /**
   * VENDORS_NO_HEADER, VENDORS_ONLY_HEADER and VENDORS_SEPARATE_HEADER are three separate ids, not
   * states of one value.
   */
  public static final int VENDORS_NO_HEADER = R.id.vendors_no_header;

  /**
   * DIDOMI_ITEMS_LAYOUT and DIDOMI_MAIN_LAYOUT alias separate ids, so code must pick the one that
   * matches the view it looks up.
   */
  public static final int DIDOMI_ITEMS_LAYOUT = R.id.didomi_items_layout;

  public static final int DIDOMI_VENDOR_SEARCH_DIVIDER = R.id.didomi_vendor_search_divider;

  public static final int DIDOMI_WITH_TOOLTIP_SWITCH_SB = R.id.didomi_with_tooltip_switch_sb;

  public static final int VENDORS_ONLY_HEADER = R.id.vendors_only_header;

  public static final int DIDOMI_LINK_PREFERENCE_VIEW = R.id.didomi_link_preference_view;

  public static final int DIDOMI_NEW_PVL_FR = R.id.didomi_new_pvl_fr;

  public static final int DIDOMI_WITH_TOOLTIP_SWITCH_SWITCH = R.id.didomi_with_tooltip_switch_switch;

  public static final int VENDORS_SEPARATE_HEADER = R.id.vendors_separate_header;

  public static final int DIDOMI_MAIN_LAYOUT = R.id.didomi_main_layout;

  public static final int DIDOMI_NEW_PVL_VENDOR_ICON = R.id.didomi_new_pvl_vendor_icon;

  public static final int DIDOMI_WITH_TOOLTIP_SUB_LABEL_TV = R.id.didomi_with_tooltip_sub_label_tv;

  public static final int VR_TOGGLE = R.id.vr_toggle;

  public static final int DIDOMI_MESSAGE_LABEL_LABEL_TV = R.id.didomi_message_label_label_tv;

  public static final int DIDOMI_NEW_PVL_VENDOR_NAME = R.id.didomi_new_pvl_vendor_name;

  public static final int DIDOMI_WITH_TOOLTIP_TOOLTIP_IV = R.id.didomi_with_tooltip_tooltip_iv;

  public static final int WITH_CARET = R.id.with_caret;

  public static final int DIDOMI_NOTICE_ACTIONS_LAYOUT = R.id.didomi_notice_actions_layout;

  public static final int DIDOMI_NEW_PVL_VENDOR_VIEW = R.id.didomi_new_pvl_vendor_view;

  public static final int DIDOMI_WITH_TOOLTIP_VIEW = R.id.didomi_with_tooltip_view;

  public static final int WITH_DEFAULT_VALUE = R.id.with_default_value;

  public static final int DIDOMI_NOTICE_DESCRIPTION_TOPIC_TV = R.id.didomi_notice_description_topic_tv;

  public static final int DIDOMI_PREFERENCE_CATEGORY_BACKGROUND_TITLE = R.id.didomi_preference_category_background_title;

  /**
   * The resource is spelled navHostFragment in camel case, so a search for this upper-case alias
   * will not match the XML spelling.
   */
  public static final int NAV_HOST_FRAGMENT = R.id.navHostFragment;

  public static final int WITH_INVALID_VALUE = R.id.with_invalid_value;

  public static final int DIDOMI_NOTICE_TOGGLE_LABEL_TV = R.id.didomi_notice_toggle_label_tv;

  public static final int DIDOMI_PREFERENCES_CLOSE_BTN = R.id.didomi_preferences_close_btn;

  public static final int NESTED_SCROLL = R.id.nested_scroll;

  public static final int WITH_LIVE = R.id.with_live;

  public static final int DIDOMI_PREFERENCE_BULK_ACTION_ICON_LL = R.id.didomi_preference_bulk_action_icon_ll;

  public static final int DIDOMI_PREFERENCES_MAIN_LAYOUT = R.id.didomi_preferences_main_layout;

  public static final int NOTICE_BACK_BTN = R.id.notice_back_btn;

  public static final int WITH_MAX_LEN = R.id.with_max_len;

  public static final int DIDOMI_PREFERENCE_BULK_ACTION_ICON_TV = R.id.didomi_preference_bulk_action_icon_tv;

  public static final int DIDOMI_PREFERENCES_MAIN_TITLE = R.id.didomi_preferences_main_title;

  public static final int NOTICE_PREFERENCES_CAT = R.id.notice_preferences_cat;

  public static final int WITH_OPTIONAL_VALUE = R.id.with_optional_value;

  public static final int DIDOMI_PREFERENCE_BULK_ACTION_IMAGE_BTN = R.id.didomi_preference_bulk_action_image_btn;

  /**
   * DIDOMI_PREFERENCES_TABS and DIDOMI_PREFERENCES_TABS_1 alias two different R.id entries,
   * didomi_preferences_tabs and didomi_preferences_tabs_1.
   */
  public static final int DIDOMI_PREFERENCES_TABS = R.id.didomi_preferences_tabs;

  public static final int NOTICE_VENDOR_DETAILS_CAT = R.id.notice_vendor_details_cat;

  public static final int WITH_VENDOR_VALUE = R.id.with_vendor_value;

  public static final int DIDOMI_PREFERENCE_BULK_ACTION_LABEL_TV = R.id.didomi_preference_bulk_action_label_tv;

  public static final int DIDOMI_PREFERENCES_TABS_1 = R.id.didomi_preferences_tabs_1;

  public static final int PANE = R.id.pane;

  public static final int WITH_VS = R.id.with_vs;

  public static final int DIDOMI_PREFERENCE_CATEGORY_DIDOMI_LOGO_IV = R.id.didomi_preference_category_didomi_logo_iv;

  public static final int DIDOMI_PURPOSE_DETAILS_CLOSE_BUTTON = R.id.didomi_purpose_details_close_button;

  public static final int PROGRESS = R.id.progress;

  /**
   * WITH_X, WITH_Y and WITH_Z alias three separate ids whose resource names carry no didomi_
   * prefix.
   */
  public static final int WITH_X = R.id.with_x;

  public static final int DIDOMI_PREFERENCE_CATEGORY_ITEM_TV = R.id.didomi_preference_category_item_tv;

  public static final int DIDOMI_PURPOSE_DETAILS_DESCRIPTION_TV = R.id.didomi_purpose_details_description_tv;

  public static final int RAYO = R.id.rayo;

  public static final int WITH_Y = R.id.with_y;

  public static final int DIDOMI_PREFERENCE_CATEGORY_NAME_TV = R.id.didomi_preference_category_name_tv;

  public static final int DIDOMI_PURPOSE_DETAILS_ILLUSTRATIONS_TV = R.id.didomi_purpose_details_illustrations_tv;

  /**
   * SEARCH_ACTIVE and SEARCH_INACTIVE alias two separate ids; neither is the negation of the other
   * in code.
   */
  public static final int SEARCH_ACTIVE = R.id.search_active;

  public static final int WITH_Z = R.id.with_z;

  public static final int DIDOMI_PREFERENCE_CATEGORY_TOGGLE_CB = R.id.didomi_preference_category_toggle_cb;

  public static final int DIDOMI_PURPOSE_DETAILS_TITLE_TV = R.id.didomi_purpose_details_title_tv;

  public static final int SEARCH_INACTIVE = R.id.search_inactive;

  /**
   * WITHOUT_ID still has a value: it aliases R.id.without_id, a resource whose name is without_id,
   * and it does not mean that an id is absent.
   */
  public static final int WITHOUT_ID = R.id.without_id;

  public static final int DIDOMI_PREFERENCE_CATEGORY_TOGGLE_CL = R.id.didomi_preference_category_toggle_cl;

  public static final int DIDOMI_SIMPLE_MESSAGE_DESCRIPTION_TV = R.id.didomi_simple_message_description_tv;

  public static final int SLIDE = R.id.slide;

  public static final int WITHOUT_LABEL = R.id.without_label;

  // The views the consent screens find by these names (layouts didomi_*).
  public static final int button = R.id.didomi_button;
  /**
   * Unlike the upper-case fields, these names drop the didomi_ prefix and use camel case, so
   * checkBox aliases R.id.didomi_check_box.
   */
  public static final int checkBox = R.id.didomi_check_box;
  /**
   * consentSwitch and switchView alias two distinct ids, didomi_consent_switch and
   * didomi_switch_view.
   */
  public static final int consentSwitch = R.id.didomi_consent_switch;
  public static final int container = R.id.didomi_container;
  public static final int dataProcessingContent = R.id.didomi_data_processing_content;
  public static final int dataProcessingDescriptionLegal = R.id.didomi_data_processing_description_legal;
  public static final int dataProcessingHeaderText = R.id.didomi_data_processing_header_text;
  public static final int dataProcessingNextArrow = R.id.didomi_data_processing_next_arrow;
  /**
   * The next and previous arrow ids are separate fields; exchanging them would wire each arrow to
   * the other's id.
   */
  public static final int dataProcessingPreviousArrow = R.id.didomi_data_processing_previous_arrow;
  public static final int dataProcessingScrollView = R.id.didomi_data_processing_scroll_view;
  public static final int dataProcessingTitle = R.id.didomi_data_processing_title;
  /**
   * description aliases didomi_description, an id distinct from
   * DIDOMI_PURPOSE_DETAILS_DESCRIPTION_TV and DIDOMI_VENDOR_DETAILS_DESCRIPTION_TV.
   */
  public static final int description = R.id.didomi_description;
  public static final int divider = R.id.didomi_divider;
  /**
   * header and footer alias didomi_header and didomi_footer; the names differ from the resources
   * only by the dropped prefix.
   */
  public static final int footer = R.id.didomi_footer;
  public static final int fragmentContainer = R.id.didomi_fragment_container;
  public static final int header = R.id.didomi_header;
  public static final int link = R.id.didomi_link;
  /**
   * read_more_description and read_more_title keep snake case but still drop the prefix, aliasing
   * didomi_read_more_description and didomi_read_more_title.
   */
  public static final int read_more_description = R.id.didomi_read_more_description;
  public static final int read_more_title = R.id.didomi_read_more_title;
  public static final int recyclerReadMore = R.id.didomi_recycler_read_more;
  public static final int statusText = R.id.didomi_status_text;
  public static final int subtitle = R.id.didomi_subtitle;
  public static final int switchView = R.id.didomi_switch_view;
  /**
   * title aliases R.id.didomi_title, while titleText below aliases a different id,
   * didomi_title_text.
   */
  public static final int title = R.id.didomi_title;
  public static final int titleText = R.id.didomi_title_text;
  /**
   * The userInfo fields each alias a distinct id that shares the didomi_user_info_ resource
   * prefix.
   */
  public static final int userInfoCopiedIcon = R.id.didomi_user_info_copied_icon;
  public static final int userInfoCopiedMessage = R.id.didomi_user_info_copied_message;
  public static final int userInfoCopyButton = R.id.didomi_user_info_copy_button;
  public static final int userInfoHeader = R.id.didomi_user_info_header;
  public static final int userInfoHeaderClose = R.id.didomi_user_info_header_close;
  public static final int userInfoMessage = R.id.didomi_user_info_message;
  public static final int userInfoTitle = R.id.didomi_user_info_title;
  /**
   * vendorName aliases didomi_vendor_name, not the didomi_new_pvl_vendor_name id held in
   * DIDOMI_NEW_PVL_VENDOR_NAME.
   */
  public static final int vendorName = R.id.didomi_vendor_name;
}
