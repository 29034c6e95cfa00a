/*
 * Adapts a list of Transaction objects to rows of the platform's two-line simple_list_item_2
 * layout, filling both lines from string resources each time a row is shown. Item ids are the
 * transactions' own ids.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.model.cachet.Transaction;

import java.util.Collections;
import java.util.List;

/**
 * Remote deposit history rows: amount and status, then date, account and memo. A null list shows
 * no rows.
 */
public class HistoryListAdapter extends BaseAdapter {

    public static final String TAG = HistoryListAdapter.class.getSimpleName();

    private final List<Transaction> transactions;
    private final ThemeEntity theme;

    public HistoryListAdapter(List<Transaction> transactions, ThemeEntity theme) {
        // The immutable empty list stands in for null, so getCount and getItem need no null
        // checks.
        this.transactions = transactions == null ? Collections.<Transaction>emptyList() : transactions;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Transaction getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled row is reused as it is. Both texts and the title colour are set on every
        // call, so no stale values from another transaction remain.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Transaction transaction = getItem(position);
        TextView title = row.findViewById(android.R.id.text1);
        TextView details = row.findViewById(android.R.id.text2);
        // The arguments are passed in this order: amount then status for rdc_history_row, and
        // date, account and memo for rdc_history_row_details. The details line keeps the layout's
        // default colour.
        title.setText(context.getString(R.string.rdc_history_row, transaction.getAmount(), transaction.summaryStatus()));
        title.setTextColor(theme.getSecondaryTextColor());
        details.setText(context.getString(R.string.rdc_history_row_details, transaction.getDateCreated(),
                transaction.getAccount(), transaction.getMemo()));
        return row;
    }
}
