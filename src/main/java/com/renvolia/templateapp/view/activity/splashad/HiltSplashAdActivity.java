package com.renvolia.templateapp.view.activity.splashad;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

public abstract class HiltSplashAdActivity extends BaseActivity {
    private boolean injected = false;

    HiltSplashAdActivity() {
        // Registered at construction so injection runs from the context-available callback.
        addInjectionListener();
    }

    // Runs once, when the context is available; there are no members to inject.
    protected void inject() {
        if (!injected) {
            // Nothing here is injected (no member is marked for injection); only the flag is kept.
            injected = true;
        }
    }

    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return super.getDefaultViewModelProviderFactory();
    }
}
