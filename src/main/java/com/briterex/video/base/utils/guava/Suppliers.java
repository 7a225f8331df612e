/*
 * Both wrappers return a new anonymous Supplier around the delegate. To share one memoized value
 * across threads, combine them as synchronizedSupplier(memoize(d)), so the lock covers both the
 * check and the store.
 */
package com.briterex.video.base.utils.guava;

/**
 * Wrappers around a {@link Supplier}.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Calls the delegate on the first get() only and returns that value from then on. Not
     * thread-safe by itself: wrap it with synchronizedSupplier when threads share it.
     */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        return new Supplier<T>() {
            // A separate flag is used rather than a null test, so a null result is cached too and
            // the delegate runs only once.
            private boolean computed;
            private T value;

            @Override
            public T get() {
                if (!computed) {
                    value = delegate.get();
                    computed = true;
                }
                return value;
            }
        };
    }

    /**
     * Calls the delegate under a lock, so only one thread runs get() at a time.
     */
    public static <T> Supplier<T> synchronizedSupplier(final Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
