/*
 * Static keys and helpers: a string-presence test, loaders that read bundled font assets into
 * typefaces, and a network-connectivity check. Every method works only on its arguments and the
 * Android framework, so calls can come in any order and nothing is kept between them.
 */
package com.norratra.covermaker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {

    public static String FRAG_POSITION = "firstTitle";
    public static String TITLE = "title";
    public static final String REGISTER_BROADCAST = "register";
    public static final String SERVER_ERROR = "No Data Found.";

    /**
     * Returns false for null, "", the exact text "null", or text that is only whitespace; " null"
     * passes because the "null" comparison is exact and happens before trimming.
     */
    public static boolean checkString(String st) {
        return st != null && !st.equals("") && !st.equals("null") && st.trim().length() != 0;
    }

    /**
     * Each typeface helper reads its asset again on every call; nothing is cached between calls.
     */
    public static Typeface FortuneTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "FORTUNECITY.TTF");
    }
    public static Typeface semiSquareTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "anita_semi_square.ttf");
    }
    public static Typeface arialTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "arial.ttf");
    }
    public static Typeface setBoldTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "roboto.bold.ttf");
    }

    public static Typeface setLightTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "roboto.light.ttf");
    }
    public static Typeface setThinTypeface(Context con) {
        return Typeface.createFromAsset(con.getAssets(), "roboto.thin.ttf");
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a missing service or network list
     * gives false.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (NetworkInfo networkInfo : networkInfoArray) {
                    // Only the CONNECTED state counts; a network that is still connecting does
                    // not.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
