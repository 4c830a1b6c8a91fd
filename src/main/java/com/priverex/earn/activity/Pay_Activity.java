package com.priverex.earn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Activity extends AppCompatActivity {

    String APP_id;
    String APP_unit_id;
    String key;
    String amt;


    private InterstitialAd interstitialAd;
    private PrefManager pref;


    private TextView name;
    private TextView mobile;
    private ProgressBar progressBar;

    private static String TAG = SignupActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);

        progressBar = findViewById(R.id.progressBarP);
        // the request reads key on Volley's thread: set it first
        pref = new PrefManager(getApplicationContext());
        HashMap<String, String> profile = pref.getUserDetails();
        key = profile.get("apikey");
        StringRequest strReq2 = new StringRequest(Request.Method.POST, Config.GET_AMOUNT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);

                    String points = jObj.getString("Amount");
                    name.setText("Points: " + points);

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

        mobile.setText("Your Paytm No: " + profile.get("mobile"));
        APP_unit_id = profile.get("unitid");
        APP_id = profile.get("appid");
        amt = profile.get("amt");
        MobileAds.initialize(this, APP_id);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //**************INTERSTIAL*************-

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(APP_unit_id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    public void Pay5(View view) {
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.show();
        requestPayout("15","60");

    }

    public void pay10(View view) {
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.show();
        requestPayout("25","100");
    }

    public void pay25(View view) {
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.show();
        progressBar.setVisibility(View.VISIBLE);
        requestPayout("50","190");
    }


    private void requestPayout(final String amount, final String cost) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_PAYTM, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());


                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String statusMessage = jObj.getString("statusMessage");


                    Toast.makeText(getApplicationContext(),
                            statusMessage, Toast.LENGTH_LONG).show();

                    if (status.equals("FAILURE")) {


                        Toast.makeText(getApplicationContext(),
                                "If you not received pay please try 1-2 hour after don't worry your wallet is safe "
                                , Toast.LENGTH_LONG).show();

                        Toast.makeText(getApplicationContext(),
                                "Your Transaction is" + status, Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(),
                                statusMessage, Toast.LENGTH_LONG).show();

                        startActivity(new Intent(Pay_Activity.this, MainActivity.class));
                        finish();
                    } else if (status.equals("SUCCESS")) {

                        // Deduct the paid points from the stored balance
                        SharedPreferences.Editor balance = getSharedPreferences("AndroidHive", Context.MODE_PRIVATE).edit();
                        balance.putString("amt", String.valueOf(Integer.valueOf(amt) - Integer.valueOf(cost)));
                        balance.apply();



                        Toast.makeText(getApplicationContext(),
                                "Your Transaction is" + status, Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(),
                                statusMessage, Toast.LENGTH_LONG).show();

                        startActivity(new Intent(Pay_Activity.this, MainActivity.class));
                        finish();

                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {


                    Toast.makeText(getApplicationContext(),
                            "Error: Some thing Went wrong " + e.getMessage(), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to the payment url
                Map<String, String> params = new HashMap<String, String>();
                params.put("Amount", amount);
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


}
