/*
 * Declares one method that an implementer uses to inject into a given VideoActivity.
 */
package com.renvolia.templateapp.view.activity.video;

public interface VideoActivityInjector {
    void inject(VideoActivity videoActivity);
}
