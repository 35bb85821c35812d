package app.event;

/**
 * Carries no data, so only its type signals the request to clear cached content.
 */
public class ClearCacheEvent {
}
