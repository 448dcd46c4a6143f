/*
 * Starts the dashboard as the host would, lets the main looper settle, then draws the decor view
 * into an ARGB_8888 bitmap. The bitmap is written as a PNG under target/start, named after the
 * activity's simple name. Finally the screen class, the picture path and every visible, non-empty
 * text in the view tree are printed.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: does the host's part, opening the screen that the manifest launches, and shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Activity activity = AppFlow.startDashboard();
        Class<? extends Activity> screen = activity.getClass();
        // Idling lets layout give the decor a real size; Bitmap.createBitmap throws for a zero
        // width or height.
        AppFlow.idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start/" + screen.getSimpleName() + ".png");
        // Creates target/start when it is missing, so the FileOutputStream can open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen " + screen.getName() + ", picture " + out.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Only TextViews that are shown and hold text are printed; the recursion still descends
        // into every ViewGroup, including hidden ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
