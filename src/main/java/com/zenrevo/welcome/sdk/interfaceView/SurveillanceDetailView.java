/*
 * Base callbacks for a surveillance detail view, receiving either a snapshot URL or an error
 * string.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface SurveillanceDetailView extends IBaseView {

     void onGetSnapshot(String url);
     void onGetSnapshotError(String error);

}
