/*
 * Owns at most one media player at a time, plus a render view that supplies its Surface. Whichever
 * of the two appears first, the surface is kept in mSurface and handed to the player once both
 * exist. setVideoURI creates or resets the player, wraps the caller's listeners in bindPlayer so
 * the prepared and play-wanted flags stay current, then starts asynchronous preparation. These
 * flags decide whether start() plays at once or waits for onPrepared; each error path clears both
 * before the error callback. Touch events feed a scale and a tap detector only while a gesture
 * callback is set.
 */
package com.zenrevo.welcome.ijkplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrevo.welcome.sdk.util.LogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Live-stream view over an IjkMediaPlayer. setVideoURI opens the stream and prepares it; the
 * OnPreparedListener is told when it is ready, and start() plays it (at once if already
 * prepared, else as soon as it is). A player error is handed to the IJKErrorCallBack with the
 * stream's address. The picture goes to a TextureView (render 2) or a SurfaceView (render 1).
 * A pinch is reported to the GestureDetector, a double tap to GestureDetectorDoubleTapClick.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    public interface IJKErrorCallBack {
        void onError(String url);
    }

    public interface GestureDetector {
        void onEndScale();

        void zoomInScale(float scale);
    }

    public interface GestureDetectorDoubleTapClick {
        void onDoubleTap();
    }

    private Uri mUri;
    /**
     * Null until setVideoURI or setMediaPlayer gives one, and again after stopPlayback.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until the next openVideo, an error or stopPlayback; start() calls the
     * player only while it is set.
     */
    private boolean mPrepared;
    /**
     * Whether the caller asked to play; onPrepared starts the player when it is set, so a start()
     * before preparation is not lost.
     */
    private boolean mTargetPlaying;
    private View mRenderView;
    /**
     * Last surface from the render view, kept so that a player bound later still gets it; null
     * while no surface exists.
     */
    private Surface mSurface;
    private NullMediaController mMediaController;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IJKErrorCallBack mErrorCallBack;
    private GestureDetector mGestureDetector;
    private GestureDetectorDoubleTapClick mDoubleTap;
    private final ScaleGestureDetector mScaleDetector;
    private final android.view.GestureDetector mTapDetector;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true from onScale makes getScaleFactor relative to the previous scale event,
        // so zoomInScale gets step factors such as 1.05, not a total since the gesture began.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The callbacks read the fields at event time, so setGestureDetector and
                // setOnDoubleTap may come after construction.
                if (mGestureDetector != null) {
                    mGestureDetector.zoomInScale(detector.getScaleFactor());
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mGestureDetector != null) {
                    mGestureDetector.onEndScale();
                }
            }
        });
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTap != null) {
                    mDoubleTap.onDoubleTap();
                }
                return true;
            }
        });
    }

    /**
     * @param render RENDER_SURFACE_VIEW or RENDER_TEXTURE_VIEW
     */
    public void setRender(int render) {
        // The player is detached from the old view's surface before that view is removed.
        if (mRenderView != null) {
            removeView(mRenderView);
            setSurface(null);
        }
        if (render == RENDER_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            // A SurfaceView's surface exists only once it is laid out, so it reaches the player
            // through this callback, not at creation.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    setSurface(null);
                }
            });
            mRenderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                // Owned by this listener: created from the texture and released when the texture
                // is destroyed.
                private Surface mTextureSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    mTextureSurface = new Surface(texture);
                    setSurface(mTextureSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // The player lets go of the surface before it is released.
                    setSurface(null);
                    if (mTextureSurface != null) {
                        mTextureSurface.release();
                        mTextureSurface = null;
                    }
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            mRenderView = textureView;
        }
        // Any earlier render view was removed above, so only one is ever attached.
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * With no player yet the surface is only stored; bindPlayer passes it on later.
     */
    private void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void setMediaController(NullMediaController controller) {
        mMediaController = controller;
    }

    /**
     * Plays through the given player instead of one of its own.
     */
    public void setMediaPlayer(IjkMediaPlayer player) {
        mMediaPlayer = player;
        // Installs the view's wrapper listeners and the current surface on the given player.
        bindPlayer();
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
    }

    private void openVideo() {
        // Without an address there is nothing to open, and the current player is left untouched.
        if (mUri == null) {
            return;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new IjkMediaPlayer();
        } else {
            // reset returns a reused player to its idle state, the only state in which
            // setDataSource is accepted.
            mMediaPlayer.reset();
        }
        // Cleared first, so start() waits for the new stream's onPrepared.
        mPrepared = false;
        bindPlayer();
        try {
            mMediaPlayer.setDataSource(mUri.toString());
            // Returns at once; readiness arrives through the onPrepared wrapper installed by
            // bindPlayer.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "openVideo failed: " + e);
            // A bad address or a failing setDataSource takes the same path as a player error.
            onPlayerError();
        }
    }

    private void bindPlayer() {
        if (mMediaPlayer == null) {
            return;
        }
        // Each wrapper updates this view first and then calls the caller's listener, read at call
        // time, so listeners may be set after setVideoURI.
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                // The caller's listener runs before playback starts; isPlaying stops a second
                // start when that listener already called start.
                if (mTargetPlaying && !mp.isPlaying()) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Clearing the flag keeps a later onPrepared from restarting a finished stream.
                mTargetPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // false when no info listener is set, meaning the info was not handled.
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "player error " + what + "/" + extra);
                onPlayerError();
                // Returning true marks the error as handled, so the player does not follow it with
                // onCompletion.
                return true;
            }
        });
        // The stored surface may be null when the render view has none yet.
        mMediaPlayer.setSurface(mSurface);
    }

    private void onPlayerError() {
        mPrepared = false;
        mTargetPlaying = false;
        if (mErrorCallBack != null) {
            // String.valueOf turns a missing address into the text "null" instead of throwing.
            mErrorCallBack.onError(String.valueOf(mUri));
        }
    }

    public void start() {
        mTargetPlaying = true;
        // Before preparation only the flag is set, and onPrepared starts the player.
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The player is released and dropped, so the next setVideoURI builds a new one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mTargetPlaying = false;
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    public boolean isPlaying() {
        // mPrepared is checked first, so the player is asked about playing only once it is
        // prepared.
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * @return the frame on screen, or null when there is none (no picture yet, or a SurfaceView)
     */
    public Bitmap getShortcut() {
        // isAvailable is false until the texture exists; getBitmap then copies the current frame
        // at the view's size.
        if (mRenderView instanceof TextureView && ((TextureView) mRenderView).isAvailable()) {
            return ((TextureView) mRenderView).getBitmap();
        }
        return null;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setIJKErrorCallBack(IJKErrorCallBack callBack) {
        mErrorCallBack = callBack;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    public void setOnDoubleTap(GestureDetectorDoubleTapClick doubleTap) {
        mDoubleTap = doubleTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no gesture callback, the default FrameLayout touch handling applies.
        if (mGestureDetector == null && mDoubleTap == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event and true is returned, so this view keeps getting the
        // whole touch sequence after ACTION_DOWN, which the scale detector needs.
        mScaleDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);
        return true;
    }
}
