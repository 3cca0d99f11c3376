/*
 * Immutable holder of a single int kind, fixed at construction.
 */
package clip;

/**
 * A rule known only by its kind number.
 */
public final class ClipRule {
    public final int kind;

    public ClipRule(int kind) {
        this.kind = kind;
    }
}
