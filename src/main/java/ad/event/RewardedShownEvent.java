package ad.event;

/**
 * Posted right after a rewarded ad is shown, on every platform, before it closes.
 */
public class RewardedShownEvent extends AdEvent {

}
