// Stand-in for the consent SDK's app configuration (io.didomi.sdk:android, not served here), in the
// package app/consent2 names it from. Written from its callers there (getters only); Gson fills it
// from the sample config res/raw/didomi_config.json that ConfigurationRepository reads.
package app.consent2;

import io.didomi.sdk.Purpose;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppConfiguration {
    private App app = new App();
    private Notice notice = new Notice();
    private Preferences preferences = new Preferences();
    private Languages languages = new Languages();
    private Map<String, Map<String, String>> texts = Collections.emptyMap();
    private PurposeSettings purposeSettings = new PurposeSettings();
    private TcfSettings tcfSettings = new TcfSettings();
    private GdprSettings gdprSettings = new GdprSettings();
    private SyncConfig sync = new SyncConfig();
    private boolean consentStringV2Enabled;
    private String regulation = "gdpr";
    private List<String> countries = Collections.emptyList();
    private TextsConfiguration textsConfiguration = new TextsConfiguration();
    private NoticeConfiguration noticeConfiguration = new NoticeConfiguration();

    public App getApp() { return app; }
    public Notice getNotice() { return notice; }
    public Preferences getPreferences() { return preferences; }
    public Languages getLanguages() { return languages; }
    public Map<String, Map<String, String>> getTexts() { return texts; }
    public PurposeSettings getPurposeSettings() { return purposeSettings; }
    public TcfSettings getTcfSettings() { return tcfSettings; }
    public GdprSettings getGdprSettings() { return gdprSettings; }
    public SyncConfig getSyncConfig() { return sync; }
    public boolean isConsentStringV2Enabled() { return consentStringV2Enabled; }
    public String getRegulation() { return regulation; }
    public List<String> getCountries() { return countries; }
    public TextsConfiguration textsConfiguration() { return textsConfiguration; }
    public NoticeConfiguration noticeConfiguration() { return noticeConfiguration; }

    /** The text shown where the notice's own text resolves to nothing. */
    public static class TextsConfiguration {
        private String defaultText = "";
        private String rawText = "";

        public String defaultText() { return defaultText; }
        public String rawText() { return rawText; }
    }

    public static class NoticeConfiguration {
        private TextsConfiguration texts = new TextsConfiguration();

        public TextsConfiguration textsConfiguration() { return texts; }
    }

    public static class App {
        private String name = "";
        private String privacyPolicyURL = "";
        private String logoUrl = "";
        private boolean skipCountryLookup;

        public String getName() { return name; }
        public String getPrivacyPolicyUrl() { return privacyPolicyURL; }
        public String getLogoUrl() { return logoUrl; }
        public boolean shouldSkipCountryLookup() { return skipCountryLookup; }
    }

    public static class Notice {
        public enum Position { BOTTOM, POPUP }

        private Content content = new Content();
        private Position position = Position.BOTTOM;
        private int daysBeforeShowingAgain;

        public Content getContent() { return content; }
        public Position getNoticeLayout() { return position; }
        public int getDaysBeforeShowingAgain() { return daysBeforeShowingAgain; }

        public static class Content {
            private Map<String, String> notice = Collections.emptyMap();
            private Map<String, String> dismiss = Collections.emptyMap();
            private Map<String, String> learnMore = Collections.emptyMap();
            private Map<String, String> privacyPolicyLinkText;
            private Map<String, String> partnersTitle;

            public Map<String, String> getNotice() { return notice; }
            public Map<String, String> getDismiss() { return dismiss; }
            public Map<String, String> getLearnMore() { return learnMore; }
            public Map<String, String> getPrivacyPolicyLinkText() { return privacyPolicyLinkText; }
            public Map<String, String> getPartnersTitleText() { return partnersTitle; }
        }
    }

    public static class Preferences {
        private Content content = new Content();

        public Content getContent() { return content; }

        public static class Content {
            private Map<String, String> agreeToAll, disagreeToAll, save, text, title, textVendors, subTextVendors;

            public Map<String, String> getAgreeToAll() { return agreeToAll; }
            public Map<String, String> getDisagreeToAll() { return disagreeToAll; }
            public Map<String, String> getSave() { return save; }
            public Map<String, String> getText() { return text; }
            public Map<String, String> getTitle() { return title; }
            public Map<String, String> getTextVendors() { return textVendors; }
            public Map<String, String> getSubTextVendors() { return subTextVendors; }
        }
    }

    public static class Languages {
        private String defaultLanguage = "en";
        private Set<String> enabled = Collections.emptySet();

        public String getDefaultLanguage() { return defaultLanguage; }
        public Set<String> getEnabledLanguages() { return enabled; }
    }

    public static class PurposeSettings {
        private List<Purpose> customPurposes = Collections.emptyList();
        private List<String> essentialPurposes = Collections.emptyList();
        private Vendors vendors = new Vendors();
        private long consentDuration = 31622400L;
        private long deniedConsentDuration;

        public List<Purpose> getCustomPurposes() { return customPurposes; }
        public List<String> getEssentialPurposes() { return essentialPurposes; }
        public Vendors getVendors() { return vendors; }
        public long getConsentDuration() { return consentDuration; }
        public long getDeniedConsentDuration() { return deniedConsentDuration; }

        public static class Vendors {
            private Iab iab = new Iab();

            public Iab getIab() { return iab; }
        }

        public static class Iab {
            private boolean enabled = true;

            public boolean getEnabled() { return enabled; }
        }
    }

    public static class TcfSettings {
        private String ignoreConsentBefore;

        public String getIgnoreConsentBefore() { return ignoreConsentBefore; }
    }

    public static class GdprSettings {
        private Flag flag;

        public Flag getFlag() { return flag; }

        public static class Flag {
            private boolean enabled;

            public boolean isEnabled() { return enabled; }
        }
    }

    public static class SyncConfig {
        public boolean enabled;
        public int frequency;
        public int timeout = 3000;
    }
}
