/*
 * Signs a user in with a mobile number and a texted OTP in two steps, each posted as form fields
 * through the app's shared Volley queue. A successful SMS request saves the number and a waiting
 * flag in PrefManager and swaps the number form for the OTP form. A successful verify stores the
 * returned profile as the login and opens MainActivity. Those stored flags let onCreate resume at
 * the right step: a logged-in user goes straight to MainActivity, and a pending OTP reopens the
 * OTP form.
 */
package com.priverex.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.priverex.earn.R;
import com.priverex.earn.app.Config;
import com.priverex.earn.app.MyApplication;
import com.priverex.earn.helper.PrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    private static String TAG = SignupActivity.class.getSimpleName();
    private EditText inputMobile, inputOtp;
    private PrefManager pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new PrefManager(getApplicationContext());
        // Returning before setContentView means a logged-in user never sees this layout, and the
        // finishing activity builds no views.
        if (pref.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_signup);
        inputMobile = findViewById(R.id.inputMobile);
        inputOtp = findViewById(R.id.inputOtp);
        // After a relaunch mid-signup the OTP form comes back; verifyOtp reads the number from
        // preferences, so the now empty mobile field does not matter.
        if (pref.isWaitingForSms()) {
            showOtp();
        }
    }

    private void showOtp() {
        findViewById(R.id.layout_sms).setVisibility(View.GONE);
        findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
    }

    public void requestSms(View view) {
        final String mobile = inputMobile.getText().toString().trim();
        // Only the length is checked here, so "98765" gets this toast and no request is sent;
        // EarnServer itself accepts exactly ten digits.
        if (mobile.length() < 10) {
            Toast.makeText(getApplicationContext(), "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        post(Config.URL_REQUEST_SMS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The toast below shows the server's message whether or not it reported an
                    // error, but only success moves the user to the OTP step.
                    if (!jObj.getBoolean("error")) {
                        pref.setIsWaitingForSms(true);
                        pref.setMobileNumber(mobile);
                        showOtp();
                    }
                    Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void verifyOtp(View view) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("otp", inputOtp.getText().toString().trim());
        params.put("mobile", pref.getMobileNumber());
        post(Config.URL_VERIFY_OTP, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A wrong OTP leaves the user on this screen with the waiting flag still set,
                    // so another code can be tried.
                    if (jObj.getBoolean("error")) {
                        Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject profile = jObj.getJSONObject("profile");
                    // The arguments are read before createLogin runs, so a missing profile key
                    // throws JSONException (caught below), nothing is stored and the screen stays.
                    pref.createLogin(profile.getString("amt"), profile.getString("apikey"), profile.getString("mobile"),
                            profile.getString("unitid"), profile.getString("appid"), profile.getString("ver"));
                    // This flag is cleared after the login is saved, so a later launch goes to
                    // MainActivity through isLoggedIn rather than to the OTP form.
                    pref.setIsWaitingForSms(false);
                    startActivity(new Intent(SignupActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends params as a form-encoded POST body through getParams. On a network failure the
     * listener is not called; the error is logged and toasted with Volley's message, which for a
     * refused connection names ConnectException.
     */
    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest strReq = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Volley delivers the listener callbacks on the main thread, where they touch views and
        // preferences.
        MyApplication.getInstance().addToRequestQueue(strReq);
    }
}
