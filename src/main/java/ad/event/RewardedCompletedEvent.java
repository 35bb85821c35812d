package ad.event;

/**
 * Posted by RewardedAdListener from onRewardedVideoAdLoaded, not on video completion.
 */
public class RewardedCompletedEvent extends AdEvent {

}
