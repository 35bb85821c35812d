/*
 * An Observable subclass; AdConfigObserver.update casts incoming observables to this type.
 */
package app.core;

import java.util.Observable;

public class NotifyingObservable extends Observable {}
