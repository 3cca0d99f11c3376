/*
 * List screen: onCreate binds the header and list by id, throwing with the missing view's name if
 * one is absent, then either posts a load (TaskRunnable 5 after the shimmer time) or shows a retry
 * dialog wired to a TaggedWrapper. A MultiTypeAdapter in loading state shares the items list, and
 * the header is filled with this screen's title. Tagged requests are cancelled on stop and the
 * binding is dropped on destroy.
 */
package com.welbezo.apkpenghasildana.activities;

import app.tasks.TaskRunnable;

import adapters.MultiTypeAdapter;

import databinding.TransactionsBinding;
import databinding.ProfileHeaderBinding;

import app.wrapper.TaggedWrapper;

import listeners.ClickListener;

import views.ViewFinder;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

public class TransactionsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public TransactionsBinding binding;
    public final String tag = TransactionsActivity.class.getSimpleName();
    public ArrayList<Object> items;
    public MultiTypeAdapter adapter;
    public SantaCustomDialog internetDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Look up the layout's views by id; a missing one ends in an exception naming it
        View view = getLayoutInflater().inflate(R.layout.activity_transactions, null, false);
        // missingId names the view being looked up, so a failed lookup reports the right id in the
        // exception.
        int missingId = R.id.profileHeader;
        View headerView = ViewFinder.findChildViewById(R.id.profileHeader, view);
        if (headerView != null) {
            ProfileHeaderBinding header = ProfileHeaderBinding.bind(headerView);
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, view);
            if (recyclerView != null) {
                // The inflated root must be a LinearLayout or this cast throws.
                LinearLayout root = (LinearLayout) view;
                binding = new TransactionsBinding(root, header, recyclerView);
                setContentView(root);

                Methods.setFullScreen(this);

                internetDialog = new SantaCustomDialog(this, "internet", 1000, R.drawable.ic_wifi, getString(R.string.int_net),
                        getString(R.string.please_try_again), "100", "Cancel", "Retry", "Enter Referral Code", "null");
                // Retry taps go to TaggedWrapper code 8, which takes over loading when the device
                // was offline.
                internetDialog.setOnDialogButtonClickListener(new TaggedWrapper(this, 8));

                items = new ArrayList<>();

                if (Methods.isNetworkConnected(this)) {
                    // Offline, nothing is loaded here; the retry dialog loads the list once online.
                    new Handler().postDelayed(new TaskRunnable(this, 5), Methods.shimmerTime);
                } else {
                    internetDialog.show();
                }

                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // The adapter holds the same items list, so rows added later reach it directly. It
                // starts loading.
                adapter = new MultiTypeAdapter(1);
                adapter.loading = true;
                adapter.items = items;
                binding.recyclerView.setAdapter(adapter);

                ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(binding.header.root);
                Methods.initUserProfile(this, headerBinding, "Riwayat Penukaran");
                // ClickListener code 7 handles the header's back button.
                headerBinding.backButton.setOnClickListener(new ClickListener(this, 7));
                return;
            }
            missingId = R.id.recyclerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Requests queued under tag are cancelled on stop, so a response after leaving is not
        // delivered.
        AppClass.getInstance().cancelPendingRequests(tag);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view tree once the activity is gone.
        binding = null;
    }
}
