// Stand-in for the SMS SDK's SMSSDK: "sends" a verification code by writing it to android.util.Log, and accepts only that code.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    /** A code stays valid this long after it is sent. */
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** Key "zone:phone" to {code, sent time}. */
    private static final Map<String, String[]> sentCodes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Completes with a list of {zone, rule} maps; only mainland China (86) is served. */
    public static void getSupportedCountries() {
        ArrayList<HashMap<String, Object>> countries = new ArrayList<>();
        HashMap<String, Object> china = new HashMap<>();
        china.put("zone", "86");
        china.put("rule", "^1[3-9]\\d{9}$");
        countries.add(china);
        deliver(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, countries);
    }

    /** Makes a new 4-digit code for the phone, writes it to the log, and completes with Boolean false (not auto-verified). */
    public static void getVerificationCode(String country, String phone) {
        String number = phone == null ? "" : phone.trim();
        if (!"86".equals(country) || !number.matches("1[3-9]\\d{9}")) {
            deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":603,\"detail\":\"invalid phone number: +" + country + " " + number + "\"}"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (sentCodes) {
            sentCodes.put(country + ":" + number, new String[]{code, String.valueOf(System.currentTimeMillis())});
        }
        Log.i(TAG, "verification code for +" + country + " " + number + ": " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /** Completes with {country, phone} when the code is the last one sent to that phone and still fresh; the code is then used up. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String number = phone == null ? "" : phone.trim();
        String key = country + ":" + number;
        boolean ok;
        synchronized (sentCodes) {
            String[] sent = sentCodes.get(key);
            ok = sent != null && code != null && sent[0].equals(code.trim())
                    && System.currentTimeMillis() - Long.parseLong(sent[1]) <= CODE_LIFETIME_MS;
            if (ok) {
                sentCodes.remove(key);
            }
        }
        if (ok) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", number);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"wrong verification code\"}"));
        }
    }

    /** Calls every registered handler on the main thread. */
    private static void deliver(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) {
                    h.afterEvent(event, result, data);
                }
            }
        });
    }
}
