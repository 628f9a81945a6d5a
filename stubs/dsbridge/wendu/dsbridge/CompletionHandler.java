// Stand-in for DSBridge's wendu.dsbridge.CompletionHandler: how an asynchronous native method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Answers the page's call with {@code value}; the call is then finished. */
    void complete(T value);

    /** Finishes the page's call with no value. */
    void complete();
}
