/*
 * Immutable holder whose untyped wrapper is set once and must be cast by readers.
 */
package layout;

/**
 * Holds the TaggedWrapper of tag 13 below API 26.
 */
public final class LegacyHelper {
    public final Object wrapper;

    public LegacyHelper(Object wrapper) {
        this.wrapper = wrapper;
    }
}
