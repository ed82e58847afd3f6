/*
 * Launches the app the way a launcher would and prints what its first screen shows, as a manual
 * check without assertions. The server is started once for the class, and the package manager's
 * launch intent names the activity that is built and set up. The test waits for the bottom tabs or
 * the error layout, then gives list rows up to five more seconds, prints tabs, title and rows
 * found by the recursive rows() and texts() walks, and draws the decor view under native graphics.
 */
package com.galvovex.shihuabao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galvovex.stubserver.NewsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as a user would, without a device: the stand-in server, then the app from its
 * manifest (the Application, then the launcher Activity). Prints what the screen shows and writes
 * a picture of the window to target/start.png. Not part of the test run; start it with
 * mvn test -Dtest=StartHarness
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @BeforeClass
    public static void startServer() throws Exception {
        // Calls NewsServer.start directly, so no records are reset and a busy port is not retried.
        NewsServer.start(NewsServer.PORT); // before the Application starts loading
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is not named in code; it is read from the package's launch intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.ll_home_bottom_navigation_bottom);
        // Either tabs appear or the error layout shows; if neither happens within ten seconds,
        // waitFor throws.
        TestServer.waitFor(() -> tabs.getChildCount() > 0 || activity.findViewById(R.id.layout_error).isShown());
        long end = System.currentTimeMillis() + 5000; // let the first page load its rows
        // Stops once any list row has text, or after five seconds with none, so an empty screen is
        // still printed.
        TestServer.waitFor(() -> !rows(activity.getWindow().getDecorView()).isEmpty() || System.currentTimeMillis() > end);

        System.out.println("== " + activity.getClass().getName());
        System.out.println("bottom tabs: " + texts(tabs));
        TextView title = (TextView) activity.findViewById(R.id.tv_home_title);
        View tabStrip = activity.findViewById(R.id.fl_news_nice_tab_contaner);
        // The home screen shows either a title text or a tab strip, and the one that is visible is
        // printed.
        System.out.println("toolbar title: " + (title.isShown() ? title.getText() : "(tab strip) " + texts(tabStrip)));
        for (String row : rows(activity.getWindow().getDecorView())) {
            System.out.println("row: " + row);
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and draw() renders the window into it.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/start.png");
        // Creates the target directory, relative to the working directory, if it is missing.
        png.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(png);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the rows of every list on screen. */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        // A list counts only when it is shown and at least partly inside the visible area; each of
        // its child views is one row, and lists inside a row are not searched separately.
        if (view instanceof AbsListView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = texts(list.getChildAt(i));
                // Rows with no visible text are skipped, and the others join their texts with " |
                // ".
                if (!row.isEmpty()) {
                    rows.add(String.join(" | ", row));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    /** The non-empty texts shown under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing, and neither does anything under it.
        if (!view.isShown()) {
            return texts;
        }
        // A TextView with text ends the walk on its branch; an empty one adds nothing, because it
        // is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
