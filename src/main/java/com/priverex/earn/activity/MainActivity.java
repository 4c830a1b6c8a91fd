/*
 * Main menu whose four click handlers each start one screen: earning, redeeming, sending SMS, or
 * signup after logout has cleared the stored session.
 */
package com.priverex.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.priverex.earn.R;
import com.priverex.earn.helper.PrefManager;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void earn(View view) {
        startActivity(new Intent(this, Earn_Activity.class));
    }

    public void redeem(View view) {
        startActivity(new Intent(this, Pay_Activity.class));
    }

    public void sendSms(View view) {
        startActivity(new Intent(this, SendSms.class));
    }

    /**
     * The session is cleared before SignupActivity starts, because its onCreate sends a logged-in
     * user straight back here; finish drops this screen from the back stack.
     */
    public void logout(View view) {
        new PrefManager(getApplicationContext()).clearSession();
        startActivity(new Intent(this, SignupActivity.class));
        finish();
    }
}
