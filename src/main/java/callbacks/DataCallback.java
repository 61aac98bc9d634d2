/*
 * Each caller picks T as the type of the data and E as the type of the failure.
 */
package callbacks;

/**
 * Answer of a data load: the data, or the failure.
 */
public interface DataCallback<T, E> {
    void onSuccess(T data);

    void onFailure(E error);
}
