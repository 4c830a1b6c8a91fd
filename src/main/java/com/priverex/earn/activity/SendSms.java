/*
 * Lets a user send a text message through the server, charging one point from a balance kept in
 * local preferences. onCreate reads the stored session values and starts loading an interstitial
 * ad with the stored unit id. sendSms shows the ad, checks the balance and both input fields,
 * saves the reduced balance and then calls requestForSMS. requestForSMS posts the number, text and
 * api key with Volley. On a parsable reply it returns to MainActivity; if parsing or the request
 * fails, it writes back the balance read in onCreate.
 */
package com.priverex.earn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.priverex.earn.R;
import com.priverex.earn.app.Config;
import com.priverex.earn.app.MyApplication;
import com.priverex.earn.helper.PrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSms extends AppCompatActivity {
    private static String TAG = SignupActivity.class.getSimpleName();
    /**
     * Balance string read once in onCreate; it is parsed as a decimal integer and is the value
     * restored when a send fails, so a failure puts back exactly the balance from before the send.
     */
    String amt;
    String APP_unit_id;
    String APP_id;
    private Button btnVerifyOtp;
    private Button btnRequestSms;
    private InterstitialAd interstitialAd;
    public EditText sms, to;
    private PrefManager pref;
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        pref = new PrefManager(this.getApplicationContext());
        HashMap<String, String> user = pref.getUserDetails();
        // These keys match PrefManager's constants; each value is null if nothing was stored under
        // that key.
        key = user.get("apikey");
        APP_unit_id = user.get("unitid");
        APP_id = user.get("appid");
        amt = user.get("amt");
        interstitialAd = new InterstitialAd(SendSms.this);
        // The ad unit id comes from the stored session rather than a resource.
        interstitialAd.setAdUnitId(APP_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void sendSms(View view) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads again only when no ad is ready; show is called right after either way.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
        interstitialAd.show();

        to = findViewById(R.id.to);
        sms = findViewById(R.id.sms);
        String number = to.getText().toString().trim();
        String message = sms.getText().toString().trim();
        // Example: amt "3" gives balance 3, which passes the check below and is saved as "2".
        Integer balance = Integer.valueOf(amt);
        // A zero or negative balance sends no request and leaves this screen for MainActivity.
        if (balance <= 0) {
            Toast.makeText(getApplicationContext(), "Your Amount Is Low Please Earn Point", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SendSms.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (number.length() == 0 || message.length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter your details", Toast.LENGTH_SHORT).show();
            } else {
                // "AndroidHive" is the file PrefManager uses, so this new amt is what
                // getUserDetails returns next time.
                SharedPreferences pref = getSharedPreferences("AndroidHive", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The point is taken before the network call; both failure callbacks undo it by
                // writing back amt.
                editor.putString("amt", String.valueOf(balance - 1));
                editor.apply();
                requestForSMS(number, message);
            }
        }
    }

    private void requestForSMS(final String to, final String sms) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_SEND_SMS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                try {
                    // A reply counts as success only if it is a JSON object with a "status"
                    // string; anything else throws JSONException and follows the failure path.
                    JSONObject jObj = new JSONObject(response);
                    String msg = jObj.getString("status");
                    // The toast text is built as "Sms Send " followed by the status value, then
                    // "fully".
                    Toast.makeText(getApplicationContext(),"Sms Send "+msg +"fully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(SendSms.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // Restores the balance from before this send, reversing the earlier deduction.
                    getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit().putString("amt", amt).apply();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                // Network or server errors also restore the balance, but stay on this screen so
                // the user can retry.
                getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit().putString("amt", amt).apply();
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // These become the POST form fields; the log line prints only the key names, not
                // the values.
                Map<String, String> params = new HashMap<String, String>();
                params.put("to", to);
                params.put("sms", sms);
                params.put("key", key);

                Log.e(TAG, "Posting params: " + params.keySet());

                return params;

            }

        };
        // The first attempt times out after 60000 ms; Volley's default retry count and backoff
        // multiplier set how many retries follow and how the timeout grows between them.
        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }


}
