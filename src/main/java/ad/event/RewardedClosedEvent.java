package ad.event;

/**
 * Posted when a rewarded ad closes, on every platform.
 */
public class RewardedClosedEvent extends AdEvent {

}
