/*
 * Shows the result of creating a temporary password or QR code, or the details of an existing one,
 * and lets the user copy the password or save and share the QR image. start packs the creation
 * type, the entry type and the response bean into the intent, and getIntentData reads them back
 * with defaults. findViews binds the shared views and calls changeUI, which picks one of six
 * layouts from the two types. The QR bitmap built there is kept in codeBmp and the saved file path
 * in path, so once a save succeeds, later save and share clicks reuse that file.
 */
package com.zenrevo.welcome.activity.adaption;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.ImageUtils;
import com.zenrevo.welcome.util.adaptionUtil.QRcodeUtil;
import com.zenrevo.welcome.util.adaptionUtil.ShareFileUtils;
import com.zenrevo.welcome.sdk.util.TimeUtil;

// 创建二维码或密码成功后的页面
public class QRAddSuccessActivity extends Base2Activity implements View.OnClickListener {

    private TextView tvTitleDes, tvCreatedTypeDes, tvCreatedTypeShow, tvCreatedPwd, tvCopy;
    private ImageView ivCreatStatus, ivCreatedCode;//创建
    private LinearLayout llQrCode;
    /**
     * Prefix of the saved image name; onClick appends a timestamp in the pattern yyyyMMdd_hhmm and
     * ".png" to it.
     */
    private String fileName = "welcome_qr_";
    /**
     * Set only by the QR detail and QR success layouts; it stays null otherwise, and then the save
     * and share clicks do nothing.
     */
    private Bitmap codeBmp;
    // 相关参数
    private int creatType;//创建类型 是密码还是二维码
    public static final int CREATED_PWD_TYPE = 1;//创建的二维码类型是密码
    public static final int CREATED_QRCODE_TYPE = 2;//创建的是二维码
    /**
     * Values other than the three constants below match no case in changeUI, which leaves the
     * layout's default views as they are.
     */
    private int incomeType;//入口类型
    public static final int INCOME_CREAT_SUCCESS = 3;//二维码成功
    public static final int INCOME_CREAT_FAIL = 4;//二维码失败
    public static final int INCOME_DETAIL = 5;//二维码详情

    private QRPwdResponse qrPwdResponse;
    /**
     * Empty until the first successful save; after that both the save and share clicks use this
     * file instead of writing a new one.
     */
    String path;

    /**
     * The bean is read back with getSerializableExtra, and the detail and success layouts call
     * getPassword on it, so it must be non-null for those entry types.
     */
    public static void start(Context context, QRPwdResponse bean, int creatType, int incomeType) {
        Intent intent = new Intent(context, QRAddSuccessActivity.class);
        intent.putExtra("creatType", creatType);
        intent.putExtra("incomeType", incomeType);
        intent.putExtra("pwdBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qr_activity_add_success;
    }

    @Override
    protected void getIntentData() {
        // Without extras the screen falls back to the password-success layout.
        creatType = getIntent().getIntExtra("creatType", CREATED_PWD_TYPE);
        incomeType = getIntent().getIntExtra("incomeType", INCOME_CREAT_SUCCESS);
        qrPwdResponse = (QRPwdResponse) getIntent().getSerializableExtra("pwdBean");
    }

    @Override
    protected void findViews() {
        TextView tvHeaderTitle = findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText(R.string.qr_add_pwd_title);
        findViewById(R.id.iv_header_left).setOnClickListener(this);

        tvCreatedTypeDes = findViewById(R.id.tv_created_type_des);//创建成功与否描述
        tvCreatedTypeShow = findViewById(R.id.tv_created_type_show);//创建类型 密码、二维码
        ivCreatStatus = findViewById(R.id.iv_creat_status);//创建的状态 成功失败
        tvTitleDes = findViewById(R.id.tv_title_des);//创建成功描述

        // changeUI reads creatType and incomeType, which only getIntentData sets, and it uses the
        // four views bound just above.
        changeUI();
    }

    /**
     * @description 根据创建类型和入口类型显示界面
     */
    private void changeUI() {
        // Password branch: detail hides the status rows and shows the password with a copy button,
        // fail shows the fail icon and hides the type text, and success shows the icon, the texts,
        // the password and the copy button.
        if (creatType == CREATED_PWD_TYPE) {//创建的消息类型是密码
            switch (incomeType) {
                case INCOME_DETAIL:
                    //密码列表中,点击密码的详情,即隐藏图片
                    tvTitleDes.setVisibility(View.GONE);//创建成功描述
                    ivCreatStatus.setVisibility(View.GONE);//创建的状态 成功失败
                    tvCreatedTypeDes.setVisibility(View.GONE);//创建成功与否描述
                    tvCreatedTypeShow.setText(R.string.qr_created_pwd);//创建类型 密码、二维码
                    // tvCreatedPwd and tvCopy are looked up only in the layouts that show them, so
                    // in the fail layout they stay null and the copy button is never wired up.
                    tvCreatedPwd = findViewById(R.id.tv_created_pwd);
                    tvCreatedPwd.setVisibility(View.VISIBLE);
                    tvCopy = findViewById(R.id.tv_copy);
                    tvCopy.setVisibility(View.VISIBLE);
                    tvCopy.setOnClickListener(this);
                    tvCreatedPwd.setText(qrPwdResponse.getPassword());
                    break;
                case INCOME_CREAT_FAIL://密码添加失败
                    ivCreatStatus.setImageResource(R.drawable.qr_fail);//创建的状态 成功失败
                    tvCreatedTypeDes.setText(R.string.qr_created_fail_des);//创建成功与否描述
                    tvCreatedTypeShow.setVisibility(View.GONE);//创建类型 密码、二维码
                    break;
                case INCOME_CREAT_SUCCESS://创建临时密码成功页面
                    ivCreatStatus.setImageResource(R.drawable.qr_success);//创建的状态 成功失败
                    tvCreatedTypeDes.setText(R.string.qr_created_success_des);//创建成功与否描述
                    tvCreatedTypeShow.setText(R.string.qr_created_pwd);//创建类型 密码、二维码
                    tvCreatedPwd = findViewById(R.id.tv_created_pwd);
                    tvCreatedPwd.setVisibility(View.VISIBLE);
                    tvCopy = findViewById(R.id.tv_copy);
                    tvCopy.setVisibility(View.VISIBLE);
                    tvCopy.setOnClickListener(this);
                    tvCreatedPwd.setText(qrPwdResponse.getPassword());
                    break;
            }

        } else {//创建的是二维码
            // The share button is shown for every QR entry type, including failure; in that case
            // onClick finds codeBmp null and ignores the tap.
            ImageView ivAddDevice = findViewById(R.id.iv_add_device);
            ivAddDevice.setVisibility(View.VISIBLE);
            ivAddDevice.setImageResource(R.drawable.qr_share);
            ivAddDevice.setOnClickListener(this);

            switch (incomeType) {
                case INCOME_DETAIL:
                    tvTitleDes.setVisibility(View.GONE);//创建成功描述
                    ivCreatStatus.setVisibility(View.GONE);//创建的状态 成功失败
                    tvCreatedTypeDes.setVisibility(View.GONE);//创建成功与否描述
                    tvCreatedTypeShow.setText(R.string.qr_created_qrcode);//创建类型
                    findViewById(R.id.tv_save_img).setOnClickListener(this);//保存到相册点击
                    llQrCode = findViewById(R.id.ll_qr_code);
                    llQrCode.setVisibility(View.VISIBLE);
                    ivCreatedCode = findViewById(R.id.iv_created_code);
                    // The QR image encodes the password string of the bean; the bitmap is kept in
                    // codeBmp so that save and share can write it to a file.
                    Bitmap bitmap = QRcodeUtil.createQRImage(mContext, qrPwdResponse.getPassword(), 0);
                    codeBmp = bitmap;
                    ivCreatedCode.setImageBitmap(bitmap);
                    break;
                case INCOME_CREAT_FAIL://二维码创建失败
                    ivCreatStatus.setImageResource(R.drawable.qr_fail);//创建的状态 成功失败
                    tvCreatedTypeDes.setText(R.string.qr_created_fail_des2);//创建成功与否描述
                    tvCreatedTypeShow.setVisibility(View.GONE);//创建类型
                    break;
                case INCOME_CREAT_SUCCESS://二维码创建成功
                    ivCreatStatus.setImageResource(R.drawable.qr_success);//创建的状态 成功失败
                    tvCreatedTypeDes.setText(R.string.qr_created_success_des2);//创建成功与否描述
                    tvCreatedTypeShow.setText(R.string.qr_created_qrcode);//创建类型
                    findViewById(R.id.tv_save_img).setOnClickListener(this);//保存到相册点击
                    llQrCode = findViewById(R.id.ll_qr_code);
                    llQrCode.setVisibility(View.VISIBLE);
                    ivCreatedCode = findViewById(R.id.iv_created_code);
                    Bitmap bitmap2 = QRcodeUtil.createQRImage(mContext, qrPwdResponse.getPassword(), 0);
                    codeBmp = bitmap2;
                    ivCreatedCode.setImageBitmap(bitmap2);
                    break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // All clickable views route here by id; save and share write the same bitmap through the
        // same path field.
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_save_img://保存到相册点击
                if (codeBmp != null) {
                    // The image is written only when no earlier save has produced a path, so
                    // repeated taps do not add more gallery files.
                    if (TextUtils.isEmpty(path)) {
                        path = ImageUtils.saveImageToGallery(
                                mContext,
                                codeBmp,
                                fileName + TimeUtil.timeToString(System.currentTimeMillis(), "yyyyMMdd_hhmm") + ".png");
                    }
                    // An empty or null path counts as a failed save.
                    if (!TextUtils.isEmpty(path)) {
                        ToastUtil.show(R.string.save_success);
                        LogUtil.d("图片保存路径==>" + path);
                    } else {
                        ToastUtil.show(R.string.save_failure);
                    }
                }
                break;
            case R.id.iv_add_device:
                // No bitmap exists in the QR fail layout, so there is nothing to share.
                if (codeBmp == null) {
                    break;
                }
                if (TextUtils.isEmpty(path)) {
                    path = ImageUtils.saveImageToGallery(
                            mContext,
                            codeBmp,
                            fileName + TimeUtil.timeToString(System.currentTimeMillis(), "yyyyMMdd_hhmm") + ".png");
                }
                //把添加完的图片进行分享
                if (!TextUtils.isEmpty(path)) {
                    // Sharing works on the saved file, so a share tap first saves the image when
                    // no earlier save has succeeded.
                    ShareFileUtils.shareFile(mContext, path);
                } else {
                    ToastUtil.show(R.string.save_failure);
                }
                break;
            case R.id.tv_copy:
                // The copy button is only wired in the password detail and success layouts, where
                // the bean was already read, so the password is available here.
                ShareFileUtils.copyTextMethod(mContext, qrPwdResponse.getPassword());
                break;
        }

    }

}
