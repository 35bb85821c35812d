/*
 * Reacts to a failed load by logging the URL with the error text, then handing the stored callback
 * a null result.
 */
package app.net.load;

import app.logging.AppLog;

public final class UrlErrorHandler implements ErrorListener {
    public final String url;
    public final ResultCallback callback;

    @Override
    public final void onError(LoadError error) {
        // String.valueOf lets a null url print as "null" instead of throwing.
        String urlText = String.valueOf(this.url);
        String errorText = String.valueOf(error.toString());
        // The capacity 21 is the 20-character prefix plus the newline.
        AppLog.error(new StringBuilder(errorText.length() + urlText.length() + 21).append("Failed to load URL: ").append(urlText).append("\n").append(errorText).toString());
        // Null is passed as the result on failure.
        this.callback.onResult(null);
    }

    public UrlErrorHandler(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }
}
