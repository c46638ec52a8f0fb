/*
 * Activity that shows one image full screen from the "photo" extra. It loads the image by URL
 * through the shared ImageLoader with MobaBaseApplication.optionsA, or else decodes the extra as
 * Base64 through IOUtil. When "showDeletePhotoButton" is true, a delete button asks for
 * confirmation. A positive answer returns RESULT_OK with the same "photo" string and closes, so
 * the caller decides what to remove.
 */
package com.privotix.android.library.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.utils.IOUtil;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FullScreenPhoto extends AppCompatActivity implements OnAlertDialogListener {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Lets the anonymous click listener pass this activity as both Context and
     * OnAlertDialogListener.
     */
    private Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_full_screen);

        // Runs before the image loads, so the delete button is set up even when loading later
        // fails and the activity finishes.
        checkDeletePhoto();

        // Any failure, such as a "photo" key mapped to null or Base64 that will not decode, prints
        // the trace and closes the activity without a result.
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("photo")) {
                String photo = getIntent().getExtras().getString("photo");
                // Remote photos are loaded by URL, anything else is treated as Base64 image data
                if (photo.startsWith("http://") || photo.startsWith("https://")) {
                    imageLoader.displayImage(photo, ((ImageView) findViewById(R.id.imgFullScreen)), MobaBaseApplication.optionsA, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
                } else {
                    ((ImageView) findViewById(R.id.imgFullScreen)).setImageBitmap(IOUtil.convertBase64ToBitmap(photo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void checkDeletePhoto() {
        // The button stays as laid out unless the extra is present and true.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("showDeletePhotoButton") && getIntent().getExtras().getBoolean("showDeletePhotoButton")) {
            ImageView btnDeletePhoto = findViewById(R.id.btnDeletePhoto);
            btnDeletePhoto.setVisibility(View.VISIBLE);

            btnDeletePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Passes -1 as both request code and dataInt, with the photo string as
                    // dataString. The positive callback ignores these values and reads the extra
                    // again.
                    MobaDialogUtil.showAlertDialog(context, (OnAlertDialogListener) context, getString(R.string.delete_photo_pregunta), getString(R.string.eliminar), getString(R.string.cancelar), getString(R.string.delete_photo_title), -1, getIntent().getExtras().getString("photo"), -1);
                }
            });
        }
    }

    @Override
    public void onDialogPositiveClick(int requestCode, String dataString, int dataInt) {
        // The caller gets back exactly the string it sent, whether a URL or Base64, to identify
        // the photo.
        Intent intentReturn = new Intent();
        intentReturn.putExtra("photo", getIntent().getExtras().getString("photo"));
        setResult(RESULT_OK, intentReturn);
        finish();
    }

    /**
     * Only the dialog closes here; the activity stays open and sets no result.
     */
    @Override
    public void onDialogNegativeClick(int requestCode, String dataString, int dataInt) {
        // Nothing
    }

}
