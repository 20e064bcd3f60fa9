/*
 * Maps Android layout resource ids and root-view tag strings to the data-binding classes that wrap
 * inflated views, as the androidx DataBinderMapper contract asks. A resource id from LayoutIds is
 * first turned into a dense internal number from 1 to 159 through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then picks one of four switch methods by blocks of 50, and the matching case
 * checks the view's tag before building the binding. LayoutTags answers the reverse question, tag
 * string to resource id, and InnerBrLookup turns BR variable ids into names. Static initializers
 * fill every table once, and the class holds no instance fields, so any number of instances share
 * the same tables.
 */
package com.renvolia.templateapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.resources.LayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding2.ActivityVideoBinding;
import app.binding2.EmptyStateScheduleEpisodesRecyclerViewBinding;
import app.binding2.FragmentHome2PagerBinding;
import app.binding2.FragmentOtherAppsBinding;
import app.binding2.FragmentWebViewBinding;
import app.binding2.HomeVeltaRioOdChannelItemViewThemeThreeBinding;
import app.binding2.HomeVeltaRioStationsItemViewThemeTwoBinding;
import app.binding2.HomeDrawerLayoutContentBinding;
import app.binding2.HomeHeroVideo1Binding;
import app.binding2.OdChannelItemThemeTwoBinding;
import app.binding2.ScheduleEpisodeItemBinding;
import app.binding2.TrackItemViewThemeThreeBinding;
import app.binding2.ActionSheetRowItemBinding;
import app.binding2.ActivityWebViewBinding;
import app.binding2.EmptyStateSocialRecyclerViewBinding;
import app.binding2.FragmentHomeBinding;
import app.binding2.FragmentRecordMessageBinding;
import app.binding2.FragmentYouTubeBinding;
import app.binding2.HomeVeltaRioOdChannelItemViewThemeTwoBinding;
import app.binding2.HomeVeltaRioThemeOneBinding;
import app.binding2.HomeHeroDefault1Binding;
import app.binding2.HomeHeroWeblink1Binding;
import app.binding2.OnDemandItemThemeOneBinding2;
import app.binding2.SearchThemeOneBinding;
import app.binding2.TrackItemViewThemeTwoBinding;
import app.binding2.ActivityAlarmSettingsBinding;
import app.binding2.ActivityYouTubeBinding;
import app.binding2.EmptyStateYtRecyclerViewBinding;
import app.binding2.FragmentNewsBinding;
import app.binding2.FragmentScheduleBinding;
import app.binding2.FragmentTelteTiaBinding;
import app.binding2.HomeVeltaRioOdItemViewThemeOneBinding;
import app.binding2.HomeVeltaRioThemeThreeBinding;
import app.binding2.HomeHeroDefault2Binding;
import app.binding2.HomeTwoHeroLayoutBinding;
import app.binding2.OnDemandItemThemeThreeBinding2;
import app.binding2.SearchThemeThreeBinding;
import app.binding2.YtItemThemeOneBinding;
import app.binding2.ActivityAreasBinding;
import app.binding2.AlarmDayCheckListRowBinding;
import app.binding2.FragmentActionBottomSheetBinding;
import app.binding2.NewsDetailFragmentBinding;
import app.binding2.FragmentScheduleDayBinding;
import app.binding2.FragmentTelteTiaPagerBinding;
import app.binding2.HomeVeltaRioOdItemViewThemeThreeBinding;
import app.binding2.HomeVeltaRioThemeTwoBinding;
import app.binding2.HomeHeroImage1Binding;
import app.binding2.HomeTwoHeroNowPlayingBinding;
import app.binding2.OnDemandItemThemeTwoBinding2;
import app.binding2.SearchThemeTwoBinding;
import app.binding2.YtItemThemeThreeBinding;
import app.binding2.ActivityCategoriesBinding;
import app.binding2.AreaRowBinding;
import app.binding2.FragmentAlarmSettingsBinding;
import app.binding2.FragmentNewsDetailPagerBinding;
import app.binding2.FragmentScheduleDetailBinding;
import app.binding2.FragmentYouTubeFeedBinding;
import app.binding2.HomeVeltaRioOdItemViewThemeTwoBinding;
import app.binding2.HomeVeltaRioTrackItemViewThemeOneBinding;
import app.binding2.HomeHeroLatestPodcast1Binding;
import app.binding2.HomeTwoHeroVideoBinding;
import app.binding2.OnDemandItemViewAdvertBinding;
import app.binding2.SearchViewBinding;
import app.binding2.YtItemThemeTwoBinding;
import app.binding2.ActivityDefaultStationSelectionBinding;
import app.binding2.BackToLiveBinding;
import app.binding2.FragmentAlarmSettingsDaysBinding;
import app.binding2.FragmentNewsFeedBinding;
import app.binding2.FragmentScheduleDetailPagerBinding;
import app.binding2.HomeVeltaRioAdvertBinding;
import app.binding2.HomeVeltaRioScheduleItemViewThemeOneBinding;
import app.binding2.HomeVeltaRioTrackItemViewThemeThreeBinding;
import app.binding2.HomeHeroLayoutBinding;
import app.binding2.MenuGridCellBinding;
import app.binding2.OtherAppsGridCellBinding;
import app.binding2.SettingLinkRowBinding;
import app.binding2.HomeActivityBindingImpl;
import app.binding2.TitleTextBindingImpl;
import app.binding2.FragmentAreasBinding;
import app.binding2.FragmentNewsGalleryItemBinding;
import app.binding2.FragmentSearchBinding;
import app.binding2.VeltaRioCatchupItemBinding;
import app.binding2.VeltaRioScheduleEpisodeBinding;
import app.binding2.HomeVeltaRioTrackItemViewThemeTwoBinding;
import app.binding2.HomeHeroNowPlaying1Binding;
import app.binding2.MenuListRowBinding;
import app.binding2.PlaybarBinding;
import app.binding2.HomeActivityBinding2;
import app.binding2.SettingRowBinding;
import app.binding2.PlaybarTabletBinding;
import app.binding2.CategoryRowBinding;
import app.binding2.FragmentCategoriesBinding;
import app.binding2.FragmentNewsSearchBinding;
import app.binding2.FragmentSettingsBinding;
import app.binding2.HomeVeltaRioCatchupItemViewThemeThreeBinding;
import app.binding2.HomeVeltaRioScheduleItemViewThemeTwoBinding;
import app.binding2.HomeVeltaRioWebItemViewThemeOneBinding;
import app.binding2.HomeHeroNowPlaying2Binding;
import app.binding2.NewsItemViewAdvertBinding;
import app.binding2.ActivityIntroBinding;
import app.binding2.SocialItemRowBinding;
import app.binding2.PlaybarCarouselNowPlayingBinding;
import app.binding2.ContactItemGridCellBinding;
import app.binding2.FragmentContactsBinding;
import app.binding2.FragmentOnDemandBinding;
import app.binding2.FragmentSleepTimerBinding;
import app.binding2.HomeVeltaRioCatchupItemViewThemeTwoBinding;
import app.binding2.HomeVeltaRioSocialItemViewBinding;
import app.binding2.HomeVeltaRioWebItemViewThemeThreeBinding;
import app.binding2.HomeHeroNowPlaying3Binding;
import app.binding2.NewsItemViewThemeOneBinding;
import app.binding2.ActivityNewsBinding;
import app.binding2.StationItemGridCellBinding;
import app.binding2.PlaybarCarouselServiceBinding;
import app.binding2.ActivityOnDemandBinding;
import app.binding2.DrawerStationViewBinding;
import app.binding2.FragmentDefaultStationSelectionBinding;
import app.binding2.FragmentOnDemandChannelsBinding;
import app.binding2.FragmentSocialBinding;
import app.binding2.HomeVeltaRioNewsItemViewThemeOneBinding;
import app.binding2.HomeVeltaRioSocialProfilesBinding;
import app.binding2.HomeVeltaRioWebItemViewThemeTwoBinding;
import app.binding2.HomeHeroOptionsHorizontalBinding;
import app.binding2.NewsItemViewThemeThreeBinding;
import app.binding2.StationSwitcherBinding;
import app.binding2.PlaybarExpandableCardBinding;
import app.binding2.EmptyStateFavouriteTracksViewBinding;
import app.binding2.FragmentFavouriteTracksBinding;
import app.binding2.FragmentOnDemandDownloadsBinding;
import app.binding2.FragmentStationsBinding;
import app.binding2.HomeVeltaRioNewsItemViewThemeThreeBinding;
import app.binding2.HomeVeltaRioStationsItemViewThemeFourBinding;
import app.binding2.HomeVeltaRioYtItemViewThemeOneBinding;
import app.binding2.HomeHeroPodcasts1Binding;
import app.binding2.NewsItemViewThemeTwoBinding;
import app.binding2.ActivityScheduleBinding;
import app.binding2.ToolbarCommonActionsBinding;
import app.binding2.PlaybarExpandedBinding;
import app.binding2.EmptyStateNewsRecyclerViewBinding;
import app.binding2.FragmentFrequenciesBinding;
import app.binding2.FragmentOnDemandSearchBinding;
import app.binding2.FragmentTracksBinding;
import app.binding2.HomeVeltaRioNewsItemViewThemeTwoBinding;
import app.binding2.HomeVeltaRioStationsItemViewThemeOneBinding;
import app.binding2.HomeVeltaRioYtItemViewThemeThreeBinding;
import app.binding2.HomeHeroSchedule1Binding;
import app.binding2.OdChannelItemThemeOneBinding;
import app.binding2.PlaybarExpandedTabletBinding;
import app.binding2.ActivitySplashAdBinding;
import app.binding2.TrackItemViewAdvertBinding;
import app.binding2.EmptyStateOdRecyclerViewBinding;
import app.binding2.FragmentHome2Binding;
import app.binding2.FragmentOnDemandSearchResultBinding;
import app.binding2.FragmentVideoBinding;
import app.binding2.HomeVeltaRioOdChannelItemViewThemeOneBinding;
import app.binding2.HomeVeltaRioStationsItemViewThemeThreeBinding;
import app.binding2.HomeVeltaRioYtItemViewThemeTwoBinding;
import app.binding2.HomeHeroTracks1Binding;
import app.binding2.OdChannelItemThemeThreeBinding;
import app.binding2.ScheduleCatchupItemRowBinding;
import app.binding2.ActivityEllaRexBinding;
import app.binding2.TrackItemViewThemeOneBinding;

/**
 * Everything is static or stateless, so the data-binding runtime may create this mapper as often
 * as it likes without duplicating the tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run densely from 1 to 159 in alphabetical order of layout name. 0 is left free
   * because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as a layout
   * this mapper does not handle. The dense range is what lets (internalId - 1) / 50 pick a switch
   * method.
   */
  private static final int LAYOUT_ACTIONSHEETROWITEM = 1;

  private static final int LAYOUT_ACTIVITYALARMSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYAREAS = 3;

  private static final int LAYOUT_ACTIVITYCATEGORIES = 4;

  private static final int LAYOUT_ACTIVITYDEFAULTSTATIONSELECTION = 5;

  /**
   * activity_home has two resource variants, the plain folder and sw720dp-port, yet only one
   * internal id, because both share a resource id; the case for this id tells them apart by tag.
   */
  private static final int LAYOUT_ACTIVITYHOME = 6;

  private static final int LAYOUT_ACTIVITYINTRO = 7;

  private static final int LAYOUT_ACTIVITYNEWS = 8;

  private static final int LAYOUT_ACTIVITYONDEMAND = 9;

  private static final int LAYOUT_ACTIVITYSCHEDULE = 10;

  private static final int LAYOUT_ACTIVITYSPLASHAD = 11;

  private static final int LAYOUT_ACTIVITYSTATIONCHANGE = 12;

  private static final int LAYOUT_ACTIVITYVIDEO = 13;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 14;

  private static final int LAYOUT_ACTIVITYYOUTUBE = 15;

  private static final int LAYOUT_ALARMDAYCHECKLISTROW = 16;

  private static final int LAYOUT_AREAROW = 17;

  private static final int LAYOUT_BACKTOLIVE = 18;

  private static final int LAYOUT_BACKTOSTART = 19;

  private static final int LAYOUT_CATEGORYROW = 20;

  private static final int LAYOUT_CONTACTITEMGRIDCELL = 21;

  private static final int LAYOUT_DRAWERSTATIONVIEW = 22;

  private static final int LAYOUT_EMPTYSTATEFAVOURITETRACKSVIEW = 23;

  private static final int LAYOUT_EMPTYSTATENEWSRECYCLERVIEW = 24;

  private static final int LAYOUT_EMPTYSTATEODRECYCLERVIEW = 25;

  private static final int LAYOUT_EMPTYSTATESCHEDULEEPISODESRECYCLERVIEW = 26;

  private static final int LAYOUT_EMPTYSTATESOCIALRECYCLERVIEW = 27;

  private static final int LAYOUT_EMPTYSTATEYTRECYCLERVIEW = 28;

  private static final int LAYOUT_FRAGMENTACTIONBOTTOMSHEET = 29;

  private static final int LAYOUT_FRAGMENTALARMSETTINGS = 30;

  private static final int LAYOUT_FRAGMENTALARMSETTINGSDAYS = 31;

  private static final int LAYOUT_FRAGMENTAREAS = 32;

  private static final int LAYOUT_FRAGMENTCATEGORIES = 33;

  private static final int LAYOUT_FRAGMENTCONTACTS = 34;

  private static final int LAYOUT_FRAGMENTDEFAULTSTATIONSELECTION = 35;

  private static final int LAYOUT_FRAGMENTFAVOURITETRACKS = 36;

  private static final int LAYOUT_FRAGMENTFREQUENCIES = 37;

  private static final int LAYOUT_FRAGMENTHOME = 38;

  private static final int LAYOUT_FRAGMENTHOME2 = 39;

  private static final int LAYOUT_FRAGMENTHOME2PAGER = 40;

  private static final int LAYOUT_FRAGMENTNEWS = 41;

  private static final int LAYOUT_FRAGMENTNEWSDETAIL = 42;

  private static final int LAYOUT_FRAGMENTNEWSDETAILPAGER = 43;

  private static final int LAYOUT_FRAGMENTNEWSFEED = 44;

  private static final int LAYOUT_FRAGMENTNEWSGALLERYITEM = 45;

  private static final int LAYOUT_FRAGMENTNEWSSEARCH = 46;

  private static final int LAYOUT_FRAGMENTONDEMAND = 47;

  private static final int LAYOUT_FRAGMENTONDEMANDCHANNELS = 48;

  private static final int LAYOUT_FRAGMENTONDEMANDDOWNLOADS = 49;

  /**
   * Id 50 is the last one in the first block: (50 - 1) / 50 = 0, so internalGetViewDataBinding0
   * serves it.
   */
  private static final int LAYOUT_FRAGMENTONDEMANDSEARCH = 50;

  /**
   * Id 51 starts the second block: (51 - 1) / 50 = 1 routes it to internalGetViewDataBinding1.
   * Inserting a constant earlier in the list shifts every later id by one and can push a layout
   * across a block boundary, so its case would then have to move to the neighbouring method.
   */
  private static final int LAYOUT_FRAGMENTONDEMANDSEARCHRESULT = 51;

  private static final int LAYOUT_FRAGMENTOTHERAPPS = 52;

  private static final int LAYOUT_FRAGMENTRECORDMESSAGE = 53;

  private static final int LAYOUT_FRAGMENTSCHEDULE = 54;

  private static final int LAYOUT_FRAGMENTSCHEDULEDAY = 55;

  private static final int LAYOUT_FRAGMENTSCHEDULEDETAIL = 56;

  private static final int LAYOUT_FRAGMENTSCHEDULEDETAILPAGER = 57;

  private static final int LAYOUT_FRAGMENTSEARCH = 58;

  private static final int LAYOUT_FRAGMENTSETTINGS = 59;

  private static final int LAYOUT_FRAGMENTSLEEPTIMER = 60;

  private static final int LAYOUT_FRAGMENTSOCIAL = 61;

  private static final int LAYOUT_FRAGMENTSTATIONS = 62;

  private static final int LAYOUT_FRAGMENTTRACKS = 63;

  private static final int LAYOUT_FRAGMENTVIDEO = 64;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 65;

  private static final int LAYOUT_FRAGMENTYOUTUBE = 66;

  private static final int LAYOUT_FRAGMENTYOUTUBEDETAIL = 67;

  private static final int LAYOUT_FRAGMENTYOUTUBEDETAILPAGER = 68;

  private static final int LAYOUT_FRAGMENTYOUTUBEFEED = 69;

  private static final int LAYOUT_HOMECONTENTBELTADVERT = 70;

  private static final int LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMEONE = 71;

  private static final int LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETHREE = 72;

  private static final int LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETWO = 73;

  private static final int LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMEONE = 74;

  private static final int LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETHREE = 75;

  private static final int LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETWO = 76;

  private static final int LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMEONE = 77;

  private static final int LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETHREE = 78;

  private static final int LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETWO = 79;

  private static final int LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMEONE = 80;

  private static final int LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETHREE = 81;

  private static final int LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETWO = 82;

  private static final int LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMEONE = 83;

  private static final int LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETHREE = 84;

  private static final int LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETWO = 85;

  private static final int LAYOUT_HOMECONTENTBELTSOCIALITEMVIEW = 86;

  private static final int LAYOUT_HOMECONTENTBELTSOCIALPROFILES = 87;

  /**
   * Theme four sorts before one, three and two because the ids follow the alphabetical order of
   * the theme word, not its numeric meaning; the same holds for every one, three, two triple in
   * this list.
   */
  private static final int LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEFOUR = 88;

  private static final int LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEONE = 89;

  private static final int LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETHREE = 90;

  private static final int LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETWO = 91;

  private static final int LAYOUT_HOMECONTENTBELTTHEMEONE = 92;

  private static final int LAYOUT_HOMECONTENTBELTTHEMETHREE = 93;

  private static final int LAYOUT_HOMECONTENTBELTTHEMETWO = 94;

  private static final int LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMEONE = 95;

  private static final int LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETHREE = 96;

  private static final int LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETWO = 97;

  private static final int LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMEONE = 98;

  private static final int LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETHREE = 99;

  /**
   * Id 100 ends the second block: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETWO = 100;

  /**
   * Id 101 opens the third block: (101 - 1) / 50 = 2 sends it to internalGetViewDataBinding2.
   */
  private static final int LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMEONE = 101;

  private static final int LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETHREE = 102;

  private static final int LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETWO = 103;

  private static final int LAYOUT_HOMEDRAWERLAYOUTCONTENT = 104;

  private static final int LAYOUT_HOMEHERODEFAULT1 = 105;

  private static final int LAYOUT_HOMEHERODEFAULT2 = 106;

  private static final int LAYOUT_HOMEHEROIMAGE1 = 107;

  private static final int LAYOUT_HOMEHEROLATESTPODCAST1 = 108;

  private static final int LAYOUT_HOMEHEROLAYOUT = 109;

  private static final int LAYOUT_HOMEHERONOWPLAYING1 = 110;

  private static final int LAYOUT_HOMEHERONOWPLAYING2 = 111;

  private static final int LAYOUT_HOMEHERONOWPLAYING3 = 112;

  private static final int LAYOUT_HOMEHEROOPTIONSHORIZONTAL = 113;

  private static final int LAYOUT_HOMEHEROPODCASTS1 = 114;

  private static final int LAYOUT_HOMEHEROSCHEDULE1 = 115;

  private static final int LAYOUT_HOMEHEROTRACKS1 = 116;

  private static final int LAYOUT_HOMEHEROVIDEO1 = 117;

  private static final int LAYOUT_HOMEHEROWEBLINK1 = 118;

  private static final int LAYOUT_HOMETWOHEROLAYOUT = 119;

  private static final int LAYOUT_HOMETWOHERONOWPLAYING = 120;

  private static final int LAYOUT_HOMETWOHEROVIDEO = 121;

  private static final int LAYOUT_MENUGRIDCELL = 122;

  private static final int LAYOUT_MENULISTROW = 123;

  private static final int LAYOUT_NEWSITEMVIEWADVERT = 124;

  private static final int LAYOUT_NEWSITEMVIEWTHEMEONE = 125;

  private static final int LAYOUT_NEWSITEMVIEWTHEMETHREE = 126;

  private static final int LAYOUT_NEWSITEMVIEWTHEMETWO = 127;

  private static final int LAYOUT_ODCHANNELITEMTHEMEONE = 128;

  private static final int LAYOUT_ODCHANNELITEMTHEMETHREE = 129;

  private static final int LAYOUT_ODCHANNELITEMTHEMETWO = 130;

  private static final int LAYOUT_ONDEMANDITEMTHEMEONE = 131;

  private static final int LAYOUT_ONDEMANDITEMTHEMETHREE = 132;

  private static final int LAYOUT_ONDEMANDITEMTHEMETWO = 133;

  private static final int LAYOUT_ONDEMANDITEMVIEWADVERT = 134;

  private static final int LAYOUT_OTHERAPPSGRIDCELL = 135;

  /**
   * Like activity_home, playbar has a plain and an sw720dp-port variant under one internal id, and
   * the two variants get different binding classes.
   */
  private static final int LAYOUT_PLAYBAR = 136;

  private static final int LAYOUT_PLAYBARCAROUSELNOWPLAYING = 137;

  private static final int LAYOUT_PLAYBARCAROUSELSERVICE = 138;

  private static final int LAYOUT_PLAYBAREXPANDABLECARD = 139;

  /**
   * playbar_expanded is the third layout with two variants under one id.
   */
  private static final int LAYOUT_PLAYBAREXPANDED = 140;

  private static final int LAYOUT_SCHEDULECATCHUPITEMROW = 141;

  private static final int LAYOUT_SCHEDULEEPISODEITEM = 142;

  private static final int LAYOUT_SEARCHTHEMEONE = 143;

  private static final int LAYOUT_SEARCHTHEMETHREE = 144;

  private static final int LAYOUT_SEARCHTHEMETWO = 145;

  private static final int LAYOUT_SEARCHVIEW = 146;

  private static final int LAYOUT_SETTINGLINKROW = 147;

  private static final int LAYOUT_SETTINGROW = 148;

  private static final int LAYOUT_SOCIALITEMROW = 149;

  /**
   * Id 150 is the last one in the third block: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_STATIONITEMGRIDCELL = 150;

  /**
   * Id 151 starts the fourth and last block: (151 - 1) / 50 = 3.
   */
  private static final int LAYOUT_STATIONSWITCHER = 151;

  private static final int LAYOUT_TOOLBARCOMMONACTIONS = 152;

  private static final int LAYOUT_TRACKITEMVIEWADVERT = 153;

  private static final int LAYOUT_TRACKITEMVIEWTHEMEONE = 154;

  private static final int LAYOUT_TRACKITEMVIEWTHEMETHREE = 155;

  private static final int LAYOUT_TRACKITEMVIEWTHEMETWO = 156;

  private static final int LAYOUT_YTITEMTHEMEONE = 157;

  private static final int LAYOUT_YTITEMTHEMETHREE = 158;

  /**
   * The highest id, 159, equals the number of layouts, the capacity of INTERNAL_LAYOUT_ID_LOOKUP
   * and the total number of cases across the four switch methods. (159 - 1) / 50 = 3 keeps it in
   * the last method. Ids up to 200 would still land in block 3, but from 201 up the block number
   * would be 4, which getDataBinder has no branch for, so such a layout would get null.
   */
  private static final int LAYOUT_YTITEMTHEMETWO = 159;

  /**
   * Resource layout id to internal id. The capacity of 159 matches the puts in the static block
   * below, so the backing arrays are never regrown while it runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(159);

  static {
    // The block runs once, during class initialization, before any getDataBinder call can read the
    // table. Each put pairs one LayoutIds value with its constant. A layout left out here gets
    // internal id 0, and getDataBinder returns null for it even though a case for it exists. If
    // two LayoutIds values were equal, the later put would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTION_SHEET_ROW_ITEM, LAYOUT_ACTIONSHEETROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_ALARM_SETTINGS, LAYOUT_ACTIVITYALARMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_AREAS, LAYOUT_ACTIVITYAREAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_CATEGORIES, LAYOUT_ACTIVITYCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_DEFAULT_STATION_SELECTION, LAYOUT_ACTIVITYDEFAULTSTATIONSELECTION);
    // One entry covers both resource variants of activity_home: they share this resource id, and
    // which variant was inflated is decided later from the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_HOME, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_INTRO, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_NEWS, LAYOUT_ACTIVITYNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_ON_DEMAND, LAYOUT_ACTIVITYONDEMAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_SCHEDULE, LAYOUT_ACTIVITYSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_SPLASH_AD, LAYOUT_ACTIVITYSPLASHAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_STATION_CHANGE, LAYOUT_ACTIVITYSTATIONCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_VIDEO, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_WEB_VIEW, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ACTIVITY_YOU_TUBE, LAYOUT_ACTIVITYYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ALARM_DAY_CHECK_LIST_ROW, LAYOUT_ALARMDAYCHECKLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.AREA_ROW, LAYOUT_AREAROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BACK_TO_LIVE, LAYOUT_BACKTOLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BACK_TO_START, LAYOUT_BACKTOSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.CATEGORY_ROW, LAYOUT_CATEGORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.CONTACT_ITEM_GRID_CELL, LAYOUT_CONTACTITEMGRIDCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.DRAWER_STATION_VIEW, LAYOUT_DRAWERSTATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_FAVOURITE_TRACKS_VIEW, LAYOUT_EMPTYSTATEFAVOURITETRACKSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_NEWS_RECYCLER_VIEW, LAYOUT_EMPTYSTATENEWSRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_OD_RECYCLER_VIEW, LAYOUT_EMPTYSTATEODRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_SCHEDULE_EPISODES_RECYCLER_VIEW, LAYOUT_EMPTYSTATESCHEDULEEPISODESRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_SOCIAL_RECYCLER_VIEW, LAYOUT_EMPTYSTATESOCIALRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EMPTY_STATE_YT_RECYCLER_VIEW, LAYOUT_EMPTYSTATEYTRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ACTION_BOTTOM_SHEET, LAYOUT_FRAGMENTACTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ALARM_SETTINGS, LAYOUT_FRAGMENTALARMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ALARM_SETTINGS_DAYS, LAYOUT_FRAGMENTALARMSETTINGSDAYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_AREAS, LAYOUT_FRAGMENTAREAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_CATEGORIES, LAYOUT_FRAGMENTCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_CONTACTS, LAYOUT_FRAGMENTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_DEFAULT_STATION_SELECTION, LAYOUT_FRAGMENTDEFAULTSTATIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_FAVOURITE_TRACKS, LAYOUT_FRAGMENTFAVOURITETRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_FREQUENCIES, LAYOUT_FRAGMENTFREQUENCIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_HOME, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_HOME2, LAYOUT_FRAGMENTHOME2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_HOME2_PAGER, LAYOUT_FRAGMENTHOME2PAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS, LAYOUT_FRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS_DETAIL, LAYOUT_FRAGMENTNEWSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS_DETAIL_PAGER, LAYOUT_FRAGMENTNEWSDETAILPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS_FEED, LAYOUT_FRAGMENTNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS_GALLERY_ITEM, LAYOUT_FRAGMENTNEWSGALLERYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_NEWS_SEARCH, LAYOUT_FRAGMENTNEWSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ON_DEMAND, LAYOUT_FRAGMENTONDEMAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ON_DEMAND_CHANNELS, LAYOUT_FRAGMENTONDEMANDCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ON_DEMAND_DOWNLOADS, LAYOUT_FRAGMENTONDEMANDDOWNLOADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ON_DEMAND_SEARCH, LAYOUT_FRAGMENTONDEMANDSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_ON_DEMAND_SEARCH_RESULT, LAYOUT_FRAGMENTONDEMANDSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_OTHER_APPS, LAYOUT_FRAGMENTOTHERAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_RECORD_MESSAGE, LAYOUT_FRAGMENTRECORDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SCHEDULE, LAYOUT_FRAGMENTSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SCHEDULE_DAY, LAYOUT_FRAGMENTSCHEDULEDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SCHEDULE_DETAIL, LAYOUT_FRAGMENTSCHEDULEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SCHEDULE_DETAIL_PAGER, LAYOUT_FRAGMENTSCHEDULEDETAILPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SEARCH, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SETTINGS, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SLEEP_TIMER, LAYOUT_FRAGMENTSLEEPTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_SOCIAL, LAYOUT_FRAGMENTSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_STATIONS, LAYOUT_FRAGMENTSTATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_TRACKS, LAYOUT_FRAGMENTTRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_VIDEO, LAYOUT_FRAGMENTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_WEB_VIEW, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_YOU_TUBE, LAYOUT_FRAGMENTYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_YOU_TUBE_DETAIL, LAYOUT_FRAGMENTYOUTUBEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_YOU_TUBE_DETAIL_PAGER, LAYOUT_FRAGMENTYOUTUBEDETAILPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.FRAGMENT_YOU_TUBE_FEED, LAYOUT_FRAGMENTYOUTUBEFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_ADVERT, LAYOUT_HOMECONTENTBELTADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_SOCIAL_ITEM_VIEW, LAYOUT_HOMECONTENTBELTSOCIALITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_SOCIAL_PROFILES, LAYOUT_HOMECONTENTBELTSOCIALPROFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_FOUR, LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEFOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_THEME_ONE, LAYOUT_HOMECONTENTBELTTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_THEME_THREE, LAYOUT_HOMECONTENTBELTTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_THEME_TWO, LAYOUT_HOMECONTENTBELTTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_ONE, LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_THREE, LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_TWO, LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_DRAWER_LAYOUT_CONTENT, LAYOUT_HOMEDRAWERLAYOUTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_DEFAULT1, LAYOUT_HOMEHERODEFAULT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_DEFAULT2, LAYOUT_HOMEHERODEFAULT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_IMAGE1, LAYOUT_HOMEHEROIMAGE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_LATEST_PODCAST1, LAYOUT_HOMEHEROLATESTPODCAST1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_LAYOUT, LAYOUT_HOMEHEROLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_NOW_PLAYING1, LAYOUT_HOMEHERONOWPLAYING1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_NOW_PLAYING2, LAYOUT_HOMEHERONOWPLAYING2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_NOW_PLAYING3, LAYOUT_HOMEHERONOWPLAYING3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_OPTIONS_HORIZONTAL, LAYOUT_HOMEHEROOPTIONSHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_PODCASTS1, LAYOUT_HOMEHEROPODCASTS1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_SCHEDULE1, LAYOUT_HOMEHEROSCHEDULE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_TRACKS1, LAYOUT_HOMEHEROTRACKS1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_VIDEO1, LAYOUT_HOMEHEROVIDEO1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_HERO_WEBLINK1, LAYOUT_HOMEHEROWEBLINK1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_TWO_HERO_LAYOUT, LAYOUT_HOMETWOHEROLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_TWO_HERO_NOW_PLAYING, LAYOUT_HOMETWOHERONOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.HOME_TWO_HERO_VIDEO, LAYOUT_HOMETWOHEROVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.MENU_GRID_CELL, LAYOUT_MENUGRIDCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.MENU_LIST_ROW, LAYOUT_MENULISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.NEWS_ITEM_VIEW_ADVERT, LAYOUT_NEWSITEMVIEWADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.NEWS_ITEM_VIEW_THEME_ONE, LAYOUT_NEWSITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.NEWS_ITEM_VIEW_THEME_THREE, LAYOUT_NEWSITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.NEWS_ITEM_VIEW_THEME_TWO, LAYOUT_NEWSITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.OD_CHANNEL_ITEM_THEME_ONE, LAYOUT_ODCHANNELITEMTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.OD_CHANNEL_ITEM_THEME_THREE, LAYOUT_ODCHANNELITEMTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.OD_CHANNEL_ITEM_THEME_TWO, LAYOUT_ODCHANNELITEMTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ON_DEMAND_ITEM_THEME_ONE, LAYOUT_ONDEMANDITEMTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ON_DEMAND_ITEM_THEME_THREE, LAYOUT_ONDEMANDITEMTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ON_DEMAND_ITEM_THEME_TWO, LAYOUT_ONDEMANDITEMTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ON_DEMAND_ITEM_VIEW_ADVERT, LAYOUT_ONDEMANDITEMVIEWADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.OTHER_APPS_GRID_CELL, LAYOUT_OTHERAPPSGRIDCELL);
    // One entry for both playbar variants, for the same reason as activity_home.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PLAYBAR, LAYOUT_PLAYBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PLAYBAR_CAROUSEL_NOW_PLAYING, LAYOUT_PLAYBARCAROUSELNOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PLAYBAR_CAROUSEL_SERVICE, LAYOUT_PLAYBARCAROUSELSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PLAYBAR_EXPANDABLE_CARD, LAYOUT_PLAYBAREXPANDABLECARD);
    // One entry for both playbar_expanded variants; getDataBinder splits them by tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PLAYBAR_EXPANDED, LAYOUT_PLAYBAREXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SCHEDULE_CATCHUP_ITEM_ROW, LAYOUT_SCHEDULECATCHUPITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SCHEDULE_EPISODE_ITEM, LAYOUT_SCHEDULEEPISODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SEARCH_THEME_ONE, LAYOUT_SEARCHTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SEARCH_THEME_THREE, LAYOUT_SEARCHTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SEARCH_THEME_TWO, LAYOUT_SEARCHTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SEARCH_VIEW, LAYOUT_SEARCHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SETTING_LINK_ROW, LAYOUT_SETTINGLINKROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SETTING_ROW, LAYOUT_SETTINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SOCIAL_ITEM_ROW, LAYOUT_SOCIALITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.STATION_ITEM_GRID_CELL, LAYOUT_STATIONITEMGRIDCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.STATION_SWITCHER, LAYOUT_STATIONSWITCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TOOLBAR_COMMON_ACTIONS, LAYOUT_TOOLBARCOMMONACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TRACK_ITEM_VIEW_ADVERT, LAYOUT_TRACKITEMVIEWADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TRACK_ITEM_VIEW_THEME_ONE, LAYOUT_TRACKITEMVIEWTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TRACK_ITEM_VIEW_THEME_THREE, LAYOUT_TRACKITEMVIEWTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TRACK_ITEM_VIEW_THEME_TWO, LAYOUT_TRACKITEMVIEWTHEMETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.YT_ITEM_THEME_ONE, LAYOUT_YTITEMTHEMEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.YT_ITEM_THEME_THREE, LAYOUT_YTITEMTHEMETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.YT_ITEM_THEME_TWO, LAYOUT_YTITEMTHEMETWO);
  }

  /**
   * Builds the binding for internal ids 1 to 50: the activities, the row and empty-state layouts
   * and the first fragments. Each case accepts only the exact tag string of its layout and
   * otherwise throws IllegalArgumentException. A view inflated from a different layout than the id
   * claims therefore fails at once instead of being wrapped by the wrong class. getDataBinder has
   * already rejected a null tag before calling here.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 1 to 50 reach this switch, because getDataBinder picks the method from (internalId
    // - 1) / 50.
    switch(internalId) {
      // The literal comes first in equals, so a tag that is not a String simply fails the match,
      // because String.equals returns false for any other type, and control reaches the throw.
      case  LAYOUT_ACTIONSHEETROWITEM: {
        if ("layout/action_sheet_row_item_0".equals(tag)) {
          return new ActionSheetRowItemBinding(component, view);
        }
        // The message names the layout and appends the received tag; string concatenation prints a
        // non-String tag through its toString.
        throw new IllegalArgumentException("The tag for action_sheet_row_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALARMSETTINGS: {
        if ("layout/activity_alarm_settings_0".equals(tag)) {
          return new ActivityAlarmSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alarm_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAREAS: {
        if ("layout/activity_areas_0".equals(tag)) {
          return new ActivityAreasBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_areas is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCATEGORIES: {
        if ("layout/activity_categories_0".equals(tag)) {
          return new ActivityCategoriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_categories is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFAULTSTATIONSELECTION: {
        if ("layout/activity_default_station_selection_0".equals(tag)) {
          return new ActivityDefaultStationSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_default_station_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOME: {
        // Android picks the layout-sw720dp-port folder for a portrait screen whose smallest width
        // is at least 720dp. That variant gets HomeActivityBinding2, and the plain layout below
        // gets HomeActivityBindingImpl. Both come back typed as ViewDataBinding.
        if ("layout-sw720dp-port/activity_home_0".equals(tag)) {
          return new HomeActivityBinding2(component, view);
        }
        // The two tag strings differ, so testing the tablet tag first does not change which class
        // is chosen; either order would give the same result.
        if ("layout/activity_home_0".equals(tag)) {
          return new HomeActivityBindingImpl(component, view);
        }
        // A tag from neither variant, for example one from another qualifier folder, ends here
        // even though the resource id matched.
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINTRO: {
        if ("layout/activity_intro_0".equals(tag)) {
          return new ActivityIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWS: {
        if ("layout/activity_news_0".equals(tag)) {
          return new ActivityNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_news is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYONDEMAND: {
        if ("layout/activity_on_demand_0".equals(tag)) {
          return new ActivityOnDemandBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_on_demand is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCHEDULE: {
        if ("layout/activity_schedule_0".equals(tag)) {
          return new ActivityScheduleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASHAD: {
        if ("layout/activity_splash_ad_0".equals(tag)) {
          return new ActivitySplashAdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTATIONCHANGE: {
        // The tag keeps the layout name, activity_station_change, while the class built is
        // ActivityEllaRexBinding; a search by layout name will not find this class.
        if ("layout/activity_station_change_0".equals(tag)) {
          return new ActivityEllaRexBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_station_change is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEO: {
        if ("layout/activity_video_0".equals(tag)) {
          return new ActivityVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if ("layout/activity_web_view_0".equals(tag)) {
          return new ActivityWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYYOUTUBE: {
        if ("layout/activity_you_tube_0".equals(tag)) {
          return new ActivityYouTubeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_you_tube is invalid. Received: " + tag);
      }
      case  LAYOUT_ALARMDAYCHECKLISTROW: {
        if ("layout/alarm_day_check_list_row_0".equals(tag)) {
          return new AlarmDayCheckListRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for alarm_day_check_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_AREAROW: {
        if ("layout/area_row_0".equals(tag)) {
          return new AreaRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for area_row is invalid. Received: " + tag);
      }
      case  LAYOUT_BACKTOLIVE: {
        if ("layout/back_to_live_0".equals(tag)) {
          return new BackToLiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for back_to_live is invalid. Received: " + tag);
      }
      case  LAYOUT_BACKTOSTART: {
        // back_to_start is built by TitleTextBindingImpl, while its neighbour back_to_live is
        // built by a class named after its layout.
        if ("layout/back_to_start_0".equals(tag)) {
          return new TitleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for back_to_start is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYROW: {
        if ("layout/category_row_0".equals(tag)) {
          return new CategoryRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for category_row is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTACTITEMGRIDCELL: {
        if ("layout/contact_item_grid_cell_0".equals(tag)) {
          return new ContactItemGridCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_item_grid_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERSTATIONVIEW: {
        if ("layout/drawer_station_view_0".equals(tag)) {
          return new DrawerStationViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_station_view is invalid. Received: " + tag);
      }
      // The six empty_state_* layouts each have their own id, tag and binding class; none of them
      // has a size variant.
      case  LAYOUT_EMPTYSTATEFAVOURITETRACKSVIEW: {
        if ("layout/empty_state_favourite_tracks_view_0".equals(tag)) {
          return new EmptyStateFavouriteTracksViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_favourite_tracks_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTATENEWSRECYCLERVIEW: {
        if ("layout/empty_state_news_recycler_view_0".equals(tag)) {
          return new EmptyStateNewsRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_news_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTATEODRECYCLERVIEW: {
        if ("layout/empty_state_od_recycler_view_0".equals(tag)) {
          return new EmptyStateOdRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_od_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTATESCHEDULEEPISODESRECYCLERVIEW: {
        if ("layout/empty_state_schedule_episodes_recycler_view_0".equals(tag)) {
          return new EmptyStateScheduleEpisodesRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_schedule_episodes_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTATESOCIALRECYCLERVIEW: {
        if ("layout/empty_state_social_recycler_view_0".equals(tag)) {
          return new EmptyStateSocialRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_social_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTATEYTRECYCLERVIEW: {
        if ("layout/empty_state_yt_recycler_view_0".equals(tag)) {
          return new EmptyStateYtRecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_yt_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIONBOTTOMSHEET: {
        if ("layout/fragment_action_bottom_sheet_0".equals(tag)) {
          return new FragmentActionBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_action_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALARMSETTINGS: {
        if ("layout/fragment_alarm_settings_0".equals(tag)) {
          return new FragmentAlarmSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_alarm_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALARMSETTINGSDAYS: {
        if ("layout/fragment_alarm_settings_days_0".equals(tag)) {
          return new FragmentAlarmSettingsDaysBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_alarm_settings_days is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAREAS: {
        if ("layout/fragment_areas_0".equals(tag)) {
          return new FragmentAreasBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_areas is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCATEGORIES: {
        if ("layout/fragment_categories_0".equals(tag)) {
          return new FragmentCategoriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTS: {
        if ("layout/fragment_contacts_0".equals(tag)) {
          return new FragmentContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEFAULTSTATIONSELECTION: {
        if ("layout/fragment_default_station_selection_0".equals(tag)) {
          return new FragmentDefaultStationSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_default_station_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAVOURITETRACKS: {
        if ("layout/fragment_favourite_tracks_0".equals(tag)) {
          return new FragmentFavouriteTracksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favourite_tracks is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFREQUENCIES: {
        if ("layout/fragment_frequencies_0".equals(tag)) {
          return new FragmentFrequenciesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_frequencies is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME2: {
        if ("layout/fragment_home2_0".equals(tag)) {
          return new FragmentHome2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME2PAGER: {
        if ("layout/fragment_home2_pager_0".equals(tag)) {
          return new FragmentHome2PagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home2_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWS: {
        if ("layout/fragment_news_0".equals(tag)) {
          return new FragmentNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSDETAIL: {
        // fragment_news_detail is built by NewsDetailFragmentBinding, whose words run in a
        // different order from the layout name, unlike fragment_news_detail_pager just below.
        if ("layout/fragment_news_detail_0".equals(tag)) {
          return new NewsDetailFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSDETAILPAGER: {
        if ("layout/fragment_news_detail_pager_0".equals(tag)) {
          return new FragmentNewsDetailPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_detail_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSFEED: {
        if ("layout/fragment_news_feed_0".equals(tag)) {
          return new FragmentNewsFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSGALLERYITEM: {
        if ("layout/fragment_news_gallery_item_0".equals(tag)) {
          return new FragmentNewsGalleryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_gallery_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSSEARCH: {
        if ("layout/fragment_news_search_0".equals(tag)) {
          return new FragmentNewsSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONDEMAND: {
        if ("layout/fragment_on_demand_0".equals(tag)) {
          return new FragmentOnDemandBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_demand is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONDEMANDCHANNELS: {
        if ("layout/fragment_on_demand_channels_0".equals(tag)) {
          return new FragmentOnDemandChannelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_demand_channels is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONDEMANDDOWNLOADS: {
        if ("layout/fragment_on_demand_downloads_0".equals(tag)) {
          return new FragmentOnDemandDownloadsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_demand_downloads is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONDEMANDSEARCH: {
        // Id 50, the last case this method serves; fragment_on_demand_search_result, which sorts
        // right after it, is in the next method.
        if ("layout/fragment_on_demand_search_0".equals(tag)) {
          return new FragmentOnDemandSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_demand_search is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 1 to 50, which the block arithmetic in getDataBinder
    // rules out. Every matched case returns or throws, so null never means a failed tag check.
    return null;
  }

  /**
   * Handles internal ids 51 to 100: the rest of the fragment layouts and every home_content_belt_*
   * layout except the three yt item views. It follows the same contract as
   * internalGetViewDataBinding0: an exact tag match builds the binding, and any other tag throws.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 51 to 100 arrive here.
    switch(internalId) {
      case  LAYOUT_FRAGMENTONDEMANDSEARCHRESULT: {
        if ("layout/fragment_on_demand_search_result_0".equals(tag)) {
          return new FragmentOnDemandSearchResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_on_demand_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOTHERAPPS: {
        if ("layout/fragment_other_apps_0".equals(tag)) {
          return new FragmentOtherAppsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_other_apps is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECORDMESSAGE: {
        if ("layout/fragment_record_message_0".equals(tag)) {
          return new FragmentRecordMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULE: {
        if ("layout/fragment_schedule_0".equals(tag)) {
          return new FragmentScheduleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEDAY: {
        if ("layout/fragment_schedule_day_0".equals(tag)) {
          return new FragmentScheduleDayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_day is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEDETAIL: {
        if ("layout/fragment_schedule_detail_0".equals(tag)) {
          return new FragmentScheduleDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEDETAILPAGER: {
        if ("layout/fragment_schedule_detail_pager_0".equals(tag)) {
          return new FragmentScheduleDetailPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_detail_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCH: {
        if ("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSLEEPTIMER: {
        if ("layout/fragment_sleep_timer_0".equals(tag)) {
          return new FragmentSleepTimerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sleep_timer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOCIAL: {
        if ("layout/fragment_social_0".equals(tag)) {
          return new FragmentSocialBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_social is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTATIONS: {
        if ("layout/fragment_stations_0".equals(tag)) {
          return new FragmentStationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_stations is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRACKS: {
        if ("layout/fragment_tracks_0".equals(tag)) {
          return new FragmentTracksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tracks is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEO: {
        if ("layout/fragment_video_0".equals(tag)) {
          return new FragmentVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new FragmentWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYOUTUBE: {
        if ("layout/fragment_you_tube_0".equals(tag)) {
          return new FragmentYouTubeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_you_tube is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYOUTUBEDETAIL: {
        // fragment_you_tube_detail is built by FragmentTelteTiaBinding; only this tag check ties
        // the layout to that class.
        if ("layout/fragment_you_tube_detail_0".equals(tag)) {
          return new FragmentTelteTiaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_you_tube_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYOUTUBEDETAILPAGER: {
        // The pager layout likewise gets FragmentTelteTiaPagerBinding rather than a class named
        // after fragment_you_tube_detail_pager.
        if ("layout/fragment_you_tube_detail_pager_0".equals(tag)) {
          return new FragmentTelteTiaPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_you_tube_detail_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYOUTUBEFEED: {
        if ("layout/fragment_you_tube_feed_0".equals(tag)) {
          return new FragmentYouTubeFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_you_tube_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTADVERT: {
        // From here through id 103, each home_content_belt_* layout is built by a class whose name
        // uses HomeVeltaRio where the layout says home_content_belt; none of the classes is named
        // HomeContentBelt.
        if ("layout/home_content_belt_advert_0".equals(tag)) {
          return new HomeVeltaRioAdvertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_advert is invalid. Received: " + tag);
      }
      // home_content_belt_catchup_item_view_theme_one is bound by VeltaRioCatchupItemBinding.
      // That class name drops the Home prefix and the theme part that the theme two and theme
      // three bindings keep.
      case  LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_catchup_item_view_theme_one_0".equals(tag)) {
          return new VeltaRioCatchupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_catchup_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioCatchupItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTCATCHUPITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_catchup_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioCatchupItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_news_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioNewsItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_news_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioNewsItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTNEWSITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_news_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioNewsItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_two is invalid. Received: " + tag);
      }
      // The home_content_belt od channel item views, ids 77 to 79, are separate layouts from
      // od_channel_item_theme_*, ids 128 to 130, and they are built by different classes.
      case  LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_od_channel_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioOdChannelItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_channel_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_od_channel_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioOdChannelItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_channel_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTODCHANNELITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_od_channel_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioOdChannelItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_channel_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_od_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioOdItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_od_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioOdItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTODITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_od_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioOdItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_schedule_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioScheduleItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_one is invalid. Received: " + tag);
      }
      // home_content_belt_schedule_item_view_theme_three is bound by
      // VeltaRioScheduleEpisodeBinding. Its theme one and theme two siblings are bound by
      // classes named after their layouts.
      case  LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_schedule_item_view_theme_three_0".equals(tag)) {
          return new VeltaRioScheduleEpisodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSCHEDULEITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_schedule_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioScheduleItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_two is invalid. Received: " + tag);
      }
      // The social item view and social profiles layouts have no theme variants, so each maps to a
      // single class with no theme suffix.
      case  LAYOUT_HOMECONTENTBELTSOCIALITEMVIEW: {
        if ("layout/home_content_belt_social_item_view_0".equals(tag)) {
          return new HomeVeltaRioSocialItemViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_social_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSOCIALPROFILES: {
        if ("layout/home_content_belt_social_profiles_0".equals(tag)) {
          return new HomeVeltaRioSocialProfilesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_social_profiles is invalid. Received: " + tag);
      }
      // The theme four case comes first only because the cases follow the alphabetical id order. A
      // switch does not depend on case order, so the order matters only for finding entries.
      case  LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEFOUR: {
        if ("layout/home_content_belt_stations_item_view_theme_four_0".equals(tag)) {
          return new HomeVeltaRioStationsItemViewThemeFourBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_four is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_stations_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioStationsItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_stations_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioStationsItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTSTATIONSITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_stations_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioStationsItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_two is invalid. Received: " + tag);
      }
      // The three home_content_belt_theme_* layouts are the belt containers themselves; they sort
      // between the stations items and the track items because theme follows stations
      // alphabetically.
      case  LAYOUT_HOMECONTENTBELTTHEMEONE: {
        if ("layout/home_content_belt_theme_one_0".equals(tag)) {
          return new HomeVeltaRioThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTTHEMETHREE: {
        if ("layout/home_content_belt_theme_three_0".equals(tag)) {
          return new HomeVeltaRioThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTTHEMETWO: {
        if ("layout/home_content_belt_theme_two_0".equals(tag)) {
          return new HomeVeltaRioThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_track_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioTrackItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_track_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioTrackItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTTRACKITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_track_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioTrackItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_web_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioWebItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_web_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioWebItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTWEBITEMVIEWTHEMETWO: {
        // Id 100, the last case this method serves; the yt item views that follow alphabetically
        // have ids 101 to 103 and live in internalGetViewDataBinding2.
        if ("layout/home_content_belt_web_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioWebItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_two is invalid. Received: " + tag);
      }
    }
    // As in the first method, only an id outside 51 to 100 falls through to null, and
    // getDataBinder never sends one.
    return null;
  }

  /**
   * Handles internal ids 101 to 150: the yt belt items, the drawer content, the hero layouts, the
   * menu cells, the news, on-demand and od channel items, the playbar family, the schedule rows,
   * search, settings, social rows and the station grid cell. Matching and failure work as in the
   * other switch methods.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 101 to 150 arrive here.
    switch(internalId) {
      case  LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMEONE: {
        if ("layout/home_content_belt_yt_item_view_theme_one_0".equals(tag)) {
          return new HomeVeltaRioYtItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETHREE: {
        if ("layout/home_content_belt_yt_item_view_theme_three_0".equals(tag)) {
          return new HomeVeltaRioYtItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECONTENTBELTYTITEMVIEWTHEMETWO: {
        if ("layout/home_content_belt_yt_item_view_theme_two_0".equals(tag)) {
          return new HomeVeltaRioYtItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEDRAWERLAYOUTCONTENT: {
        if ("layout/home_drawer_layout_content_0".equals(tag)) {
          return new HomeDrawerLayoutContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_drawer_layout_content is invalid. Received: " + tag);
      }
      // Numbered hero layouts such as default1 and default2 are separate layout files with their
      // own ids and tags. They differ from the sw720dp-port variants, which share one id and are
      // told apart inside a single case.
      case  LAYOUT_HOMEHERODEFAULT1: {
        if ("layout/home_hero_default1_0".equals(tag)) {
          return new HomeHeroDefault1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_default1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHERODEFAULT2: {
        if ("layout/home_hero_default2_0".equals(tag)) {
          return new HomeHeroDefault2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_default2 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROIMAGE1: {
        if ("layout/home_hero_image1_0".equals(tag)) {
          return new HomeHeroImage1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_image1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROLATESTPODCAST1: {
        if ("layout/home_hero_latest_podcast1_0".equals(tag)) {
          return new HomeHeroLatestPodcast1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_latest_podcast1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROLAYOUT: {
        if ("layout/home_hero_layout_0".equals(tag)) {
          return new HomeHeroLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHERONOWPLAYING1: {
        if ("layout/home_hero_now_playing1_0".equals(tag)) {
          return new HomeHeroNowPlaying1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_now_playing1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHERONOWPLAYING2: {
        if ("layout/home_hero_now_playing2_0".equals(tag)) {
          return new HomeHeroNowPlaying2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_now_playing2 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHERONOWPLAYING3: {
        if ("layout/home_hero_now_playing3_0".equals(tag)) {
          return new HomeHeroNowPlaying3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_now_playing3 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROOPTIONSHORIZONTAL: {
        if ("layout/home_hero_options_horizontal_0".equals(tag)) {
          return new HomeHeroOptionsHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_options_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROPODCASTS1: {
        if ("layout/home_hero_podcasts1_0".equals(tag)) {
          return new HomeHeroPodcasts1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_podcasts1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROSCHEDULE1: {
        if ("layout/home_hero_schedule1_0".equals(tag)) {
          return new HomeHeroSchedule1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_schedule1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROTRACKS1: {
        if ("layout/home_hero_tracks1_0".equals(tag)) {
          return new HomeHeroTracks1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_tracks1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROVIDEO1: {
        if ("layout/home_hero_video1_0".equals(tag)) {
          return new HomeHeroVideo1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_video1 is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEHEROWEBLINK1: {
        if ("layout/home_hero_weblink1_0".equals(tag)) {
          return new HomeHeroWeblink1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_hero_weblink1 is invalid. Received: " + tag);
      }
      // The home_two_hero_* layouts are distinct from the home_hero_* ones above and each gets its
      // own id and class.
      case  LAYOUT_HOMETWOHEROLAYOUT: {
        if ("layout/home_two_hero_layout_0".equals(tag)) {
          return new HomeTwoHeroLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_two_hero_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETWOHERONOWPLAYING: {
        if ("layout/home_two_hero_now_playing_0".equals(tag)) {
          return new HomeTwoHeroNowPlayingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_two_hero_now_playing is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETWOHEROVIDEO: {
        if ("layout/home_two_hero_video_0".equals(tag)) {
          return new HomeTwoHeroVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_two_hero_video is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUGRIDCELL: {
        if ("layout/menu_grid_cell_0".equals(tag)) {
          return new MenuGridCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_grid_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_MENULISTROW: {
        if ("layout/menu_list_row_0".equals(tag)) {
          return new MenuListRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSITEMVIEWADVERT: {
        if ("layout/news_item_view_advert_0".equals(tag)) {
          return new NewsItemViewAdvertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_item_view_advert is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSITEMVIEWTHEMEONE: {
        if ("layout/news_item_view_theme_one_0".equals(tag)) {
          return new NewsItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSITEMVIEWTHEMETHREE: {
        if ("layout/news_item_view_theme_three_0".equals(tag)) {
          return new NewsItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSITEMVIEWTHEMETWO: {
        if ("layout/news_item_view_theme_two_0".equals(tag)) {
          return new NewsItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_ODCHANNELITEMTHEMEONE: {
        // od_channel_item_theme_* is built by OdChannelItemTheme* classes, while the
        // home_content_belt od channel items use the HomeVeltaRio classes in the previous method;
        // the tag decides which family applies.
        if ("layout/od_channel_item_theme_one_0".equals(tag)) {
          return new OdChannelItemThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for od_channel_item_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_ODCHANNELITEMTHEMETHREE: {
        if ("layout/od_channel_item_theme_three_0".equals(tag)) {
          return new OdChannelItemThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for od_channel_item_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_ODCHANNELITEMTHEMETWO: {
        if ("layout/od_channel_item_theme_two_0".equals(tag)) {
          return new OdChannelItemThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for od_channel_item_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_ONDEMANDITEMTHEMEONE: {
        // The three on_demand_item_theme_* layouts are built by classes ending in Binding2, such
        // as OnDemandItemThemeOneBinding2, while the od_channel cases just above use plain Binding
        // names.
        if ("layout/on_demand_item_theme_one_0".equals(tag)) {
          return new OnDemandItemThemeOneBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for on_demand_item_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_ONDEMANDITEMTHEMETHREE: {
        if ("layout/on_demand_item_theme_three_0".equals(tag)) {
          return new OnDemandItemThemeThreeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for on_demand_item_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_ONDEMANDITEMTHEMETWO: {
        if ("layout/on_demand_item_theme_two_0".equals(tag)) {
          return new OnDemandItemThemeTwoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for on_demand_item_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_ONDEMANDITEMVIEWADVERT: {
        if ("layout/on_demand_item_view_advert_0".equals(tag)) {
          return new OnDemandItemViewAdvertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for on_demand_item_view_advert is invalid. Received: " + tag);
      }
      case  LAYOUT_OTHERAPPSGRIDCELL: {
        if ("layout/other_apps_grid_cell_0".equals(tag)) {
          return new OtherAppsGridCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for other_apps_grid_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYBAR: {
        // The playbar on a portrait screen at least 720dp wide gets PlaybarTabletBinding, and the
        // plain layout below gets PlaybarBinding. Example: a view tagged
        // "layout-sw720dp-port/playbar_0" passed with LayoutIds.PLAYBAR goes to internal id 136,
        // then (136 - 1) / 50 = 2, and lands here.
        if ("layout-sw720dp-port/playbar_0".equals(tag)) {
          return new PlaybarTabletBinding(component, view);
        }
        if ("layout/playbar_0".equals(tag)) {
          return new PlaybarBinding(component, view);
        }
        // Both playbar tags are listed in LayoutTags too, so getLayoutId accepts any tag that this
        // case accepts.
        throw new IllegalArgumentException("The tag for playbar is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYBARCAROUSELNOWPLAYING: {
        if ("layout/playbar_carousel_now_playing_0".equals(tag)) {
          return new PlaybarCarouselNowPlayingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playbar_carousel_now_playing is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYBARCAROUSELSERVICE: {
        if ("layout/playbar_carousel_service_0".equals(tag)) {
          return new PlaybarCarouselServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playbar_carousel_service is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYBAREXPANDABLECARD: {
        if ("layout/playbar_expandable_card_0".equals(tag)) {
          return new PlaybarExpandableCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playbar_expandable_card is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYBAREXPANDED: {
        // The expanded playbar follows the same split: PlaybarExpandedTabletBinding for the
        // sw720dp-port tag, PlaybarExpandedBinding for the plain one.
        if ("layout-sw720dp-port/playbar_expanded_0".equals(tag)) {
          return new PlaybarExpandedTabletBinding(component, view);
        }
        if ("layout/playbar_expanded_0".equals(tag)) {
          return new PlaybarExpandedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playbar_expanded is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHEDULECATCHUPITEMROW: {
        if ("layout/schedule_catchup_item_row_0".equals(tag)) {
          return new ScheduleCatchupItemRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for schedule_catchup_item_row is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHEDULEEPISODEITEM: {
        // schedule_episode_item is built by ScheduleEpisodeItemBinding; the similarly named
        // VeltaRioScheduleEpisodeBinding belongs to
        // home_content_belt_schedule_item_view_theme_three instead.
        if ("layout/schedule_episode_item_0".equals(tag)) {
          return new ScheduleEpisodeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for schedule_episode_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHTHEMEONE: {
        if ("layout/search_theme_one_0".equals(tag)) {
          return new SearchThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHTHEMETHREE: {
        if ("layout/search_theme_three_0".equals(tag)) {
          return new SearchThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHTHEMETWO: {
        if ("layout/search_theme_two_0".equals(tag)) {
          return new SearchThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHVIEW: {
        // search_view is a layout separate from the three search_theme_* layouts, with its own id
        // and binding class.
        if ("layout/search_view_0".equals(tag)) {
          return new SearchViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGLINKROW: {
        if ("layout/setting_link_row_0".equals(tag)) {
          return new SettingLinkRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_link_row is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGROW: {
        if ("layout/setting_row_0".equals(tag)) {
          return new SettingRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_row is invalid. Received: " + tag);
      }
      case  LAYOUT_SOCIALITEMROW: {
        if ("layout/social_item_row_0".equals(tag)) {
          return new SocialItemRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for social_item_row is invalid. Received: " + tag);
      }
      case  LAYOUT_STATIONITEMGRIDCELL: {
        // Id 150, the last case in this method; station_switcher, next alphabetically, is id 151
        // and is handled by internalGetViewDataBinding3.
        if ("layout/station_item_grid_cell_0".equals(tag)) {
          return new StationItemGridCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for station_item_grid_cell is invalid. Received: " + tag);
      }
    }
    // Null here, as in the other methods, only for an id outside the method's range of 101 to 150.
    return null;
  }

  /**
   * Handles internal ids 151 to 159, the only block that is not full: nine layouts, the station
   * switcher, the shared toolbar, the track item rows and the yt item rows. Up to 41 new ids could
   * be added here before getDataBinder would need a fifth method.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 151 to 159 arrive here.
    switch(internalId) {
      case  LAYOUT_STATIONSWITCHER: {
        if ("layout/station_switcher_0".equals(tag)) {
          return new StationSwitcherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for station_switcher is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARCOMMONACTIONS: {
        if ("layout/toolbar_common_actions_0".equals(tag)) {
          return new ToolbarCommonActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_common_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_TRACKITEMVIEWADVERT: {
        if ("layout/track_item_view_advert_0".equals(tag)) {
          return new TrackItemViewAdvertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for track_item_view_advert is invalid. Received: " + tag);
      }
      case  LAYOUT_TRACKITEMVIEWTHEMEONE: {
        // The track_item_view_theme_* layouts are separate from the home_content_belt track item
        // views, ids 95 to 97, which are built by HomeVeltaRio classes.
        if ("layout/track_item_view_theme_one_0".equals(tag)) {
          return new TrackItemViewThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for track_item_view_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_TRACKITEMVIEWTHEMETHREE: {
        if ("layout/track_item_view_theme_three_0".equals(tag)) {
          return new TrackItemViewThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for track_item_view_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_TRACKITEMVIEWTHEMETWO: {
        if ("layout/track_item_view_theme_two_0".equals(tag)) {
          return new TrackItemViewThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for track_item_view_theme_two is invalid. Received: " + tag);
      }
      case  LAYOUT_YTITEMTHEMEONE: {
        // The yt_item_theme_* layouts likewise differ from the home_content_belt yt item views,
        // ids 101 to 103, and use their own YtItemTheme classes.
        if ("layout/yt_item_theme_one_0".equals(tag)) {
          return new YtItemThemeOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for yt_item_theme_one is invalid. Received: " + tag);
      }
      case  LAYOUT_YTITEMTHEMETHREE: {
        if ("layout/yt_item_theme_three_0".equals(tag)) {
          return new YtItemThemeThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for yt_item_theme_three is invalid. Received: " + tag);
      }
      case  LAYOUT_YTITEMTHEMETWO: {
        if ("layout/yt_item_theme_two_0".equals(tag)) {
          return new YtItemThemeTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for yt_item_theme_two is invalid. Received: " + tag);
      }
    }
    // Null only for an id outside 151 to 159.
    return null;
  }

  /**
   * Entry point the data-binding runtime uses to wrap one inflated view; layoutId is a resource id
   * from LayoutIds. Example: LayoutIds.PLAYBAR maps to 136, and (136 - 1) / 50 = 2, so
   * internalGetViewDataBinding2 runs and, for tag "layout/playbar_0", returns a PlaybarBinding. A
   * resource id this mapper does not know returns null without the view being touched, which
   * leaves room for a mapper from collectDependencies; a known id with a missing or foreign tag
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key. Because internal ids start at 1, 0 works as
    // the not-handled marker and no separate contains check is needed.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // The tag is read only after the layout is known, so views of layouts handled elsewhere are
      // never required to carry one here.
      Object tag = view.getTag();
      // A known layout with no tag could never match a case string, so it fails here with a
      // RuntimeException before any switch method runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in blocks of 50 per lookup method
      switch((internalId - 1) / 50) {
        // Block 0 covers ids 1 to 50, block 1 covers 51 to 100, block 2 covers 101 to 150 and
        // block 3 covers 151 to 159. Together they reach 159, so every current id has a branch and
        // no default is needed.
        case 0: {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, internalId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, internalId, tag);
        }
      }
    }
    // Reached for an unknown layout, whose internal id is 0, and for any block number above 3.
    return null;
  }

  /**
   * Overload for a binding built from several root views. A null or empty array returns null at
   * once. Otherwise a known layout still needs a tag on views[0], or this throws the same
   * RuntimeException as the single-view method. Past that check, every path returns null, since no
   * case here builds a binding from an array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Testing length before views[0] is read keeps an empty array from raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource-to-internal lookup as the single-view overload, with 0 again meaning the
    // layout is not handled here.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is checked; the other elements of the array are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string, for example "layout/area_row_0", to its resource id,
   * LayoutIds.AREA_ROW. Null and unknown tags both give 0, the same not-handled value that
   * INTERNAL_LAYOUT_ID_LOOKUP uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also find nothing and the method would still return 0, so this early
    // return mainly avoids initializing LayoutTags for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTags runs its static initializer, so the 162-entry map is built
    // only when the first non-null tag is looked up.
    Integer tmpVal = LayoutTags.tagsByName.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the null test has to come
    // before the conversion to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The runtime consults the mappers in the returned list as well. A layout whose id is missing
   * from INTERNAL_LAYOUT_ID_LOOKUP gets null from getDataBinder here, so its binding can come from
   * the mapper listed below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The consent screens' mapper (the privacy policy gate's layouts).
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call builds a fresh list and a fresh mapper instance; the list is sized 1 for this
    // single entry.
    result.add(new com.renvolia.templateapp.consent.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a BR variable id into its name; for example, BR.viewModel gives "viewModel".
   * SparseArray.get returns null for an id not registered in InnerBrLookup, so an unknown id
   * yields null rather than an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here initializes InnerBrLookup and fills its table; later calls read it
    // directly.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names of the BR variable ids.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 7 matches the seven names registered below. The keys are whatever values BR
     * assigns, so this table follows BR without any numbers written here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // _all is registered alongside the six named variables, so a lookup for BR._all returns
      // "_all" like any other id.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.fragmentHost, "fragmentHost");
      sKeys.put(BR.lifecycleOwner, "lifecycleOwner");
      sKeys.put(BR.text, "text");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.vm, "vm");
    }
  }

  /**
   * Tag string to resource layout id, used only by getLayoutId. Keeping the map in a nested class
   * defers building it until the first lookup, because Java initializes a nested class only when
   * it is first used.
   */
  private static class LayoutTags {
    /**
     * 162 entries: the 159 layouts plus a second tag for each of activity_home, playbar and
     * playbar_expanded. HashMap rounds the requested capacity up to 256, whose resize threshold at
     * load factor 0.75 is 192, so filling it never resizes.
     */
    static final HashMap<String, Integer> tagsByName = new HashMap<String, Integer>(162);

    static {
      // Each key must equal, character for character, the string that the matching case in the
      // switch methods tests. If they drift apart, getLayoutId would accept a tag that
      // getDataBinder rejects, or the reverse.
      tagsByName.put("layout/action_sheet_row_item_0", LayoutIds.ACTION_SHEET_ROW_ITEM);
      tagsByName.put("layout/activity_alarm_settings_0", LayoutIds.ACTIVITY_ALARM_SETTINGS);
      tagsByName.put("layout/activity_areas_0", LayoutIds.ACTIVITY_AREAS);
      tagsByName.put("layout/activity_categories_0", LayoutIds.ACTIVITY_CATEGORIES);
      tagsByName.put("layout/activity_default_station_selection_0", LayoutIds.ACTIVITY_DEFAULT_STATION_SELECTION);
      // Two tags lead to LayoutIds.ACTIVITY_HOME, so the reverse lookup cannot say which variant
      // was inflated; only the tag test in getDataBinder tells them apart.
      tagsByName.put("layout-sw720dp-port/activity_home_0", LayoutIds.ACTIVITY_HOME);
      tagsByName.put("layout/activity_home_0", LayoutIds.ACTIVITY_HOME);
      tagsByName.put("layout/activity_intro_0", LayoutIds.ACTIVITY_INTRO);
      tagsByName.put("layout/activity_news_0", LayoutIds.ACTIVITY_NEWS);
      tagsByName.put("layout/activity_on_demand_0", LayoutIds.ACTIVITY_ON_DEMAND);
      tagsByName.put("layout/activity_schedule_0", LayoutIds.ACTIVITY_SCHEDULE);
      tagsByName.put("layout/activity_splash_ad_0", LayoutIds.ACTIVITY_SPLASH_AD);
      // The tag for activity_station_change maps to LayoutIds.ACTIVITY_STATION_CHANGE, whose case
      // builds ActivityEllaRexBinding; here, as everywhere in this map, the key is the layout
      // name, never the class name.
      tagsByName.put("layout/activity_station_change_0", LayoutIds.ACTIVITY_STATION_CHANGE);
      tagsByName.put("layout/activity_video_0", LayoutIds.ACTIVITY_VIDEO);
      tagsByName.put("layout/activity_web_view_0", LayoutIds.ACTIVITY_WEB_VIEW);
      tagsByName.put("layout/activity_you_tube_0", LayoutIds.ACTIVITY_YOU_TUBE);
      tagsByName.put("layout/alarm_day_check_list_row_0", LayoutIds.ALARM_DAY_CHECK_LIST_ROW);
      tagsByName.put("layout/area_row_0", LayoutIds.AREA_ROW);
      tagsByName.put("layout/back_to_live_0", LayoutIds.BACK_TO_LIVE);
      tagsByName.put("layout/back_to_start_0", LayoutIds.BACK_TO_START);
      tagsByName.put("layout/category_row_0", LayoutIds.CATEGORY_ROW);
      tagsByName.put("layout/contact_item_grid_cell_0", LayoutIds.CONTACT_ITEM_GRID_CELL);
      tagsByName.put("layout/drawer_station_view_0", LayoutIds.DRAWER_STATION_VIEW);
      tagsByName.put("layout/empty_state_favourite_tracks_view_0", LayoutIds.EMPTY_STATE_FAVOURITE_TRACKS_VIEW);
      tagsByName.put("layout/empty_state_news_recycler_view_0", LayoutIds.EMPTY_STATE_NEWS_RECYCLER_VIEW);
      tagsByName.put("layout/empty_state_od_recycler_view_0", LayoutIds.EMPTY_STATE_OD_RECYCLER_VIEW);
      tagsByName.put("layout/empty_state_schedule_episodes_recycler_view_0", LayoutIds.EMPTY_STATE_SCHEDULE_EPISODES_RECYCLER_VIEW);
      tagsByName.put("layout/empty_state_social_recycler_view_0", LayoutIds.EMPTY_STATE_SOCIAL_RECYCLER_VIEW);
      tagsByName.put("layout/empty_state_yt_recycler_view_0", LayoutIds.EMPTY_STATE_YT_RECYCLER_VIEW);
      tagsByName.put("layout/fragment_action_bottom_sheet_0", LayoutIds.FRAGMENT_ACTION_BOTTOM_SHEET);
      tagsByName.put("layout/fragment_alarm_settings_0", LayoutIds.FRAGMENT_ALARM_SETTINGS);
      tagsByName.put("layout/fragment_alarm_settings_days_0", LayoutIds.FRAGMENT_ALARM_SETTINGS_DAYS);
      tagsByName.put("layout/fragment_areas_0", LayoutIds.FRAGMENT_AREAS);
      tagsByName.put("layout/fragment_categories_0", LayoutIds.FRAGMENT_CATEGORIES);
      tagsByName.put("layout/fragment_contacts_0", LayoutIds.FRAGMENT_CONTACTS);
      tagsByName.put("layout/fragment_default_station_selection_0", LayoutIds.FRAGMENT_DEFAULT_STATION_SELECTION);
      tagsByName.put("layout/fragment_favourite_tracks_0", LayoutIds.FRAGMENT_FAVOURITE_TRACKS);
      tagsByName.put("layout/fragment_frequencies_0", LayoutIds.FRAGMENT_FREQUENCIES);
      tagsByName.put("layout/fragment_home_0", LayoutIds.FRAGMENT_HOME);
      tagsByName.put("layout/fragment_home2_0", LayoutIds.FRAGMENT_HOME2);
      tagsByName.put("layout/fragment_home2_pager_0", LayoutIds.FRAGMENT_HOME2_PAGER);
      tagsByName.put("layout/fragment_news_0", LayoutIds.FRAGMENT_NEWS);
      tagsByName.put("layout/fragment_news_detail_0", LayoutIds.FRAGMENT_NEWS_DETAIL);
      tagsByName.put("layout/fragment_news_detail_pager_0", LayoutIds.FRAGMENT_NEWS_DETAIL_PAGER);
      tagsByName.put("layout/fragment_news_feed_0", LayoutIds.FRAGMENT_NEWS_FEED);
      tagsByName.put("layout/fragment_news_gallery_item_0", LayoutIds.FRAGMENT_NEWS_GALLERY_ITEM);
      tagsByName.put("layout/fragment_news_search_0", LayoutIds.FRAGMENT_NEWS_SEARCH);
      tagsByName.put("layout/fragment_on_demand_0", LayoutIds.FRAGMENT_ON_DEMAND);
      tagsByName.put("layout/fragment_on_demand_channels_0", LayoutIds.FRAGMENT_ON_DEMAND_CHANNELS);
      tagsByName.put("layout/fragment_on_demand_downloads_0", LayoutIds.FRAGMENT_ON_DEMAND_DOWNLOADS);
      tagsByName.put("layout/fragment_on_demand_search_0", LayoutIds.FRAGMENT_ON_DEMAND_SEARCH);
      tagsByName.put("layout/fragment_on_demand_search_result_0", LayoutIds.FRAGMENT_ON_DEMAND_SEARCH_RESULT);
      tagsByName.put("layout/fragment_other_apps_0", LayoutIds.FRAGMENT_OTHER_APPS);
      tagsByName.put("layout/fragment_record_message_0", LayoutIds.FRAGMENT_RECORD_MESSAGE);
      tagsByName.put("layout/fragment_schedule_0", LayoutIds.FRAGMENT_SCHEDULE);
      tagsByName.put("layout/fragment_schedule_day_0", LayoutIds.FRAGMENT_SCHEDULE_DAY);
      tagsByName.put("layout/fragment_schedule_detail_0", LayoutIds.FRAGMENT_SCHEDULE_DETAIL);
      tagsByName.put("layout/fragment_schedule_detail_pager_0", LayoutIds.FRAGMENT_SCHEDULE_DETAIL_PAGER);
      tagsByName.put("layout/fragment_search_0", LayoutIds.FRAGMENT_SEARCH);
      tagsByName.put("layout/fragment_settings_0", LayoutIds.FRAGMENT_SETTINGS);
      tagsByName.put("layout/fragment_sleep_timer_0", LayoutIds.FRAGMENT_SLEEP_TIMER);
      tagsByName.put("layout/fragment_social_0", LayoutIds.FRAGMENT_SOCIAL);
      tagsByName.put("layout/fragment_stations_0", LayoutIds.FRAGMENT_STATIONS);
      tagsByName.put("layout/fragment_tracks_0", LayoutIds.FRAGMENT_TRACKS);
      tagsByName.put("layout/fragment_video_0", LayoutIds.FRAGMENT_VIDEO);
      tagsByName.put("layout/fragment_web_view_0", LayoutIds.FRAGMENT_WEB_VIEW);
      tagsByName.put("layout/fragment_you_tube_0", LayoutIds.FRAGMENT_YOU_TUBE);
      tagsByName.put("layout/fragment_you_tube_detail_0", LayoutIds.FRAGMENT_YOU_TUBE_DETAIL);
      tagsByName.put("layout/fragment_you_tube_detail_pager_0", LayoutIds.FRAGMENT_YOU_TUBE_DETAIL_PAGER);
      tagsByName.put("layout/fragment_you_tube_feed_0", LayoutIds.FRAGMENT_YOU_TUBE_FEED);
      tagsByName.put("layout/home_content_belt_advert_0", LayoutIds.HOME_CONTENT_BELT_ADVERT);
      tagsByName.put("layout/home_content_belt_catchup_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_catchup_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_catchup_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_CATCHUP_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_news_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_news_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_news_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_NEWS_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_od_channel_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_od_channel_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_od_channel_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_OD_CHANNEL_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_od_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_od_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_od_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_schedule_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_schedule_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_schedule_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_SCHEDULE_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_social_item_view_0", LayoutIds.HOME_CONTENT_BELT_SOCIAL_ITEM_VIEW);
      tagsByName.put("layout/home_content_belt_social_profiles_0", LayoutIds.HOME_CONTENT_BELT_SOCIAL_PROFILES);
      tagsByName.put("layout/home_content_belt_stations_item_view_theme_four_0", LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_FOUR);
      tagsByName.put("layout/home_content_belt_stations_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_stations_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_stations_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_STATIONS_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_theme_one_0", LayoutIds.HOME_CONTENT_BELT_THEME_ONE);
      tagsByName.put("layout/home_content_belt_theme_three_0", LayoutIds.HOME_CONTENT_BELT_THEME_THREE);
      tagsByName.put("layout/home_content_belt_theme_two_0", LayoutIds.HOME_CONTENT_BELT_THEME_TWO);
      tagsByName.put("layout/home_content_belt_track_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_track_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_track_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_TRACK_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_web_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_web_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_web_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_WEB_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_content_belt_yt_item_view_theme_one_0", LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/home_content_belt_yt_item_view_theme_three_0", LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/home_content_belt_yt_item_view_theme_two_0", LayoutIds.HOME_CONTENT_BELT_YT_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/home_drawer_layout_content_0", LayoutIds.HOME_DRAWER_LAYOUT_CONTENT);
      tagsByName.put("layout/home_hero_default1_0", LayoutIds.HOME_HERO_DEFAULT1);
      tagsByName.put("layout/home_hero_default2_0", LayoutIds.HOME_HERO_DEFAULT2);
      tagsByName.put("layout/home_hero_image1_0", LayoutIds.HOME_HERO_IMAGE1);
      tagsByName.put("layout/home_hero_latest_podcast1_0", LayoutIds.HOME_HERO_LATEST_PODCAST1);
      tagsByName.put("layout/home_hero_layout_0", LayoutIds.HOME_HERO_LAYOUT);
      tagsByName.put("layout/home_hero_now_playing1_0", LayoutIds.HOME_HERO_NOW_PLAYING1);
      tagsByName.put("layout/home_hero_now_playing2_0", LayoutIds.HOME_HERO_NOW_PLAYING2);
      tagsByName.put("layout/home_hero_now_playing3_0", LayoutIds.HOME_HERO_NOW_PLAYING3);
      tagsByName.put("layout/home_hero_options_horizontal_0", LayoutIds.HOME_HERO_OPTIONS_HORIZONTAL);
      tagsByName.put("layout/home_hero_podcasts1_0", LayoutIds.HOME_HERO_PODCASTS1);
      tagsByName.put("layout/home_hero_schedule1_0", LayoutIds.HOME_HERO_SCHEDULE1);
      tagsByName.put("layout/home_hero_tracks1_0", LayoutIds.HOME_HERO_TRACKS1);
      tagsByName.put("layout/home_hero_video1_0", LayoutIds.HOME_HERO_VIDEO1);
      tagsByName.put("layout/home_hero_weblink1_0", LayoutIds.HOME_HERO_WEBLINK1);
      tagsByName.put("layout/home_two_hero_layout_0", LayoutIds.HOME_TWO_HERO_LAYOUT);
      tagsByName.put("layout/home_two_hero_now_playing_0", LayoutIds.HOME_TWO_HERO_NOW_PLAYING);
      tagsByName.put("layout/home_two_hero_video_0", LayoutIds.HOME_TWO_HERO_VIDEO);
      tagsByName.put("layout/menu_grid_cell_0", LayoutIds.MENU_GRID_CELL);
      tagsByName.put("layout/menu_list_row_0", LayoutIds.MENU_LIST_ROW);
      tagsByName.put("layout/news_item_view_advert_0", LayoutIds.NEWS_ITEM_VIEW_ADVERT);
      tagsByName.put("layout/news_item_view_theme_one_0", LayoutIds.NEWS_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/news_item_view_theme_three_0", LayoutIds.NEWS_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/news_item_view_theme_two_0", LayoutIds.NEWS_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/od_channel_item_theme_one_0", LayoutIds.OD_CHANNEL_ITEM_THEME_ONE);
      tagsByName.put("layout/od_channel_item_theme_three_0", LayoutIds.OD_CHANNEL_ITEM_THEME_THREE);
      tagsByName.put("layout/od_channel_item_theme_two_0", LayoutIds.OD_CHANNEL_ITEM_THEME_TWO);
      tagsByName.put("layout/on_demand_item_theme_one_0", LayoutIds.ON_DEMAND_ITEM_THEME_ONE);
      tagsByName.put("layout/on_demand_item_theme_three_0", LayoutIds.ON_DEMAND_ITEM_THEME_THREE);
      tagsByName.put("layout/on_demand_item_theme_two_0", LayoutIds.ON_DEMAND_ITEM_THEME_TWO);
      tagsByName.put("layout/on_demand_item_view_advert_0", LayoutIds.ON_DEMAND_ITEM_VIEW_ADVERT);
      tagsByName.put("layout/other_apps_grid_cell_0", LayoutIds.OTHER_APPS_GRID_CELL);
      // Both playbar tags map to LayoutIds.PLAYBAR, matching the two branches in the playbar case.
      tagsByName.put("layout-sw720dp-port/playbar_0", LayoutIds.PLAYBAR);
      tagsByName.put("layout/playbar_0", LayoutIds.PLAYBAR);
      tagsByName.put("layout/playbar_carousel_now_playing_0", LayoutIds.PLAYBAR_CAROUSEL_NOW_PLAYING);
      tagsByName.put("layout/playbar_carousel_service_0", LayoutIds.PLAYBAR_CAROUSEL_SERVICE);
      tagsByName.put("layout/playbar_expandable_card_0", LayoutIds.PLAYBAR_EXPANDABLE_CARD);
      // Both playbar_expanded tags map to LayoutIds.PLAYBAR_EXPANDED, matching the two branches of
      // its case.
      tagsByName.put("layout-sw720dp-port/playbar_expanded_0", LayoutIds.PLAYBAR_EXPANDED);
      tagsByName.put("layout/playbar_expanded_0", LayoutIds.PLAYBAR_EXPANDED);
      tagsByName.put("layout/schedule_catchup_item_row_0", LayoutIds.SCHEDULE_CATCHUP_ITEM_ROW);
      tagsByName.put("layout/schedule_episode_item_0", LayoutIds.SCHEDULE_EPISODE_ITEM);
      tagsByName.put("layout/search_theme_one_0", LayoutIds.SEARCH_THEME_ONE);
      tagsByName.put("layout/search_theme_three_0", LayoutIds.SEARCH_THEME_THREE);
      tagsByName.put("layout/search_theme_two_0", LayoutIds.SEARCH_THEME_TWO);
      tagsByName.put("layout/search_view_0", LayoutIds.SEARCH_VIEW);
      tagsByName.put("layout/setting_link_row_0", LayoutIds.SETTING_LINK_ROW);
      tagsByName.put("layout/setting_row_0", LayoutIds.SETTING_ROW);
      tagsByName.put("layout/social_item_row_0", LayoutIds.SOCIAL_ITEM_ROW);
      tagsByName.put("layout/station_item_grid_cell_0", LayoutIds.STATION_ITEM_GRID_CELL);
      tagsByName.put("layout/station_switcher_0", LayoutIds.STATION_SWITCHER);
      tagsByName.put("layout/toolbar_common_actions_0", LayoutIds.TOOLBAR_COMMON_ACTIONS);
      tagsByName.put("layout/track_item_view_advert_0", LayoutIds.TRACK_ITEM_VIEW_ADVERT);
      tagsByName.put("layout/track_item_view_theme_one_0", LayoutIds.TRACK_ITEM_VIEW_THEME_ONE);
      tagsByName.put("layout/track_item_view_theme_three_0", LayoutIds.TRACK_ITEM_VIEW_THEME_THREE);
      tagsByName.put("layout/track_item_view_theme_two_0", LayoutIds.TRACK_ITEM_VIEW_THEME_TWO);
      tagsByName.put("layout/yt_item_theme_one_0", LayoutIds.YT_ITEM_THEME_ONE);
      tagsByName.put("layout/yt_item_theme_three_0", LayoutIds.YT_ITEM_THEME_THREE);
      // The last of the 162 puts. A new layout needs an entry here as well as a constant, a put in
      // INTERNAL_LAYOUT_ID_LOOKUP and a case in the switch method that its internal id falls into;
      // if any one is missing, the other lookups still succeed while getDataBinder or getLayoutId
      // does not.
      tagsByName.put("layout/yt_item_theme_two_0", LayoutIds.YT_ITEM_THEME_TWO);
    }
  }
}
