/*
 * A single-method value source that Suppliers wraps for caching and locking.
 */
package com.briterex.video.base.utils.guava;

/**
 * Supplies a value of type T on demand.
 */
public interface Supplier<T> {

    T get();
}
