package com.zenrevo.welcome.config;

/**
 * Callers may change the returned copy without affecting the original object.
 */
public interface IDuplicatable<T> {
    /**
     * Return a copy of the current object
     *
     * @return Copy of the object
     */
    T duplicate();
}
