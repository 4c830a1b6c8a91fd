package com.priverex.earn;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the app from its launcher, printing what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        for (TextView view : AppRun.texts(screen)) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (view.getText().length() > 0 ? view.getText() : "[" + view.getHint() + "]"));
        }
    }
}
