/*
 * Lists the Wi-Fi networks a panel can join, lets the user pick one and enter its settings, and
 * sends them through the PanelConfigViewModel shared with the activity. The rows live in the
 * static PlaceholderContent.ITEMS list, which the adapter wraps. Each LiveData update from
 * PanelConfigWifiListViewModel refills that list, minus the home network whose SSID the shared
 * view model reports, and then refreshes the adapter. Tapping a row checks the SSID, opens a
 * credentials dialog, and on confirm stores a WIFIConnectionInfo and asks the shared view model to
 * send the connect command. The list view model calls back through the listener interface, for
 * example to ask for location services.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.model.CONFIGSTATUS;
import com.zenrevo.welcome.panelconfig.model.WIFIConnectionInfo;
import com.zenrevo.welcome.panelconfig.view.ui.main.placeholder.PlaceholderContent;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigWifiListViewModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.AlertDialogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanelConfigWifiListFragment extends Fragment
        implements PanelConfigWifiListViewModel.IPCUIActionWifiListListener {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to a single-column list; a value passed to newInstance overrides it in onCreate.
     */
    private int mColumnCount = 1;

    private final static String TAG = "PCWifiListFrag";
    private MyWifiListItemRecyclerViewAdapter mListAdapter;
    private PanelConfigViewModel mViewModel;
    private PanelConfigWifiListViewModel mWifiListViewModel;

    public static PanelConfigWifiListFragment newInstance(int columnCount) {
        PanelConfigWifiListFragment fragment = new PanelConfigWifiListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel_config_wifi_list, container, false);
        ConfigStatusTitleLayout configStatusTitleLayout = view.findViewById(R.id.status_title_wifilist);
        // The title header starts with no config status, only the "select router" text.
        configStatusTitleLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_NONE, getString(R.string.panel_select_wifi_router));

        // Set the adapter
        View listView = view.findViewById(R.id.list);
        // The adapter is created only when the list view is a RecyclerView; otherwise mListAdapter
        // stays null and updateListUI does nothing.
        if (listView instanceof RecyclerView) {
            Context context = listView.getContext();
            RecyclerView recyclerView = (RecyclerView) listView;
            // Zero or negative counts also give a linear list; for example, 3 gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter shares the static ITEMS list, so the observer below changes that list in
            // place and then calls notifyDataSetChanged instead of setting a new list.
            mListAdapter = new MyWifiListItemRecyclerViewAdapter(PlaceholderContent.ITEMS);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(new ColorDrawable(Color.BLACK));
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(mListAdapter);
            mListAdapter.setOnClickWifiItemListener(new MyWifiListItemRecyclerViewAdapter.onCickWifiItemListener() {
                @Override
                public void onClickWifiItem(PlaceholderContent.PlaceholderItem item) {
                    LogUtil.d(TAG, "onClick item:" + item);
                    // SSIDs containing characters that StringUtil flags for XMPP are rejected with
                    // a toast before any dialog opens.
                    if (StringUtil.containSpecialCharacterOfXMPP(item.mWifiName)) {
                        ToastUtil.show(R.string.panel_config_ssid_invalid_charaters);
                    } else {
                        AlertDialogUtil.getInstance().showDialog(getActivity(), item.mWifiName,
                                (mPassword, mIsDHCP, mIP, mMask, mGateway, mDNS) -> {
                                    WIFIConnectionInfo info = new WIFIConnectionInfo();
                                    info.mIsDHCP = mIsDHCP;
                                    info.mPassword = mPassword;
                                    info.mIP = mIP;
                                    info.mMask = mMask;
                                    info.mGateway = mGateway;
                                    info.mDNS = mDNS;
                                    info.mSSID = item.mWifiName;
                                    info.mBSSID = item.id;

                                    // The info must be stored before the send call, which sends
                                    // the stored settings to the panel.
                                    mViewModel.setHomeWifiInfo(info);
                                    mViewModel.send2Panel_ConnectWifi();
                                }, () -> {
                                }, false);
                    }
                }
            });
        }

        // mViewModel is assigned here, after the click listener that reads it is attached, which
        // works because a tap can only come after onCreateView returns.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(PanelConfigViewModel.class);

        // Scoped to this fragment rather than the activity, so each fragment instance gets its own
        // list view model.
        mWifiListViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(PanelConfigWifiListViewModel.class);
        mWifiListViewModel.setUIActionListener(this);
        // Observes with the fragment itself as lifecycle owner, not its view lifecycle.
        mWifiListViewModel.getWifiListMutableLiveData().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                LogUtil.d(TAG, "wifi list :" + list);
                // Clearing first means each update replaces the whole list rather than appending
                // to it.
                PlaceholderContent.ITEMS.clear();
                ArrayList<PlaceholderContent.PlaceholderItem> workInList = new ArrayList<>();
                workInList.addAll(list);

                // 去掉当前的家庭网络
                PlaceholderContent.PlaceholderItem currentWifiItem = null;
                // Case-insensitive, and only the first match is removed: with home SSID "Home" and
                // rows "home" and "HOME", only "home" disappears. A null SSID from getWifiSSID
                // matches nothing.
                for (PlaceholderContent.PlaceholderItem item : workInList) {
                    if (item.mWifiName.equalsIgnoreCase(mViewModel.getWifiSSID())) {
                        currentWifiItem = item;
                        break;
                    }
                }
                if (currentWifiItem != null) {
                    workInList.remove(currentWifiItem);
                }

                PlaceholderContent.ITEMS.addAll(workInList);
                updateListUI();
            }
        });
        // The first fetch is requested after the observer is attached, so its result reaches the
        // list.
        mWifiListViewModel.getWifiList();

        View callHaOpenDoor = view.findViewById(R.id.btn_refresh);
        // Refreshing only asks for the list again; the observer above redraws it.
        callHaOpenDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWifiListViewModel.getWifiList();
            }
        });

        return view;
    }

    /**
     * Guarded because the adapter exists only when the list view was a RecyclerView.
     */
    private void updateListUI() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void onPCShowLoading(String msg) {

    }

    public void onPCHideLoading() {

    }

    public void onPCShowDialog() {

    }

    /**
     * Uses the activity as context, so it must run while the fragment is attached.
     */
    public void _showToast(String msg, int lengthType) {
        Toast.makeText(getActivity(), msg, lengthType).show();
    }

    public void onPCShowToast(String msg, int lengthType) {

    }

    @Override
    public void showAskingLocationServiceDialog() {
        DialogUtil.showDialog(getActivity(), getResources().getString(R.string.check_location_service), R.string.button_ok,
                (DialogInterface dialog, int which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                }, (DialogInterface dialog, int which) -> {
                });

    }
}
