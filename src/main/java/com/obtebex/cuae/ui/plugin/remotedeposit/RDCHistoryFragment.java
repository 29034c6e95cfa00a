/*
 * Hosts the deposit history as one tab per TransactionStatus. Each selection replaces the
 * container's content with a fresh RDCHistoryListFragment. The list fragments read and write the
 * shared transaction list through the HistoryListDataCallback methods. The list therefore lives in
 * this fragment and outlasts each list fragment that replace discards.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;

import java.util.List;

/**
 * Reviews past deposits: one tab per status, each an RDCHistoryListFragment tagged with the
 * status name (UNKNOWN lists them all). Keeps the fetched list for the tabs.
 */
public class RDCHistoryFragment extends BaseRDCFragment implements RDCHistoryListFragment.HistoryListDataCallback {

    public static final String TAG = RDCHistoryFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC History Screen";

    private List<Transaction> listData;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_history;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        TabLayout tabs = rootView.findViewById(R.id.rdc_history_tabs);
        String[] names = getResources().getStringArray(R.array.rdc_history_tabs);
        for (TransactionStatus status : TransactionStatus.values()) {
            // Labels are looked up by enum ordinal, so rdc_history_tabs needs one entry per
            // TransactionStatus value, in declaration order. Each tab's tag holds its status.
            // Passing false adds the tabs without selecting them.
            tabs.addTab(tabs.newTab().setText(names[status.ordinal()]).setTag(status), false);
        }
        // The listener is attached before any tab is selected, so the select() below fires
        // onTabSelected and shows the first list.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList((TransactionStatus) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.getTabAt(0).select();
        return rootView;
    }

    private void showList(TransactionStatus status) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.rdc_history_container, new RDCHistoryListFragment(), status.name())
                .commit();
    }

    @Override
    public List<Transaction> getListData() {
        // Returns null until a list fragment has called setListData.
        return listData;
    }

    @Override
    public void setListData(List<Transaction> data) {
        listData = data;
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
