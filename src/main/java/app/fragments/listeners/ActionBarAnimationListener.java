package app.fragments.listeners;

// Holds the rewarded-ad config that RewardConfigListener reads (see the comment there).
public final class ActionBarAnimationListener {
    public Object actionBarView;
    public int visibility;
    public boolean cancelled;
}
