package co.quaneren.hamkelasi.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scoped annotation for {@link android.app.Activity} instances
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
