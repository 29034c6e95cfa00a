/*
 * Produces a screenshot rather than asserting anything. The activity comes from
 * MainActivityTest.start, and polling through MainActivityTest.waitFor holds the capture back
 * until the images have arrived. The decor view is then drawn into a bitmap that is written as a
 * PNG. The StandInServers calls bracket everything in try and finally, so the servers stop even
 * when a step fails.
 */
package com.obtebex.cuae.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtebex.cuae.R;
import com.obtebex.cuae.stubs.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README, "Start"); not a test, so plain "mvn test" skips it. Starts the
 * stand-in servers, launches the app, waits for the manifest and its icons and saves the window
 * as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers.start();
        try {
            MainActivity activity = MainActivityTest.start();
            Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
            // Polls until every bottom navigation item has an icon and the toolbar has a logo;
            // returning false at the first missing icon keeps the wait going.
            MainActivityTest.waitFor(() -> {
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).getIcon() == null) {
                        return false;
                    }
                }
                return ((Toolbar) activity.findViewById(R.id.toolbar)).getLogo() != null;
            });
            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the fixed qualifiers set;
            // native graphics mode makes drawing into it produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Resolved against the working directory; the absolute path is printed so the file can
            // be found.
            File file = new File("target/app-start.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("App start screenshot: " + file);
        } finally {
            StandInServers.stop();
        }
    }
}
