package com.obtebex.cuae.dagger;

import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.module.ApplicationModule;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.view.ThemedButton;
import com.obtebex.cuae.webservice.PluginWebService;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's object graph. Classes Dagger does not create call their inject method from here.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(ThemedButton button);

    // Read directly by the tests.
    CreditUnionDatabase database();

    RDCProcessor rdcProcessor();

    LocationProcessor locationProcessor();

    PluginWebService pluginWebService();
}
