/*
 * Plays an HLS live stream through a muted, looping MediaPlayer. The stream is described by a
 * static ReceiveCCTVReqLiveStreamEvent. setmDevice must be called before the activity starts,
 * because initData reads the host, port, application and stream name from that event. Playback
 * starts once asynchronous preparation completes, and the player is released in onDestroy.
 */
package com.zenrevo.welcome.activity;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.xmpp.event.ReceiveCCTVReqLiveStreamEvent;

public class GWCCTVNetworkSurveillanceActivity extends Base2Activity implements View.OnClickListener {

	public final static String ARGS_DEVICE = "device";

	private MediaPlayer player;
	/**
	 * Static so a caller can hand over the event before the activity exists; every instance reads
	 * the same value.
	 */
	public static ReceiveCCTVReqLiveStreamEvent event;

	@Override
	protected void findViews() {
		initBar();

		player = new MediaPlayer();
		// Sets both left and right volume to zero, so the stream plays silently.
		player.setVolume(0, 0);
	}

	private void initBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText("CCTV-surveillance");

		ImageView ivLeft = (ImageView) findViewById(R.id.iv_header_left);
		ivLeft.setOnClickListener(this);
		ivLeft.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		String serverIp = event.resp.getData().getStream().getHost();
		int port = event.resp.getData().getStream().getPort();
		String application = event.resp.getData().getStream().getApplication();
		event.resp.getData().getToken();
		// Keeps the part after the first slash; for example, "live/cam1" becomes "cam1".
		String name = event.resp.getData().getStream().getName().split("/")[1];
		String formatType = "playlist.m3u8";
		final String url = "https://" + serverIp + ":" + port + "/" + application + "/" + name + "/" + formatType;

		try
		{
			player.setDataSource(GWCCTVNetworkSurveillanceActivity.this, Uri.parse(url));
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// Starts playback when preparation completes and makes it loop.
					player.start();
					player.setLooping(true);
				}
			});
		} catch (Exception e) {
			// Any exception from setting the source or preparing is only printed, so nothing
			// plays.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// The player is released and nulled together, so this block runs at most once.
			player.release();
			player = null;
		}
	}

	public static void setmDevice(ReceiveCCTVReqLiveStreamEvent event)
	{
		GWCCTVNetworkSurveillanceActivity.event = event;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onClick(View v) {

	}

	private class TextureListen implements TextureView.SurfaceTextureListener {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			try
			{
				// Routes the player's video output to the texture once its surface exists.
				player.setSurface(new Surface(surface));
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			// Returning false leaves releasing the SurfaceTexture to the caller, as the Android
			// listener contract defines.
			return false;
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	}

}
