package ad.event;

/**
 * Posted by InterstitialAdListener2 from onAdLoaded, not from onAdClosed.
 */
public class InterstitialClosedEvent extends AdEvent {
}
