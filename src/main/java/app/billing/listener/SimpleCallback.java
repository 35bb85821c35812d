/*
 * One-method callback signalled when an operation finishes, with no result passed.
 */
package app.billing.listener;

// 结果回调
public interface SimpleCallback {
    void onDone();
}
