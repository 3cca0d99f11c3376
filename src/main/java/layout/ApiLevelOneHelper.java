/*
 * Immutable holder: the wrapper is untyped, so readers must cast it to use it.
 */
package layout;

/**
 * Holds the TaggedWrapper of tag 13 on API 26 and above.
 */
public final class ApiLevelOneHelper {
    public final Object wrapper;

    public ApiLevelOneHelper(Object wrapper) {
        this.wrapper = wrapper;
    }
}
