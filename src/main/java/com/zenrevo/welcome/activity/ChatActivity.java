/*
 * Shows a chat screen whose ListView starts with six preset messages alternating between two
 * senders. Typed text is appended as a new outgoing message stamped with the current time. The
 * list and its adapter share mDataArrays, so each append is followed by notifyDataSetChanged and a
 * scroll to the last row.
 */
package com.zenrevo.welcome.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.ChatMsgViewAdapter;
import com.zenrevo.welcome.sdk.bean.ChatMsgEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Number of preset messages; it must not exceed the length of msgArray or dataArray (six
     * each), or initData throws ArrayIndexOutOfBoundsException.
     */
    private static final int COUNT = 6;
    private ListView mListView;
    private Button mBtnSend;//发送
    private Button mBtnBack;
    /**
     * Entry i here is paired with time i in dataArray, so both arrays must stay in the same order
     * and length.
     */
    private String[] msgArray = new String[]{"有人就有恩怨有人就有恩怨有人就有恩怨有人就有恩怨", "有恩怨就有江湖", "人就是江湖",
            "你怎么退出？ ", "生命中充满了巧合", "两条平行线也会有相交的一天。",};
    private String[] dataArray = new String[]{"2012-10-31 18:00", "2012-10-31 18:10", "2012-10-31 18:11",
            "2012-10-31 18:20", "2012-10-31 18:30", "2012-10-31 18:35"};
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    private ChatMsgViewAdapter mAdapter;// 消息视图的Adapter
    private boolean isShosrt = false;// 是否显示过‘按住说话“
    private TextView mBtnRcd;// 语音
    private boolean btn_vocie = false;// 是否点击了“语音”按钮
    private int flag = 1;// 模式切换 默认显示语音图标
    private LinearLayout del_re;// 删除语音
    private ImageView chatting_mode_btn, volume;
    private LinearLayout voice_rcd_hint_rcding, voice_rcd_hint_loading, voice_rcd_hint_tooshort;
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, which is the
     * main thread.
     */
    private Handler mHandler = new Handler();
    private View rcChat_popup;
    private ImageView img1, sc_img1;

    private View view;

    private String voiceName;
    private long startVoiceT, endVoiceT;
    private EditText mEditTextContent;
    private RelativeLayout mBottom;
    private ImageView mHeaderLeftIv;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void findViews() {
        // initBar assigns mHeaderLeftIv, which setListener uses, so both must run before listeners
        // are attached.
        initView();
        initBar();
    }

    protected void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

    }

    private void initBar() {
        TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);

    }

    @Override
    protected void initData() {//设置适配器，动态添加内容
        for (int i = 0; i < COUNT; i++) {
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.setDate(dataArray[i]);
            // Even indices 0, 2 and 4 get the first sender and msgType true; odd indices 1, 3 and
            // 5 get the second sender and msgType false, so the list starts with a true-type
            // message.
            if (i % 2 == 0) {
                entity.setName("白富美");
                entity.setMsgType(true);
            } else {
                entity.setName("高富帅");
                entity.setMsgType(false);
            }
            entity.setText(msgArray[i]);
            mDataArrays.add(entity);
        }
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(this);
    }

    private void send() {//发送消息
        String contString = mEditTextContent.getText().toString();
        // Empty input sends nothing; whitespace-only text still has length above zero and is sent.
        if (contString.length() > 0) {
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.setDate(getDate());
            entity.setName("高富帅");
            // Sent messages reuse the odd-index sender name and msgType false, so they display
            // like that sender's preset messages.
            entity.setMsgType(false);
            entity.setText(contString);
            mDataArrays.add(entity);
            mAdapter.notifyDataSetChanged();//通知ListView，数据已发生改变
            mEditTextContent.setText("");//清空编辑框数据
            // getCount already includes the new entry after notifyDataSetChanged, so count minus
            // one is the message just sent.
            mListView.setSelection(mListView.getCount() - 1);//发送一条消息时，ListView显示选择最后一项
        }
    }

    private String getDate() {//系统时间
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so minute 5 prints
        // as "9:5" rather than the "18:00" style of the preset times.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
        return sbBuffer.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the header back icon is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
        }
    }
}
