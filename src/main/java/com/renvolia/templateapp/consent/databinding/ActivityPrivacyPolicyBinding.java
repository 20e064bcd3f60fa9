/*
 * Binds the privacy policy activity layout to its view model by routing the Accept and Decline
 * clicks to the model's onAccept and onDecline.
 */
package com.renvolia.templateapp.consent.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM;

import app.binding2.OdBinding;

/** Binding of layout/activity_privacy_policy: the policy's container over Accept and Decline. */
public class ActivityPrivacyPolicyBinding extends OdBinding<PrivacyPolicyActivityVM> {

    public ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 0);
    }

    public void setVm(PrivacyPolicyActivityVM vm) {
        setBound(vm);
    }

    public PrivacyPolicyActivityVM getVm() {
        return bound;
    }

    @Override
    protected void bind(PrivacyPolicyActivityVM vm) {
        // The listeners capture the model passed to bind, so a click goes to the model bound when
        // they were set; if either id were missing from the layout, findViewById would return null
        // and this call would throw.
        getRoot().findViewById(R.id.privacyAccept).setOnClickListener(v -> vm.onAccept());
        getRoot().findViewById(R.id.privacyDecline).setOnClickListener(v -> vm.onDecline());
    }
}
