/*
 * Robolectric test that walks the app's start-up chain from StartSplashScreenActivity. For each
 * activity it renders the window to a PNG and prints the visible texts. It then advances the main
 * looper by two seconds of looper time, grants the permissions the activity last requested and
 * builds the next activity that was started with an explicit component. The loop stops when an
 * activity starts no further explicit activity. NATIVE graphics mode lets the decor view draw real
 * pixels into the bitmap.
 */
package com.privotix.android.inventario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privotix.android.inventario.activity.StartSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity, time passing, the
 * user allowing the permissions asked for. Each screen the app opens is saved as target/screens/N-Name.png
 * and its visible texts are printed; it ends on the screen the app opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /**
     * Screenshot counter; it is incremented before use, so the first file is named
     * 1-StartSplashScreenActivity.png.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartSplashScreenActivity.class).setup().get();
        while (activity != null) {
            show(activity);
            // idleFor advances the looper's clock and runs the tasks that fall due within those
            // two seconds, so delayed posts fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            allowPermissions(activity);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped, because no activity
            // class can be built from them.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The next activity is built with the intent it was started with, so it sees that
            // intent's extras; setup runs it through to resumed.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws when either side is
        // 0, so the activity must already be laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so its children are not
        // printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The user taps "Allow" in the system's dialog when the screen asked for permissions. */
    private static void allowPermissions(Activity activity) {
        // Only the latest permission request is answered. The grant is recorded in the shadow
        // application so later permission checks pass, and then the activity's callback gets
        // PERMISSION_GRANTED for every requested permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }
}
