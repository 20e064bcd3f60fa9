package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_schedule1; binds its root only until its screen's views are bound. */
public class HomeHeroSchedule1Binding extends RootOnlyBinding {

    public HomeHeroSchedule1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
