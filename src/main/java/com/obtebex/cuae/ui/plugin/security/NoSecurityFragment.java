/*
 * Shows a static no-security page: a layout holding a single text view under a toolbar titled with
 * the localized security string. Like LookoutFragment, it gets PluginUtil injected in onCreate. In
 * onAttach it requires its host activity to implement LoadWebFragmentCallback. It builds no click
 * handling and loads no data.
 */
package com.obtebex.cuae.ui.plugin.security;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.TitleUtil;

import javax.inject.Inject;

public class NoSecurityFragment extends BaseFragment {

   public static final String TAG = NoSecurityFragment.class.getSimpleName();
   private static final String FRAGMENT_TITLE = "No Security";

   private LoadWebFragmentCallback mCallback;
   private TextView mTextView;
   @Inject PluginUtil mPluginUtil;

   public static NoSecurityFragment newInstance() {
      return new NoSecurityFragment();
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Fills mPluginUtil from the application component; the field stays null until onCreate
      // runs.
      ComponentHolder.getInstance().getApplicationComponent().inject(this);
      // Passes false to the base class's setShowAds, the same as LookoutFragment does.
      setShowAds(false);
   }

   @Override
   public void onAttach(final Context context) {
      super.onAttach(context);
      // A host that does not implement LoadWebFragmentCallback fails immediately at attach time,
      // with a ClassCastException message naming the host.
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
      // attachToRoot is false: the container only gives layout parameters, and the framework
      // attaches the returned view.
      final View rootView = inflater.inflate(R.layout.fragment_no_security_page, container, false);
      // Only the reference is kept; the text shown comes entirely from the
      // fragment_no_security_page layout.
      setTextView(rootView.findViewById(R.id.no_security_text));

      return rootView;
   }

   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Set after the view exists, so the localized security title appears whenever this page's
      // view is created.
      TitleUtil.setToolbarTitle(getActivity(), getString(R.string.security));
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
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

   private TextView getTextView() {
      return mTextView;
   }

   private void setTextView(final TextView textView) {
      mTextView = textView;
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
    * Package-private, so code in this package can replace the PluginUtil injected in onCreate.
    */
   void setPluginUtil(final PluginUtil pluginUtil) {
      mPluginUtil = pluginUtil;
   }
}
