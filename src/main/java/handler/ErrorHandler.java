/*
 * Catches errors RxJava could not deliver elsewhere and writes them to DebugLogger's error level
 * rather than rethrowing.
 */
package handler;

import helpers.DebugLogger;
import io.reactivex.functions.Consumer;

/**
 * RxJava's global error handler: errors that reach it are logged, not thrown.
 */
public class ErrorHandler implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        DebugLogger.getInstance().error("Rx error:" + throwable);
    }
}
