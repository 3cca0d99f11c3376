/*
 * Holds the string keys under which user, app-settings, ad-network, social-link and device-policy
 * values are saved and read through Methods.setData and Methods.getData. It also holds one
 * process-wide flag that links the messaging service to the home screen.
 */
package com.welbezo.apkpenghasildana.api;

public class Data {
    /**
     * These keys are non-final statics. A value is found again only if the code that writes it and
     * the code that reads it use the same field.
     */
    public static String USER_ID = "user_id";
    public static String USER_EMAIL = "user_email";
    public static String USER_COUNTRY_CODE = "user_country_code";
    public static String USER_NAME = "user_name";
    public static String USER_COINS = "user_coins";
    public static String USER_PROFILE = "user_picture";
    public static String USER_REFERRAL_CODE = "user_refer_code";
    public static String USER_TOTAL_REFERRAL = "user_total_refer";
    public static String REFER_BONUS = "refer_bonus";
    public static String APP_VERSION_CODE = "app_version_code";
    public static String SHARE_MSG = "share_msg";
    public static String REFER_DESC = "refer_desc";
    public static String SI_APP_ID = "si_app_id";
    public static String GAM_APP_ID = "gam_app_id";
    public static String GAM_BANNER_ID = "gam_banner_id";
    public static String GAM_INTERSTITIAL_ID = "gam_interstitial_id";
    public static String AL_SDK_KEY = "al_sdk_key";
    public static String AL_BANNER_ID = "al_banner_id";
    public static String AL_INTERSTITIAL_ID = "al_interstitial_id";
    public static String ADS_NETWORK_NAME = "ads_networks_name";
    public static String FACEBOOK_URL = "facebook_url";
    public static String TWITTER_URL = "twitter_url";
    public static String INSTAGRAM_URL = "instagram_url";
    public static String YOUTUBE_URL = "youtube_url";
    public static String CONTACT_EMAIL = "contact_email";
    public static String PRIVACY_POLICY = "privacy_policy";
    public static String TERMS_CONDITIONS = "terms_conditions";
    public static String IS_FORCE_UPDATE_ENABLED = "is_force_update_enabled";
    /**
     * Holds the Firebase messaging token. MyFirebaseMessagingService.onNewToken saves it, and
     * HomeFragment reads it to send along with the user id.
     */
    public static String USER_TOKEN = "user_token";
    public static String USER_BLOCKED = "user_blocked";
    public static String DAILY_SPIN_LIMIT = "daily_spin_limit";
    public static String AVAILABLE_SPIN = "available_spin";
    public static String LAST_SPIN_TIME = "last_spin_time";
    public static String IS_EMULATOR_BLOCKED = "is_emulator_blocked";
    public static String IS_VPN_BLOCKED = "is_vpn_blocked";
    public static String IS_ROOTED_DEVICE_BLOCKED = "is_rooted_device_blocked";
    /**
     * This is an in-memory static, not a saved value, so it is false again after every process
     * start. onNewToken sets it to true, and HomeFragment.onCreateView checks it to decide whether
     * to upload the token and subscribe to the "all" topic.
     */
    public static boolean IS_NEW_TOKEN = false;
}
