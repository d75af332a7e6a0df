/*
 * Asks the user whether the panel has joined the home Wi-Fi and moves the shared setup flow on
 * from the answer. Yes sets the step to CONNECT_2_HOME_ROUTER; the other button shows a failure
 * prompt whose callbacks both set STOP_PROCESS, which PanelConfigNewActivity handles by finishing.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.util.DialogUtil;

public class PanelConfigConfirmWifiStatusFragment extends Fragment {

    private PanelConfigViewModel mViewModel;

    public static PanelConfigConfirmWifiStatusFragment newInstance() {
        return new PanelConfigConfirmWifiStatusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_config_confirm_wifi_status_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity as owner, so this is the same ViewModel instance the activity
        // observes, and a step set here drives its fragment switching.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        View btnYes = getView().findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClickPanelConnected();
            }
        });

        View btnLoginPortal = getView().findViewById(R.id.btn_login_portal);
        btnLoginPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClickPanelNotConnected();
            }
        });
    }


    private void _onClickPanelConnected(){
        // Go to connect to home wifi
        mViewModel.setCurrentStep(PanelConfigViewModel.STEP.CONNECT_2_HOME_ROUTER);

    }

    /**
     * Both dialog callbacks end the flow, so from this prompt the user cannot return to an earlier
     * step.
     */
    private void _onClickPanelNotConnected(){
        DialogUtil.showDialog(getContext(), getResources().getString(R.string.pc_prompt_panel_failed_connect_homewifi),
                R.string.button_ok,
                (dialog, which) -> {
                    mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
                },
                (dialog, which) -> {
                    mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
                });
    }
}
