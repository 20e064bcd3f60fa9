package com.renvolia.templateapp.view.activity.video;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import screen.ScreenActivity;

public abstract class HiltVideoActivity extends ScreenActivity implements w10.b_2 {
    /**
     * Volatile so the double-checked creation below hands other threads a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltVideoActivity() {
        // Registered at construction so injection runs from the context-available callback.
        addInjectionListener();
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock so racing callers create at most one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Injects the activity's members only once.
    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so a failing injection is not retried later.
            injected = true;
            ((VideoActivityInjector) Q0()).inject((VideoActivity) w10.d_2.a(this));
        }
    }

    private void addInjectionListener() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object Q0() {
        return getComponentManager().Q0();
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return t10.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
