/*
 * Immutable holder of one untyped context reference, set once.
 */
package context;

/**
 * Holds a context; TaggedWrapper.get() reads it.
 */
public final class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
