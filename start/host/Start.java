/* The start: RemoteActivity launched as Android's launcher would, under Robolectric, the app's host here. */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseStandIn;
import com.torratec.utv.RemoteActivity;
import com.torratec.utv.data.AppUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;

import standin.youtube.DataApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Options: -Ddata=FILE (Firebase data, default the sample), -Dchannel=ID (a channel watched
 * before), -Dshot=FILE (the screenshot, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets it start from a plain main method while still
        // using the Robolectric runner named on the class.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when every test passed, so a calling script can tell that a
        // start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * What a device gives the app: its id, Retrofit's callbacks on the main thread (Retrofit asks
     * for Dalvik), and the YouTube Data API, here the stand-in on this machine, one per JVM.
     */
    public static void host(Context context) {
        // This must be set before Retrofit is first loaded, because Retrofit reads the property
        // once to choose its platform, and Dalvik makes it post callbacks to the main looper that
        // the test idles.
        System.setProperty("java.vm.name", "Dalvik");
        // A fixed ANDROID_ID, so every run sees the same device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The property also serves as the marker: only the first call in a JVM starts the server,
        // and later calls keep the address it set.
        if (System.getProperty("utv.youtube.api") == null) {
            System.setProperty("utv.youtube.api", DataApiServer.start().baseUrl());
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // host runs before the data is loaded and the activity is built, so the id, the properties
        // and the API address exist when the app first reads them.
        host(context);
        // The path is resolved against the working directory, and a missing file throws and fails
        // the test before launch.
        try (FileReader data = new FileReader(System.getProperty("data", "stubs/firebase-sample.json"))) {
            FirebaseStandIn.load(data);
        }
        String channel = System.getProperty("channel");
        // The channel is stored before the activity is built, so it is in place when onCreate
        // runs.
        if (channel != null) {
            AppUtils.saveLastChannel(context, channel);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, RemoteActivity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out and has the size the bitmap uses.
        Activity activity = Robolectric.buildActivity(RemoteActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Frames drawn while the clock runs, as a screen would, move the animations on.
        View splash = activity.findViewById(com.torratec.utv.R.id.ll_splash);
        // There are at most 20 rounds of 50 ms of real sleep and 100 ms of main-looper time, 2 s
        // of looper time in all, and the loop stops as soon as the splash is no longer VISIBLE.
        // The sleep gives other threads real time to make progress.
        for (int i = 0; i < 20 && splash.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
        System.out.println("== Screen");
        print(screen);
        // getLatestDialog can return a dialog that was already dismissed, so the dialog counts
        // only while isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            System.out.println("== Dialog");
            print(top);
        }
        // Clears what the loop's frames left in the bitmap before the final picture is drawn.
        bitmap.eraseColor(0);
        // This must come before the last draw, or a view that was hidden after an animation would
        // still show in the screenshot.
        settle(screen);
        screen.draw(canvas);
        if (top != null) {
            // The dialog's decor is drawn over the screen from the bitmap's top-left corner, not
            // at its window position.
            top.draw(canvas);
        }
        String shot = System.getProperty("shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + shot);
    }

    /** Robolectric runs animations at size 0, so a view gone after one would still be drawn in place. */
    private static void settle(View view) {
        // Only a GONE view whose animation has ended is changed; running animations and views that
        // are not GONE keep theirs.
        if (view.getVisibility() == View.GONE && view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settle(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(View view) {
        // A view that is not shown hides its whole subtree, so the recursion stops there.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is printed as well; output
        // follows child order, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
