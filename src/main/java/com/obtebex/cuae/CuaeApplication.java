/*
 * Builds the Dagger ApplicationComponent in onCreate, handing this Application to an
 * ApplicationModule. It then stores the component in the ComponentHolder instance returned by
 * getInstance.
 */
package com.obtebex.cuae;

import android.app.Application;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.dagger.DaggerApplicationComponent;
import com.obtebex.cuae.module.ApplicationModule;

/**
 * Builds the object graph once, as the app starts.
 */
public class CuaeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentHolder.getInstance().setApplicationComponent(DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build());
    }
}
