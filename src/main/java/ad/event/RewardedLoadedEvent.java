package ad.event;

// Rewarded Ad
public class RewardedLoadedEvent extends AdEvent {

}
