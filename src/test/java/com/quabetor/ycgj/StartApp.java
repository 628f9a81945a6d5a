package com.quabetor.ycgj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host here (Robolectric): the server's stand-in, then the manifest's
 * Application and launcher activity, following the screens it opens; prints the screen the app
 * shows (activity and visible texts) and saves a screenshot to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stand-in is started before the app's Constants first load (in the launcher's onCreate).
        int port = ApiServer.start(Integer.getInteger("ycgj.port", 0));
        System.setProperty("ycgj.server", "http://127.0.0.1:" + port);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // Runs the launcher's animation and follows each screen it opens.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        ShadowLooper.idleMainLooper();

        System.out.println("Application: " + app.getClass().getName() + ", server stand-in: 127.0.0.1:" + port);
        System.out.println("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("Texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = null;
        if (dialog != null && dialog.isShowing()) {
            dialogRoot = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialogRoot, dialogTexts);
            System.out.println("Dialog on top: " + dialog.getClass().getName() + " " + dialogTexts);
        }
        File png = screenshot(root, dialogRoot);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen, and a dialog over it, into one bitmap. */
    private static File screenshot(View root, View dialogRoot) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        root.draw(canvas);
        if (dialogRoot != null) {
            dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            dialogRoot.layout(0, 0, width, height);
            dialogRoot.draw(canvas);
        }
        File dir = new File(System.getProperty("ycgj.screenshot.dir", "target"));
        dir.mkdirs();
        File png = new File(dir, "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
