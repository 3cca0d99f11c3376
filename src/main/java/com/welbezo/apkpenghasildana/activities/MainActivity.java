/*
 * Hosts the main screen: a bottom bar above a fragment container. onCreate inflates the layout,
 * adds HomeFragment and passes bar selections to a TaggedWrapper listener. When the launching
 * intent carries a fragmentName extra, it replaces the home fragment with the one named by the
 * stored fragName value. Every showFragment call pushes a back-stack entry, so onBackPressed shows
 * an exit confirmation dialog when only one entry is left and otherwise pops normally.
 */
package com.welbezo.apkpenghasildana.activities;

import app.keyset.KeysetWrapper;

import views.ViewFinder;

import app.wrapper.TaggedWrapper;

import app.listeners.ActivityClickListener;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.fragments.ReferFragment;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import me.ibrahimsn.lib.SmoothBottomBar;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the root view, the bottom bar (payload) and the container. onDestroy nulls it.
     */
    public KeysetWrapper binding;

    @Override public final void onDestroy() {
        super.onDestroy();
        binding = null;

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // id tracks the view being looked up, so the exception can name the one that is missing.
        int id = R.id.bottomBar;
        SmoothBottomBar bottomBar = (SmoothBottomBar) ViewFinder.findChildViewById(R.id.bottomBar, root);
        if (bottomBar != null) {
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(R.id.container, root);
            if (container != null) {
                // The layout's root must be a RelativeLayout for this cast to succeed.
                this.binding = new KeysetWrapper((RelativeLayout) root, bottomBar, container);

                setContentView(root);

                Methods.setFullScreen(MainActivity.this);

                // The container is empty at this point, so home is added rather than replaced. It
                // still goes on the back stack, which makes the entry count 1.
                showFragment(new HomeFragment(),false);
                ((SmoothBottomBar) this.binding.payload).setOnItemSelectedListener(
                        new TaggedWrapper(this, 5));

                // The extra only acts as a switch. Which fragment opens is decided by the stored
                // fragName value, and the extra's value is only logged.
                String fragName = getIntent().getStringExtra("fragmentName");

                if(fragName != null){
                    String fName = Methods.getData(this,"fragName");
                    Log.e("fragName", "Name is: " + fName);

                    // A name with no matching case leaves the home fragment showing.
                    switch (fName) {
                        // Replacing also pushes an entry, so the count becomes 2 and the first
                        // back press returns to home.
                        case "LeaderboardFragment" -> {
                            showFragment(new LeaderboardFragment(), true);
                            Log.e("fragName", fragName);
                        }
                        case "ReferFragment" -> {
                            showFragment(new ReferFragment(), true);
                            Log.e("fragName", fragName);
                        }
                        case "RedeemFragment" -> {
                            showFragment(new RedeemFragment(), true);
                            Log.e("fragName", fragName);
                        }
                        case "ProfileFragment" ->
                        {
                            showFragment(new ProfileFragment(), true);
                            Log.e("fragName", fragName);
                        }
                    }

                }

            } else {
                String resIdKey = root.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resIdKey));
            }
        } else {
            String resIdKey = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resIdKey));
        }
    }

    /**
     * replace only selects the operation: replace when true, add when false.
     */
    public final void showFragment(Fragment fragment, boolean replace) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (replace){
            transaction.replace(R.id.container, fragment, null);
        } else {
            transaction.add(R.id.container, fragment, null);
        }
        // Both branches push an unnamed entry. After onCreate with no extra, the count is
        // therefore exactly 1.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        int count;
        // count is the number of back stack entries. With exactly one entry the exit dialog
        // replaces the default back handling.
        count = fragmentManager.getBackStackEntryCount();

        // One entry means only the initial home fragment is left. Popping it would leave the
        // container empty, so the exit dialog is shown instead.
        if(count == 1) {

            SantaCustomDialog dialog = new SantaCustomDialog(
                    MainActivity.this,
                    "normal",
                    810,
                    R.drawable.logo,
                    "Yakin ingin menutup Aplikasi?",
                    "",
                    "0",
                            "Tidak",
                            "Ya",
                    "null",
                    "null"
                    );

            dialog.show();

            // The listener is attached right after show(), before any button in the dialog can be
            // pressed.
            dialog.setOnDialogButtonClickListener(new ActivityClickListener(this, 1)
                    );


        } else {
            // With two or more entries, the default handling pops the top fragment.
            super.onBackPressed();
        }
    }

}
