/*
 * Common base type for the ad events posted on the EventBus.
 */
package ad.event;

public class AdEvent {
}
