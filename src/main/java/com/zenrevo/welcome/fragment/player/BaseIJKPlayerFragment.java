/*
 * Base fragment that prepares an IjkVideoView for live playback and hands completion and error
 * events to subclasses. The host must call setmIJkVideoView before the view is created, because
 * initIJKPlayerView runs inside onCreateView and only attaches listeners when the view is already
 * set. playStartLive then configures the same view and gives it the stream URI. Once the player
 * reports it is prepared, it starts on its own.
 */
package com.zenrevo.welcome.fragment.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.ijkplayer.NullMediaController;
import com.zenrevo.welcome.service.onvif.BaseVideoService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class BaseIJKPlayerFragment extends Fragment {

    private IjkVideoView mIJkVideoView;

    public NullMediaController mediaController;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Loads the native player and wires listeners before returning whatever the base Fragment
        // supplies as its view.
        initIJKPlayerView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initIJKPlayerView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // With no view injected yet, no listeners are attached and later playback will not
        // auto-start or report completion and errors.
        if (mIJkVideoView != null) {
            mIJkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mIJkVideoView.start();
                }
            });

            mIJkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    BaseIJKPlayerFragment.this.onCompletion(mp);
                }
            });

            mIJkVideoView.setIJKErrorCallBack(new IjkVideoView.IJKErrorCallBack() {
                @Override
                public void onError(String url) {
                    BaseIJKPlayerFragment.this.onError(url);
                }
            });

        }
    }

    /**
     * Requires setmIJkVideoView to have been called first, since mIJkVideoView is used without a
     * null check.
     */
    public void playStartLive(String playPath) {
        mIJkVideoView.setRender(2);
        // The controller is created once and then reused on later calls.
        if (mediaController == null) {
            mediaController = new NullMediaController();
        }
        mIJkVideoView.setMediaController(mediaController);
        // A player already held by BaseVideoService is handed to the view before the URI is set.
        if (BaseVideoService.getMediaPlayer() != null) {
            mIJkVideoView.setMediaPlayer((IjkMediaPlayer) BaseVideoService.getMediaPlayer());
        }
        mIJkVideoView.setVideoURI(Uri.parse(playPath));
    }

    public abstract void onCompletion(IMediaPlayer mp);
    public abstract void onError(String url);

    public void setmIJkVideoView(IjkVideoView ijkVideoView ){
        this.mIJkVideoView = ijkVideoView;

    }

}
