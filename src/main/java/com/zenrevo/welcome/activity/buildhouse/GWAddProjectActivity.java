/*
 * Creates a new top-level project from a typed name and a building type chosen in a spinner. The
 * click handler checks the name on the UI thread, fills a ProjectEntity and passes it to
 * addProject. addProject checks the root project count and inserts the project on a JobExecutor
 * thread. Results return through MyHandler: the activity finishes on success, or shows a toast
 * when the name already exists or when 100 root projects are already stored.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

/**
 * Description: 增加项目界面 <br/>
 */
public class GWAddProjectActivity extends BaseBuildHouseActivity implements View.OnClickListener {

    private static final int MSG_ADD_PROJECT_FINISH = 0x100;
    private static final int MSG_PROJECT_MAX_COUNT_LIMIT = 0x200;

    private View mCancelLayout;
    private View mAddBuildingLayout;
    private MyHandler mHandler;
    /**
     * Spinner labels, rebuilt in initData; their order decides which build type the add click
     * handler saves.
     */
    private static String[] mItems;
    private NiceSpinner mBuildTypeSpn;
    private EditText editProjec;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwadd_project;
    }

    @Override
    protected void beforeSetContentView() {
        // Created before the layout on the UI thread, so worker messages are handled on the main
        // thread.
        mHandler = new MyHandler(this);
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_add_project, false);

        mBuildTypeSpn = findViewById(R.id.spinner2);
        mCancelLayout = findViewById(R.id.layout_cancel);
        mAddBuildingLayout = (RelativeLayout) findViewById(R.id.layout_add_building);
        editProjec = findViewById(R.id.edtTxt_building_name);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAddBuildingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProjectEntity project = new ProjectEntity();
                String projectName = editProjec.getText().toString();

                if (TextUtils.isEmpty(projectName)) {
                    ToastUtil.show(R.string.toast_name_must_not_be_empty);
                    return;
                }

                // The limit counts bytes as measured by StringUtils, not characters.
                if(StringUtils.getStringByteLength(projectName) > 30) {
                    String hint = String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30);
                    ToastUtil.show(hint);
                    return;
                }
                project.setProjectName(projectName);
                // Every project created here is saved with name index 0.
                project.setProjectNameIndex(0L);
                // For example, index 0 (the functional label) saves build type "2", and index 1
                // (residential) saves "1".
                if (mBuildTypeSpn.getSelectedIndex() == 0) {    //build type 1为住宅，2功能
                    project.setBuildType("2");
                } else {
                    project.setBuildType("1");
                }
                addProject(project);
            }
        });
    }

    @Override
    protected void initData() {
        mItems = new String[]
                {
                        mContext.getString(R.string.label_functional_buidling),
                        mContext.getString(R.string.label_residential_building)
                };

        mBuildTypeSpn.attachDataSource(Arrays.asList(mItems));
    }

    @Override
    public void onClick(View view) {
        // Finishes on the cancel id, the same action as the listener set in setListener.
        int id = view.getId();
        if (id == R.id.layout_cancel) {
            finish();
        }
    }

    /**
     * Runs the count check and the insert on a JobExecutor thread; the handler is captured locally
     * because onDestroy clears mHandler.
     */
    private void addProject(final ProjectEntity projectEntity) {
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long rootCount = ProjectDAO.getInstance().countRootProject();
                // At 100 or more root projects nothing is inserted and the limit message is sent
                // instead.
                if (rootCount >= 100) {
                    handler.sendEmptyMessage(MSG_PROJECT_MAX_COUNT_LIMIT);
                    return;
                }
                boolean result = ProjectDAO.getInstance().addProject(projectEntity);
                // The boolean from addProject travels as msg.obj and is unboxed in handleMessage.
                handler.sendMessage(handler.obtainMessage(MSG_ADD_PROJECT_FINISH, result));
            }
        });
    }


    static class MyHandler extends Handler {

        WeakReference<GWAddProjectActivity> mActivity;

        public MyHandler(GWAddProjectActivity gwAddProjectActivity) {
            mActivity = new WeakReference<>(gwAddProjectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            GWAddProjectActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ADD_PROJECT_FINISH:
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        activity.finish();
                    } else {
                        // A false result from addProject is reported as a name that already
                        // exists.
                        ToastUtil.show(R.string.toast_name_exists);
                    }
                    break;
                case MSG_PROJECT_MAX_COUNT_LIMIT:
                    ToastUtil.show(activity.getString(R.string.toast_project_max_count_limit, 100));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued results so none are handled during or after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();

    }
}
