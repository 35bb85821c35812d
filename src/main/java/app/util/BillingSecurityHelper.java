package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.billing.SharedPrefsApplyHelper;
import app.logging.AppLog;

import java.io.Closeable;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Billing's stored state (account, expiry, purchase flags) and the purchase signature check.
 */
public final class BillingSecurityHelper {

    public static final String PREFS_NAME = "billing_prefs";

    /**
     * Null is skipped and close errors are swallowed, so it can be called from finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public static String getGoogleAccount(Context context) {
        // Empty string when no account has been stored.
        return (String) getValue(context, "key_account_google", "");
    }

    public static boolean isAccountPurchased(Context context) {
        // The key must hold a boolean; a value of another type stored under it makes getBoolean
        // throw ClassCastException.
        return (Boolean) getValue(context, "key_account_purchased", false);
    }

    public static void setAccountPurchased(Context context, boolean purchased) {
        putValue(context, "key_account_purchased", purchased);
    }

    /**
     * Reads key with the type of defaultValue (String, Long or Boolean).
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter; a null default falls through to the string branch
        // and a missing key then returns null.
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        // Any default other than Long or Boolean must be a String or null, or this cast throws
        // ClassCastException.
        String value = prefs.getString(key, (String) defaultValue);
        // A null from getString is mapped back to the default.
        return value == null ? defaultValue : value;
    }

    /**
     * Stores value under key by its type; null and other types are stored as strings. Written
     * through Editor.apply where it exists, else commit.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // putString with null removes the key; other types are stored as text, so Integer 5
            // becomes "5".
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        if (SharedPrefsApplyHelper.applyMethod != null) {
            try {
                SharedPrefsApplyHelper.applyMethod.invoke(editor);
                // Returning here keeps commit from writing the same edit a second time.
                return;
            } catch (ReflectiveOperationException e) {
                // falls back to commit
            }
        }
        editor.commit();
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the base64
     * X.509 public key; an empty or unreadable key, data or signature refuses the purchase.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Malformed base64 throws IllegalArgumentException, which the catch-all turns into
            // false.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // Must match the signer's algorithm, or every purchase fails verification.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes() uses the platform default charset, UTF-8 on Android; the bytes must equal
            // those that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            AppLog.error("Purchase verification failed: " + e);
            return false;
        }
    }
}
