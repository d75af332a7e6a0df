/*
 * Host stand-in: Android hands a TextureView its SurfaceTexture when it first draws it (getTextureLayer, once the view
 * is laid out and shown in its window) and tells its SurfaceTextureListener, onSurfaceTextureAvailable with the view's
 * size; Robolectric draws no window, so a player's TextureView never had one. This shadow does the same after a
 * layout or a visibility change of the view: a shown, laid-out TextureView with no SurfaceTexture gets a new one.
 */
package standin.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class ShadowTextureViewSurface extends ShadowTextureView {
    @RealObject
    private TextureView mView;

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        reflector(TextureViewReflector.class, mView).onSizeChanged(width, height, oldWidth, oldHeight);
        mView.post(this::draw);
    }

    @Implementation
    protected void onVisibilityChanged(View changed, int visibility) {
        reflector(TextureViewReflector.class, mView).onVisibilityChanged(changed, visibility);
        mView.post(this::draw);
    }

    /** The view's first drawing in its window. */
    private void draw() {
        if (mView.getSurfaceTexture() == null && mView.isAttachedToWindow() && mView.isShown() && mView.getWidth() > 0
                && mView.getHeight() > 0) {
            SurfaceTexture surface = new SurfaceTexture(false);
            surface.setDefaultBufferSize(mView.getWidth(), mView.getHeight());
            mView.setSurfaceTexture(surface);
            if (mView.getSurfaceTextureListener() != null) {
                mView.getSurfaceTextureListener()
                        .onSurfaceTextureAvailable(surface, mView.getWidth(), mView.getHeight());
            }
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

        @Direct
        void onVisibilityChanged(View changed, int visibility);
    }
}
