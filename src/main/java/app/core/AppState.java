/*
 * Holds one shared NotifyingObservable and a static instance field that starts as null.
 */
package app.core;

public final class AppState
{
	public static final String TAG = "c";

	public static AppState instance = null;

	public NotifyingObservable notifier = new NotifyingObservable();
}
