/*
 * Robolectric tests that drive the app through its screens by their visible labels against
 * EarnServer over HTTP. After each step they check both the points the app keeps in PrefManager
 * ("amt") and the points EarnServer keeps for the user. until() idles the main looper while it
 * waits, and that looper is where the app's answers and the ad callbacks arrive. serverDown with
 * untilRefused makes one step fail as a lost connection, then brings the server back on the same
 * port. Each test signs up its own mobile number, so no test sees points or OTPs that another left
 * in the static USERS map.
 */
package com.priverex.earn;

import static com.priverex.earn.AppRun.click;
import static com.priverex.earn.AppRun.launch;
import static com.priverex.earn.AppRun.next;
import static com.priverex.earn.AppRun.serverDown;
import static com.priverex.earn.AppRun.signUp;
import static com.priverex.earn.AppRun.type;
import static com.priverex.earn.AppRun.until;
import static com.priverex.earn.AppRun.untilRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.priverex.earn.activity.Earn_Activity;
import com.priverex.earn.activity.MainActivity;
import com.priverex.earn.activity.Pay_Activity;
import com.priverex.earn.activity.SendSms;
import com.priverex.earn.activity.SignupActivity;
import com.priverex.earn.helper.PrefManager;

import earnserver.EarnServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built on the test's application, so it reads and writes the same preferences as the screens
     * under test.
     */
    private final PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());

    /**
     * Epoch seconds, the unit the tests below read from the cool-down and daily-limit entries.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String stored() {
        return pref.getUserDetails().get("amt");
    }

    /**
     * The count EarnServer keeps for that number, which signUp seeds; the app's own copy is given
     * by stored().
     */
    private static int serverPoints(String mobile) {
        return EarnServer.USERS.get(mobile).points;
    }

    @Test
    public void startOpensSignupForNewUserAndMainWhenLoggedIn() throws Exception {
        Activity first = launch();
        assertTrue(first instanceof SignupActivity);
        assertTrue(first.findViewById(R.id.inputMobile).isShown());

        pref.createLogin("0", "k", "9000000000", "u", "a", "1");
        // With a login stored, launching still opens SignupActivity, which starts MainActivity and
        // finishes, so next returns the screen it opened.
        assertTrue(next(launch()) instanceof MainActivity);
    }

    @Test
    public void signUpWithTheTextedOtpThenLogOut() throws Exception {
        Activity main = signUp("9000000001", 0);
        assertTrue(main instanceof MainActivity);
        assertTrue(pref.isLoggedIn());
        assertFalse(pref.isWaitingForSms());
        // The key stored at login is the one the server made for this number, and EarnServer later
        // looks users up by it.
        assertEquals(EarnServer.USERS.get("9000000001").apikey, pref.getUserDetails().get("apikey"));

        click(main, "Log Out");
        assertFalse(pref.isLoggedIn());
        assertTrue(next(main) instanceof SignupActivity);
    }

    @Test
    public void shortNumberAndWrongOtpDoNotLogIn() throws Exception {
        Activity signup = launch();
        type(signup, R.id.inputMobile, "98765");
        click(signup, "Get OTP");
        // Five digits fail the local length check, so the toast is already shown with no request
        // sent and no wait needed.
        assertTrue(ShadowToast.showedToast("Please enter a valid mobile number"));
        assertFalse(pref.isWaitingForSms());

        type(signup, R.id.inputMobile, "9000000002");
        click(signup, "Get OTP");
        until(pref::isWaitingForSms);
        assertEquals("9000000002", pref.getMobileNumber());

        // A fresh launch while waiting for the SMS must open on the OTP form, which the next line
        // checks.
        Activity again = launch();
        assertTrue(again.findViewById(R.id.inputOtp).isShown());
        // "wrong" can never equal the six-digit code the server generated, so verification fails
        // and the screen stays open.
        type(again, R.id.inputOtp, "wrong");
        click(again, "Verify OTP");
        until(() -> ShadowToast.showedToast("Sorry! OTP verification failed."));
        assertFalse(pref.isLoggedIn());
        assertFalse(again.isFinishing());
    }

    private static Activity earn(Activity main) throws Exception {
        click(main, "Earn");
        return next(main);
    }

    /** Views the ad on Earn and closes it after it was open that many seconds. */
    private static void viewAd(Activity earn, long secondsOpen) throws Exception {
        click(earn, "View Ad and Earn a Point");
        // Waits until the opened ad has written KEY_END into the "ads" preferences; the
        // InterstitialAd used here loads and opens ads through posts to the main looper, which
        // until() idles.
        until(() -> earn.getSharedPreferences("ads", Context.MODE_PRIVATE).contains(Earn_Activity.KEY_END));
        // The listener is read from the private interstitialAd field because only it can play the
        // user's actions.
        AdListener user = ReflectionHelpers.<InterstitialAd>getField(earn, "interstitialAd").getAdListener();
        // Plays the user's click on the ad before the close.
        user.onAdLeftApplication();
        SharedPreferences ads = earn.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // Shifts the stored KEY_END back by secondsOpen instead of sleeping, so at close the app
        // counts the ad as open that long; below, 5 seconds is refused and 23 earns a point.
        ads.edit().putLong(Earn_Activity.KEY_END, ads.getLong(Earn_Activity.KEY_END, 0) - secondsOpen).commit();
        user.onAdClosed();
    }

    @Test
    public void pointOnlyForAdKeptOpenThenCoolDown() throws Exception {
        Activity main = signUp("9000000003", 0);
        viewAd(earn(main), 5);
        assertTrue(ShadowToast.showedToast("Sorry! Point Not Added Point Because You can't Run 15 Sec ads"));
        assertEquals("0", stored());

        Activity earn = earn(main);
        viewAd(earn, 23);
        assertTrue(earn.isFinishing());
        // An ad open for 23 seconds earns one point on the server and in the app's copy, and
        // starts a cool-down that ends 360 to 370 seconds from now.
        until(() -> ShadowToast.showedToast(" Point Added"));
        assertEquals(1, serverPoints("9000000003"));
        assertEquals("1", stored());
        long coolDown = earn.getSharedPreferences(Earn_Activity.PREF_COOL_DOWN, Context.MODE_PRIVATE).getLong(Earn_Activity.KEY_END, 0) - now();
        assertTrue(coolDown > 360 && coolDown <= 370);

        // Within the cool-down, Earn opens and finishes at once with the wait toast.
        click(main, "Earn");
        Activity refused = next(main);
        assertTrue(refused.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("More Earn Please Come Back After"));
    }

    @Test
    public void sixteenthPointOfTheDayBlocksEarningForADay() throws Exception {
        Activity main = signUp("9000000004", 0);
        SharedPreferences limit = main.getSharedPreferences("limit", Context.MODE_PRIVATE);
        // Fifteen points are already counted for today, so this ad's point is the sixteenth.
        limit.edit().putLong("todayEarn", 15).commit();
        viewAd(earn(main), 23);
        until(() -> serverPoints("9000000004") == 1);
        // The daily block lasts almost a day: more than 86000 of the 86400 seconds ahead.
        assertTrue(limit.getLong("time", 0) - now() > 86000);

        // The cool-down is cleared so that only the daily limit can refuse the next Earn.
        main.getSharedPreferences(Earn_Activity.PREF_COOL_DOWN, Context.MODE_PRIVATE).edit().clear().commit();
        click(main, "Earn");
        assertTrue(next(main).isFinishing());
        assertTrue(ShadowToast.showedToast("Today Earning Limit if You want More Earn Come Back Tomorrow"));
    }

    @Test
    public void pointStoredWhenBalanceUnreadAndTakenBackWhenNotPosted() throws Exception {
        Activity main = signUp("9000000007", 0);
        // Earn's first request fails while the server is down, yet the ad's point is still posted
        // once the server is back and stored as 1.
        serverDown();
        Activity earn = earn(main);
        untilRefused();
        viewAd(earn, 23);
        until(() -> serverPoints("9000000007") == 1);
        assertEquals("1", stored());

        main.getSharedPreferences(Earn_Activity.PREF_COOL_DOWN, Context.MODE_PRIVATE).edit().clear().commit();
        Activity again = earn(main);
        // This time posting the point itself fails, and the app's balance ends at 1, as the
        // server's does.
        serverDown();
        viewAd(again, 23);
        untilRefused();
        assertEquals("1", stored());
        assertEquals(1, serverPoints("9000000007"));
    }

    @Test
    public void redeemDeductsOnSuccessOnly() throws Exception {
        // Starts with 80 points: on the server Rs 50 costs 190 and Rs 15 costs 60, leaving 20.
        Activity main = signUp("9000000005", 80);
        click(main, "Redeem");
        Activity pay = next(main);
        TextView points = pay.findViewById(R.id.name);
        until(() -> points.getText().toString().equals("Points: 80"));
        assertEquals("Your Paytm No: 9000000005", ((TextView) pay.findViewById(R.id.mobile)).getText().toString());
        // With the server down the Rs 50 request fails; the progress bar hides again and the
        // screen stays open for another choice.
        serverDown();
        click(pay, "Rs 50 for 190 Points");
        untilRefused();
        assertFalse(pay.findViewById(R.id.progressBarP).isShown());
        assertFalse(pay.isFinishing());
        click(pay, "Rs 15 for 60 Points");
        until(pay::isFinishing);
        assertTrue(ShadowToast.showedToast("Rs 15 sent to Paytm 9000000005"));
        assertEquals(20, serverPoints("9000000005"));
        assertEquals("20", stored());

        // 20 is below the 60 that Rs 15 costs, so the server refuses: the screen closes with its
        // message and neither balance changes.
        click(main, "Redeem");
        Activity again = next(main);
        click(again, "Rs 15 for 60 Points");
        until(again::isFinishing);
        assertTrue(ShadowToast.showedToast("Not enough points for this payout"));
        assertEquals(20, serverPoints("9000000005"));
        assertEquals("20", stored());
    }

    @Test
    public void sendSmsNeedsBothFieldsAndAPoint() throws Exception {
        // One point is enough for exactly one SMS.
        Activity main = signUp("9000000006", 1);
        click(main, "Send SMS");
        Activity send = next(main);
        type(send, R.id.to, "9111111111");
        // With only the recipient typed, the app refuses locally and spends nothing.
        click(send, "Send SMS (1 Point)");
        assertTrue(ShadowToast.showedToast("Please enter your details"));
        assertEquals("1", stored());

        type(send, R.id.sms, "Hello");
        serverDown();
        // A refused connection keeps both the point and the screen.
        click(send, "Send SMS (1 Point)");
        untilRefused();
        assertEquals("1", stored());
        assertFalse(send.isFinishing());

        // Success spends the point on both sides and records {to, text} in the server's sent list.
        click(send, "Send SMS (1 Point)");
        until(send::isFinishing);
        assertTrue(ShadowToast.showedToast("Sms Send Successfully"));
        assertEquals("0", stored());
        assertEquals(0, serverPoints("9000000006"));
        String[] sent = EarnServer.SENT.get(EarnServer.SENT.size() - 1);
        assertEquals("[9111111111, Hello]", Arrays.toString(sent));

        click(main, "Send SMS");
        Activity broke = next(main);
        type(broke, R.id.to, "9111111111");
        type(broke, R.id.sms, "Again");
        // With 0 points the app refuses before sending, so the last recorded SMS is still the
        // previous one.
        click(broke, "Send SMS (1 Point)");
        assertTrue(ShadowToast.showedToast("Your Amount Is Low Please Earn Point"));
        assertTrue(broke.isFinishing());
        assertTrue(Arrays.equals(sent, EarnServer.SENT.get(EarnServer.SENT.size() - 1)));
    }
}
