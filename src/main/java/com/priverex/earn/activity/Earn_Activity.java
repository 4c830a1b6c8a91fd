package com.priverex.earn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.priverex.earn.R;
import com.priverex.earn.app.Config;
import com.priverex.earn.app.MyApplication;
import com.priverex.earn.helper.PrefManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Earn_Activity extends AppCompatActivity {
    private static String TAG = SignupActivity.class.getSimpleName();

    MCrypt mcrypt = new MCrypt();
    public static final String KEY_START = "Stemp";
    public static final String KEY_END = "lTemp";
    public static final String PREF_COOL_DOWN = "Andro";
    String key;
    String encrypted;
    String APP_unit_id, APP_id;
    long seconds;
    String id, id1, id2;
    private InterstitialAd interstitialAd;
    SharedPreferences sharedpreferences, shared;
    private PrefManager pref;
    String ltemp;
    String amt;
    JSONObject jObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        sharedpreferences = getSharedPreferences(PREF_COOL_DOWN, Context.MODE_PRIVATE);
        pref = new PrefManager(getApplicationContext());
        HashMap<String, String> profile = pref.getUserDetails();
        key = profile.get("apikey");
        APP_unit_id = profile.get("unitid");
        APP_id = profile.get("appid");
        amt = profile.get("amt"); // the stored balance until get.php answers

        StringRequest strReq2 = new StringRequest(Request.Method.POST, Config.GET_AMOUNT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    amt = jObj.getString("Amount");

                } catch (JSONException e) {

                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to the points url
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", key);

                Log.e(TAG, "Posting params: " + params.keySet());
                return params;
            }

        };

        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq2.setRetryPolicy(policy);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq2);

        Long coolDownEnd = sharedpreferences.getLong(KEY_END, 0);

        Long tsLong = System.currentTimeMillis() / 1000;

        Long secondsLeft = coolDownEnd - tsLong;

        shared = getSharedPreferences("limit", Context.MODE_PRIVATE);

        Long blockedUntil = shared.getLong("time", 0);

        // Leave if the cooldown after the last point or the daily limit is still running
        if (coolDownEnd > tsLong) {
            Toast.makeText(getApplicationContext(), "More Earn Please Come Back After " + secondsLeft + " Seconds", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (blockedUntil > tsLong) {
                shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = shared.edit();
                edit.putLong("todayEarn", 0);
                edit.commit();

                Long waitSeconds = blockedUntil - tsLong;
                Long waitHours = waitSeconds / 60 / 60;

                Toast.makeText(getApplicationContext(), "Today Earning Limit if You want More Earn Come Back Tomorrow", Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "Your Waiting Time is " + waitSeconds + " Seconds Means " + waitHours + " Hour", Toast.LENGTH_LONG).show();

                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

        MobileAds.initialize(this, APP_id);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //**************INTERSTIAL*************-

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(APP_unit_id);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);
        interstitialAd.show();
    }


    public void Views(View view) {
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (interstitialAd.isLoading()) {
            Toast.makeText(getApplicationContext(), "Please Wait Ads Is Loading.. ", Toast.LENGTH_LONG).show();
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();


                Toast.makeText(getApplicationContext(), "Click This ad & View Webpage For 15 Sec To Earn a Point", Toast.LENGTH_LONG).show();

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Toast.makeText(getApplicationContext(), "Ad open Successfully",
                                Toast.LENGTH_SHORT).show();

                        Long tsLong = System.currentTimeMillis() / 1000;
                        sharedpreferences = getSharedPreferences("ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Long earnAfter = tsLong + 22;
                        editor.putLong(KEY_START, tsLong);
                        editor.putLong(KEY_END, earnAfter);
                        editor.clear();
                        editor.commit();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Long tsLong = System.currentTimeMillis() / 1000;
                        sharedpreferences = getSharedPreferences("ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Long earnAfter = tsLong + 22;
                        editor.putLong(KEY_START, tsLong);
                        editor.putLong(KEY_END, earnAfter);
                        editor.clear();
                        editor.commit();
                        Toast.makeText(getApplicationContext(),
                                "Click successfully Wait Minimum 15 sec to Earn Point",
                                Toast.LENGTH_LONG).show();

                        new CountDownTimer(15000, 1000) {


                            @Override
                            public void onTick(long millisUntilFinished) {

                                seconds = millisUntilFinished / 1000;
                                Toast.makeText(getApplicationContext(),
                                        "Wait " + seconds + " Sec to Earn Point",
                                        Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onFinish() {
                                Toast.makeText(getApplicationContext(),
                                        "Thanks! for wait Now Come Back",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }.start();

                        seconds = seconds + 1;
                        // Code to be executed when an ad leaves an application for
                        // another (such as the Play store).
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        sharedpreferences = getSharedPreferences("ads", Context.MODE_PRIVATE);
                        Long earnAfter = sharedpreferences.getLong(KEY_END, 0);

                        Long closedAt = System.currentTimeMillis() / 1000;

                        if (earnAfter < closedAt) {
                            Toast.makeText(getApplicationContext(), "Congratulation! Successfully Earn 1 Point", Toast.LENGTH_LONG).show();

                            startActivity(new Intent(Earn_Activity.this, MainActivity.class));
                            finish();

                            Long earnedAt = System.currentTimeMillis() / 1000;
                            sharedpreferences = getSharedPreferences(PREF_COOL_DOWN, Context.MODE_PRIVATE);
                            SharedPreferences.Editor coolDown = sharedpreferences.edit();
                            Long coolDownEnd = earnedAt + 370;
                            coolDown.putLong(KEY_START, earnedAt);
                            coolDown.putLong(KEY_END, coolDownEnd);
                            coolDown.apply();

                            SharedPreferences.Editor balance = getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit();
                            balance.putString("amt", String.valueOf(Integer.valueOf(amt) + 1));
                            balance.apply();


                            Long limitTime = System.currentTimeMillis() / 1000;

                            shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor limitEditor = shared.edit();

                            limitEditor.putLong("time", limitTime);

                            limitEditor.commit();

                            limit();


                            try {
                                sendPoint();
                            } catch (Exception e) {
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You can't Run 15 Sec ads", Toast.LENGTH_LONG).show();
                        }
                    }

                });
            } else {
                Toast.makeText(getApplicationContext(), "Sorry No Ads Found Now Please Come Back After 5 Mint", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();

            }
        }

    }

    private void sendPoint() throws Exception {

        id = UUID.randomUUID().toString();
        id1 = UUID.randomUUID().toString();
        id2 = UUID.randomUUID().toString();


        jObject = new JSONObject();
        jObject.put("id1", id1);
        jObject.put("key", key);
        jObject.put("id2", id2);
        jObject.put("id", id);


        // The key param is sent as the encrypted JSON payload
        key = MCrypt.bytesToHex(mcrypt.encrypt(jObject.toString()));

        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_SEND_AMOUNT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());


                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");

                    Toast.makeText(getApplicationContext(), " "+status, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit().putString("amt", amt).apply();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit().putString("amt", amt).apply();
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to the point url
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", key);

                Log.e(TAG, "Posting params: " + params.keySet());
                return params;
            }

        };
        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    private void limit() {

        Long tsLong = System.currentTimeMillis() / 1000;
        shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
        Long earned = shared.getLong("todayEarn", 0);
        Long todayEarn = earned + 1;
        shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong("time", tsLong);
        edit.putLong("todayEarn", todayEarn);
        edit.commit();

        // Daily limit reached: block earning for one day
        if (earned >= 15) {
            Long ts = tsLong + 86400;
            shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
            SharedPreferences.Editor block = shared.edit();
            block.putLong("time", ts);
            block.putLong("todayEarn", todayEarn);
            block.commit();
        }

    }

}
