/*
 * Lists the languages stored in the local languages table so the user can pick one. The list is
 * backed by LanguageListAdapter, which gets the host's SettingsCallback, the theme and the shared
 * preferences; this fragment sets no item listener of its own. Injection in onCreate and the host
 * check in onAttach must both be done before onCreateLayout reads the DAO and builds the adapter.
 * As a PluginFragment it also supplies background work that fetches menu settings through the
 * plugin service.
 */
package com.obtebex.cuae.ui.plugin.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.model.MenuSettings;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.TitleUtil;

import java.util.List;

import javax.inject.Inject;

public class LanguageFragment extends PluginFragment<MenuSettings> {
   /**
    * Set in onAttach from the host activity and handed to the list adapter in onCreateLayout.
    */
   private SettingsFragment.SettingsCallback mSettingsCallback;
   private ListView mLanguageList;
   @Inject SharedPreferencesUtil prefs;
   @Inject LanguagesDao languagesDao;

   public static LanguageFragment newInstance() {
      return new LanguageFragment();
   }

   @Override
   public String getAnalyticsTitle() {
      // Uses the activity's resources, so the fragment must be attached; unlike the security
      // pages, this title is localized.
      return getActivity().getString(R.string.language);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before onCreateLayout, which reads languagesDao and passes prefs to the adapter.
      ComponentHolder.getInstance().getApplicationComponent().inject(this);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      try {
         mSettingsCallback = (SettingsFragment.SettingsCallback) context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + " must implement SettingsCallback");
      }
   }

   @Override
   public View onCreateLayout(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_update_language, container, false);
      // Read synchronously while the layout is built; an empty result gives an empty ListView.
      List<LanguageEntity> languages = languagesDao.getLanguages();
      mLanguageList = view.findViewById(R.id.language_listview);
      mLanguageList.setAdapter(new LanguageListAdapter(mSettingsCallback, languages, getTheme(), prefs));
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      TitleUtil.setToolbarTitle(getActivity(), getString(R.string.language));
   }

   @Override
   public RestMethodResult<MenuSettings> doInBackground() {
      // Delegates to the plugin service with the current activity, the same call SettingsFragment
      // makes.
      return getPluginService().fetchMenuSettings(getActivity());
   }
}
