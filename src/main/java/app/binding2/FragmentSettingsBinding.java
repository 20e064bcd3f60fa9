/*
 * Binds the settings rows by hand. bind looks up each row by id and, through toggle and link,
 * registers its LiveData under fixed local field ids and sets its text, visibility and listener;
 * it writes the version line last. Field ids 0 to 15 are split among the rows, so any new row
 * needs ids that no other row uses.
 */
package app.binding2;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM;

import app.BR;

/**
 * Binding of layout/fragment_settings: the switch rows (stream quality, play on start,
 * notifications) and the link rows (push categories, area, default station, privacy, terms,
 * consent preferences, account, reset), each shown as the view model says; the app's version last.
 */
public class FragmentSettingsBinding extends OdBinding<SettingsFragmentVM> {

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 16);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setBound((SettingsFragmentVM) variable);
        return true;
    }

    public SettingsFragmentVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(SettingsFragmentVM vm) {
        View root = getRoot();
        // Each toggle row uses two ids, shown at field and state at field+1, so these rows take
        // 0-1, 2-3 and 4-5. Autoplay passes no shown LiveData, so id 2 is never registered.
        toggle(0, R.id.settingStreamQuality, root.getContext().getString(R.string.settings_stream_quality),
                vm.getCategoriesEnabled(), vm.getHasSleepTimer(), vm::setNotificationsEnabled);
        toggle(2, R.id.settingAutoPlay, root.getContext().getString(R.string.settings_auto_play),
                null, vm.getAdsAllowed(), vm::setAutoPlay);
        toggle(4, R.id.settingNotifications, root.getContext().getString(R.string.settings_notifications),
                vm.getConsentRequired(), vm.getConsentGiven(), vm::setConsentGiven);
        // A link registers shown at its field and, when its title is a LiveData, the title at
        // field-1; for example, field 7 takes 7 and possibly 6.
        link(7, R.id.settingCategories, vm.getPushTopicsTitle(), vm.getPushTopicsEnabled(), vm::openCategorySettings);
        link(9, R.id.settingArea, vm.getAreaTitle(), vm.getHasWebStreams(), vm::openAreaSettings);
        link(11, R.id.settingDefaultStation, vm.getDefaultStationTitle(), vm.getCanDeleteAccount(), vm::openDefaultStationSettings);
        link(12, R.id.settingPrivacy, vm.getStrings().getSettings_menu_option_privacy(), vm.getHasStationSearch(), vm::openPrivacy);
        link(13, R.id.settingTerms, vm.getStrings().getSettings_menu_option_terms(), vm.getCmpRequired(), vm::openTerms);
        link(14, R.id.settingCmp, root.getContext().getString(R.string.settings_cmp_preferences), vm.getCmpReady(), vm::openCmpPreferences);
        link(15, R.id.settingDeleteAccount, root.getContext().getString(R.string.settings_delete_account), vm.getHasPremium(), vm::confirmDeleteAccount);
        // Field -1 skips the shown registration and the title is a plain string, so this row's
        // visibility changes only when something else causes a rebind.
        link(-1, R.id.settingReset, root.getContext().getString(R.string.settings_reset), vm.isDemoAppPackage(), vm::resetAppData);
        String version = "";
        try {
            // If the package lookup fails, the version stays the empty string and is still
            // formatted into the line.
            version = root.getContext().getPackageManager().getPackageInfo(root.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) root.findViewById(R.id.settingVersion)).setText(root.getContext().getString(R.string.settings_version, version));
    }

    private void toggle(int field, int id, String title, LiveData<Boolean> shown, LiveData<Boolean> on, Setter setter) {
        CompoundButton row = getRoot().findViewById(id);
        if (shown != null) updateLiveDataRegistration(field, shown);
        updateLiveDataRegistration(field + 1, on);
        row.setText(title);
        // With no shown LiveData the row is always visible; a shown LiveData whose value is null
        // hides it.
        row.setVisibility(shown == null || Boolean.TRUE.equals(shown.getValue()) ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked, because setChecked would otherwise call the
        // setter with a value that came from the view model.
        row.setOnCheckedChangeListener(null);
        row.setChecked(Boolean.TRUE.equals(on.getValue()));
        row.setOnCheckedChangeListener((button, checked) -> setter.set(checked));
    }

    private void link(int field, int id, Object title, LiveData<Boolean> shown, Runnable action) {
        TextView row = getRoot().findViewById(id);
        if (field >= 0) updateLiveDataRegistration(field, shown);
        if (title instanceof LiveData) {
            updateLiveDataRegistration(field - 1, (LiveData<?>) title);
            title = ((LiveData<?>) title).getValue();
        }
        // A null title gives empty text and also hides the row, whatever shown says.
        row.setText(title == null ? "" : title.toString());
        row.setVisibility(Boolean.TRUE.equals(shown.getValue()) && title != null ? View.VISIBLE : View.GONE);
        row.setOnClickListener(v -> action.run());
    }

    /**
     * Lets toggle take boolean setters such as vm::setAutoPlay as method references.
     */
    private interface Setter {
        void set(boolean value);
    }
}
