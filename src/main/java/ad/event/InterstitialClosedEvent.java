package ad.event;

/**
 * Posted by InterstitialAdListener2 when a tracked interstitial closes.
 */
public class InterstitialClosedEvent extends AdEvent {
}
