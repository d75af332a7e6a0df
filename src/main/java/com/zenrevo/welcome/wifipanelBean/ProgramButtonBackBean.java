/*
 * Wrapper holding a list of ProgramButtonBean entries in buttons; the list is null until set.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.util.List;

public class ProgramButtonBackBean {
   private List<ProgramButtonBean> buttons;

    public List<ProgramButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ProgramButtonBean> buttons) {
        this.buttons = buttons;
    }
}
