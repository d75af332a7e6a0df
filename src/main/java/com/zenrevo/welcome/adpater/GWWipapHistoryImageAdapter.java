/*
 * Binds the attachment images of a history entry through BaseQuickAdapter. Inline base64 data is
 * decoded directly; otherwise the image is loaded from the host address joined with the attachment
 * URL. A tap opens BitmapActivity on the bitmap currently shown, passed through its static list. A
 * long press asks whether to save that bitmap to the gallery.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.BitmapActivity;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.ImageLoaderUtil;
import com.zenrevo.welcome.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GWWipapHistoryImageAdapter extends BaseQuickAdapter<DesApHistoryEntity.AttachmentBean, BaseViewHolder> {

    private Context mContext;
    private String mWipapHostAddress;

    public GWWipapHistoryImageAdapter(Context context, List<DesApHistoryEntity.AttachmentBean> attachment_array, String address) {
        super(R.layout.item_wipap_history_image, attachment_array);
        mContext = context;
        mWipapHostAddress = address;
    }

    @Override
    protected void convert(BaseViewHolder helper, DesApHistoryEntity.AttachmentBean item) {
        final ImageView imageView = helper.getView(R.id.imageView);
        // When base64 data is present, it takes priority over the URL.
        if (!TextUtils.isEmpty(item.getBase64())) {
            try {
                byte[] b = Base64.decode(item.getBase64(), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty. Only exceptions, such as from invalid base64, fall back to
                // default_img.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
            } catch (Exception e) {
                e.printStackTrace();
                imageView.setImageResource(R.drawable.default_img);
            }
        } else {

            String path = mWipapHostAddress + File.separator + item.getUrl();

            if (!mWipapHostAddress.contains("https://")) {
                path = "https://" + path + "?t=1";
            }
            ImageLoaderUtil.getInstance().displayImage(path, imageView);


        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a drawable has been set.
                if (imageView.getDrawable() == null) return;
                Bitmap bitmap = null;
                try {
                    // A drawable that is not a BitmapDrawable throws ClassCastException here. The
                    // catch leaves bitmap null, so the tap is ignored.
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) return;
                List<Bitmap> dataList = new ArrayList<>();
                dataList.add(bitmap);
                // The bitmap is handed over through the static field, and position 0 in the extras
                // selects its only entry.
                BitmapActivity.mBitmapList = dataList;
                Intent intent = new Intent(mContext, BitmapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageView.getDrawable() == null) return false;
                Bitmap bitmap = null;
                try {
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) return false;
                showSaveImageDialog(bitmap);
                // Returning true consumes the long press, so the view's click handling does not
                // run when the finger lifts.
                return true;
            }
        });
    }

    private void showSaveImageDialog(final Bitmap bitmap) {
        DialogUtil.showDialog(mContext, R.string.dialog_title_default,
                R.string.dialog_save_image_to_gallery, R.string.button_save,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The file name is the current time in milliseconds followed by ".png". A
                        // non-empty result is shown as the saved path; an empty one shows the
                        // failure message.
                        String imagePath = ImageUtils.saveImageToGallery(mContext, bitmap, System.currentTimeMillis() + ".png");
                        if (!TextUtils.isEmpty(imagePath)) {
                            ToastUtil.show(imagePath);
                        } else {
                            ToastUtil.show(R.string.save_failure);
                        }
                    }
                });
    }
}
