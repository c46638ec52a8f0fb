/*
 * Opens FullScreenPhoto with a base64 photo and the delete button enabled, checks that the image
 * is decoded and shown, then confirms the deletion and expects the screen to finish with RESULT_OK
 * and the same photo string back under "photo".
 */
package com.privotix.android.library.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.privotix.android.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPhotoTest {

    @Test
    public void thePhotoShowsAndItsDeletionIsConfirmed() throws Exception {
        // The launcher icon's PNG bytes, read from the module's resources and encoded with
        // Base64.DEFAULT, serve as the photo; the path is relative to the working directory of the
        // test run.
        String photo = Base64.encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")), Base64.DEFAULT);
        FullScreenPhoto screen = Robolectric.buildActivity(FullScreenPhoto.class, new Intent(RuntimeEnvironment.getApplication(), FullScreenPhoto.class)
                .putExtra("photo", photo).putExtra("showDeletePhotoButton", true)).setup().get();

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgFullScreen)).getDrawable();
        // The width checked is that of the decoded bitmap, 32 pixels for this PNG.
        assertEquals(32, shown.getBitmap().getWidth());

        screen.findViewById(R.id.btnDeletePhoto).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The delete button only opens a confirmation dialog; nothing is returned until its
        // positive button is pressed.
        assertEquals(screen.getString(R.string.delete_photo_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the dialog's handler posted before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries back exactly the string that was passed in.
        assertEquals(photo, shadowOf(screen).getResultIntent().getStringExtra("photo"));
    }
}
