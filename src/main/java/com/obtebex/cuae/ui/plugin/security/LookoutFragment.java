/*
 * Shows a security-offer page with an image and a download button, and tapping the button hands
 * LOOKOUT_URL to the system as an ACTION_VIEW intent. The fragment is made through newInstance and
 * gets its PluginUtil from the application's dependency component in onCreate. In onAttach it
 * requires its host activity to implement LoadWebFragmentCallback. onCreateLayout builds the view
 * and wires up the button, and onViewCreated then sets the toolbar title to the localized security
 * string.
 */
package com.obtebex.cuae.ui.plugin.security;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.TitleUtil;

import javax.inject.Inject;

public class LookoutFragment extends BaseFragment {

   public static final String TAG = LookoutFragment.class.getSimpleName();
   /**
    * Opened unchanged when the download button is tapped; the whole string, query included, goes
    * straight to Uri.parse.
    */
   private static final String LOOKOUT_URL = "https://ap.lookout.com/aff_c?offer_id=4&aff_id=AFFILIATE_ID&aff_sub=ExamplePartner&aff_sub2=V2&aff_sub3=V2&source=ExamplePartner_subsidiary_ZXZ11";
   public static final String SECURITY_CONFIG_URI = "cuae://security";
   private static final String FRAGMENT_TITLE = "Lookout";

   private LoadWebFragmentCallback mCallback;
   private Button mButton;
   private ImageView mImageView;
   /**
    * Filled by the inject call in onCreate, so it is null until onCreate has run.
    */
   @Inject PluginUtil mPluginUtil;

   public static LookoutFragment newInstance() {
      return new LookoutFragment();
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ComponentHolder.getInstance().getApplicationComponent().inject(this);
      // Passes false to the base class's setShowAds for this page.
      setShowAds(false);
   }

   @Override
   public void onAttach(final Context context) {
      super.onAttach(context);
      // A host that does not implement LoadWebFragmentCallback fails right here at attach time,
      // with a ClassCastException whose message names the host.
      try {
         setCallback((LoadWebFragmentCallback) context);
      } catch (final ClassCastException e) {
         throw new ClassCastException(context.toString() + " must implement LoadWebFragmentCallback");
      }
   }

   @Override
   public View onCreateLayout(final LayoutInflater inflater,
                              final ViewGroup container,
                              final Bundle savedInstanceState) {
      // attachToRoot is false because the container only supplies layout parameters; the fragment
      // framework attaches the returned view itself.
      final View rootView = inflater.inflate(R.layout.fragment_lookout_page, container, false);
      setImageView(rootView.findViewById(R.id.lookout_image));
      setButton(rootView.findViewById(R.id.download_button));
      // The font is read from the bundled asset each time the layout is built, not cached in a
      // field.
      setTypeFace(getButton());
      // The fragment does not load the link itself: ACTION_VIEW with an https URI lets the system
      // choose the app that opens it.
      getButton().setOnClickListener(view -> {
         final Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse(LOOKOUT_URL));
         getActivity().startActivity(intent);
      });

      return rootView;
   }

   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Runs once the view exists, so the toolbar shows the localized security title each time
      // this page's view is created.
      TitleUtil.setToolbarTitle(getActivity(), getString(R.string.security));
   }

   private void setTypeFace(final TextView tv) {
      Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro-Light.ttf");
      tv.setTypeface(typeface);
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
      // This method and onConfigurationChanged only forward to the superclass and add no handling
      // of their own.
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onConfigurationChanged(final Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public String getAnalyticsTitle() {
      return FRAGMENT_TITLE;
   }

   private Button getButton() {
      return mButton;
   }

   private void setButton(final Button button) {
      mButton = button;
   }

   private ImageView getImageView() {
      return mImageView;
   }

   private void setImageView(final ImageView imageView) {
      mImageView = imageView;
   }

   private LoadWebFragmentCallback getCallback() {
      return mCallback;
   }

   private void setCallback(final LoadWebFragmentCallback callback) {
      mCallback = callback;
   }

   private PluginUtil getPluginUtil() {
      return mPluginUtil;
   }

   /**
    * Package-private, so code in this package can replace the PluginUtil that inject set in
    * onCreate.
    */
   void setPluginUtil(final PluginUtil pluginUtil) {
      mPluginUtil = pluginUtil;
   }
}
