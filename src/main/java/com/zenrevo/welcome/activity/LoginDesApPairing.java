/*
 * Supplies its pairing layout resource to the base activity; the view lookup, data setup and
 * listener hooks are left empty, so the screen only shows that layout.
 */
package com.zenrevo.welcome.activity;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;

public class LoginDesApPairing
        extends Base2Activity
        {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_des_ap_pairing;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {



    }



    @Override
    protected void setListener() {


    }

}
