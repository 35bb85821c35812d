package ad.event;

// Interstitial Ad
public class InterstitialLoadedEvent extends AdEvent {
}
