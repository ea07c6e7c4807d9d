/*
 * Wraps one private preferences file, "ncm_tool", in pairs of save and read methods that each pass
 * one fixed key to save and read. Every save writes one string with apply, so the new value is
 * readable at once in this process while the disk write finishes in the background. The password
 * pair differs: savePsw stores a fresh random salt with a PBKDF2 hash, and checkPsw recomputes the
 * hash from that salt to compare. Some keys have only a save method here, and some only a read.
 */
package com.braririx.ncm.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Named values kept between launches, one key per save/read pair. A value never saved reads as "".
 */
public class SharedPreferencesTool {
    private static final String PREFERENCE_NAME = "ncm_tool";

    private SharedPreferences preferences;

    public SharedPreferencesTool(Context context) {
        // Uses the application context, so the instance holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private String read(String key) {
        // A missing key gives "" rather than null, so callers can test for empty text.
        return preferences.getString(key, "");
    }

    public void saveName(String value) {
        save("name", value);
    }

    public String readName() {
        return read("name");
    }

    /** The password is kept only as a salted hash ("salt:hash"), which checkPsw compares a typed one with. */
    public void savePsw(String value) {
        // A new 16-byte salt on every save means saving the same password twice stores different
        // text.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Stored as the Base64 salt, a colon, then the Base64 hash; Base64 never contains a colon,
        // so split(":") yields exactly two parts.
        save("psw", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hash(value, salt));
    }

    public boolean checkPsw(String value) {
        // With nothing saved, read gives "", split gives the single element [""], the length is 1,
        // and the check returns false.
        String[] kept = read("psw").split(":");
        return kept.length == 2 && kept[1].equals(hash(value, Base64.decode(kept[0], Base64.NO_WRAP)));
    }

    private static String hash(String value, byte[] salt) {
        try {
            // 10,000 rounds of PBKDF2 with HMAC-SHA1 give a 256-bit key, which is 32 bytes and 44
            // Base64 characters.
            PBEKeySpec spec = new PBEKeySpec(value.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so savePsw and checkPsw throw
            // instead of storing or accepting anything.
            throw new IllegalStateException(e);
        }
    }

    public void savePlate(String value) {
        save("plate", value);
    }

    public String readPlate() {
        return read("plate");
    }

    public void saveJQR_TYPE(String value) {
        save("jqr_type", value);
    }

    public String readJQR_TYPE() {
        return read("jqr_type");
    }

    public void saveadverts(String value) {
        save("adverts", value);
    }

    public String readadverts() {
        return read("adverts");
    }

    public void savearticles(String value) {
        save("articles", value);
    }

    public String readarticles() {
        return read("articles");
    }

    public void savecarousels(String value) {
        save("carousels", value);
    }

    public String readcarousels() {
        return read("carousels");
    }

    public void savedaylist(String value) {
        save("daylist", value);
    }

    public String readdaylist() {
        return read("daylist");
    }

    public void saveicons(String value) {
        save("icons", value);
    }

    public String readicons() {
        return read("icons");
    }

    public void savenews(String value) {
        save("news", value);
    }

    public String readnews() {
        return read("news");
    }

    /**
     * The keys "lsit1" to "lsit7" are spelled exactly as written; any other reader of this file
     * must use the same spelling.
     */
    public void save_lsit1(String value) {
        save("lsit1", value);
    }

    public String read_lsit1() {
        return read("lsit1");
    }

    public void save_lsit2(String value) {
        save("lsit2", value);
    }

    public String read_lsit2() {
        return read("lsit2");
    }

    public void save_lsit3(String value) {
        save("lsit3", value);
    }

    public String read_lsit3() {
        return read("lsit3");
    }

    public void save_lsit4(String value) {
        save("lsit4", value);
    }

    public String read_lsit4() {
        return read("lsit4");
    }

    public void save_lsit5(String value) {
        save("lsit5", value);
    }

    public String read_lsit5() {
        return read("lsit5");
    }

    public void save_lsit6(String value) {
        save("lsit6", value);
    }

    public String read_lsit6() {
        return read("lsit6");
    }

    public void save_lsit7(String value) {
        save("lsit7", value);
    }

    public String read_lsit7() {
        return read("lsit7");
    }

    public void save_str1(String value) {
        save("str1", value);
    }

    public String read_str1() {
        return read("str1");
    }

    public void save_zc(String value) {
        save("zc", value);
    }

    public String read_zc() {
        return read("zc");
    }

    /**
     * The method name differs from its key: savemEndDate writes "end_date".
     */
    public void savemEndDate(String value) {
        save("end_date", value);
    }

    public void saveLogin_type(String value) {
        save("login_type", value);
    }

    public void saveQX(String value) {
        save("qx", value);
    }

    public void save_xw(String value) {
        save("xw", value);
    }

    public String readACCESSKEY() {
        return read("access_key");
    }

    public void saveID_result(String value) {
        save("id_result", value);
    }

    public String readID_result() {
        return read("id_result");
    }

    public String readType() {
        return read("type");
    }
}
