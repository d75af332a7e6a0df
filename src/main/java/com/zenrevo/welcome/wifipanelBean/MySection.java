/*
 * List item for the library's SectionEntity. The first constructor builds a header row with a
 * title and an isMore flag. The second builds a content row holding one NativeBean, with isMore
 * left false.
 */
package com.zenrevo.welcome.wifipanelBean;

import com.common.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<NativeBean> {
    private boolean isMore;

    public MySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public MySection(NativeBean nativeDataBeans) {
        super(nativeDataBeans);
    }


    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
