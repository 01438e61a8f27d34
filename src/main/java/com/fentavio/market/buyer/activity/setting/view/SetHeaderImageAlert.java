/*
 * Slide-up sheet that gets a new header image from the camera or the photo album. Both buttons run
 * ImagePickerUtils on the owning RHCActivity. The picked file's absolute path is passed to the
 * acceptor set through setAcceptor2, in its second slot. The Drawable slot is always null and
 * isRunOnUiThread is always false. Cancel only dismisses. Picking does not dismiss the sheet here,
 * and the path is dropped if no acceptor was set before the tap.
 */
package com.fentavio.market.buyer.activity.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCAlert;
import com.fentavio.market.util.ImagePickerUtils;

import java.io.File;

/**
 * 设置头像
 */
public class SetHeaderImageAlert extends RHCAlert {

    /**
     * Kept as an RHCActivity, not a plain Context, because ImagePickerUtils is built on it.
     */
    private RHCActivity rhcActivity;

    public SetHeaderImageAlert(RHCActivity context) {
        super(context);
        rhcActivity = context;
    }

    @Override
    protected Techniques getShowAnimation() {
        // Slides in from the bottom and, in getDismissAnimation, out the same way, like a bottom
        // sheet.
        return Techniques.SlideInUp;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    private static final String rhc_pic = "rhc_camera.jpg";
    private static final int requestCode2 = 124;

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        // Inflated with no parent, so the root's layout params come from RHCAlert's own container
        // rather than the XML.
        View v = LayoutInflater.from(context).inflate(R.layout.alert_set_header_image, null);
        v.findViewById(R.id.bt_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImagePickerUtils(rhcActivity).loadByTakePhoto(new RHCAcceptor.Acceptor1<File>() {
                    @Override
                    public void accept(File file, boolean isRunOnUiThread) {
                        // Both a listener and a picked file are needed. A cancelled pick, giving a
                        // null file, sends nothing.
                        if (acceptor2 != null && file != null) {
                            acceptor2.accept(null, file.getAbsolutePath(), false);
                        }
                    }
                });
            }
        });
        v.findViewById(R.id.bt_myPhotoList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImagePickerUtils(rhcActivity).loadByPhotoAlbum(new RHCAcceptor.Acceptor1<File>() {
                    @Override
                    public void accept(File file, boolean isRunOnUiThread) {
                        if (acceptor2 != null && file != null) {
                            acceptor2.accept(null, file.getAbsolutePath(), false);
                        }
                    }
                });
            }
        });
        v.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    /**
     * May stay null. It is read at pick time, so it can be set any time before the user taps.
     */
    private RHCAcceptor.Acceptor2<Drawable, String> acceptor2;

    public void setAcceptor2(RHCAcceptor.Acceptor2<Drawable, String> acceptor2) {
        this.acceptor2 = acceptor2;
    }
}
