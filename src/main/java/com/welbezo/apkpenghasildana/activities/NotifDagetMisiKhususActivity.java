/*
 * Runs a five-step mission chain in which only one button is active at a time. The current index
 * and an absolute wait deadline are saved in a private preferences file, so progress survives
 * restarts. onCreate wires the buttons and then calls restoreMissionState. That method rebuilds
 * the button states from storage and starts either a per-mission cooldown or, once the index has
 * passed the last button, a final wait that ends in resetMissions. Both timers share the single
 * countDownTimer field, so every starter cancels the previous timer first. When online, a reward
 * configuration is requested through the app-wide queue.
 */
package com.welbezo.apkpenghasildana.activities;

import app.listeners.ActivityClickListener;

import app.activity.callbacks.ActionClickListener;
import app.activity.callbacks.ClaimCountdownTimer;
import app.activity.callbacks.MissionCooldownTimer;
import app.activity.callbacks.NavigationClickListener;
import app.activity.callbacks.RewardConfig;
import app.activity.callbacks.MissionRewardConfigErrorListener;
import app.activity.callbacks.RewardConfigListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

public class NotifDagetMisiKhususActivity extends AppCompatActivity {

	public static final String[] missionUrls = {
			"https://mission.example/notifdaget1.php",
			"https://mission.example/notifdaget2.php",
			"https://mission.example/notifdaget3.php",
			"https://mission.example/notifdaget4.php",
			"https://mission.example/notifdaget5.php"
	};

	/**
	 * Fixed at five slots. Every loop uses its length, and restoreMissionState treats a saved
	 * index equal to or above it as all missions done.
	 */
	public final Button[] missionButtons = new Button[5];
	/**
	 * Loaded from preferences in restoreMissionState and set back to 0 by resetMissions.
	 */
	public int currentMissionIndex = 0;
	/**
	 * One slot shared by the mission cooldown and the final wait, so each starter,
	 * restoreMissionState and onDestroy can cancel whatever is running.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Null-checked at every use, so a layout without this view is tolerated.
	 */
	public TextView countdownView;
	public TextView statusText;
	public RewardConfig rewardConfig;

	public SantaCustomDialog internetDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notif_daget);

		internetDialog = new SantaCustomDialog(
				this,
				"internet",
				1000,
				R.drawable.ic_wifi,
				getString(R.string.connection_problem),
				getString(R.string.oops_connect_your_internet),
				"100",
				"Cancel",
				"Retry",
				"Enter Referral Code",
				"null"
		);
		internetDialog.setOnDialogButtonClickListener(new ActivityClickListener(this, 3));


		TextView title = findViewById(R.id.notifTitle);
		TextView desc = findViewById(R.id.notifDesc);
		statusText = findViewById(R.id.notifStatus);
		countdownView = findViewById(R.id.notifCountdown);

		title.setText("Misi Bonus Dana Kaget");
		desc.setText("Kuota harian terbatas, jika belum beruntung bisa coba lagi nanti. Tonton video hingga selesai untuk mendapatkan kesempatan.");
		statusText.setText("Mulai dari misi pertama terlebih dahulu.");
		if (countdownView != null) countdownView.setVisibility(View.GONE);

		missionButtons[0] = findViewById(R.id.btnMisi1);
		missionButtons[1] = findViewById(R.id.btnMisi2);
		missionButtons[2] = findViewById(R.id.btnMisi3);
		missionButtons[3] = findViewById(R.id.btnMisi4);
		missionButtons[4] = findViewById(R.id.btnMisi5);

		Button closeButton = findViewById(R.id.notifClose);
		Button historyButton = findViewById(R.id.notifHistoryButton);

		// Each listener gets the button's position i, so one listener class serves all five
		// buttons.
		for (int i = 0; i < missionButtons.length; i++) {
			missionButtons[i].setOnClickListener(new ActionClickListener(i, 0, this));
		}

		// Default lock state: only the first mission is clickable and the rest are dimmed.
		// restoreMissionState below overwrites this with saved progress.
		for (int i = 0; i < missionButtons.length; i++) {
			if (i == 0) {
				missionButtons[i].setEnabled(true);
				missionButtons[i].setAlpha(1f);
			} else {
				missionButtons[i].setEnabled(false);
				missionButtons[i].setAlpha(0.5f);
			}
		}
		currentMissionIndex = 0;
		statusText.setText("Mulai dari misi pertama terlebih dahulu.");
		if (countdownView != null) countdownView.setVisibility(View.GONE);

		closeButton.setOnClickListener(new NavigationClickListener(this, 0));
		historyButton.setOnClickListener(new NavigationClickListener(this, 1));

		// Pulihkan progres misi dari penyimpanan
		restoreMissionState();

		// Offline, the reward config is never requested, but the buttons still reflect the saved
		// progress restored above.
		if (!Methods.isNetworkConnected(this)) {
			return;
		}

		IxdaRexJsonObjRequest rewardConfigRequest = new IxdaRexJsonObjRequest(
				Request.Method.GET,
				"https://api.example/rewards.json",
				null,
				new RewardConfigListener(this),
				new MissionRewardConfigErrorListener()
		);
		AppClass.getInstance().addToRequestQueue(rewardConfigRequest, "NotifDagetMisiKhususActivity");
	}

	/**
	 * Locks the given button and runs a cooldown of millisUntilFinished. A zero or negative
	 * duration instead unlocks it at once and stores a deadline of 0.
	 */
	public final void startMissionCountdown(int missionIndex, long millisUntilFinished) {
		missionButtons[missionIndex].setEnabled(false);
		missionButtons[missionIndex].setAlpha(0.5f);
		// Cancelled first so two timers never update the same views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		if (millisUntilFinished <= 0) {
			statusText.setText("Misi berikutnya sudah siap. Silakan lanjut.");
			missionButtons[missionIndex].setEnabled(true);
			missionButtons[missionIndex].setAlpha(1f);
			saveMissionProgress(currentMissionIndex, 0L);
			if (countdownView != null) countdownView.setVisibility(View.GONE);
			return;
		}

		if (countdownView != null) countdownView.setVisibility(View.VISIBLE);
		// The timer receives this activity and the mission index, so its callbacks can act on this
		// activity's buttons.
		countDownTimer = new MissionCooldownTimer(this, millisUntilFinished, missionIndex).start();
	}

	// Pulihkan status & progres misi berdasarkan waktu tunggu yang tersimpan
	public final void restoreMissionState() {
		// Cancelled before recomputing, because onResume calls this repeatedly and a stale timer
		// would keep ticking.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		SharedPreferences prefs = getSharedPreferences("notif_daget_misi_prefs", MODE_PRIVATE);
		int savedIndex = prefs.getInt("current_mission_index", 0);
		long waitUntil = prefs.getLong("wait_until_millis", 0L);
		// The deadline is absolute wall-clock time, so time spent away from the app counts.
		// Example: waitUntil 1,000,000 and now 940,000 give remaining 60,000, and a one-minute
		// countdown resumes.
		long remaining = waitUntil - System.currentTimeMillis();

		currentMissionIndex = savedIndex;

		// Semua misi sudah selesai → siapkan cooldown akhir
		if (savedIndex >= missionButtons.length) {
			for (int i = 0; i < missionButtons.length; i++) {
				missionButtons[i].setEnabled(false);
				missionButtons[i].setAlpha(0.5f);
			}

			// A deadline of 0 means none is set. A past deadline gives remaining ≤ 0, so missions
			// reset immediately.
			if (waitUntil > 0 && remaining > 0) {
				startWaitCountdown(remaining);
			} else {
				resetMissions();
			}
			return;
		}

		// Atur tombol misi sesuai index progres
		for (int i = 0; i < missionButtons.length; i++) {
			if (i < savedIndex) {
				// Misi sebelumnya sudah selesai
				missionButtons[i].setEnabled(false);
				missionButtons[i].setAlpha(0.5f);
			} else if (i == savedIndex) {
				// Example: savedIndex 2 with remaining 30,000. Buttons 0–1 are dimmed as done,
				// button 2 is locked with a 30 s countdown, and 3–4 stay locked.
				if (waitUntil > 0 && remaining > 0) {
					// Masih dalam masa cooldown → tombol dinonaktifkan, lanjut hitung mundur
					missionButtons[i].setEnabled(false);
					missionButtons[i].setAlpha(0.5f);
					startMissionCountdown(i, remaining);
				} else {
					// Cooldown sudah selesai → siap lanjut misi berikutnya
					missionButtons[i].setEnabled(true);
					missionButtons[i].setAlpha(1f);
					if (savedIndex == 0) {
						statusText.setText("Mulai dari misi pertama terlebih dahulu.");
					} else {
						statusText.setText("Misi berikutnya sudah siap. Silakan lanjut.");
					}
					if (countdownView != null) countdownView.setVisibility(View.GONE);
					// Writing 0 clears the expired deadline, so later restores go straight to this
					// ready branch.
					saveMissionProgress(savedIndex, 0L);
				}
			} else {
				// Misi lain masih terkunci
				missionButtons[i].setEnabled(false);
				missionButtons[i].setAlpha(0.5f);
			}
		}
	}

	// Simpan progres misi ke SharedPreferences agar persisten
	public final void saveMissionProgress(int index, long waitUntilMillis) {
		// Index and deadline go into one edit so they are stored together. apply() writes to disk
		// asynchronously.
		getSharedPreferences("notif_daget_misi_prefs", MODE_PRIVATE)
				.edit()
				.putInt("current_mission_index", index)
				.putLong("wait_until_millis", waitUntilMillis)
				.apply();
	}

	// Reset semua misi ke kondisi awal setelah cooldown akhir selesai
	public final void resetMissions() {
		// Memory and storage are reset before the views, so any later restore sees index 0 and no
		// deadline.
		currentMissionIndex = 0;
		saveMissionProgress(0, 0L);

		for (int i = 0; i < missionButtons.length; i++) {
			if (i == 0) {
				missionButtons[i].setEnabled(true);
				missionButtons[i].setAlpha(1f);
			} else {
				missionButtons[i].setEnabled(false);
				missionButtons[i].setAlpha(0.5f);
			}
		}

		statusText.setText("Misi sudah di-reset. Mulai lagi dari misi pertama.");
		if (countdownView != null) countdownView.setVisibility(View.GONE);
	}

	// Mulai hitung mundur cooldown akhir sebelum reset misi
	public final void startWaitCountdown(long millisUntilFinished) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// A non-positive duration resets at once instead of starting an empty timer.
		if (millisUntilFinished <= 0) {
			resetMissions();
			return;
		}

		if (countdownView != null) countdownView.setVisibility(View.VISIBLE);
		countDownTimer = new ClaimCountdownTimer(this, millisUntilFinished, 1).start();
	}

	@Override
	public final void onResume() {
		// Recomputes state from the stored deadline on every return to the foreground. On first
		// launch this runs right after onCreate's own call.
		super.onResume();
		// Pastikan progres misi tetap sesuai waktu aktual
		restoreMissionState();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cancelled so the timer stops calling back into a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
