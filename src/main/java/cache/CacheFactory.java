/*
 * Immutable holder of three untyped values plus a kind; readers check kind before casting first,
 * second and third to the types that kind implies.
 */
package cache;

/**
 * Holds three values and the kind that says what they are: 6 is a content URI, its description and
 * a link URI; 11 is a context and two ClipRules.
 */
public final class CacheFactory {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CacheFactory(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
