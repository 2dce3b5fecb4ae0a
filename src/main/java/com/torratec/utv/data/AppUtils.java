/*
 * Static helpers that check a URL and pull a video id out of one, read the device's secure Android
 * id, hide the soft keyboard, store and read the last channel id in private shared preferences,
 * and build a Facebook Graph picture URL for a user id.
 */
package com.torratec.utv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    /**
     * Returns false for null or empty input; otherwise reports whether the whole string matches
     * the platform's WEB_URL pattern.
     */
    public static boolean isValidUrl(String webUrl){
        if (TextUtils.isEmpty(webUrl))
            return false;

        return Patterns.WEB_URL.matcher(webUrl).matches();
    }

    /**
     * Returns "" for an invalid URL or when parsing throws; a valid string with no v parameter,
     * "?" or "/" comes back whole.
     */
    public static String extractVideoId(String url){
        if (!isValidUrl(url))
            return "";

        try {
            // The id is the v parameter of a watch link, else the last part of the path, as in
            // youtu.be/ID?t=42.
            String v = Uri.parse(url).getQueryParameter("v");
            // A v value replaces the whole URL, so the trimming below then runs on the id itself.
            if (v != null)
                url = v;
            if (url.indexOf("?") >= 0)
                url = url.substring(0, url.indexOf("?"));
            if (url.lastIndexOf("/") >= 0)
                url = url.substring(url.lastIndexOf("/") + 1);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

        return url;
    }

    public static String androidId(Context c){
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getLastChannel sees the id right away.
     */
    public static void saveLastChannel(Context context, String chId){
        SharedPreferences pref = context.getSharedPreferences("sp_key_unique:)", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("sp_key_last_chan", chId);
        edit.apply();
    }

    public static String getLastChannel(Context context){
        SharedPreferences pref = context.getSharedPreferences("sp_key_unique:)", Context.MODE_PRIVATE);
        // Null until saveLastChannel has stored a value in the same preferences file.
        return pref.getString("sp_key_last_chan", null);
    }

    public static String facebookPictureUrl(String userId){
        return "https://graph.facebook.com/" +userId  + "/picture?height=500";
    }

}
