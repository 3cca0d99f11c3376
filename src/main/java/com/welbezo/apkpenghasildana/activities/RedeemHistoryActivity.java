/*
 * Shows redeem history in a RecyclerView below a profile header, starting as ten loading
 * placeholder rows. onCreate inflates the layout, checks that the header and list views exist, and
 * builds the binding. When online it schedules a TaskRunnable with selector 2 after
 * Methods.shimmerTime; when offline it shows the connectivity dialog instead. The adapter holds
 * the same redeemHistoryItems list instance, so contents added to that list are what the adapter
 * reads. Requests queued under the class-name tag are cancelled in onStop.
 */
package com.welbezo.apkpenghasildana.activities;

import app.tasks.TaskRunnable;

import adapters.StatusAdapter;

import databinding.ProfileHeaderBinding;
import databinding.TransactionsBinding;

import listeners.ClickListener;

import app.wrapper.TaggedWrapper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

public class RedeemHistoryActivity extends AppCompatActivity {

    public TransactionsBinding binding;
    public final String tag = RedeemHistoryActivity.class.getSimpleName();
    public SantaCustomDialog internetDialog;
    public ArrayList redeemHistoryItems;
    public StatusAdapter historyAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_redeem_history, null, false);
        // Tracks the view currently being looked up, so the exception at the end names the
        // resource that was missing.
        int missingId = R.id.profileHeader;
        View headerView = ViewFinder.findChildViewById(R.id.profileHeader, rootView);
        if (headerView != null) {
            ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(headerView);
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, rootView);
            if (recyclerView != null) {
                LinearLayout root = (LinearLayout) rootView;
                binding = new TransactionsBinding(root, headerBinding, recyclerView);
                setContentView(root);
                Methods.setFullScreen(this);
                initDialog();

                redeemHistoryItems = new ArrayList<>();

                if (Methods.isNetworkConnected(this)) {
                    // new Handler() binds to the main looper because onCreate runs on the main
                    // thread. The task therefore runs on the UI thread after the shimmer delay,
                    // while placeholders are shown.
                    new Handler().postDelayed(new TaskRunnable(this, 2), Methods.shimmerTime);
                } else {
                    internetDialog.show();
                }
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                historyAdapter = new StatusAdapter();
                // The adapter starts in loading mode with ten placeholder rows.
                historyAdapter.loading = true;
                historyAdapter.placeholderCount = 10;
                historyAdapter.lastPosition = -1;
                historyAdapter.arrayList = redeemHistoryItems;
                binding.recyclerView.setAdapter(historyAdapter);

                // Rebinds binding.header.root, the same view bound as headerBinding above.
                ProfileHeaderBinding header = ProfileHeaderBinding.bind(binding.header.root);
                Methods.initUserProfile(this, header, "Kembali");
                header.backButton.setOnClickListener(new ClickListener(this, 5));
                return;
            }
            missingId = R.id.recyclerView;
        }
        // Reached only when one of the two required views is absent; missingId holds that view's
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
    private void initDialog() {
        internetDialog = new SantaCustomDialog(this, "internet", 1000,
                R.drawable.ic_wifi, getString(R.string.connection_problem),
                getString(R.string.oops_connect_your_internet), "100", "Cancel", "Retry",
                "Enter Referral Code","null");
        internetDialog.setOnDialogButtonClickListener(new TaggedWrapper(this, 7));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Released so the destroyed activity's views are no longer referenced through the binding.
        binding = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels queued requests carrying this class's tag, since they are queued under that same
        // tag string.
        AppClass.getInstance().cancelPendingRequests(tag);
    }

}
