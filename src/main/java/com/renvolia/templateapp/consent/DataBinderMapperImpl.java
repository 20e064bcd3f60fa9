/*
 * Maps a layout id together with the root view's tag to the matching binding class for the two
 * consent layouts. A binding is made only when the id and the tag agree; anything else yields
 * null, or 0 for a layout id.
 */
package com.renvolia.templateapp.consent;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.consent.databinding.ActivityPrivacyPolicyBinding;

import databinding.FragmentPrivacyPolicyBinding;

/** The consent screens' binding mapper: the privacy policy gate's activity and fragment layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // The id alone is not enough: the root view's tag must also be this layout's tag, so a
        // view inflated from another layout gets null.
        if (layoutId == R.layout.activity_privacy_policy && "layout/activity_privacy_policy_0".equals(tag)) {
            return new ActivityPrivacyPolicyBinding(component, view);
        }
        if (layoutId == R.layout.fragment_privacy_policy && "layout/fragment_privacy_policy_0".equals(tag)) {
            return new FragmentPrivacyPolicyBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here is bound from several root views; this returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_privacy_policy_0".equals(tag)) return R.layout.activity_privacy_policy;
        if ("layout/fragment_privacy_policy_0".equals(tag)) return R.layout.fragment_privacy_policy;
        // An unknown tag gives 0 rather than a layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
