package co.quaneren.hamkelasi.di.component;

import co.quaneren.hamkelasi.di.PerActivity;
import co.quaneren.hamkelasi.di.module.ActivityModule;

import dagger.Subcomponent;

/**
 * Dagger subcomponent for activity-level dependencies.
 * A {@link PerActivity} scoped dependency will return the same instance in the scope
 * of its current {@link ActivityComponent}
 */
@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {
}
