package app.tasks;

import adapters.PhotoAdapter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.activity.callbacks.RedeemHistoryErrorListener;
import app.activity.callbacks.RedeemHistoryListener;
import app.activity.callbacks.SplashSettingsListener;
import app.activity.callbacks.TransactionsErrorListener;
import app.fragments.listeners.LeaderboardErrorToast;
import app.fragments.listeners.LeaderboardResponseListener;
import app.fragments.listeners.RedeemResponseListener;
import app.listeners.ActivityClickListener;

import autoscroll.ListAutoScroller;
import autoscroll.RewardConfig;
import autoscroll.ScrollRamp;

import bottomsheet.SettlingTracker;

import collections.ObserverMap;
import collections.ObserverMapIterator;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import constraints.ConstraintsTracker;

import dragging.DragHelper;

import drawables.FadingDrawableContainer;

import futures.DelayedAction;
import futures.ExecutorLog;
import futures.ListenableResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import org.json.JSONException;
import org.json.JSONObject;

import query.SqlQuery;

import room.GameListController;
import room.TableChangeTracker;

import sqlite.WritableDatabase;

import viewsupport.ViewAnimationHelper;
import viewsupport.ViewHelper;

import widgets.DropDownList;
import widgets.OverflowMenuPresenter;

import workmanager.WorkManagerCore;

import workspec.WorkSpecRecord;

/** Runs one of several deferred actions on {@link #target}, chosen by {@link #action}. */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 20 each have a case, and any other value falls to
     * the default, which casts target to View.
     */
    public final int action;
    /**
     * Must be of the type the chosen case casts to; a mismatch surfaces as a ClassCastException
     * only when run() executes.
     */
    public final Object target;

    public TaskRunnable(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    /**
     * Takes the pending value and resets the slot to NOT_SET while holding mDataLock, so each
     * pending value is handed out once; setValue runs after the lock is released, so observers
     * never run with it held.
     */
    private final void postPendingValue() {
        Object obj;
        synchronized (((LiveData) this.target).mDataLock) {
            try {
                obj = ((LiveData) this.target).mPendingData;
                ((LiveData) this.target).mPendingData = LiveData.NOT_SET;
            } catch (Throwable th) {
                throw th;
            }
        }
        ((LiveData) this.target).setValue(obj);
    }

    /**
     * Holds the read side of closeLock for the whole check. Returns without work when
     * initialization fails, when no refresh is pending, or when the writable database is inside a
     * transaction.
     */
    private final void refreshInvalidatedTables() {
        Lock lock = ((TableChangeTracker) this.target).database.closeLock.readLock();
        Set set = null;
        try {
            lock.lock();
            if (!((TableChangeTracker) this.target).ensureInitialization()) {
                return;
            }
            // compareAndSet clears the flag atomically, so of several queued runs only one passes
            // this point per request.
            if (!((TableChangeTracker) this.target).pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            // By this point pendingRefresh is already false, so a run skipped here is not repeated
            // unless something sets the flag again.
            if (((SQLiteDatabase) ((TableChangeTracker) this.target).database.openHelper.getWritableDatabase().delegate).inTransaction()) {
                return;
            }
            // With write-ahead logging, the read and the cleanup share one transaction, committed
            // only if checkUpdatedTables returns without throwing.
            if (((TableChangeTracker) this.target).database.writeAheadLoggingEnabled) {
                WritableDatabase writableDatabase = ((TableChangeTracker) this.target).database.openHelper.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    set = checkUpdatedTables();
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            } else {
                set = checkUpdatedTables();
            }
        } catch (IllegalStateException | SQLiteException e) {
            // A closed or failing database is logged and swallowed; set stays null, so nothing
            // below is notified.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
        } finally {
            lock.unlock();
        }
        // Observers are walked only after the close lock is released, and only for a non-empty
        // set.
        if (set != null && !set.isEmpty()) {
            ObserverMap observerMap = ((TableChangeTracker) this.target).observerMap;
            synchronized (observerMap) {
                ObserverMapIterator iterator = (ObserverMapIterator) ((TableChangeTracker) this.target).observerMap.iterator();
                while (iterator.hasNext()) {
                    ((GameListController) ((Map.Entry) iterator.next()).getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    /**
     * Collects column 0 of every log row flagged invalidated = 1, for example rows 3 and 7 give
     * {3, 7}. cleanupStatement runs only when at least one id was found, so an empty result issues
     * no write.
     */
    public HashSet checkUpdatedTables() {
        HashSet hashSet = new HashSet();
        Cursor cursor = ((TableChangeTracker) this.target).database.query(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0));
        try {
            while (cursor.moveToNext()) {
                hashSet.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            // Closed in finally so a failing getInt does not leak the cursor.
            cursor.close();
        }
        if (!hashSet.isEmpty()) {
            ((TableChangeTracker) this.target).cleanupStatement.executeUpdateDelete();
        }
        return hashSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = null;
        switch (this.action) {
            case 0:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                // A value that is missing or not a String leaves str null and ends in Failure
                // further down.
                Object obj = constraintTrackingWorker.getInputData().mValues.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (obj instanceof String) {
                    str = (String) obj;
                }
                if (!TextUtils.isEmpty(str)) {
                    constraintTrackingWorker.mDelegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), str, constraintTrackingWorker.mWorkerParameters);
                    if (constraintTrackingWorker.mDelegate == null) {
                        Logger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                        constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Failure());
                        return;
                    }
                    // The work spec is looked up by this worker's id; if it is gone the work fails
                    // rather than retries.
                    WorkSpecRecord workSpec = WorkManagerCore.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
                    if (workSpec == null) {
                        constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Failure());
                        return;
                    }
                    ConstraintsTracker constraintsTracker = new ConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                    // The tracker is loaded with this single spec, so the check below covers only
                    // this worker's constraints.
                    constraintsTracker.replace(Collections.singletonList(workSpec));
                    // Unmet constraints give Retry, not Failure, so the work can run again later.
                    if (!constraintsTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Constraints not met for delegate ");
                        sb.append(str);
                        sb.append(". Requesting retry.");
                        Logger.get().debug(ConstraintTrackingWorker.TAG, sb.toString());
                        constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Retry());
                        return;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Constraints met for delegate ");
                    sb2.append(str);
                    Logger.get().debug(ConstraintTrackingWorker.TAG, sb2.toString());
                    try {
                        ListenableResult startWork = constraintTrackingWorker.mDelegate.startWork();
                        // The listener runs on the background executor once the delegate's future
                        // completes.
                        startWork.addListener(new DelayedAction(constraintTrackingWorker, startWork, 5, false), constraintTrackingWorker.getBackgroundExecutor());
                        return;
                    } catch (Throwable th) {
                        Logger logger = Logger.get();
                        String tag = ConstraintTrackingWorker.TAG;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("Delegated worker ");
                        sb3.append(str);
                        sb3.append(" threw exception in startWork.");
                        logger.debug(tag, sb3.toString(), th);
                        synchronized (constraintTrackingWorker.mLock) {
                            try {
                                if (constraintTrackingWorker.mAreConstraintsUnmet) {
                                    Logger.get().debug(tag, "Constraints were unmet, Retrying.");
                                    constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Retry());
                                } else {
                                    constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Failure());
                                }
                            } catch (Throwable lockError) {
                                throw lockError;
                            }
                        }
                        return;
                    }
                }
                // Reached only when the delegate class name is empty or absent.
                Logger.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                constraintTrackingWorker.mFuture.set(new ListenableWorker.Result.Failure());
                return;
            case 1:
                GameActivity gameActivity = (GameActivity) this.target;
                // Counts down by one per run and reposts every 1000 ms while the value stays
                // positive. Starting at 3, the runs leave 2, then 1, then 0, and the third run
                // shows the toast about 2 s after the first.
                gameActivity.elapsedSeconds = gameActivity.elapsedSeconds + (-1);
                if (gameActivity.elapsedSeconds > 0) {
                    gameActivity.timerHandler.postDelayed(this, 1000L);
                    Log.d("timeLeft", "Time left: " + gameActivity.elapsedSeconds);
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(gameActivity, R.string.timer_finished, 0).show();
                    Log.d(gameActivity.TAG, "Timer is finished: " + gameActivity.elapsedSeconds);
                }
                return;
            case 2:
                RedeemHistoryActivity redeemHistoryActivity = (RedeemHistoryActivity) this.target;
                int missingViewId = RedeemHistoryActivity.missingViewId;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", Methods.getData(redeemHistoryActivity, Data.USER_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If put fails, the error is printed and the request is still sent, with an empty
                // JSON body. It is queued under the activity's tag.
                IxdaRexJsonObjRequest ixdaRexJsonObjRequest = new IxdaRexJsonObjRequest(1, "https://backend.example//aapi_files/api_redeem_history.php", jsonObject, new RedeemHistoryListener(redeemHistoryActivity), new RedeemHistoryErrorListener(redeemHistoryActivity));
                AppClass.getInstance().addToRequestQueue(ixdaRexJsonObjRequest, redeemHistoryActivity.tag);
                return;
            case 3:
                // The progress dialog is dismissed before leaving the app.
                Methods.hideProgressDialog();
                SplashSettingsListener splashSettingsListener = (SplashSettingsListener) this.target;
                // Opens this package's store page. finishAffinity then closes this activity and
                // those below it in the same task that share its affinity.
                splashSettingsListener.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + splashSettingsListener.activity.getPackageName())));
                splashSettingsListener.activity.finishAffinity();
                return;
            case 4:
                TaskActivity taskActivity = (TaskActivity) this.target;
                // Same countdown as case 1: reposts every 1000 ms while positive, toast at 0 or
                // below.
                taskActivity.remainingSeconds = taskActivity.remainingSeconds + (-1);
                if (taskActivity.remainingSeconds > 0) {
                    taskActivity.handler.postDelayed(this, 1000L);
                    Log.d("timeLeft", "Time left: " + taskActivity.remainingSeconds);
                } else {
                    Toast.makeText(taskActivity, R.string.timer_finished, 0).show();
                    Log.d(taskActivity.TAG, "Timer is finished: " + taskActivity.remainingSeconds);
                }
                return;
            case 5:
                TransactionsActivity transactionsActivity = (TransactionsActivity) this.target;
                int defaultValue = TransactionsActivity.DEFAULT_VALUE;
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("uid", Methods.getData(transactionsActivity, Data.USER_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in case 2, a failed put still sends the request with an empty body.
                IxdaRexJsonObjRequest ixdaRexJsonObjRequest2 = new IxdaRexJsonObjRequest(1, "https://backend.example//aapi_files/api_trans.php", jsonObject2, new ActivityClickListener(transactionsActivity, 4), new TransactionsErrorListener(transactionsActivity));
                AppClass.getInstance().addToRequestQueue(ixdaRexJsonObjRequest2, transactionsActivity.tag);
                return;
            case 6:
                PhotoAdapter photoAdapter = (PhotoAdapter) this.target;
                List list = photoAdapter.items;
                list.addAll(list);
                photoAdapter.notifyDataSetChanged();
                return;
            case 7:
                ViewPager2 viewPager2 = (ViewPager2) ((HomeFragment) this.target).binding.viewPager;
                // Advances exactly one page per run.
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                return;
            case 8:
                LeaderboardFragment leaderboardFragment = (LeaderboardFragment) this.target;
                IxdaRexJsonObjRequest ixdaRexJsonObjRequest3 = new IxdaRexJsonObjRequest(0, "https://backend.example//aapi_files/api_leaderboard_all.php", null, new LeaderboardResponseListener(leaderboardFragment), new LeaderboardErrorToast(leaderboardFragment));
                leaderboardFragment.getContext();
                AppClass.getInstance().addToRequestQueue(ixdaRexJsonObjRequest3, leaderboardFragment.tag);
                return;
            case 9:
                RedeemFragment redeemFragment = (RedeemFragment) this.target;
                IxdaRexJsonObjRequest ixdaRexJsonObjRequest4 = new IxdaRexJsonObjRequest(0, "https://backend.example//aapi_files/api_redeem_store.php", null, new RedeemResponseListener(redeemFragment), new RedeemResponseListener(redeemFragment));
                redeemFragment.getContext();
                AppClass.getInstance().addToRequestQueue(ixdaRexJsonObjRequest4, redeemFragment.tag);
                return;
            case 10:
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                DropDownList targetList = autoScroller.target;
                ScrollRamp scrollRamp = autoScroller.scroller;
                // When not animating, this run does nothing and does not repost, which ends the
                // loop.
                if (autoScroller.animating) {
                    // Restarts the ramp at the current time. stopTime -1 means no stop is
                    // scheduled, and deltaTime equal to startTime makes the first delta count from
                    // the restart.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        scrollRamp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollRamp.stopTime = -1L;
                        scrollRamp.deltaTime = scrollRamp.startTime;
                        scrollRamp.stopValue = 0.5f;
                    }
                    // After a stop, frames continue until effectiveRampDown ms past stopTime, then
                    // animation ends.
                    if (scrollRamp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollRamp.stopTime + scrollRamp.effectiveRampDown) {
                        autoScroller.animating = false;
                        return;
                    }
                    if (autoScroller.shouldAnimate()) {
                        // One synthetic ACTION_CANCEL (action 3) at 0,0 makes the list drop any
                        // touch gesture it is tracking before scrolling starts. The event is
                        // recycled right after dispatch.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            targetList.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // deltaTime 0 means the ramp was never started, so there is no base time
                        // for the delta.
                        if (scrollRamp.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollRamp.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scrollRamp.deltaTime;
                        scrollRamp.deltaTime = currentAnimationTimeMillis;
                        // Ramp curve 4v - 4v^2 scales the scroll speed over the elapsed time
                        int deltaY = (int) (elapsed * ((value * 4.0f) + ((-4.0f) * value * value)) * scrollRamp.targetVelocity);
                        // Example: 16 ms elapsed at v = 0.5 gives a factor of 1. With
                        // targetVelocity 0.2 that is 3.2, and the int cast truncates to 3. At v =
                        // 0 or v = 1 the factor is 0 and nothing scrolls.
                        RewardConfig.scrollListBy(autoScroller.listTarget, deltaY);
                        WeakHashMap weakHashMap = ViewHelper.viewMap;
                        // Only this path reposts for the next animation frame; every other return
                        // stops the loop.
                        ViewAnimationHelper.postOnAnimation(targetList, this);
                        return;
                    }
                    autoScroller.animating = false;
                    return;
                }
                return;
            case 11:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 12:
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Exception e) {
                    ExecutorLog.logError("Executor", "Background execution failure.", e);
                    return;
                }
            case 13:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.target);
                } catch (IllegalStateException e) {
                    // Only the exception for acting after onSaveInstanceState is ignored; any
                    // other message is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                return;
            case 14:
                postPendingValue();
                return;
            case 15:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                LifecycleRegistry registry = processLifecycleOwner.mRegistry;
                // ON_PAUSE is sent only if no activity is resumed. ON_STOP is sent only after a
                // pause was sent and no activity is started, so stop never precedes pause.
                if (processLifecycleOwner.mResumedCounter == 0) {
                    processLifecycleOwner.mPauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.mStartedCounter == 0 && processLifecycleOwner.mPauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.mStopSent = true;
                    return;
                }
                return;
            case 16:
                FadingDrawableContainer drawableContainer = (FadingDrawableContainer) this.target;
                drawableContainer.animate(true);
                // invalidateSelf requests a redraw so the state set by animate(true) is drawn.
                drawableContainer.invalidateSelf();
                return;
            case 17:
                DropDownList dropDownList = (DropDownList) this.target;
                // hoverRunnable is cleared before the drawable state is recomputed, so the
                // recompute sees no pending hover action.
                dropDownList.hoverRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            case 18:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                // When either the menu view or its presenter is absent, nothing is shown.
                if (actionMenuView != null) {
                    OverflowMenuPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            case 19:
                refreshInvalidatedTables();
                return;
            case 20:
                SettlingTracker settlingTracker = (SettlingTracker) this.target;
                // Cleared first so continueSettlingToState can post this tracker again while
                // settling continues.
                settlingTracker.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settlingTracker.behavior;
                DragHelper dragHelper = bottomSheetBehavior.viewDragHelper;
                // Keeps settling while the drag helper reports motion. Otherwise the target state
                // is committed only if the sheet is still in state 2 (STATE_SETTLING); any other
                // state is left unchanged.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingTracker.continueSettlingToState(settlingTracker.targetState);
                    return;
                } else if (bottomSheetBehavior.state == 2) {
                    bottomSheetBehavior.setStateInternal(settlingTracker.targetState);
                    return;
                } else {
                    return;
                }
            default:
                // Requests the soft keyboard for this view; flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
        }
    }
}
