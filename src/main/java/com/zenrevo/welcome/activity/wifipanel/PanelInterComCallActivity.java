/*
 * Configures a programmable button as an intercom call. An internal call (func 3) takes only a
 * name; an external call (func 4) takes a name and an address. findViews pre-fills the fields from
 * a ProgramButtonBean passed as "item", or starts a new bean. The internal radio button's state
 * decides which input group is visible and which branch save uses. Save validates the active
 * fields, stores func and a new PanelParamsBean in the bean and returns it as the "item" result
 * with RESULT_OK.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.InputFilterName;
import com.zenrevo.welcome.wifipanelBean.PanelParamsBean;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBean;

public class PanelInterComCallActivity extends PanelBaseActivity implements View.OnClickListener {

    /**
     * etName is the internal-call name; etRename and etAddress belong to the external call.
     */
    private EditText etName, etRename, etAddress;

    private RadioButton rbInternal, rbExternal;

    private LinearLayout llInternal, llExternal;

    /**
     * Selects the mode save uses. It starts as internal and follows the internal radio button
     * through changeUI.
     */
    private boolean rbInternalIsSelect = true;


    private ProgramButtonBean item;

    private String name, address;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;


            case R.id.btn_header_right:

                // These reads are repeated inside whichever branch applies, and only those later
                // values are used.
                name = etName.getText().toString().trim();
                address = etAddress.getText().toString().trim();

                if (rbInternalIsSelect) {

                    name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        toast(R.string.alert_cameraname);
                        return;
                    }

                    if (QRConfig.containsEmoji(name)) {
                        ToastUtil.show(R.string.input_name_hint);
                        return;
                    }


                    item.setFunc(3);//内部对讲
                    item.setParams(new PanelParamsBean(name));

                } else {

                    // External mode takes its name from etRename, not etName.
                    name = etRename.getText().toString().trim();
                    address = etAddress.getText().toString().trim();

                    if (TextUtils.isEmpty(name)) {
                        toast(R.string.alert_cameraname);
                        return;
                    }
                    if (QRConfig.containsEmoji(name)) {
                        ToastUtil.show(R.string.input_name_hint);
                        return;
                    }

                    if (TextUtils.isEmpty(address)) {
                        toast(R.string.alert_addr);
                        return;
                    }

                    // The address is parsed as an integer; zero and values above 250 are rejected,
                    // so 250 passes and 251 fails. Text that is not an integer makes
                    // Integer.valueOf throw NumberFormatException.
                    if (Integer.valueOf(address) > 250 || Integer.valueOf(address) == 0) {
                        toast(R.string.alert_addr_erro);
                        return;
                    }

                    item.setFunc(4);//外部对讲
                    item.setParams(new PanelParamsBean(name, address));
                }




                Intent intent = new Intent();

                intent.putExtra("item", item);

                setResult(RESULT_OK, intent);

                finish();
                break;



            default:
                break;
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intecom_call;
    }


    /**
     * Records the mode and shows only the matching input group.
     */
    private void changeUI(boolean isInternalCall) {

        rbInternalIsSelect = isInternalCall;

        llInternal.setVisibility(rbInternalIsSelect ? View.VISIBLE : View.GONE);
        llExternal.setVisibility(rbInternalIsSelect ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void findViews() {
        ImageView ivBack = findViewById(R.id.iv_header_left);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.program_button_one);
        Button btnSave = findViewById(R.id.btn_header_right);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText(R.string.button_save);
        btnSave.setOnClickListener(this);

        llInternal = findViewById(R.id.ll_internal);
        llExternal = findViewById(R.id.ll_external);

        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);

        etRename = findViewById(R.id.et_rename);

        rbInternal = findViewById(R.id.rb_internal);
        rbExternal = findViewById(R.id.rb_external);

        etName.setFilters(new InputFilter[]{new InputFilterName()});
        etRename.setFilters(new InputFilter[]{new InputFilterName()});

        item = (ProgramButtonBean) getIntent().getSerializableExtra("item");

        if (item != null && item.getParams() != null) {

            // Any func other than 3, when params are present, is treated as external, and its name
            // and address go to the external fields. Empty or null values show as empty text.
            if (item.getFunc() == 3) {
                rbInternalIsSelect = true;
                rbInternal.setChecked(true);
                etName.setText(TextUtils.isEmpty(item.getParams().getName()) ? "" : item.getParams().getName() + "");


            } else {
                rbInternalIsSelect = false;
                rbExternal.setChecked(true);
                etRename.setText(TextUtils.isEmpty(item.getParams().getName()) ? "" : item.getParams().getName() + "");
                etAddress.setText(TextUtils.isEmpty(item.getParams().getAddr()) ? "" : item.getParams().getAddr() + "");

            }

            // Applied only for a pre-filled item; otherwise the layout's initial visibility stays
            // until the radio button changes.
            changeUI(rbInternalIsSelect);

        } else {
            // A missing item, or one without params, is replaced by a fresh bean, so save always
            // has one to fill.
            item = new ProgramButtonBean();
        }

    }

    @Override
    protected void setListener() {

        // Only the internal button is watched: unchecking it switches to external, and checking it
        // again switches back to internal.
        rbInternal.setOnCheckedChangeListener((buttonView, isInternalCall) -> changeUI(isInternalCall));
    }


    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
    }


}
