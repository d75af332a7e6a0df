package com.zenrevo.welcome.customview.listview;

/**
 * 侧滑条目状态监听器
 */
public interface SlideItemListener {

    /**
     * 条目打开状态回掉
     * @param position 当前条目
     * @param isOpenedRightBack true为右边打开，false为左边打开
     */
    void onOpend(int position, boolean isOpenedRightBack);

    /**
     * 条目关闭状态回掉
     * @param position 当前条目
     * @param isClosedByank true为手动点击条目等收到关闭，false为被其它条目打开形式关闭
     */
    void onClosed(int position, boolean isClosedByank);
}
