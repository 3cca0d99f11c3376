package app.fragments.listeners;

// Visibility animation listener for ActionBarContextView.
public final class ActionBarAnimationListener {
    public Object actionBarView;
    public int visibility;
    public boolean cancelled;
}
