package com.obtebex.cuae.ui.plugin.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.TitleUtil;

/**
 * A list of links that the fetch stores: once it is done, the list shows what is stored, or the
 * empty text. A tap opens the link in the browser.
 */
public abstract class SocialListFragment<T> extends PluginFragment<T> {

    private ListView listView;

    /**
     * An adapter over the stored links, or null when there are none.
     */
    public abstract ListAdapter createAdapterWithData();

    public abstract String getTitle();

    public abstract String getEmptyListText();

    public abstract String getCacheDir();

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_list, container, false);
        listView = view.findViewById(R.id.social_list);
        listView.setOnItemClickListener((parent, row, position, id) -> DeviceUtil.launchWebpage(getActivity(),
                ((SocialMediaEntity) parent.getItemAtPosition(position)).getUrl()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), getTitle());
    }

    @Override
    public void onPostExecute(RestMethodResult<T> result) {
        super.onPostExecute(result);
        TextView emptyText = getView().findViewById(R.id.social_empty);
        emptyText.setText(getEmptyListText());
        listView.setEmptyView(emptyText);
        listView.setAdapter(createAdapterWithData());
    }
}
