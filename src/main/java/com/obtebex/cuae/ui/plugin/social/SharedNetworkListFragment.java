/*
 * Shows the shared networks in a list screen built on SocialListFragment, which supplies the
 * plugin service and theme used here. doInBackground only asks the plugin service to fetch the
 * list. The adapter is built separately from whatever the injected SharedNetworkProcessor returns,
 * so the rows come from that processor and not from the fetch result. The processor is
 * field-injected in onCreate, so createAdapterWithData needs onCreate to have run first.
 */
package com.obtebex.cuae.ui.plugin.social;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;
import com.obtebex.cuae.processor.SharedNetworkProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;

import java.util.List;

import javax.inject.Inject;

public class SharedNetworkListFragment extends SocialListFragment<List<SharedNetworkEntity>> {

    public static final String TAG = SharedNetworkListFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Shared Network List Screen";
    private static final String IMAGE_CACHE_DIR = "shared_network";

    @Inject
    SharedNetworkProcessor sharedNetworkProcessor;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Field injection assigns sharedNetworkProcessor here, so a processor passed to the setter
        // before onCreate is replaced.
        ComponentHolder.getInstance().getApplicationComponent().inject( this );
    }

    @Override
    public RestMethodResult<List<SharedNetworkEntity>> doInBackground() {
        return getPluginService().fetchSharedNetworkList( getActivity() );
    }

    @Override
    public ListAdapter createAdapterWithData() {
        List<SharedNetworkEntity> networkList = getSharedNetworkProcessor().getAllSharedNetworks();
        // A null list yields no adapter, while an empty list still yields a SocialAdapter with
        // zero rows.
        return networkList != null ? new SocialAdapter( networkList, getTheme() ) : null;
    }

    private SharedNetworkProcessor getSharedNetworkProcessor() {
        return sharedNetworkProcessor;
    }

    /**
     * Package-private so a different processor can be supplied after onCreate.
     */
    void setSharedNetworkProcessor( SharedNetworkProcessor sharedNetworkProcessor ) {
        this.sharedNetworkProcessor = sharedNetworkProcessor;
    }

    @Override
    public String getTitle() {
        return getString( R.string.shared_networks );
    }

    @Override
    public String getEmptyListText() {
        return getString( R.string.no_shared_networks );
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public String getCacheDir() {
        return IMAGE_CACHE_DIR;
    }

}
