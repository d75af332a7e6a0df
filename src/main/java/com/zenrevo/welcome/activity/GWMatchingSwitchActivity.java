/*
 * Lists the configured gateways and lets the user pick one, saving its uuid in default shared
 * preferences. initData builds the list once from ConfigParser.all(), orders it by state and marks
 * the gateway whose uuid matches the stored one. Tapping a row moves the single selection mark to
 * it, refreshes the adapter and writes the new uuid back. initData also reads and parses the
 * stored discovery payload string.
 */
package com.zenrevo.welcome.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWMatchingSwitchAdapter;
import com.zenrevo.welcome.adpater.GWRingtoneAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.core.util.CallUtils;
import com.zenrevo.welcome.sdk.bean.PairedDeviceBean;
import com.zenrevo.welcome.sdk.util.LogLinphone;

import de.buschjaeger.welcome_ispf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.linphone.abb.AbbDiscoveryPayload;
import org.linphone.abb.AbbGatewayItem;

public class GWMatchingSwitchActivity extends Base2Activity implements View.OnClickListener {
    private static final String PREF_KEY_STORED_DISCOVERY_PAYLOAD = "stored_discovery_payload";
    private static final String PREF_KEY_CURRENT_PAIR_GATAWAY_UUID = "current_pair_gataway_uuid";
    private SharedPreferences prefs;
    private List<AbbGatewayItem> discoveryPayloads;
    private ImageView backButton;
    /**
     * Row data handed to the adapter; the click handler uses the list position as an index into
     * it, so its order must match the rows on screen.
     */
    List<PairedDeviceBean> pairedDevices = new ArrayList<>();
    private ListView listView;
    private GWMatchingSwitchAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gw_matching_switch;
    }

    /**
     * prefs is created before the content view, so initData and the click handler can use it.
     */
    @Override
    protected void beforeSetContentView() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void findViews() {
        initListView();
        initTitleBar();
    }

    private void initTitleBar() {
        TextView tv = findViewById(R.id.tv_header_title);
        backButton = findViewById(R.id.iv_header_left);
        backButton.setImageResource(R.drawable.back);
    }

    private void initListView() {
        this.listView = findViewById(R.id.listview_pair_switch);
        // The adapter starts empty; rows come from refreshDeviceList.
        adapter = new GWMatchingSwitchAdapter(this, new ArrayList<PairedDeviceBean>());

        listView.setAdapter(adapter);

    }

    private void refreshDeviceList() {
        Set<String> gatewaySet = new HashSet<>();
        List<GatewayItem> gatewayItemList = new ArrayList<>();
        for (ConfigParser configParser : ConfigParser.all()) {
            gatewayItemList.add(new GatewayItem(configParser, this));
            gatewaySet.add(configParser.getGatewayUuid());
        }
        // Passing the arguments in reverse to state's compareTo sorts gateways in the reverse of
        // that natural order.
        Collections.sort(gatewayItemList, new Comparator<GatewayItem>() {
            @Override
            public int compare(GatewayItem o1, GatewayItem o2) {
                return o2.state.compareTo(o1.state);
            }
        });


        PairedDeviceBean bean = new PairedDeviceBean();
        // This is null when nothing has been stored, and uuid.equals(null) is false, so then no
        // row is selected.
        String uuid = prefs.getString(PREF_KEY_CURRENT_PAIR_GATAWAY_UUID, null);

        // Select flag 1 marks the stored gateway and 0 marks the others, and every row keeps name,
        // uuid and state text. Example: if the stored uuid matches the second of three sorted
        // gateways, the flags are 0,1,0. Rows are appended to pairedDevices.
        for (int i = 0; i < gatewayItemList.size(); i++) {
            if (gatewayItemList.get(i).uuid.equals(uuid)) {
                pairedDevices.add(new PairedDeviceBean(1, gatewayItemList.get(i).name, gatewayItemList.get(i).uuid, gatewayItemList.get(i).state.toString()));
            } else {
                pairedDevices.add(new PairedDeviceBean(0, gatewayItemList.get(i).name, gatewayItemList.get(i).uuid, gatewayItemList.get(i).state.toString()));
            }
        }

        adapter.setGateways(pairedDevices);
        adapter.notifyDataSetChanged();

        LogLinphone.i("GW list refreshed");
    }

    @Override
    protected void initData() {
        // The string is null if no payload was ever stored; it is passed to
        // AbbDiscoveryPayload.parse unchanged.
        String joinedDiscoveryPayloads = prefs.getString(PREF_KEY_STORED_DISCOVERY_PAYLOAD, null);
        discoveryPayloads = AbbDiscoveryPayload.parse(joinedDiscoveryPayloads);
        refreshDeviceList();
        CallUtils.register(this);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                this.finish();
                break;
            default:
                break;
        }

    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            GWRingtoneAdapter.ViewHolder holder = new GWRingtoneAdapter.ViewHolder(parent);
            holder.iv.setClickable(false);
            String uuid = pairedDevices.get(position).getUuid();
            // Clearing every flag before setting the tapped one leaves exactly one row selected;
            // tapping position 0 of three gives 1,0,0.
            for (int i = 0; i < pairedDevices.size(); i++) {
                pairedDevices.get(i).setSelect(0);
            }
            pairedDevices.get(position).setSelect(1);
            adapter.notifyDataSetChanged();

            SharedPreferences.Editor prefsEditor = prefs.edit();
            // commit() writes synchronously, so the choice is stored before the handler returns.
            prefsEditor.putString(PREF_KEY_CURRENT_PAIR_GATAWAY_UUID, uuid).commit();

        }
    };


}
