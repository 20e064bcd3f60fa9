/*
 * Binds a PrivacyPolicyFragmentVM onto the layout. The privacy link shows only while acceptVisible
 * holds true, the terms link only while termsVisible holds true, and a click on either link calls
 * the matching view-model method.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM;

import app.binding2.OdBinding;

/** Binding of layout/fragment_privacy_policy: the policy's text with its privacy and terms links. */
public class FragmentPrivacyPolicyBinding extends OdBinding<PrivacyPolicyFragmentVM> {

    public FragmentPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 2);
    }

    public void setVm(PrivacyPolicyFragmentVM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(PrivacyPolicyFragmentVM vm) {
        // Slots 0 and 1 register both LiveData, so the binding observes changes to their values.
        updateLiveDataRegistration(0, vm.getAcceptVisible());
        updateLiveDataRegistration(1, vm.getTermsVisible());
        View privacy = getRoot().findViewById(R.id.privacyPolicyLink);
        View terms = getRoot().findViewById(R.id.privacyTermsLink);
        // A null value counts as false, so each link stays gone until its LiveData holds true.
        privacy.setVisibility(Boolean.TRUE.equals(vm.getAcceptVisible().getValue()) ? View.VISIBLE : View.GONE);
        terms.setVisibility(Boolean.TRUE.equals(vm.getTermsVisible().getValue()) ? View.VISIBLE : View.GONE);
        privacy.setOnClickListener(v -> vm.openPrivacyPolicy());
        terms.setOnClickListener(v -> vm.openTerms());
    }
}
