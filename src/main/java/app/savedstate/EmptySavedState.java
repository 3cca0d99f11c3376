/*
 * Concrete AbstractSavedState that adds no fields and only calls the no-argument super
 * constructor.
 */
package app.savedstate;

/**
 * The saved state that stands for "no parent state" (AbstractSavedState.EMPTY_STATE).
 */
public final class EmptySavedState extends AbstractSavedState {
    public EmptySavedState() {
        super();
    }
}
