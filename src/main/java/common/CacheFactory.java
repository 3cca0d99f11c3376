/*
 * Immutable holder of three untyped references set once in the constructor; readers cast each to
 * its view type, so a wrong cast fails only where it is read.
 */
package common;

/**
 * Binding of a slider page: the root layout, the shimmer shown while the image loads, and the
 * image. The fields are cast at the sites that read them.
 */
public final class CacheFactory {
    public final Object root;
    public final Object shimmer;
    public final Object image;

    public CacheFactory(Object root, Object shimmer, Object image, int kind) {
        this.root = root;
        this.shimmer = shimmer;
        this.image = image;
    }
}
