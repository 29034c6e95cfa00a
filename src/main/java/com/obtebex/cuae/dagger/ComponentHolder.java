package com.obtebex.cuae.dagger;

/**
 * Holds the application component that CuaeApplication builds, for classes Dagger does not create.
 */
public class ComponentHolder {

    private static final ComponentHolder INSTANCE = new ComponentHolder();

    private ApplicationComponent applicationComponent;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public void setApplicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }
}
