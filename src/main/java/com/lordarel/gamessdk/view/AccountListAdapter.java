/*
 * Feeds a list view with saved accounts, one row per account showing its name and a delete icon.
 * The constructor copies the given entries into the adapter's own list, so later changes to the
 * caller's list do not reach the rows. Tapping a row's delete icon first tells the callback which
 * index is going, then removes that entry and refreshes the view, and fires the empty callback
 * once the last account is gone.
 */
package com.lordarel.gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarel.gamessdk.model.Account;
import com.lordarel.gamessdk.utils.util.ResourceMan;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Account> accountList = new ArrayList<>();
    private Callback callback;

    public AccountListAdapter(Context context, ArrayList<Account> accountInfo, Callback callback) {
        mContext = context;
        this.callback = callback;
        // A null or empty input leaves the list empty, so getCount returns 0 and no rows are
        // drawn.
        if (accountInfo != null && accountInfo.size() > 0) {
            accountList.clear();
            accountList.addAll(accountInfo);
        }
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an account's id shifts when an earlier account is
        // deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CellHolder cell;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext,"sdk_item_account_list"), null);
            cell = new CellHolder();
            cell.tvAccount = (TextView) convertView.findViewById(ResourceMan.getResourceId(mContext,"tvAccount"));
            cell.ivDelete = (ImageView) convertView.findViewById(ResourceMan.getResourceId(mContext,"ivDelete"));
            // The holder is stored as the tag so a recycled row reuses its found views instead of
            // searching the layout again.
            convertView.setTag(cell);
        } else {
            cell = (CellHolder) convertView.getTag();
        }
        String account = accountList.get(position).name;
        cell.tvAccount.setText(account);
        cell.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete runs before the removal, so the callback still sees the index of the
                // account being dropped; for example, tapping row 2 of 3 reports 2 and then leaves
                // 2 rows.
                callback.delete(position);
                accountList.remove(position);
                notifyDataSetChanged();
                if (accountList.isEmpty()) {
                    callback.empty();
                }
            }
        });
        return convertView;
    }

    public interface Callback {
        void delete(int delete);
        void empty();
    }

    private static class CellHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }
}
