// Stand-in for the app's config decryptor (its real code is not available here); it decodes nothing: every
// text gives back "", which new JSONObject(..) rejects with a JSONException that the callers handle.
package io.tomato.api;

public class AESHandler {

    public String decrypt(String text) {
        return "";
    }
}
