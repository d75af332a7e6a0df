/*
 * Edits one camera row passed in the "item" extra: its name and, for an indoor ("is") camera,
 * whether it is the station's main camera. Save checks that the trimmed name is non-empty and has
 * no emoji. It then writes the name and main slot into the same bean and returns it as the "item"
 * result with RESULT_OK. The back button finishes without a result.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.InputFilterName;
import com.zenrevo.welcome.wifipanelBean.CameraShowBean;

public class PanelEditCameraActivity extends PanelBaseActivity implements View.OnClickListener {

    private EditText etReName;

    private CheckBox cbVisible;

    /**
     * Mirrors the checkbox. It is set in changeUI to match the checked state and toggled on each
     * click, so the two stay in step.
     */
    private boolean isSelect = false;

    private CameraShowBean item;

    private String name;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;


            case R.id.btn_header_right:
                name = etReName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast(R.string.alert_cameraname);
                    return;
                }
                if (QRConfig.containsEmoji(name)) {
                    ToastUtil.show(R.string.input_name_hint);
                    return;
                }
                item.setShowText(name);

                // Without braces this if governs the whole nested if/else, so only indoor cameras
                // have main changed.
                if ("is".equals(item.getType()))

                    if (isSelect) {
                        // main is a 1-based slot number, so tag 2 sets main 3.
                        item.setMain(item.getTag() + 1);
                    } else {
                        // Unchecking clears main only when this camera held it; a main on another
                        // slot is kept.
                        if (item.getMain() == item.getTag() + 1) {
                            item.setMain(0);
                        }
                    }

                Intent intent = new Intent();

                intent.putExtra("item", item);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.cb_visible:
                isSelect = !isSelect;
                break;

            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_camera;
    }


    @Override
    protected void findViews() {

        // Read first because the title and changeUI both use it.
        item = (CameraShowBean) getIntent().getSerializableExtra("item");

        ImageView ivBack = findViewById(R.id.iv_header_left);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setOnClickListener(this);
        tvTitle.setText(item.getShowText());
        Button btnSave = findViewById(R.id.btn_header_right);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText(R.string.button_save);
        btnSave.setOnClickListener(this);
        etReName = findViewById(R.id.et_name);
        cbVisible = findViewById(R.id.cb_visible);
        cbVisible.setOnClickListener(this);
        etReName.setFilters(new InputFilter[]{new InputFilterName()});
        changeUI();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
    }

    private void changeUI() {

        if ("os".equals(item.getType())) {
            // Outdoor cameras have no main setting, so the checkbox is hidden.
            cbVisible.setVisibility(View.GONE);
        } else {
            cbVisible.setVisibility(View.VISIBLE);
        }

        etReName.setText(item.getShowText());

        // The box starts checked only when this camera's 1-based slot equals the station's main.
        if ("is".equals(item.getType()))
            if (item.getMain() == item.getTag() + 1) {
                isSelect = true;
                cbVisible.setChecked(true);
            } else {
                isSelect = false;
                cbVisible.setChecked(false);
            }
    }


    @Override
    protected void createPresenter() {

    }
}
