/*
 * Lists social media entries in a screen built on SocialListFragment. doInBackground asks the
 * plugin service for the list, but createAdapterWithData builds its SocialAdapter from
 * SocialMediaDao and not from that result, so the rows are whatever the DAO returns. The DAO is
 * field-injected in onCreate, which must run before the adapter is built.
 */
package com.obtebex.cuae.ui.plugin.social;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.obtebex.cuae.rest.method.RestMethodResult;

import java.util.List;

import javax.inject.Inject;

public class SocialMediaListFragment extends SocialListFragment<List<SocialMediaEntity>> {

    private static final String FRAGMENT_TITLE = "Social Media List Screen";
    private static final String IMAGE_CACHE_DIR = "social_media";

    public static final String TAG = SocialMediaListFragment.class.getSimpleName();

    @Inject
    SocialMediaDao socialMediaDao;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ComponentHolder.getInstance().getApplicationComponent().inject( this );
    }

    @Override
    public RestMethodResult<List<SocialMediaEntity>> doInBackground() {
        return getPluginService().fetchSocialMediaList( getActivity() );
    }

    @Override
    public ListAdapter createAdapterWithData() {
        List<SocialMediaEntity> socialMediaList = socialMediaDao.getAllSocialMedia();
        // Null from the DAO means no adapter; an empty list still produces an adapter with zero
        // rows.
        return socialMediaList != null ? new SocialAdapter( socialMediaList, getTheme() ) : null;
    }

    @Override
    public String getTitle() {
        return getString( R.string.social_media );
    }

    @Override
    public String getEmptyListText() {
        return getString( R.string.no_social_media );
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public String getCacheDir() {
        // Differs from the name SharedNetworkListFragment returns, so the two screens never report
        // the same directory.
        return IMAGE_CACHE_DIR;
    }
}
