package app.wrapper

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.ViewModelInitializer

import app.ads.AdCallback
import app.ads.OnDialogButtonClickListener
import app.bottombar.TabSelectListener
import app.tasks.TaskRunnable
import cache.CacheFactory
import clip.ClipRule
import androidx.core.content.ContextCompat
import content.ContentBuilder
import content.ContentHelper
import content.ContentResult
import content.ContentSink
import context.ContextHolder
import crypto.KeysetProvider
import app.inputcontent.InputContentInfoWrapper
import keyset.KeysetWrapper
import layout.ApiLevelOneHelper
import layout.LayoutInfo
import layout.LegacyHelper
import rewards.RewardListener
import text.TextViewHelper
import util.ContentInfoUtils

import com.welbezo.apkpenghasildana.R
import com.welbezo.apkpenghasildana.activities.DagetActivity
import com.welbezo.apkpenghasildana.activities.LoginActivity
import com.welbezo.apkpenghasildana.activities.MainActivity
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity
import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity
import com.welbezo.apkpenghasildana.activities.TransactionsActivity
import com.welbezo.apkpenghasildana.fragments.HomeFragment
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment
import com.welbezo.apkpenghasildana.fragments.ProfileFragment
import com.welbezo.apkpenghasildana.fragments.RedeemFragment
import com.welbezo.apkpenghasildana.fragments.ReferFragment
import com.welbezo.apkpenghasildana.utils.Methods
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Multi-purpose wrapper whose behaviour is selected by [tag] and which operates on the
 * wrapped [payload] (activities, fragments, content infos, view model initializers and more).
 *
 * @property tag Identifies which variant of the wrapper this instance is.
 * @property payload The underlying object handled by this wrapper.
 */
open class TaggedWrapper :
    AdCallback, TabSelectListener, OnDialogButtonClickListener, ContentBuilder, ContentSink,
    OnUserEarnedRewardListener, RewardListener, ViewModelProvider.Factory {

    /**
     * Tag values select behaviour in onAdUnavailable, onRewardEarned, onDialogButtonClick and
     * toString; each payload accessor casts to the type its tag implies.
     */
    companion object {
        const val DEFAULT_TAG = 0
    }

    /** Variant identifier. */
    @JvmField
    val tag: Int

    @JvmField
    var payload: Any? = null

    /**
     * Constructs a basic TaggedWrapper with the given tag and null payload.
     *
     * @param tag Type tag identifier.
     */
    constructor(tag: Int) : this(null, tag)

    /**
     * Constructs a wrapper around the given payload.
     *
     * @param payload Wrapped object.
     * @param tag Type tag identifier.
     */
    constructor(payload: Any?, tag: Int) {
        this.tag = tag
        this.payload = payload
    }

    /**
     * Constructs a basic TaggedWrapper for button layout interaction. Only the button is kept.
     *
     * @param layout Layout holding the button.
     * @param button Wrapped button.
     */
    constructor(layout: LinearLayout, button: AppCompatButton) : this(button, 14)

    /**
     * Wraps a view, using a helper on API 30 and above.
     *
     * @param view Wrapped view.
     */
    constructor(view: View) {
        // Both branches give tag 12 outwardly; before API 30 the view sits inside a nested wrapper
        // tagged 11 instead of a ContentHelper.
        this.tag = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val contentHelper = ContentHelper(view, 11)
            contentHelper.view = view
            this.payload = contentHelper
        } else {
            this.payload = TaggedWrapper(view, 11)
        }
    }

    /**
     * Wraps a platform ContentInfo.
     *
     * @param payload Wrapped ContentInfo.
     */
    constructor(payload: ContentInfo) {
        this.tag = 10
        this.payload = payload
    }

    /**
     * Initializes the wrapper with a single EditText and bundles it inside a KeysetWrapper.
     *
     * @param text Standard EditText editor.
     */
    constructor(text: EditText) {
        this.tag = 24
        this.payload = KeysetWrapper(text)
    }

    /**
     * Wraps the view model initializers used by [create].
     *
     * @param initializers View model initializers.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) {
        this.tag = 29
        this.payload = initializers
    }

    /**
     * Builds a content info from clipboard data.
     *
     * @param clip ClipData to wrap.
     * @param source Source of the content.
     */
    constructor(clip: ClipData, source: Int) {
        this.tag = 9
        this.payload = ContentInfoUtils.fromClipData(clip, source)
    }

    /**
     * Wraps input content made of a content URI, its description and a further URI.
     *
     * @param contentUri Content URI.
     * @param description Content description.
     * @param sourceUri Further URI handed on with the content.
     */
    constructor(contentUri: Uri, description: ClipDescription, sourceUri: Uri) {
        this.tag = 16
        // Below API 25 the same three arguments go to CacheFactory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.payload = InputContentInfoWrapper(contentUri, description, sourceUri)
        } else {
            this.payload = CacheFactory(contentUri, description, sourceUri, 6)
        }
    }

    /**
     * Wraps a WindowInsetsController.
     *
     * @param insetsController Controller to wrap.
     */
    constructor(insetsController: WindowInsetsController) {
        // Shares tag 12 with the View constructor, but the helper gets no view, only the
        // controller.
        this.tag = 12
        val contentHelper = ContentHelper(null, 11)
        contentHelper.insetsController = insetsController
        this.payload = contentHelper
    }

    /**
     * Wraps a TextView in a helper.
     *
     * @param view Wrapped TextView.
     */
    constructor(view: TextView) {
        this.tag = 25
        this.payload = TextViewHelper(view)
    }

    /**
     * Builds the helper that matches the running platform version.
     */
    constructor() {
        // The tag is assigned before this wrapper is handed to the helper, while payload is still
        // null.
        this.tag = 13
        this.payload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiLevelOneHelper(this)
        } else {
            LegacyHelper(this)
        }
    }

    /**
     * Always throws: this factory has no creation path left.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method."
        )
    }

    /**
     * Valid only when payload is a ContentInfo, as with tag 10; otherwise the cast throws
     * ClassCastException. flags, contentInfo and source share this rule.
     */
    override val clip: ClipData
        /**
         * Extracts the standard Android ClipData from the underlying payload.
         *
         * @return ClipData associated with current content layout.
         */
        get() = (payload as ContentInfo).clip

    /**
     * Builds a content payload through the underlying wrapper resource.
     *
     * @return ContentResult wrapping compiled content info.
     */
    override fun build(): ContentResult {
        // The built ContentInfo goes through the ContentInfo constructor, so the result carries
        // tag 10 and prints as ContentInfoCompat.
        return ContentResult(TaggedWrapper((payload as ContentInfo.Builder).build()))
    }

    /**
     * Only indices 0 to 4 map to a fragment; any other index returns without touching the
     * activity.
     */
    override fun navigateToTab(index: Int) {
        val activity = payload as MainActivity

        val fragment: Fragment = when (index) {
            0 -> HomeFragment()
            1 -> LeaderboardFragment()
            2 -> ReferFragment()
            3 -> RedeemFragment()
            4 -> ProfileFragment()
            else -> return
        }

        activity.showFragment(fragment, true)
    }

    override fun setLinkUri(uri: Uri?) {
        // setLinkUri, setFlags and setExtras need a ContentInfo.Builder payload, or the cast
        // throws.
        ContentInfoUtils.setLinkUri(payload as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoUtils.setFlags(payload as ContentInfo.Builder, flags)
    }

    override val flags: Int
        /**
         * Retrieves active flags of this ContentInfo layout.
         *
         * @return Integer flags value.
         */
        get() = (payload as ContentInfo).flags

    override fun setExtras(extras: Bundle?) {
        ContentInfoUtils.setExtras(payload as ContentInfo.Builder, extras)
    }

    override val contentInfo: ContentInfo
        /**
         * Retrieves the raw ContentInfo object instance.
         *
         * @return ContentInfo object representative.
         */
        get() = payload as ContentInfo

    override val source: Int
        /**
         * Retrieves the source of the content info.
         *
         * @return Source identifier.
         */
        get() = (payload as ContentInfo).source

    /**
     * Performs no action.
     *
     * @return Always false.
     */
    fun performSpecialAction(pos: Int, type: Int, data: Bundle?): Boolean {
        return false
    }

    /**
     * Provides no node info.
     *
     * @return Always null.
     */
    fun getSizeFor(id: Int): LayoutInfo? {
        return null
    }

    /**
     * Provides no node info.
     *
     * @return Always null.
     */
    fun getInsetsFor(mode: Int): LayoutInfo? {
        return null
    }

    /**
     * The reward is forwarded to the payload, so the payload must itself implement AdCallback.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (payload as AdCallback).onRewardEarned()
    }

    /**
     * Returns the keyset handle of the wrapped provider.
     *
     * @return KeysetWrapper associated with this layout.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun getKeysetHandle(): KeysetWrapper {
        return (payload as KeysetProvider).getKeysetHandle()
    }

    /**
     * Dismisses virtual soft IME keyboard window layout.
     */
    fun hideKeyboard() {
        // A null payload returns quietly; a non-null payload that is not a View throws.
        val textEditor = payload as View? ?: return
        val inputMethodManager = textEditor.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(textEditor.windowToken, 0)
    }

    override fun onAdUnavailable() {
        // Tags other than 4 and 6 all expect a HomeFragment payload.
        when (tag) {
            4 -> {
                Toast.makeText(payload as DagetActivity, "Video belum siap, coba lagi nanti.", Toast.LENGTH_SHORT).show()
            }
            6 -> {
                val notifDagetActivity = payload as NotifDagetActivity
                Methods.showSuccessResponse(
                    "NotifDagetActivity",
                    notifDagetActivity.getString(R.string.no_video),
                    notifDagetActivity
                )
            }
            else -> {
                val homeFragment = payload as HomeFragment
                Methods.showSuccessResponse(
                    homeFragment.tag,
                    homeFragment.getString(R.string.no_video),
                    homeFragment.context
                )
            }
        }
    }

    override fun onRewardEarned() {
        when (tag) {
            4 -> {
                val daget = payload as DagetActivity

                // A Custom Tab is tried first; if that throws, a plain ACTION_VIEW intent is
                // tried; if that also fails, a toast is shown.
                try {
                    val uri = Uri.parse(daget.RewardsUrl)

                    val builder = CustomTabsIntent.Builder()
                    builder.setToolbarColor(ContextCompat.getColor(daget, R.color.colorPrimary))

                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(daget, uri)
                } catch (e: Exception) {
                    try {
                        daget.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(daget.RewardsUrl)))
                    } catch (ex: Exception) {
                        Toast.makeText(daget, "Gagal membuka link.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            6 -> {
                // One hour ahead: 60 × 60 × 1000 = 3,600,000 ms.
                val nextTime = System.currentTimeMillis() + 60L * 60L * 1000L

                val notifDaget = payload as NotifDagetActivity

                val prefs = notifDaget.getSharedPreferences("notif_daget_main_prefs", Context.MODE_PRIVATE)
                prefs.edit()
                    .putLong("next_available_time", nextTime)
                    .apply()

                // The remaining time is measured again after the preference write, so the
                // countdown starts just under one hour.
                notifDaget.startCountdown(nextTime - System.currentTimeMillis())
                notifDaget.openUrl(notifDaget, "https://rating.example/notifdaget.php")
            }
            else -> {
                val homeFragment = payload as HomeFragment
                homeFragment.claimBonus(homeFragment.profileBinding.bonusView)
                val rewardConfig = homeFragment.rewardConfig

                // The daily count is updated only when a reward config exists and is enabled.
                if (rewardConfig != null && rewardConfig.enabled) {
                    // The fixed Locale.US pattern keeps stored dates comparable as strings. The
                    // day still follows the device's default time zone.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val today = sdf.format(Date())

                    val prefs = homeFragment.requireContext().getSharedPreferences("reward_prefs", Context.MODE_PRIVATE)
                    // The empty default never equals a formatted date, so the first reward ever
                    // resets the count.
                    val savedDate = prefs.getString("reward_date", "")
                    var count = prefs.getInt("reward_count", 0)

                    // A new day restarts the daily reward count.
                    val currentDate: String = if (today != savedDate) {
                        count = 0
                        today
                    } else {
                        // savedDate equals today on this branch, so the fallback is not reached.
                        savedDate ?: ""
                    }

                    // A stored count of 2 for today becomes 3; a stored date from another day
                    // gives 1.
                    count++

                    prefs.edit()
                        .putString("reward_date", currentDate)
                        .putInt("reward_count", count)
                        .apply()
                }
            }
        }
    }

    /**
     * Retries after the connection dialog, or opens the app's settings page.
     */
    override fun onDialogButtonClick() {
        // Tags 7, 8, 18, 19 and 20 show progress, dismiss the connection dialog and hide progress;
        // back online, the lists load as at the start, still offline, the dialog shows again. Any
        // other tag expects a LoginActivity.
        when (tag) {
            7 -> {
                val activity = payload as RedeemHistoryActivity
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait))
                activity.internetDialog.dismiss()
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog()
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(activity, 2), Methods.shimmerTime)
                } else {
                    Methods.hideProgressDialog()
                    activity.internetDialog.show()
                }
            }
            8 -> {
                val activity = payload as TransactionsActivity
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait))
                activity.internetDialog.dismiss()
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog()
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(activity, 5), Methods.shimmerTime)
                } else {
                    Methods.hideProgressDialog()
                    activity.internetDialog.show()
                }
            }
            18 -> {
                val fragment = payload as LeaderboardFragment
                Methods.showProgressDialog(fragment.activity, fragment.getString(R.string.please_wait))
                fragment.dialog.dismiss()
                if (Methods.isNetworkConnected(fragment.requireContext())) {
                    Methods.hideProgressDialog()
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(fragment, 8), Methods.shimmerTime)
                } else {
                    Methods.hideProgressDialog()
                    fragment.dialog.show()
                }
            }
            19 -> {
                val fragment = payload as ProfileFragment
                Methods.showProgressDialog(fragment.activity, fragment.requireContext().getString(R.string.please_wait))
                fragment.dialog.dismiss()
                if (Methods.isNetworkConnected(fragment.requireContext())) {
                    Methods.hideProgressDialog()
                } else {
                    Methods.hideProgressDialog()
                    fragment.dialog.show()
                }
            }
            20 -> {
                val fragment = payload as RedeemFragment
                Methods.showProgressDialog(fragment.activity, fragment.getString(R.string.please_wait))
                fragment.dialog.dismiss()
                if (Methods.isNetworkConnected(fragment.requireContext())) {
                    Methods.hideProgressDialog()
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(fragment, 9), Methods.shimmerTime)
                } else {
                    Methods.hideProgressDialog()
                    fragment.dialog.show()
                }
            }
            else -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val activity = payload as LoginActivity
                // The "package" scheme with the app's package name opens this app's details page
                // in system settings.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The payload must be a ContextHolder whose context is a Context, or a cast throws.
     */
    override fun get(): Any {
        val holder = payload as ContextHolder
        return CacheFactory(holder.context as Context, ClipRule(1), ClipRule(0), 11)
    }

    override fun toString(): String {
        // Only tag 10 has its own text; other tags use the default Object form.
        return when (tag) {
            10 -> "ContentInfoCompat{${this.payload as ContentInfo}}"
            else -> super.toString()
        }
    }
}
