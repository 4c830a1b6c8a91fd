/*
 * Holds the server endpoint URLs and two SMS-related strings; every URL is built from one base
 * address that a system property can override.
 */
package com.priverex.earn.app;

public class Config {
    public static final String SMS_ORIGIN = "INSIDA";
    public static final String OTP_DELIMITER = ":";
    // server url, set by the system property earn.base_url
    public static final String BASE_URL = System.getProperty("earn.base_url", "https://server.example/android/");

    /**
     * Each URL is concatenated once, when Config is first loaded, so the property must be set
     * before then, and the base needs a trailing slash for the paths to join.
     */
    public static final String URL_REQUEST_SMS = BASE_URL + "request_sms1.php";

    public static final String URL_PAYTM = BASE_URL + "include/ptm.php";
    public static final String URL_DELETE = BASE_URL + "include/delete.php";
    public static final String URL_SEND_SMS = BASE_URL + "include/sendsms.php";
    public static final String GET_AMOUNT = BASE_URL + "include/get.php";
    public static final String URL_VERIFY_OTP = BASE_URL + "verify_otp.php";
    public static final String URL_SEND_AMOUNT = BASE_URL + "include/point1.php";

}
