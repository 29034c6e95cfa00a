/*
 * Shows a list of remote deposit transactions, optionally filtered by a status read from the
 * fragment's tag. On view creation it first asks the parent fragment for a cached list through
 * HistoryListDataCallback. Only when that yields null does it start a TransactionListTask, whose
 * result is given back to the parent, filtered and then bound to the list. onStop cancels the task
 * and onStart restarts it if no contents arrived in between. A tap or the "review" context item
 * passes the chosen transaction to the host activity's RDCCallback, so the activity must implement
 * RDCCallback and the parent fragment must implement HistoryListDataCallback.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.annimon.stream.Stream;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.HistoryListAdapter;
import com.obtebex.cuae.async.RDCTransactionHistoryTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.TitleUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import java.util.List;

import javax.inject.Inject;

public class RDCHistoryListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Id of the single context menu entry; onContextItemSelected compares against it to tell this
     * entry from items that other handlers own.
     */
    private static final int CONTEXT_MENU_ITEM_REVIEW = 42;
    public static final String KEY_INDICATOR = "indicator";
    public static final String TAG = RDCHistoryListFragment.class.getSimpleName();

    @Inject
    SharedPreferencesUtil prefs;
    @Inject
    PluginWebService pluginWebService;
    @Inject
    ThemeProcessor themeProcessor;

    private BaseRDCFragment.RDCCallback callback;
    private ListView listView;
    /**
     * Holds the filtered list shown by the adapter, while the parent keeps the unfiltered one.
     * Null means no data yet, and it stays null after a failed fetch.
     */
    private List<Transaction> contents;
    /**
     * Kept so that onStop can cancel the running fetch and onStart can check isCancelled to decide
     * whether to start another.
     */
    private TransactionListTask transactionListTask;
    private UserCredentials userCredentials;
    private HistoryListDataCallback listDataCallback;
    private ThemeEntity theme;

    public int getLayoutResource() {
        return R.layout.fragment_rdc_history_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RDCCallback fails here with a message naming the
        // interface, rather than failing later at the first tap.
        try {
            setCallback((BaseRDCFragment.RDCCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.getClass().getName() + " must implement " + BaseRDCFragment.RDCCallback.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run first, because getThemeProcessor and getPrefs below read injected
        // fields.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        setTheme(getThemeProcessor().getTheme());

        try {
            // The fragment has to be nested inside a parent that implements
            // HistoryListDataCallback, because requestDataFromParent calls it with no null check.
            setListDataCallback((HistoryListDataCallback) getParentFragment());
            setUserCredentials(getPrefs().getUserCredentials());
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getParentFragment().getClass().getSimpleName() + " must implement HistoryListDataCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);

        requestDataFromParent();

        // Only a null list triggers a fetch. An empty list from the parent counts as data, so
        // nothing is fetched.
        if (null == getContents()) {
            setTransactionListTask(new TransactionListTask(getActivity(), getPluginWebService(), getUserCredentials()));
            getTransactionListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        setListView(rootView.findViewById(R.id.rdc_history_list));
        getListView().setOnItemClickListener(this);

        // Without this registration a long-press would not build the review menu that
        // onCreateContextMenu adds.
        registerForContextMenu(getListView());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.menu_history));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers the case where the parent already had data. When the task is fetching instead,
        // updateView runs later from onTransactionsReturned.
        if (null != getContents()) {
            updateView();
        }
    }

    private void requestDataFromParent() {
        List<Transaction> listData = getListDataCallback().getListData();
        if (null != listData) {
            setAppropriateContent(listData);
        }
    }

    private void setAppropriateContent(List<Transaction> rawList) {
        // The fragment's tag chooses the filter. A tag that maps to UNKNOWN shows every
        // transaction, and any other status keeps only transactions whose summaryStatus maps to
        // that same value.
        TransactionStatus indicator = TransactionStatus.fromString(getTag());
        if (indicator == TransactionStatus.UNKNOWN || null == rawList) {
            setContents(rawList);
        } else {
            setContents(filterStatus(rawList, indicator));
        }
    }

    private List<Transaction> filterStatus(List<Transaction> transactions, TransactionStatus status) {
        // Builds a new list, so the raw list that the parent stores is left with all of its
        // entries.
        return Stream.of(transactions)
                .filter(transaction -> TransactionStatus.fromString(transaction.summaryStatus()) == status)
                .toList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fetch that onStop cancelled before it returned starts again.
        if (null == getContents() && null != getTransactionListTask() && getTransactionListTask().isCancelled()) {
            // A fresh task is needed because the cancelled instance is not run again.
            setTransactionListTask(new TransactionListTask(getActivity(), getPluginWebService(), getUserCredentials()));
            getTransactionListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != getTransactionListTask()) {
            // Runs whether or not the task has finished, so a task that completed normally is
            // cancelled as well. onStart only refetches while contents is still null.
            getTransactionListTask().cancel(true);
        }
    }

    protected void updateView() {
        // A new adapter is created on every call, so the list always reflects the current contents
        // and theme.
        getListView().setAdapter(new HistoryListAdapter(getContents(), getTheme()));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, CONTEXT_MENU_ITEM_REVIEW, 0, R.string.history_context_menu_item_review);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == CONTEXT_MENU_ITEM_REVIEW) {
            // The position refers to the row that was long-pressed, and it indexes the same
            // adapter that updateView installed.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Transaction transaction = (Transaction) getListView().getAdapter().getItem(info.position);
            getCallback().startTransactionDetail(transaction);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Transaction transaction = (Transaction) getListView().getAdapter().getItem(position);
        getCallback().startTransactionDetail(transaction);
    }

    private void onTransactionsReturned(List<Transaction> transactions) {
        Log.d(TAG, "transactions returned");
        // The unfiltered list is stored in the parent first, so a later onCreateView can reuse it
        // through requestDataFromParent without fetching. A null result clears it.
        getListDataCallback().setListData(transactions);
        // The status filter is applied after storing, so the parent always holds the complete
        // list.
        setAppropriateContent(transactions);
        updateView();
    }

    private class TransactionListTask extends RDCTransactionHistoryTask {

        public TransactionListTask(Context context, PluginWebService pluginWebService, UserCredentials userCredentials) {
            super(context, pluginWebService, userCredentials);
        }

        @Override
        protected void onPostExecute(RestMethodResult<List<Transaction>> result) {
            super.onPostExecute(result);

            // Once the fragment is detached there is no activity to update, so the result is
            // dropped.
            if (null == RDCHistoryListFragment.this.getActivity()) {
                return;
            }

            // A null result or a failed one is passed on as null, which leaves contents null and
            // clears the parent's cached list.
            if (null != result && result.success()) {
                onTransactionsReturned(result.getResource());
            } else {
                onTransactionsReturned(null);
            }
        }
    }

    protected BaseRDCFragment.RDCCallback getCallback() {
        return callback;
    }

    protected void setCallback(BaseRDCFragment.RDCCallback callback) {
        this.callback = callback;
    }

    private ListView getListView() {
        return listView;
    }

    private void setListView(ListView listView) {
        this.listView = listView;
    }

    private List<Transaction> getContents() {
        return contents;
    }

    protected void setContents(List<Transaction> contents) {
        this.contents = contents;
    }

    private TransactionListTask getTransactionListTask() {
        return transactionListTask;
    }

    private void setTransactionListTask(TransactionListTask transactionListTask) {
        this.transactionListTask = transactionListTask;
    }

    private PluginWebService getPluginWebService() {
        return pluginWebService;
    }

    void setPluginWebService(PluginWebService pluginWebService) {
        this.pluginWebService = pluginWebService;
    }

    private HistoryListDataCallback getListDataCallback() {
        return listDataCallback;
    }

    private void setListDataCallback(HistoryListDataCallback listDataCallback) {
        this.listDataCallback = listDataCallback;
    }

    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }

    private ThemeEntity getTheme() {
        return theme;
    }

    private void setTheme(ThemeEntity theme) {
        this.theme = theme;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    /**
     * Lets the parent fragment cache the fetched list, so that this fragment can be recreated
     * without another network call.
     */
    interface HistoryListDataCallback {
        List<Transaction> getListData();

        void setListData(List<Transaction> data);
    }
}
