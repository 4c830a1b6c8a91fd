package com.priverex.earn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priverex.earn.app.Config;

import com.sun.net.httpserver.HttpServer;

import earnserver.EarnServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the stand-in server: the one earn.base_url names, or its own on a free port. */
public class AppRun {
    private static HttpServer server;

    static {
        if (System.getProperty("earn.base_url") == null) {
            try {
                server = EarnServer.start(0);
                int port = server.getAddress().getPort();
                System.setProperty("earn.base_url", "http://127.0.0.1:" + port + "/android/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Takes the server down: the app's requests fail as on a lost connection. */
    static void serverDown() {
        server.stop(0);
    }

    /** Starts the app from its launcher activity, as Android does. */
    public static Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.priverex.earn"));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that this one opened last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    /** Lets the main looper run until the app's answers arrive. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the toast of a request that the server, being down, refused; then brings the server back. */
    static void untilRefused() throws Exception {
        try {
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        } finally {
            server = EarnServer.start(server.getAddress().getPort());
        }
    }

    /** The texts a user sees on the screen. */
    public static List<TextView> texts(Activity screen) {
        List<TextView> texts = new ArrayList<>();
        List<View> views = new ArrayList<>(List.of(screen.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            } else if (view instanceof TextView && view.isShown()) {
                texts.add((TextView) view);
            }
        }
        return texts;
    }

    static void click(Activity screen, String label) {
        for (TextView view : texts(screen)) {
            if (view.getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + screen);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs a new user up by mobile and the OTP that the server texted them; returns MainActivity. */
    static Activity signUp(String mobile, int points) throws Exception {
        Activity signup = launch();
        type(signup, R.id.inputMobile, mobile);
        click(signup, "Get OTP");
        until(() -> signup.findViewById(R.id.inputOtp).isShown());
        EarnServer.USERS.get(mobile).points = points;
        String[] sms = EarnServer.SENT.get(EarnServer.SENT.size() - 1);
        type(signup, R.id.inputOtp, sms[1].substring(sms[1].indexOf(Config.OTP_DELIMITER) + 1).trim());
        click(signup, "Verify OTP");
        until(signup::isFinishing);
        return next(signup);
    }
}
