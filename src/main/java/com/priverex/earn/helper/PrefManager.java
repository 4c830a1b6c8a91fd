/*
 * Wraps one shared preferences file that holds the login session: balance, api key, mobile, ad
 * unit id, app id and version, plus an SMS-waiting flag and a mobile number. createLogin writes
 * the session and sets the logged-in flag, getUserDetails reads it back as a map, and clearSession
 * removes every key. The constructor opens the file and one editor that all writers reuse, and
 * each write method commits synchronously.
 */
package com.priverex.earn.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "AndroidHive";
    /**
     * SendSms reads and rewrites this key directly in the same file, so renaming it or the file
     * here breaks those balance updates.
     */
    private static final String KEY_AMT = "amt";
    private static final String KEY_API = "apikey";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MOBILE = "mobile";
    private static final String unit_id = "unitid";
    private static final String app_id = "appid";
    private static final String VER = "ver";
    private static final String KEY_IS_WAITING_FOR_SMS = "IsWaitingForSms";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's lifetime; the puts made in a method are committed
        // together.
        editor = pref.edit();
    }
    public void setIsWaitingForSms(boolean isWaiting) {
        editor.putBoolean(KEY_IS_WAITING_FOR_SMS, isWaiting);
        editor.commit();
    }

    public boolean isWaitingForSms() {
        return pref.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
    }

    public void setMobileNumber(String mobileNumber) {
        editor.putString(KEY_MOBILE_NUMBER, mobileNumber);
        editor.commit();
    }

    public String getMobileNumber() {
        // Returns null when no number has been stored.
        return pref.getString(KEY_MOBILE_NUMBER, null);
    }
    /**
     * Overwrites any earlier session values, so calling it again replaces the previous login.
     */
    public void createLogin(String amt,String apikey, String mobile, String unitid, String appid,String ver) {
        // Storing login value as TRUE
        editor.putString(KEY_AMT, amt);
        editor.putString(KEY_API, apikey);
        editor.putString(KEY_MOBILE, mobile);
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putString(unit_id, unitid);
        editor.putString(app_id, appid);
        editor.putString(VER,ver);
        // commit changes
        editor.commit();
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }


    /**
     * Clear session details
     * */
    public void clearSession(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clearing removes every key in the file, including the logged-in and waiting flags, so
        // isLoggedIn returns false afterwards.
        editor.commit();
    }
    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        // Keys never written map to null, and a new map is built on each call, so changing it does
        // not touch the stored values.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_AMT, pref.getString(KEY_AMT, null));
        user.put(KEY_API, pref.getString(KEY_API, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(unit_id, pref.getString(unit_id, null));
        user.put(app_id, pref.getString(app_id, null));
        user.put(VER, pref.getString(VER, null));
        return user;
    }




    }
