/*
 * Declares no methods, so implementing it only marks a type.
 */
package app.net.load;

public interface LoadEventListener {
}
