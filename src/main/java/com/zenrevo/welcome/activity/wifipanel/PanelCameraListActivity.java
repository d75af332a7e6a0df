/*
 * Lists the cameras a panel reports, split into outdoor ("os") and indoor ("is") stations. The
 * user can rename a camera, mark one as main, or delete it. Once the XMPP service connects, the
 * presenter sends a "getCIDevice" request. Replies reach the two EventBus subscribers, are
 * re-parsed from JSON into a CameraListBean, and are flattened by dealCameraData into one row per
 * camera for the adapter. Renames from the edit screen and deletes from a long press change the
 * stored cameraListBean in place and send it back as "setCIDevice"; a status-0 reply to that
 * triggers a fresh fetch. The isUpdate flag marks that such a local change is pending.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.adpater.wifipanel.CameraListAdapter;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelMVP.contrant.CCameraList;
import com.zenrevo.welcome.panelMVP.presenter.PCameraList;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.wifipanelBean.CameraListBean;
import com.zenrevo.welcome.wifipanelBean.CameraShowBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelCameraListActivity extends PanelBaseActivity implements View.OnClickListener, CCameraList.IVCameraList {

    private RecyclerView rvWifi;

    private CameraListAdapter mAdapter;

    /**
     * Last device list received from the panel. Edits and deletes change it in place, and
     * updateData sends it. Rows only exist after setData, so it is set before any row can be
     * clicked or long-pressed.
     */
    private CameraListBean cameraListBean;

    /**
     * Flattened rows built from cameraListBean by dealCameraData. They are handed to the adapter
     * on the first load and replaced on later loads.
     */
    private List<CameraShowBean> beanList;

    /**
     * True from a local edit or delete until the next list is applied in setData. While it is set,
     * a service connect does not issue getCIDevice.
     */
    private boolean isUpdate = false;

    /**
     * Request code for the edit screen; its result is handled in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    private CCameraList.IPCameraList mPresenter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;

            case R.id.btn_more2:

                // Asks for confirmation before searching; the cancel listener does nothing. The
                // "searchCIDevice" reply goes through the same subscriber code as the list reply.
                DialogUtil.showDialog(mContext, getResources().getString(R.string.alert_refresh_camera),
                        R.string.button_ok, (dialog, which) -> {

                            mPresenter.pGetSearchCameraList(mXMPPService, RequestParamUtil.getSearchCameraParam("searchCIDevice"));

                        }, (dialog, which) -> {

                        });

                break;

            default:
                break;
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_configwifi_list;
    }


    @Override
    protected void createPresenter() {
        mPresenter = new PCameraList(this);
    }


    @Override
    protected void findViews() {
        // Registers for the response events handled by the two subscribers, paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        ImageView ivBack = findViewById(R.id.iv_header_left);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        ImageView ivRight = findViewById(R.id.btn_more2);
        ivRight.setImageResource(R.drawable.refresh);
        ivRight.setVisibility(View.VISIBLE);
        rvWifi = findViewById(R.id.rv_wifi);

        rvWifi.setLayoutManager(new LinearLayoutManager(mContext));
        ivBack.setImageResource(R.drawable.back);
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvTitle.setText(R.string.paired_camera);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private void getData() {
        LogUtil.d("czb", "getCIDevice");
        // Fetches the full camera list. The reply arrives through onResponseEvent or
        // onResponseEventLoginPortal, which pass it to setData.
        mPresenter.pGetCameraList(mXMPPService, RequestParamUtil.getCameraListParam("getCIDevice"));
    }

    private void updateData() {
        LogUtil.d("czb", "更新数据==>" + new Gson().toJson(cameraListBean));
        // Sends the whole locally modified cameraListBean, with its del lists and names, as
        // "setCIDevice".
        mPresenter.pGetUpdateCameraList(mXMPPService, RequestParamUtil.getUpdateCameraListParam("setCIDevice", cameraListBean));
    }

    @Override
    protected void onXMPPServiceConnected() {
        // Skipped while a local change is pending, so a fetch does not replace cameraListBean
        // before the "setCIDevice" reply leads to getData.
        if (!isUpdate) {
            getData();
        }
        super.onXMPPServiceConnected();
    }

    private void initAdapter() {

        // beanList here is the list from the first setData call; later loads use replaceData
        // instead of a new adapter.
        mAdapter = new CameraListAdapter(R.layout.item_camera, beanList);
        rvWifi.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

                    if (mAdapter.getItem(position) != null) {
                        // Opens the edit screen with the tapped row. The edited row comes back to
                        // onActivityResult under REQUEST_CODE.
                        UIHelper.showEditCamera(mContext, mAdapter.getItem(position), REQUEST_CODE);
                    }
                }
        );

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            DialogUtil.showDialog(mContext, getResources().getString(R.string.alert_del_device),
                    R.string.button_ok, (dialog, which) -> {
                        // Marks a pending change so that a service reconnect does not refetch and
                        // overwrite it.
                        isUpdate = true;
                        // The row is read and recorded for deletion before remove takes it out of
                        // the adapter, because after removal the same position refers to a
                        // different row or to none.
                        dealDeleteData(mAdapter.getItem(position));
                        mAdapter.remove(position);
                    });
            return true;
        });

    }

    @Override
    public void vGetSearchCameraList(PanelBaseResponse response) {

    }

    /**
     * 处理摄像头列表的查询、获取和更新响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(PanelBaseResponse response) {
        // && binds tighter than ||, so a "searchCIDevice" reply is taken at any status, while
        // "getCIDevice" needs status 0.
        if (response.getMethod().equals("searchCIDevice") ||
                response.getMethod().equals("getCIDevice") && response.getStatus() == 0) {

            // The untyped data is round-tripped through Gson to obtain a CameraListBean; a null
            // result leaves the screen as it is.
            String jsonCIDevice = new Gson().toJson(response.getData());
            LogUtil.d("czb", "CIDevice Data==>" + jsonCIDevice);
            CameraListBean cameraBean = new Gson().fromJson(jsonCIDevice, CameraListBean.class);
            if (cameraBean != null) {
                setData(cameraBean);
            }
        }

        // A status-0 reply to an update fetches the list again, so the rows match what the panel
        // now reports.
        if (response.getMethod().equals("setCIDevice") && response.getStatus() == 0) {
            getData();
        }
    }


    @Override
    public void vGetUpdateCameraList(PanelBaseResponse response) {

    }

    /**
     * Handles the same three methods as onResponseEvent when the reply is posted as a
     * BaseIQResponse, with the same operator precedence in the first condition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEventLoginPortal(BaseIQResponse response) {
        if (response.getMethod().equals("searchCIDevice") ||
                response.getMethod().equals("getCIDevice") && response.getStatus() == 0) {

            String jsonCIDevice = new Gson().toJson(response.getData());
            CameraListBean cameraBean = new Gson().fromJson(jsonCIDevice, CameraListBean.class);
            if (cameraBean != null) {
                setData(cameraBean);
            }
        }

        if (response.getMethod().equals("setCIDevice") && response.getStatus() == 0) {
            getData();
        }

    }


    /**
     * 将删除的摄像头记入 del 列表并提交更新
     */
    private void dealDeleteData(CameraShowBean data) {

        // Every outdoor station whose id matches the row gets the row's 1-based slot appended to
        // its del list, e.g. tag 2 is stored as 3. A station without a del list gets a new one.
        if ("os".equals(data.getType())) {

            List<CameraListBean.OsBean> osList = cameraListBean.getOs();

            for (int i = 0; i < osList.size(); i++) {

                CameraListBean.OsBean osBean = osList.get(i);

                if (osBean.getId() == data.getId()) {

                    List<Integer> delList;

                    if (osBean.getDel() == null) {
                        delList = new ArrayList<>();
                    } else {
                        delList = osBean.getDel();
                    }

                    //tag 是从0开始
                    delList.add(data.getTag() + 1);

                    osBean.setDel(delList);

                    cameraListBean.getOs().set(i, osBean);
                }

            }

        }


        if ("is".equals(data.getType())) {

            List<CameraListBean.IsBean> isList = cameraListBean.getIs();

            for (int i = 0; i < isList.size(); i++) {
                CameraListBean.IsBean isBean = isList.get(i);
                if (isBean.getId() == data.getId()) {

                    List<Integer> delList;

                    if (isBean.getDel() == null) {
                        delList = new ArrayList<>();
                    } else {
                        delList = isBean.getDel();
                    }

                    //tag 是从0开始
                    delList.add(data.getTag() + 1);

                    isBean.setDel(delList);

                    cameraListBean.getIs().set(i, isBean);
                }
            }
        }

        // The update is sent even when no station matched, in which case cameraListBean goes out
        // unchanged.
        updateData();

    }


    /**
     * Builds the display rows. Each os station gives one row per slot from 0 to main+sub-1, and
     * each is station gives one per slot from 0 to num-1. All outdoor rows come before indoor
     * rows. Rows whose 1-based slot is in the station's del list are left out. A null or empty os
     * or is list adds nothing.
     */
    private List<CameraShowBean> dealCameraData(CameraListBean bean) {
        List<CameraShowBean> osList = new ArrayList<>();

        List<CameraListBean.OsBean> os = bean.getOs();

        List<CameraListBean.IsBean> is = bean.getIs();

        if (os != null && os.size() > 0) {

            for (int i = 0; i < os.size(); i++) {

                CameraListBean.OsBean osBean = os.get(i);

                List<CameraShowBean> cameraList = new ArrayList<>();

                for (int j = 0; j < osBean.getMain() + osBean.getSub(); j++) {

                    // With no name list, no name at j, or an empty name at j, the label is the
                    // station text plus id and 1-based position, e.g. id 2, j 0 gives "...2-1".
                    if (osBean.getName() == null) {
                        cameraList.add(new CameraShowBean("os",
                                osBean.getId(),
                                osBean.getMain(),
                                osBean.getSub(),
                                getResources().getString(R.string.dt_door_station) + osBean.getId() + "-" + (j + 1), j));

                    } else {
                        if (j >= osBean.getName().size() || TextUtils.isEmpty(osBean.getName().get(j))) {
                            cameraList.add(new CameraShowBean("os",
                                    osBean.getId(),
                                    osBean.getMain(),
                                    osBean.getSub(),
                                    getResources().getString(R.string.dt_door_station) + osBean.getId() + "-" + (j + 1), j));
                        } else {
                            // A non-empty stored name at this slot becomes the label.
                            cameraList.add(new CameraShowBean("os",
                                    osBean.getId(),
                                    osBean.getMain(),
                                    osBean.getSub(),
                                    osBean.getName().get(j), j));
                        }
                    }
                }

                List<CameraShowBean> delCamera;

                // del holds 1-based slot numbers, and rows were added in slot order, so slot n is
                // row n-1 before any removal. Example: main 1, sub 2, del [2] gives rows tagged 0,
                // 1 and 2; row 1 is collected and the row tagged 1 is removed, leaving tags 0 and
                // 2. Entries must lie in 1..main+sub, or get throws.
                if (osBean.getDel() != null) {
                    delCamera = new ArrayList<>();

                    for (int kk = 0; kk < osBean.getDel().size(); kk++) {
                        delCamera.add(cameraList.get(osBean.getDel().get(kk) - 1));
                    }

                    // Rows are matched by tag rather than by position, so the comparison still
                    // holds as the list shrinks.
                    for (int k = 0; k < cameraList.size(); k++) {
                        for (int l = 0; l < delCamera.size(); l++) {

                            if (cameraList.get(k).getTag() == delCamera.get(l).getTag()) {
                                cameraList.remove(cameraList.get(k));
                                // 删除后重新检查当前位置
                                k--;
                                break;
                            }

                        }

                    }
                }

                osList.addAll(cameraList);
            }
        }

        if (is != null && is.size() > 0) {

            for (int i = 0; i < is.size(); i++) {

                CameraListBean.IsBean isBean = is.get(i);

                List<CameraShowBean> cameraList = new ArrayList<>();


                // Indoor stations have num slots. getMain() is a 1-based slot number, so slot j is
                // marked main when j+1 equals it: main 2 marks j 1, and main 0 marks none. Unnamed
                // labels use the camera text plus id and slot.
                for (int j = 0; j < isBean.getNum(); j++) {

                    if (isBean.getName() == null) {
                        boolean isMain = j + 1 == isBean.getMain();
                        cameraList.add(new CameraShowBean("is", isBean.getId(), isBean.getMain(), isBean.getNum(),
                                getResources().getString(R.string.label_des_camerra) + isBean.getId() + "-" + (j + 1), j, isMain));

                    } else {
                        if (j >= isBean.getName().size() || TextUtils.isEmpty(isBean.getName().get(j))) {

                            boolean isMain = j + 1 == isBean.getMain();

                            cameraList.add(new CameraShowBean("is", isBean.getId(), isBean.getMain(), isBean.getNum(),
                                    getResources().getString(R.string.label_des_camerra) + isBean.getId() + "-" + (j + 1), j, isMain));
                        } else {

                            boolean isMain = (j + 1) == isBean.getMain();

                            cameraList.add(new CameraShowBean("is", isBean.getId(), isBean.getMain(),
                                    isBean.getNum(), isBean.getName().get(j), j, isMain));
                        }
                    }

                }
                List<CameraShowBean> delCamera;

                // Deleted indoor slots are dropped by the same tag-based removal as outdoor ones.
                if (isBean.getDel() != null) {
                    delCamera = new ArrayList<>();

                    for (int kk = 0; kk < isBean.getDel().size(); kk++) {

                        delCamera.add(cameraList.get(isBean.getDel().get(kk) - 1));
                    }

                    for (int k = 0; k < cameraList.size(); k++) {
                        for (int l = 0; l < delCamera.size(); l++) {
                            if (cameraList.get(k).getTag() == delCamera.get(l).getTag()) {
                                cameraList.remove(cameraList.get(k));
                                // 删除后重新检查当前位置
                                k--;
                                break;
                            }
                        }

                    }
                }

                osList.addAll(cameraList);

            }

        }

        return osList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a fetched list: clears the pending flag, keeps the bean for later edits and rebuilds
     * the rows. The adapter is created on the first call and refilled afterwards.
     */
    private void setData(CameraListBean data) {
        isUpdate = false;
        cameraListBean = data;
        beanList = dealCameraData(data);
        if (mAdapter == null) {
            initAdapter();
        } else {
            mAdapter.replaceData(beanList);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list unchanged and sends nothing.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE:
                // Sets the pending flag and changes cameraListBean in place; updateData then sends
                // it, and the refreshed list comes back after the "setCIDevice" reply.
                isUpdate = true;
                CameraShowBean mData = (CameraShowBean) data.getSerializableExtra("item");
                LogUtil.d("czb", "CameraShowBean data==>" + new Gson().toJson(mData));

                if ("os".equals(mData.getType())) {

                    List<CameraListBean.OsBean> osList = cameraListBean.getOs();

                    List<String> nameList = new ArrayList<>();

                    for (int i = 0; i < osList.size(); i++) {

                        CameraListBean.OsBean osBean = osList.get(i);

                        if (osBean.getId() == mData.getId()) {
                            nameList = osBean.getName();

                            // With no stored names, a list of main+sub entries is built, all ""
                            // except the edited slot: main 1, sub 1, tag 1 gives ["", newName].
                            // With existing names only an index inside the list is replaced, so a
                            // tag at or past its size changes nothing.
                            if (nameList == null || nameList.size() == 0) {
                                nameList = new ArrayList<>();


                                for (int j = 0; j < osBean.getSub() + osBean.getMain(); j++) {
                                    if (j == mData.getTag()) {
                                        nameList.add(mData.getShowText() + "");
                                        continue;
                                    }
                                    nameList.add("");
                                }

                            } else {
                                for (int j = 0; j < nameList.size(); j++) {
                                    if (j == mData.getTag()) {
                                        nameList.set(j, mData.getShowText() + "");
                                    }
                                }

                            }

                            osBean.setName(nameList);

                            cameraListBean.getOs().set(i, osBean);
                        }
                    }

                }

                if ("is".equals(mData.getType())) {

                    List<CameraListBean.IsBean> isList = cameraListBean.getIs();

                    List<String> nameList = new ArrayList<>();

                    for (int i = 0; i < isList.size(); i++) {

                        CameraListBean.IsBean isBean = isList.get(i);

                        if (isBean.getId() == mData.getId()) {

                            // The returned main slot is copied to the matching station; values of
                            // 0 or below are stored as 0.
                            if (mData.getMain() > 0) {
                                isBean.setMain(mData.getMain());
                            } else {
                                isBean.setMain(0);
                            }

                            // Names are updated as for outdoor stations, with the new list sized
                            // by num.
                            nameList = isBean.getName();

                            if (nameList == null || nameList.size() == 0) {
                                nameList = new ArrayList<>();

                                for (int j = 0; j < isBean.getNum(); j++) {
                                    if (j == mData.getTag()) {
                                        nameList.add(mData.getShowText() + "");
                                        continue;
                                    }
                                    nameList.add("");
                                }
                            } else {
                                for (int j = 0; j < nameList.size(); j++) {
                                    if (j == mData.getTag()) {
                                        nameList.set(j, mData.getShowText() + "");
                                    }
                                }
                            }

                            isBean.setName(nameList);
                            cameraListBean.getIs().set(i, isBean);

                        } else {
                            // When the edited camera became main, every other indoor station loses
                            // its main slot, so only stations with the edited id keep one.
                            if (mData.getMain() > 0) {
                                isBean.setMain(0);
                            }
                            cameraListBean.getIs().set(i, isBean);
                        }
                    }

                }

                // Sent for both types, and also when no station matched.
                updateData();
                break;
            default:
                break;
        }

    }

    /**
     * Presenter failure callbacks only show a toast and leave the list as it is.
     */
    @Override
    public void vGetFail(String resultCode) {
        toast(R.string.request_fail);
    }

    @Override
    public void vGetException(String resultCode) {
        toast(R.string.request_exception);
    }


}
