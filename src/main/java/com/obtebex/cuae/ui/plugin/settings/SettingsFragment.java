/*
 * Builds the settings menu: a list with a Language row, added only when more than one language is
 * stored, and a Feedback row. The row labels are prepared in onCreate. onCreateLayout looks up the
 * selected language's name and passes it to SettingsListAdapter, and onViewCreated routes row taps
 * to the host through SettingsCallback. In onAttach it requires the host activity to implement
 * that interface. As a PluginFragment it also fetches menu settings in doInBackground.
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
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.TitleUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class SettingsFragment extends PluginFragment<MenuSettings> {
   public static final String TAG = SettingsFragment.class.getSimpleName();
   public static final String SETTINGS_URI = "cuae://settings";
   /**
    * Row labels as localized strings; they are filled in onCreate and later compared with the text
    * of the tapped row.
    */
   private ArrayList<String> mSettingsList = new ArrayList<>();
   private ListView mSettingsListview;
   private SettingsCallback mCallback;
   @Inject SharedPreferencesUtil prefs;
   @Inject LanguagesDao languagesDao;

   public static SettingsFragment newInstance() {
      return new SettingsFragment();
   }

   @Override public String getAnalyticsTitle() {
      return getString(R.string.settings);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setShowAds(false);
      // Must come before the languagesDao call below, which would otherwise hit a null field.
      ComponentHolder.getInstance().getApplicationComponent().inject(this);

      // With zero or one stored language there is nothing to choose, so the Language row is left
      // out: two languages give two rows, and one gives only Feedback.
      if (languagesDao.getLanguages().size() > 1) {
         mSettingsList.add(getString(R.string.language));
      }

      mSettingsList.add(getString(R.string.feedback));

      // Copying through a HashSet drops duplicate labels; if both strings translated to the same
      // text, only one row would remain. The row order then follows HashSet iteration, not the
      // order of adding.
      Set<String> uniqueSettings = new HashSet<>(mSettingsList);
      mSettingsList.clear();
      mSettingsList.addAll(uniqueSettings);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      try {
         mCallback = (SettingsCallback) context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + " must implement SettingsCallback");
      }
   }

   @Override
   public View onCreateLayout(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
      // -1 means no language is selected, and the adapter then gets an empty name. Any other id is
      // looked up, so id 3 passes on the name of the language stored with id 3.
      int selectedLangId = prefs.getSelectedLanguageId();

      String languageName = "";
      if (selectedLangId != -1) {
         LanguageEntity selectedLang = languagesDao.getLanguageById(selectedLangId);
         languageName = selectedLang.getName();
      }

      mSettingsListview = rootView.findViewById(R.id.settings_listview);
      mSettingsListview.setAdapter(new SettingsListAdapter(languageName, mSettingsList, getTheme(), getActivity()));

      return rootView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Taps are routed by the displayed text: the tapped row's setting_name_textview must hold
      // exactly one of the two localized labels, or the tap does nothing. The listener is attached
      // here because mSettingsListview is only assigned in onCreateLayout.
      mSettingsListview.setOnItemClickListener((p, v, pos, id) -> {
         ThemedTextView settingName = v.findViewById(R.id.setting_name_textview);
         String selectedSetting = settingName.getText().toString();

         if (selectedSetting.equals(getString(R.string.language))) {
            mCallback.showLanguageFragment();
         } else if (selectedSetting.equals(getString(R.string.feedback))) {
            mCallback.submitFeedback();
         }
      });

      TitleUtil.setToolbarTitle(getActivity(), getString(R.string.settings));
   }

   @Override
   public RestMethodResult<MenuSettings> doInBackground() {
      return getPluginService().fetchMenuSettings(getActivity());
   }

   /**
    * The host activity must implement this for both settings fragments. This fragment calls
    * submitFeedback and showLanguageFragment, and LanguageFragment passes the instance on to its
    * list adapter.
    */
   public interface SettingsCallback {
      void updateLanguage(String language);

      void submitFeedback();

      void showLanguageFragment();
   }

}
