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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Earn_Activity extends AppCompatActivity {
    private static String TAG = SignupActivity.class.getSimpleName();

    MCrypt mcrypt = new MCrypt();
    public static final String Temp = "Stemp";
    public static final String LTEMP = "lTemp";
    public static final String STEMP = "Andro";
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

    public Earn_Activity() throws UnsupportedEncodingException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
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

        Long oo = sharedpreferences.getLong(LTEMP, 0);

        Long tsLong = System.currentTimeMillis() / 1000;

        Long s = oo - tsLong;

        shared = getSharedPreferences("limit", Context.MODE_PRIVATE);

        Long gg = shared.getLong("time", 0);

        // Leave if the cooldown after the last point or the daily limit is still running
        if (oo > tsLong) {
            Toast.makeText(getApplicationContext(), "More Earn Please Come Back After " + s + " Seconds", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (gg > tsLong) {
                shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = shared.edit();
                edit.putLong("todayEarn", 0);
                edit.commit();

                Long k = gg - tsLong;
                Long fr = ((k.longValue() / 60) / 60);

                Toast.makeText(getApplicationContext(), "Today Earning Limit if You want More Earn Come Back Tomorrow", Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "Your Waiting Time is " + k + " Seconds Means " + fr + " Hour", Toast.LENGTH_LONG).show();

                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

        MobileAds.initialize(this, APP_id);
        AdView adView = (AdView) findViewById(R.id.adView);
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
                        Long sps = tsLong + 22;
                        editor.putLong(Temp, tsLong);
                        editor.putLong(LTEMP, sps);
                        editor.clear();
                        editor.commit();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Long tsLong = System.currentTimeMillis() / 1000;
                        sharedpreferences = getSharedPreferences("ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Long sps = tsLong + 22;
                        editor.putLong(Temp, tsLong);
                        editor.putLong(LTEMP, sps);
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
                        Long oo = sharedpreferences.getLong("lTemp", 0);

                        Long tsLong9 = System.currentTimeMillis() / 1000;

                        if (oo < tsLong9) {
                            Toast.makeText(getApplicationContext(), "Congratulation! Successfully Earn 1 Point", Toast.LENGTH_LONG).show();

                            startActivity(new Intent(Earn_Activity.this, MainActivity.class));
                            finish();

                            Long stsLong = System.currentTimeMillis() / 1000;
                            sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                            SharedPreferences.Editor aaa = sharedpreferences.edit();
                            Long dodo = stsLong + 370;
                            aaa.putLong(Temp, stsLong);
                            aaa.putLong(LTEMP, dodo);
                            aaa.apply();

                            Integer result;
                            int NewAmt;
                            String nNew;
                            result = Integer.valueOf( amt);
                            NewAmt = result + 1;
                            nNew = String.valueOf(NewAmt);
                            SharedPreferences sharedpreferences;
                            sharedpreferences = getSharedPreferences("AndroidHive", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = sharedpreferences.edit();
                            editor1.putString("amt", nNew);
                            editor1.apply();


                            Long tsLong2 = System.currentTimeMillis() / 1000;

                            shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor aa = shared.edit();

                            aa.putLong("time", tsLong2);

                            aa.commit();

                            limit();


                            try {
                                requestForSMS();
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

    private void requestForSMS() throws Exception {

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
                    String um = jObj.getString("status");

                    Toast.makeText(getApplicationContext(), " "+um, Toast.LENGTH_LONG).show();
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
        Long oo = shared.getLong("todayEarn", 0);
        Long yy = oo + 1;
        shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong("time", tsLong);
        edit.putLong("todayEarn", yy);
        edit.commit();

        // Daily limit reached: block earning for one day
        if (oo >= 15) {
            Long ts = tsLong + 86400;
            shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit7 = shared.edit();
            edit7.putLong("time", ts);
            edit7.putLong("todayEarn", yy);
            edit7.commit();
        }

    }

}
