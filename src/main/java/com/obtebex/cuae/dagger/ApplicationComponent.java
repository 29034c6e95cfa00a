package com.obtebex.cuae.dagger;

import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.module.ApplicationModule;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.MainActivity;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.menu.BottomMenuFragment;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.view.ThemedButton;
import com.obtebex.cuae.ui.view.ThemedEditText;
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.CameraSizeUtil;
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

    void inject(ThemedTextView textView);

    void inject(ThemedEditText editText);

    void inject(MainActivity activity);

    void inject(BaseFragment fragment);

    void inject(BottomMenuFragment fragment);

    void inject(MenuListFragment fragment);

    void inject(CameraSizeUtil cameraSizeUtil);

    // Read directly by the tests.
    CreditUnionDatabase database();

    RDCProcessor rdcProcessor();

    LocationProcessor locationProcessor();

    PluginWebService pluginWebService();
}
