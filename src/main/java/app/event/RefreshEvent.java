/*
 * Empty event with no fields; subscribers can use only its type.
 */
package app.event;

public class RefreshEvent {
}
