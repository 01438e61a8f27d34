/*
 * Lets the user crop an image file whose path arrives in the IMAGE_URI extra, and returns the
 * cropped file's absolute path under the same extra key. The view loads the image asynchronously
 * during setup. The toolbar's sub button starts an async save, and only the completion listener
 * sets RESULT_OK and finishes, so the result is delivered once the save has ended.
 */
package com.fentavio.market.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fentavio.market.R;
import com.fentavio.market.core.Config;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.UriUtils;
import com.fentavio.market.view.Toolbar;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends RHCActivity {
    public static final String IMAGE_URI = "IMAGE_URI";
    private static final String TAG = "CropImageActivity";
    private CropImageView cropImageView;
    private Toolbar toolbar;
    /**
     * The target file name is fixed when the activity object is constructed, using the time in
     * milliseconds, so every save from one instance writes the same file.
     */
    private Uri outPutUri = Uri.fromFile(new File(Config.getRhcDir(), "cropImage_" + System.currentTimeMillis() + ".jpg"));

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_cropper_image;
    }

    @Override
    public void afterInitContentLayout() {
        toolbar = findViewById(R.id.toolbar);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setAutoZoomEnabled(true);
        // IMAGE_URI carries a plain file path here, not a URI string, which is why it is wrapped
        // with Uri.fromFile.
        cropImageView.setImageUriAsync(Uri.fromFile(new File(getIntent().getStringExtra(IMAGE_URI))));
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Log.d(TAG, "onCropImageComplete-->" + result.getUri());
                Intent intent = new Intent();
                // The crop result URI is turned back into an absolute path, so the caller gets the
                // same kind of value it passed in.
                intent.putExtra(IMAGE_URI, UriUtils.getImageAbsolutePath(getActivity(), result.getUri()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        toolbar.setSubBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.saveCroppedImageAsync(outPutUri);
            }
        });
    }
}
