/*
 * Lists the temporary passwords and QR codes for one jid, with automatic paging, select-all and
 * multi-delete, and a switch that stores whether a QR unlock button should be shown. Requests go
 * out through QRXMPPSender, whose callbacks handle only exceptions; replies arrive as QREventBean
 * posts on EventBus and are handled on the main thread in onReceivePwdListMethod by method name.
 * The subscriber is registered in findViews and unregistered in onDestroy. The first page is
 * requested on the first XMPP connection, and each page that arrives triggers loadData, which
 * requests the next page until the adapter holds recordcount items. Selection state lives on the
 * items of the adapter's list, which beanList is pointed at before each edit.
 */
package com.zenrevo.welcome.activity.adaption;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adaption.QRXMPPSender;
import com.zenrevo.welcome.adaption.bean.DeleteBean;
import com.zenrevo.welcome.adaption.bean.QRDeletePwdResponse;
import com.zenrevo.welcome.adaption.bean.QREventBean;
import com.zenrevo.welcome.adaption.bean.QRIsShowBean;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.adpater.adaption.QrcodePwdAdapter;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 门禁机构下的密码列表
public class QRPwdListActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView rvPwd;
    private QrcodePwdAdapter mAdapter;
    private AppCompatCheckBox qrcodeUnlLockCheck;//显示门禁开锁按钮确定框
    private List<QRPwdResponse> beanList;
    private String jid;
    private KProgressHUD mLoadingDialog;
    /**
     * Zero-based page number of the next list request; loadData increments it and a QrRefresh
     * event resets it to 0.
     */
    private int page = 0;
    /**
     * Replaced by the server's record count once a non-empty page arrives; until then 20 is the
     * limit loadData compares against.
     */
    private int allDataSize = 20;//总条目数
    /**
     * Indexes sent in the latest delete request; rebuilt from the current selection each time.
     */
    private List<DeleteBean> requestDeleteDatas = new ArrayList<>();//请求删除的数据集合
    /**
     * Entries of the latest delete reply whose own result is 0; changeAdapter removes the matching
     * items.
     */
    private List<QRDeletePwdResponse> deleteDatasResponse = new ArrayList<>();//删除成功的数据集合
    /**
     * Keeps later service reconnections from requesting the list again.
     */
    private boolean isFirstIncome = true;//标记是否是第一次进入

    public static void start(Context context, String jid) {
        Intent intent = new Intent(context, QRPwdListActivity.class);
        intent.putExtra("jid", jid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qr_activity_pwd_list;
    }

    @Override
    protected void getIntentData() {
        jid = getIntent().getStringExtra("jid");
        super.getIntentData();
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        TextView tvHeaderTitle = findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText(R.string.item_qrcode);
        findViewById(R.id.iv_header_left).setOnClickListener(this);//导航返回
        findViewById(R.id.tv_add_pwd).setOnClickListener(this);//添加密码
        findViewById(R.id.tv_select).setOnClickListener(this);//选择所有的密码
        findViewById(R.id.tv_delete).setOnClickListener(this);//删除选择的密码


        //门禁开锁按钮显示与否
        qrcodeUnlLockCheck = findViewById(R.id.btn_enable_log);
        // Each change saves the flag and posts QRIsShowBean(true) whatever the new state; because
        // the listener is attached before setChecked, restoring a saved true fires it once, saving
        // and posting again.
        qrcodeUnlLockCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreUtil.saveBoolean("isShowQrUnlock", isChecked);
            EventBus.getDefault().post(new QRIsShowBean(true));
        });
        boolean qrDoorLock = SharedPreUtil.getBoolean("isShowQrUnlock", false);
        qrcodeUnlLockCheck.setChecked(qrDoorLock);


        rvPwd = findViewById(R.id.rv_pwd);//密码列表
        rvPwd.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();

    }

    @Override
    protected void onXMPPServiceConnected() {
        if (isFirstIncome) {
            showProgress(this.getResources().getString(R.string.alert_request));
            getDatas();
            isFirstIncome = false;
        }
        super.onXMPPServiceConnected();
    }

    /**
     * @description 显示加载
     */
    private void showProgress(String loadMsg) {
        // One dialog is created and then reused, with only its label updated on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createLoading(QRPwdListActivity.this, loadMsg);
            mLoadingDialog.show();
        } else {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setLabel(loadMsg).show();
            } else {
                mLoadingDialog.setLabel(loadMsg);
            }
        }

    }

    /**
     * @description 隐藏加载
     */
    private void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * @description 请求密码列表
     */
    private void getDatas() {
        // The list itself arrives as a "queryInterimAuthorizationList" event, so onResponse is
        // empty; only an exception closes the loading dialog here.
        QRXMPPSender.sendGetPwdList(mXMPPService, 0, page, jid, new IQResponseCallback() {
            @Override
            public void onResponse(String msg) {

            }

            @Override
            public void onException(Exception e) {
                hideProgress();
                toast(R.string.request_timeout);
                LogUtil.e(TAG, "get password list exception!==>" + e.getMessage());
            }
        });
    }

    /**
     * @description 分页加载数据
     */
    private void loadData() {
        // With a record count of 45: after page 0 the adapter holds 20, so page 1 is requested;
        // then 40, so page 2; then 45, which is no longer below the count, so loading ends.
        if (mAdapter.getData().size() < allDataSize) {//没有加载完
            page++;
            getDatas();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    private void initAdapter() {
        mAdapter = new QrcodePwdAdapter(R.layout.qr_item_pwd, beanList);
        rvPwd.setAdapter(mAdapter);
        //单项点击
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 1 opens the password details and type 2 the QR code details; any other type is
            // ignored.
            switch (mAdapter.getItem(position).getType()) {
                case 1:
                    QRAddSuccessActivity.start(mContext, mAdapter.getItem(position), QRAddSuccessActivity.CREATED_PWD_TYPE, QRAddSuccessActivity.INCOME_DETAIL);//临时密码
                    break;
                case 2:
                    QRAddSuccessActivity.start(mContext, mAdapter.getItem(position), QRAddSuccessActivity.CREATED_QRCODE_TYPE, QRAddSuccessActivity.INCOME_DETAIL);//二维码
                    break;
            }
        });
        //点击单个Item的控件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Any child click toggles that row's selection flag.
            changeUI(position);
        });
    }


    /**
     * @description 改变密码选择的UI
     */
    private void changeUI(int position) {
        // Flips the flag on the item in the list the adapter returns, then passes that list back
        // through replaceData so the row redraws.
        beanList = mAdapter.getData();
        beanList.get(position).setSelect(!beanList.get(position).isSelect());
        mAdapter.replaceData(beanList);
    }

    /**
     * @description 选择所有的密码
     */
    private void selectAll() {
        beanList = mAdapter.getData();
        if (beanList.size() == 0) {
            return;
        }


        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).setSelect(true);
        }
        mAdapter.replaceData(beanList);
    }

    /**
     * @description 删除选择的密码
     */
    private void deleteSelect() {
        beanList = mAdapter.getData();
        if (beanList.size() == 0) {
            return;
        }
        //去掉上次的选中的情况
        if (requestDeleteDatas == null) {
            requestDeleteDatas = new ArrayList<>();
        } else {
            requestDeleteDatas.clear();
        }

        for (QRPwdResponse item : beanList) {
            if (item.isSelect()) {
                requestDeleteDatas.add(new DeleteBean(item.getIndex()));
            }
        }

        // With nothing selected no confirmation dialog is shown.
        if (requestDeleteDatas.size() == 0) {
            return;
        }

        DialogUtil.showDialog(mContext
                , getString(R.string.dialog_title_default)
                , getString(R.string.qr_is_delete_select)
                , R.string.button_ok
                , (dialog, which) -> {
                    //请求删除
                    showProgress(getResources().getString(R.string.alert_request));
                    // The result arrives as a "deleteInterimAuthorization" event;
                    // requestDeleteDatas is read when the user confirms.
                    QRXMPPSender.sendDeletePwd(mXMPPService, requestDeleteDatas, jid, new IQResponseCallback() {
                        @Override
                        public void onResponse(String msg) {

                        }

                        @Override
                        public void onException(Exception e) {
                            hideProgress();
                            toast(R.string.request_timeout);

                        }
                    });
                });
    }


    /**
     * @description 请求删除后，改变UI
     */
    private void changeAdapter() {
        // An empty success list leaves the adapter unchanged.
        if (deleteDatasResponse.size() == 0) {
            return;
        }
        beanList = mAdapter.getData();
        LogUtil.d("czb", "删除密码==>" + new Gson().toJson(deleteDatasResponse));
        LogUtil.d("czb", "原密码==>" + beanList.size());
        // For each deleted entry, items whose getIndex equals the entry's getI are removed from
        // the list before it is handed back to the adapter.
        for (int i = 0; i < deleteDatasResponse.size(); i++) {
            for (int j = 0; j < beanList.size(); j++) {
                if (beanList.get(j).getIndex() == deleteDatasResponse.get(i).getI()) {
                    beanList.remove(j);
                }
            }
        }
        mAdapter.replaceData(beanList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_add_pwd://添加密码
                QRAddPwdActivity.start(mContext, jid);
                break;
            case R.id.tv_delete://删除选择的密码
                deleteSelect();
                break;
            case R.id.tv_select://选择所有的密码
                selectAll();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePwdListMethod(QREventBean bean) {
        // One subscriber serves three replies, told apart by method name; each branch is checked
        // in turn.
        if (bean.getMethod().equals("queryInterimAuthorizationList")) {
            hideProgress();
            //消息请求成功^_^~
            if (bean.getResp().getResult() == 0) {
                LogUtil.d("czb", "数据==>" + bean.getResp().getRecordcount());
                beanList = (List<QRPwdResponse>) bean.getResp().getData();

                // An empty page returns before allDataSize is updated and before loadData, so it
                // ends the paging chain.
                if (beanList == null || beanList.size() == 0) {
                    return;
                }

                allDataSize = bean.getResp().getRecordcount();
                // Page 0, from the first load or a refresh, replaces the list; later pages are
                // appended.
                if (page == 0) {
                    if (mAdapter != null) {
                        mAdapter.replaceData(beanList);
                    } else {
                        initAdapter();
                    }

                } else {
                    if (beanList.size() != 0) {
                        mAdapter.addData(beanList);
                    }
                    mAdapter.loadMoreComplete();
                }

                // Requests the next page right away, so all pages are fetched one after another
                // without scrolling.
                loadData();//分页加载


            } else {//请求失败
                toast(R.string.result_failed);
            }
        }

        if (bean.getMethod().equals("deleteInterimAuthorization")) {
            hideProgress();
            //消息请求成功^_^~
            if (bean.getResp().getResult() == 0) {
                //去掉上次的删除成功的情况
                deleteDatasResponse.clear();
                // Only entries with a per-item result of 0 are kept, so items the server failed to
                // delete stay in the list.
                for (QRDeletePwdResponse item : (List<QRDeletePwdResponse>) bean.getResp().getData()) {
                    if (item.getResult() == 0) {
                        deleteDatasResponse.add(item);
                    }
                }

                changeAdapter();
            } else {//请求失败
                toast(R.string.result_failed);
            }
        }

        // A refresh reloads from the first page without showing the loading dialog; the page-0
        // branch above then replaces the list.
        if (bean.getMethod().equals("QrRefresh")) {
            page = 0;
            getDatas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent responseEvent) {
        NetworkInfo info = responseEvent.eventInfo;
        // Losing the connection only closes the loading dialog; a pending request is left as it
        // is.
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in findViews, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        hideProgress();
        super.onDestroy();
    }

}
