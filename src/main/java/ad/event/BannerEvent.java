/*
 * Posted by BannerAdListener after a tracked banner view finishes loading.
 */
package ad.event;

public class BannerEvent extends AdEvent {
}
