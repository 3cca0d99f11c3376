package app.fragments.listeners;

import animation.ViewPropertyListener;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

// Visibility animation listener for ActionBarContextView.
public final class ActionBarAnimationListener implements ViewPropertyListener {
    public Object actionBarView;
    public int visibility;
    public boolean cancelled;

    @Override
    public final void onAnimationCancel(View view) {
        // Cancelling makes onAnimationEnd skip the final visibility change.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationStart() {
        ActionBarContextView.a((ActionBarContextView) this.actionBarView);
        // The flag is reset on start, so an end after a restarted animation applies the visibility
        // again.
        this.cancelled = false;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.cancelled) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.actionBarView;
        actionBarContextView.h = null;
        ActionBarContextView.b(actionBarContextView, this.visibility);
    }
}
