/*
 * Only the result type varies; an error always comes as a String message.
 */
package callbacks;

/**
 * Answer of a dialog or an ad: the result, or an error message.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    void onError(String errorMessage);
}
