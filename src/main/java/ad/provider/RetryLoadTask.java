/*
 * Posted with a delay by AdViewListener; when run, it calls loadAd for the stored key.
 */
package ad.provider;

// Load an ad again when "onAdFailedToLoad"
public class RetryLoadTask implements Runnable {
    public final AdLoader manager;

    public final String adKey;

    public RetryLoadTask(AdLoader manager, String adKey) {
        this.manager = manager;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        manager.loadAd(adKey);
    }
}
