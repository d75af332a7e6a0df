/*
 * Dialog button listener that keeps the GWACNetworkSettingsActivity instance passed to its
 * constructor in outer, and whose click callback takes no action.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;

class GWACNetworkSettingsActivity$7 implements DialogInterface.OnClickListener {
    final com.zenrevo.welcome.activity.GWACNetworkSettingsActivity outer;

    GWACNetworkSettingsActivity$7(com.zenrevo.welcome.activity.GWACNetworkSettingsActivity gWACNetworkSettingsActivity) {
        outer = gWACNetworkSettingsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
