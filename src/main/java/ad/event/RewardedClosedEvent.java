package ad.event;

/**
 * Declared here, but no listener here posts it when a rewarded ad closes.
 */
public class RewardedClosedEvent extends AdEvent {

}
