/*
 * Shows the stored blocked SIP addresses in a list and lets the user delete them. findViews must
 * run before initData, because it creates the preferences handle, the backing list and the adapter
 * that initData fills. initData reads the "blacklist_uuids" set from the default shared
 * preferences. It shows each entry whose domain ConfigParser knows and deletes every other entry
 * from the stored set. A confirmed delete removes the row from both the list and the stored set,
 * which keeps the two in step.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWBlackListAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GWBlackListActivity extends Base2Activity implements View.OnClickListener {

    /**
     * The adapter wraps the same blackList instance, so any change to that list shows only after
     * notifyDataSetChanged.
     */
    private GWBlackListAdapter mAdapter;

    /**
     * mDomianString holds the whole stored entry, and that exact string is the key used to remove
     * the entry from preferences.
     */
    public class BlackItem {

        public String mNameString;
        public String mDomianString;
        public String mDeviceNo;

        public BlackItem(String fullname, String userdomain, String mDeviceNo) {
            this.mNameString = fullname;
            this.mDomianString = userdomain;
            this.mDeviceNo = mDeviceNo;
        }
    }

    public ListView listView;
    private List<BlackItem> blackList;
    private SharedPreferences spef = null;

    @Override
    protected void findViews() {
        spef = PreferenceManager.getDefaultSharedPreferences(this);
        initBar();
        initUI();
    }

    @Override
    protected void initData() {
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        blackList.clear();
        Set<String> storeSet = Utils.getStoredSet(spef, "blacklist_uuids");

        Iterator<String> iterator;
        // Entries to drop are collected here and removed after the loop, so the stored set is not
        // changed while it is being iterated.
        Set<String> removeset = new HashSet<String>();

        if (storeSet != null) {
            iterator = storeSet.iterator();
            while (iterator.hasNext()) {
                String element = iterator.next();
                // Example: "1001@host:5060" splits into "1001" and "host:5060", and the port split
                // then gives the domain "host".
                String line[] = element.split("@");
                String domainport[] = line[1].split(":");
                if (ConfigParser.findByDomain(domainport[0]) != null) {
                    // The display name is looked up with a "sip:" prefix, and the device address
                    // becomes a String through concatenation with "".
                    blackList.add(new BlackItem(Utils.findNameFromAddress(mContext, "sip:" + element),
                            element, Utils.getDevAddress(element) + ""));
                } else {
                    removeset.add(element);
                }
            }
        }

        iterator = removeset.iterator();
        while (iterator.hasNext()) {
            String id_remove = iterator.next();
            Utils.removeFromStoredSet(
                    PreferenceManager.getDefaultSharedPreferences(mContext),
                    "blacklist_uuids", id_remove);
        }

        // One notify after the whole rebuild refreshes the list once.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {
        mAdapter.setOnlListItemClickListener(new setOnlListItemClick());
    }

    private class setOnlListItemClick implements GWBlackListAdapter.OnlListItemClickListener {

        @Override
        public void onItemClick(final int position, int flag) {
            // The item is captured now so that confirming the dialog deletes the row that was
            // tapped.
            final BlackItem item = blackList.get(position);
            // Only flag 3 opens the delete dialog; other flags do nothing here.
            if (flag == 3) {
                String msg = mContext.getResources().getString(R.string.delete) + " "
                        + item.mNameString + "?";
                DialogUtil.showDeleteDialog(mContext, msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the user confirms, and removes the full stored entry from
                        // the preference set.
                        Utils.removeFromStoredSet(
                                PreferenceManager.getDefaultSharedPreferences(mContext),
                                "blacklist_uuids", item.mDomianString);
                        // Removes by position from the list the adapter displays, then refreshes
                        // the view.
                        blackList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private void initBar() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.label_blacklist);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_header_left);
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.back);
    }

    private void initUI() {
        listView = (ListView) findViewById(R.id.black_lv);
        // The list is created here, which is why initData must come after findViews.
        blackList = new ArrayList<BlackItem>();
        mAdapter = new GWBlackListAdapter(this, blackList);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwblack_list;
    }

}
