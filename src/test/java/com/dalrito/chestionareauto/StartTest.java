/*
 * Starts the app through the loading screen and checks the main screen: six tabs, the first titled
 * "Examen", and a 26-question exam drawn for category "b". It then renders the window into a
 * 480×800 bitmap and writes it out as a PNG. NATIVE graphics mode makes drawing produce real
 * pixels.
 */
package com.dalrito.chestionareauto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J1: the app starts from LoadingActivity, unpacks its questions and opens the main screen; a
 * picture of that screen goes to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startOpensMainScreenWithTabsAndQuestions() throws Exception {
        MainActivityF main = startApp();

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Examen", tabs.getTabAt(0).getText().toString());
        assertEquals(26, db().getExam(26, "b", false).getNumberOfQuestions());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Exact measure specs and a matching layout size the decor view to the bitmap drawn next.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // try-with-resources closes the stream, so the length check below sees every byte written.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only checks that something was written, not what the picture shows.
        assertTrue(png.length() > 0);
    }
}
