/*
 * Posted by RewardedAdListener on the default EventBus when a reward is earned.
 */
package ad.event;

public class RewardedRewardEvent extends AdEvent {

}
