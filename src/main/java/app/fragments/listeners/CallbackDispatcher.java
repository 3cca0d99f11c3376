/*
 * Relays ViewPager2 page-change events in one of two modes, fixed by the constructor used. The
 * no-arg constructor builds a fan-out list (kind 1) that passes every scroll-state, scroll and
 * selection event to each stored callback in list order. The HomeFragment constructor (kind 0)
 * ignores scrolling and, on each page selection, cancels and re-posts the fragment's auto-scroll
 * task so its countdown restarts from the newly selected page. A ConcurrentModificationException
 * escaping a fan-out dispatch is rethrown as IllegalStateException.
 */
package app.fragments.listeners;

import android.os.Handler;

import app.tasks.TaskRunnable;

import com.welbezo.apkpenghasildana.fragments.HomeFragment;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

// Page change callback that either forwards events to all registered callbacks or restarts the home fragment's auto-scroll.
public final class CallbackDispatcher extends ViewPager2.OnPageChangeCallback {
    /**
     * For kind 1 this is an ArrayList of OnPageChangeCallback. For kind 0 it is the HomeFragment
     * whose auto-scroll is restarted.
     */
    public final Object callbacks;
    /**
     * 0 selects the HomeFragment mode; each switch sends every other value, including the 1 set
     * below, down the fan-out path.
     */
    public final int kind;

    public CallbackDispatcher() {
        super();
        this.kind = 1;
        // The capacity of 3 is only an initial size hint; the list grows as callbacks are added.
        this.callbacks = new ArrayList(3);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                return;
            default:
                try {
                    ArrayList callbackList = (ArrayList) this.callbacks;
                    // The size is read once, so the loop bound is fixed for this dispatch.
                    int size = callbackList.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbackList.get(index)).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                return;
            default:
                try {
                    ArrayList callbackList = (ArrayList) this.callbacks;
                    int size = callbackList.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbackList.get(index)).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) this.callbacks;
                Handler handler = homeFragment.handler;
                TaskRunnable taskRunnable = homeFragment.autoScrollRunnable;
                // Removing before posting leaves one pending run of the task through this handler,
                // timed from the latest selection. With a 3000 ms delay, selections at 0 ms and
                // 2000 ms run the task at 5000 ms, not at 3000 ms.
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, homeFragment.autoScrollDelay);
                return;
            default:
                try {
                    ArrayList callbackList = (ArrayList) this.callbacks;
                    int size = callbackList.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbackList.get(index)).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    /**
     * Kind 0: callbacks holds the fragment, and the two scroll methods return without doing
     * anything.
     */
    public CallbackDispatcher(HomeFragment homeFragment) {
        super();
        this.kind = 0;
        this.callbacks = homeFragment;
    }
}
