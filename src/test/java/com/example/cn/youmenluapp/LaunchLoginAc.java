package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the launcher LoginAc under Robolectric against the app
 * server stand-in, waits out the splash and draws the screen to target/LoginAc.png.
 * Not one of the tests: run it with -Dtest=LaunchLoginAc.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchLoginAc {

    @Test
    public void launch() throws Exception {
        server();
        LoginAc login = start(LoginAc.class, null);
        idleFor(2500);
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/LoginAc.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LoginAc shows the login form: " + (login.llView.getVisibility() == View.VISIBLE)
                + "; screen drawn to target/LoginAc.png");
    }
}
