package com.zenrevo.welcome.cctv.onvif;

/**
 * Callback from HttpSoap, called on the thread that ran the query.
 */
interface OnHttpSoapListener
{
	/**
	 * Called when HttpSoap has finished querying the camera.
	 * @param camera the queried camera
	 * @param uri the stream uri
	 * @param isSuccess whether the query succeeded
	 * @param e the error on failure, otherwise null
	 */
	void OnHttpSoapDone(CameraDevice camera,String uri,boolean isSuccess, Exception e);
}
