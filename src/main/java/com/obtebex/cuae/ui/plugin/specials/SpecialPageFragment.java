/*
 * Shows one special as a single tappable image, meant to sit inside a parent fragment. newInstance
 * stores the SpecialEntity in the arguments bundle, onCreate reads it back, and onAttach keeps the
 * host as the LoadWebFragmentCallback. Once the activity exists and a parent fragment is present,
 * loadSpecialsImages picks the image URL for the current activity, loads it with Picasso, and
 * makes a tap open the special's link through PluginUtil. A configuration change repeats that
 * load.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class SpecialPageFragment extends BaseFragment {

    public static final String TAG = SpecialPageFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Specials Pager Screen";
    private static final String KEY_SPECIAL = "special";

    @Inject
    PluginUtil pluginUtil;

    private SpecialEntity special;

    /**
     * Set in onAttach and cleared in onDetach; it is handed to PluginUtil when the image is
     * tapped.
     */
    private LoadWebFragmentCallback loadWebFragmentCallback;

    private ImageView specialPageImage;

    public static SpecialPageFragment newInstance( @NonNull SpecialEntity special ) {
        Bundle args = new Bundle();
        // Passing the special through arguments lets the system recreate the fragment with the
        // same special, which a constructor parameter would not.
        args.putParcelable( KEY_SPECIAL, special );
        SpecialPageFragment fragment = new SpecialPageFragment();
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ComponentHolder.getInstance().getApplicationComponent().inject( this );
        setShowAds( false );
        if ( getArguments() != null ) {
            special = getArguments().getParcelable( KEY_SPECIAL );
        }
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the context.
            loadWebFragmentCallback = ( LoadWebFragmentCallback ) context;
        } catch ( ClassCastException e ) {
            throw new ClassCastException( context + " must implement LoadWebFragmentCallback" );
        }
    }

    @Override
    public View onCreateLayout( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_special_page, container, false );
        specialPageImage = view.findViewById( R.id.specialPage_image );
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // Must be a child of the SpecialsListFragment. If parent fragment is null ensure we do not
        // inadvertently load images.
        if ( getParentFragment() == null ) {
            return;
        }

        loadSpecialsImages();
    }

    private void loadSpecialsImages() {

        final FragmentActivity activity = getActivity();

        if ( activity == null ) {
            return;
        }

        // The URL depends on the activity passed in, which is why onConfigurationChanged runs this
        // method again.
        String specialImageUrl = special.getImageUrl( activity );

        // Retrieve the correct image for the selected orientation
        if ( !TextUtils.isEmpty( specialImageUrl ) ) {
            specialPageImage.setScaleType( special.getScaleType() );
            Picasso.get().load( specialImageUrl ).fit().into( specialPageImage );
            // Identifies this special as the source page: the plugin_schema string, then
            // ://specials/, then the special's CMS id.
            String sourcePageUrl = getResources().getString( R.string.plugin_schema ) + "://specials/" + special.getCmsId();
            specialPageImage.setOnClickListener( v -> {
                // A tap on a special with a null or empty URL does nothing.
                if ( special.getUrl() != null && !special.getUrl().isEmpty() ) {
                    Uri specialUri = Uri.parse( special.getUrl() );
                    pluginUtil.startPlugin( getActivity(), specialUri, special.getName(), sourcePageUrl, loadWebFragmentCallback );
                }
            } );
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // Without this reload the image and scale type would stay as chosen for the previous
        // configuration.
        loadSpecialsImages();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loadWebFragmentCallback = null;
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
