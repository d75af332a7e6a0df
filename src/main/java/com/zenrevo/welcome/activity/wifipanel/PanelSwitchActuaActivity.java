/*
 * Edits a program button that drives a switch actuator. It takes an optional ProgramButtonBean
 * under "item", pre-fills the name and address, and on Save validates them and returns the bean
 * with func 5 and new params as the activity result. The address range comes from the cached QR
 * scan info: st equal to 1, or no info at all, allows 1-199 with up to three digits, and anything
 * else allows 1-99 with two digits. Nothing is sent to the network here, and createPresenter does
 * nothing.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.InputFilterName;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.wifipanelBean.PanelParamsBean;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBean;
import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;

public class PanelSwitchActuaActivity extends PanelBaseActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etAddress;
    private String addr;
    private String name;
    private static final int ALLEGRO_ADDR_MAX = 99;
    private static final int MRANGE_ADDR_MAX = 199;

    private ProgramButtonBean item;
    /**
     * Boxed flag, set in findViews before the hint, filter or range check reads it.
     */
    private Boolean mISMrangeSystem;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_switch_actur;
    }

    @Override
    protected void findViews() {
        ImageView ivLeft = findViewById(R.id.iv_header_left);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        ivLeft.setImageResource(R.drawable.back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.program_button_two);
        Button ivRight = findViewById(R.id.btn_header_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setText(R.string.button_save);
        ivRight.setOnClickListener(this);

        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);
        etName.setFilters(new InputFilter[]{new InputFilterName()});
        //编辑回显
        item = (ProgramButtonBean) getIntent().getSerializableExtra("item");
        if (item != null && item.getParams() != null) {
            etName.setText(TextUtils.isEmpty(item.getParams().getName()) ? "" : item.getParams().getName());
            etAddress.setText(TextUtils.isEmpty(item.getParams().getAddr()) ? "" : item.getParams().getAddr());
        }
        WifiPanelScanBean bean = PanelCache.instance().getQRcodeInfo();
        // Worked cases: st 1 gives true, st 0 gives false, and a null bean or null st also gives
        // true.
        mISMrangeSystem = (bean!=null && bean.getSt()!=null) ? bean.getSt() == 1 : true; //默认mrange
        // Shows the valid range as the hint, for example "1-199" when true and "1-99" when false.
        etAddress.setHint(getMinAddressID() + "-" + getMaxAddressID());
        // The length cap alone still allows 0 or values up to 999, so the range check in onClick
        // is still needed.
        etAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mISMrangeSystem ? 3 : 2)});

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    private int getMinAddressID(){
        return 1;
    }

    private int getMaxAddressID(){
        return mISMrangeSystem ? MRANGE_ADDR_MAX :ALLEGRO_ADDR_MAX;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.btn_header_right:
                name = etName.getText().toString().trim();
                addr = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast(R.string.alert_cameraname);
                    return;
                }
                // Uses ToastUtil rather than the base toast helper for this message.
                if (QRConfig.containsEmoji(name)){
                    ToastUtil.show(R.string.input_name_hint);
                    return;
                }
                if (TextUtils.isEmpty(addr)) {
                    toast(R.string.alert_addr);
                    return;
                }
                int minAddressID = getMinAddressID();
                int maxAddressID = getMaxAddressID();
                // The parsed value is only used for the range check; "007" passes as 7, but the
                // stored addr keeps the string "007".
                int addrValue = Integer.valueOf(addr);
                // Example: "150" passes when the flag is true but fails when it is false because
                // it is over 99, and "0" always fails because it is below 1.
                if (addrValue > maxAddressID || addrValue < minAddressID ) {
                    toast(R.string.alert_addr_erro);
                    return;
                }

                // Reuses the passed-in bean so its other fields are kept, and creates one only
                // when the screen was opened without one.
                if (item == null) {
                    item = new ProgramButtonBean();
                }
                //重新封装个一个item对象返回  -1 setresult
                item.setFunc(5);
                item.setParams(new PanelParamsBean(name, addr));
                Intent intent = new Intent();
                intent.putExtra("item", item);
                // The caller gets the bean back in onActivityResult under its own requestCode.
                // Leaving with the back arrow finishes without a result, so the caller sees
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    protected void createPresenter() {

    }
}
