package ad.event;

/**
 * Posted by InterstitialAdListener when a tracked interstitial closes.
 */
public class InterstitialClosedEvent extends AdEvent {
}
