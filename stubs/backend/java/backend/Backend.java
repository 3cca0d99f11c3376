/*
 * Small working replacement of the app's backend for local runs and tests: the state (users, coins,
 * spins, claims, redeems, ledger) kept in memory and the rules of every endpoint the app calls, with
 * each reply shaped the way the app's listeners read it (notes/server.md).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement's state and rules. One instance per running server; every public entry point is
 * synchronized, so the server thread and a test thread can use it together.
 */
final class Backend {

    /** The referral code the app fills in when it has none; accepted, credits nobody. */
    static final String HOUSE_CODE = "MUA8ZTJV";
    /** Coins one bonus claim adds. */
    static final int BONUS_COINS = 10;
    /** Bonus claims a user may make per day, the same figure rewards.json gives as max_daily_click. */
    static final int MAX_DAILY_CLICK = 2;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** One user account. */
    static final class User {
        int id;
        String sub;
        String email;
        String name;
        String referCode;
        String token = "";
        String country = "ID";
        String referredBy;
        boolean blocked;
        int coins;
        int spins;
        int totalRefer;
        String lastSpinTime = "";
        LocalDate lastSpinDay;
        LocalDate bonusDay;
        int bonusCount;
        final Set<String> claims = new HashSet<>();
        final List<String[]> ledger = new ArrayList<>();
        final List<String[]> redeems = new ArrayList<>();
    }

    private final String base;
    private final String spinFrom;
    private final String gameFrom;
    private final String taskFrom;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> bySub = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Map<String, User> byCode = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Clock clock = Clock.systemDefaultZone();
    private int nextId = 1;

    /** Spin slots: id, coins, colour. */
    private final Object[][] spinItems = {
            {1, 5, "#E53935"}, {2, 10, "#8E24AA"}, {3, 15, "#3949AB"}, {4, 20, "#039BE5"},
            {5, 25, "#00897B"}, {6, 30, "#7CB342"}, {7, 50, "#FDD835"}, {8, 100, "#FB8C00"}};
    /** Games: id, name, coins, minutes. */
    private final Object[][] gameItems = {
            {1, "Puzzle Buah", 50, 1}, {2, "Balap Mobil", 40, 2}, {3, "Tebak Kata", 30, 1}};
    /** Tasks: id, name, description, coins, minutes, open with. */
    private final Object[][] taskItems = {
            {1, "Kunjungi Situs", "Buka halaman dan tunggu sampai selesai", 30, 1, "inapp_browser"},
            {2, "Baca Artikel", "Baca artikel sampai waktu habis", 20, 2, "external_browser"}};
    /** Redeem store: id, coins, description, payment method, button text. */
    private final Object[][] storeItems = {
            {1, 5000, "Saldo DANA Rp5.000", "DANA", "Tukar"},
            {2, 10000, "Saldo OVO Rp10.000", "OVO", "Tukar"},
            {3, 20000, "Saldo GoPay Rp20.000", "GoPay", "Tukar"}};
    /** Sliders: link, open with (the image is made from the index). */
    private final String[][] sliderItems = {
            {"SpinActivity", "activity"}, {"/page/promo", "inapp_browser"}, {"/page/news", "external_browser"}};

    Backend(String base, String spinFrom, String gameFrom, String taskFrom) {
        this.base = base;
        this.spinFrom = spinFrom;
        this.gameFrom = gameFrom;
        this.taskFrom = taskFrom;
        settings.put("refer_points", "100");
        settings.put("daily_spin_limit", "10");
        settings.put("privacy_policy", base + "/page/privacy");
        settings.put("terms_conditions", base + "/page/terms");
        settings.put("refer_desc", "Ajak teman memakai kode kamu dan dapatkan 100 koin untuk setiap teman.");
        settings.put("share_msg", "Ayo kumpulkan koin bersama saya! Pakai kode referral saya.");
        settings.put("contact_email", "support@backend.example");
        settings.put("ads_networks", "google_ads_manager");
        settings.put("am_app_id", "local-app-id");
        settings.put("am_banner_id", "local-banner-id");
        settings.put("am_interstitial_id", "local-interstitial-id");
        settings.put("si_app_id", "");
        settings.put("al_sdk_key", "local-sdk-key");
        settings.put("al_banner_id", "local-banner-id");
        settings.put("al_interstitial_id", "local-interstitial-id");
        settings.put("facebook_url", base + "/page/facebook");
        settings.put("instagram_url", base + "/page/instagram");
        settings.put("twitter_url", base + "/page/twitter");
        settings.put("youtube_url", base + "/page/youtube");
        settings.put("is_rooted_device_block", "false");
        settings.put("is_emulator_block", "false");
        settings.put("is_vpn_block", "false");
        settings.put("is_force_update", "false");
        settings.put("app_version_code", "19");
    }

    synchronized void setSetting(String key, String value) {
        settings.put(key, value);
    }

    /**
     * Answers one request. host is the original host name, name the file name of the path
     * (api_settings.php, rewards.json, ...). Returns null for an unknown name.
     */
    synchronized JSONObject handle(String host, String name, JSONObject body) {
        switch (name) {
            case "api_settings.php":
                return obj("status", "1", "settings", new JSONObject(settings));
            case "api_register.php":
                return register(body);
            case "api_refer.php":
                return refer(body);
            case "api_users_data.php":
                return usersData(body);
            case "api_token.php":
                return token(body);
            case "api_sliders.php":
                return sliders();
            case "api_bonus.php":
                return bonus(body);
            case "api_spins.php":
                return spins();
            case "api_request.php":
                return request(body);
            case "api_games.php":
                return games();
            case "api_tasks.php":
                return tasks();
            case "api_leaderboard_ten.php":
                return leaderboard(10);
            case "api_leaderboard_all.php":
                return leaderboard(Integer.MAX_VALUE);
            case "api_redeem_store.php":
                return redeemStore();
            case "api_redeem_history.php":
                return redeemHistory(body);
            case "api_trans.php":
                return transactions(body);
            case "api_update_profile.php":
                return profileUpdate(body);
            case "rewards.json":
                return rewards(host);
            case "daget.json":
                return obj("status", "success", "link", base + "/page/daget", "url", base + "/page/mission",
                        "message", "Misi khusus hari ini!");
            default:
                return null;
        }
    }

    // ---- users -------------------------------------------------------------------------------

    /** api_register.php {id_token, user_device_id, user_token}: a known identity signs in, a new one is created. */
    private JSONObject register(JSONObject body) {
        String idToken = body.optString("id_token", "").trim();
        if (idToken.isEmpty()) {
            return fail("Sign-in token missing");
        }
        JSONObject claims = claims(idToken);
        String sub = claims != null ? claims.optString("sub", "") : idToken;
        String email = claims != null ? claims.optString("email", "") : "";
        User user = !sub.isEmpty() ? bySub.get(sub) : null;
        if (user == null && !email.isEmpty()) {
            user = byEmail.get(email.toLowerCase());
        }
        String status;
        String message;
        if (user != null) {
            status = "user_exists";
            message = "Selamat datang kembali, " + user.name;
        } else {
            String name = claims != null ? claims.optString("name", "") : "";
            user = newUser(sub.isEmpty() ? email : sub, email, name, 0, spinLimit());
            status = "new_user";
            message = "Akun berhasil dibuat";
        }
        user.token = body.optString("user_token", "");
        refill(user);
        return obj("status", status, "message", message, "user_info", userInfo(user));
    }

    /** The payload of a JWT-shaped token as JSON, or null when the token is not one. */
    private static JSONObject claims(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    synchronized User newUser(String sub, String email, String name, int coins, int spins) {
        User user = new User();
        user.id = nextId++;
        user.sub = sub == null || sub.isEmpty() ? "user-" + user.id : sub;
        user.email = email == null || email.isEmpty() ? "user" + user.id + "@backend.example" : email;
        user.name = name == null || name.trim().isEmpty() ? "User " + user.id : name.trim();
        user.coins = coins;
        user.spins = spins;
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            user.referCode = code.toString();
        } while (byCode.containsKey(user.referCode) || HOUSE_CODE.equals(user.referCode));
        users.put(user.id, user);
        bySub.put(user.sub, user);
        byEmail.put(user.email.toLowerCase(), user);
        byCode.put(user.referCode, user);
        return user;
    }

    synchronized User user(int id) {
        return users.get(id);
    }

    /** The user named by the body's uid, or null. */
    private User user(JSONObject body) {
        try {
            return users.get(Integer.parseInt(body.optString("uid", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every field the app stores from user_info (register) and user_data (user data). */
    synchronized JSONObject userInfo(User u) {
        return obj("user_id", String.valueOf(u.id), "user_picture", base + "/img/user/" + u.id + ".png",
                "user_name", u.name, "user_email", u.email, "user_blocked", u.blocked ? "1" : "0",
                "user_refer_code", u.referCode, "user_total_refer", String.valueOf(u.totalRefer),
                "user_coins", String.valueOf(u.coins), "available_spin", String.valueOf(u.spins),
                "last_spin_time", u.lastSpinTime, "user_country", u.country);
    }

    /** api_users_data.php {uid}: the "1"/user_data shape every reader of it parses. */
    private JSONObject usersData(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        if (u.blocked) {
            return fail("Akun kamu diblokir");
        }
        refill(u);
        return obj("status", "1", "message", "OK", "user_data", userInfo(u));
    }

    /** api_token.php {uid, user_token}: stores the push token. */
    private JSONObject token(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        u.token = body.optString("user_token", "");
        return obj("status", "1", "message", "Token diperbarui");
    }

    /** api_refer.php {uid, urw}: links the user to the owner of the code and credits that owner. */
    private JSONObject refer(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        String code = body.optString("urw", "").trim().toUpperCase();
        if (u.referredBy != null) {
            return fail("Kode referral sudah dipakai");
        }
        if (code.equals(u.referCode)) {
            return fail("Tidak bisa memakai kode sendiri");
        }
        if (code.equals(HOUSE_CODE)) {
            u.referredBy = HOUSE_CODE;
            return obj("status", "1", "message", "Kode referral diterima");
        }
        User owner = byCode.get(code);
        if (owner == null) {
            return fail("Kode referral tidak valid");
        }
        u.referredBy = code;
        int points = intSetting("refer_points");
        owner.coins += points;
        owner.totalRefer++;
        ledger(owner, "Referral", points);
        return obj("status", "1", "message", "Kode referral diterima");
    }

    /** api_update_profile.php {uid, uname}: stores the trimmed name and echoes it. */
    private JSONObject profileUpdate(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        String name = body.optString("uname", "").trim();
        if (name.isEmpty() || name.length() > 50) {
            return fail("Nama harus 1 sampai 50 karakter");
        }
        u.name = name;
        return obj("status", "1", "uname", name, "message", "Nama diperbarui");
    }

    // ---- coins and spins ---------------------------------------------------------------------

    /** Gives back the daily spins when the last spin was on an earlier day. */
    private void refill(User u) {
        int limit = spinLimit();
        if (u.lastSpinDay != null && u.lastSpinDay.isBefore(today()) && u.spins < limit) {
            u.spins = limit;
        }
    }

    /** api_bonus.php {uid}: adds BONUS_COINS, at most MAX_DAILY_CLICK times a day. */
    private JSONObject bonus(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        if (u.blocked) {
            return fail("Akun kamu diblokir");
        }
        if (!today().equals(u.bonusDay)) {
            u.bonusDay = today();
            u.bonusCount = 0;
        }
        if (u.bonusCount >= MAX_DAILY_CLICK) {
            return fail("Bonus hari ini sudah habis");
        }
        u.bonusCount++;
        u.coins += BONUS_COINS;
        ledger(u, "Bonus", BONUS_COINS);
        return coinsReply(u, "Bonus " + BONUS_COINS + " koin ditambahkan");
    }

    /**
     * api_request.php {id, uid, from, details?}: a redeem when details is present, otherwise a spin,
     * game or task claim told apart by from.
     */
    private JSONObject request(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        if (u.blocked) {
            return fail("Akun kamu diblokir");
        }
        refill(u);
        int id = body.optInt("id", -1);
        String from = body.optString("from", "");
        if (body.has("details")) {
            return redeem(u, id, body.optString("details", "").trim());
        }
        if (from.equals(spinFrom)) {
            Object[] item = find(spinItems, id);
            if (item == null) {
                return fail("Spin tidak dikenal");
            }
            if (u.spins <= 0) {
                return fail("Kesempatan spin habis");
            }
            int coins = (Integer) item[1];
            u.spins--;
            u.coins += coins;
            u.lastSpinDay = today();
            u.lastSpinTime = now();
            ledger(u, "Spin", coins);
            return coinsReply(u, "Kamu mendapat " + coins + " koin");
        }
        if (from.equals(gameFrom) || from.equals(taskFrom)) {
            boolean game = from.equals(gameFrom);
            Object[] item = find(game ? gameItems : taskItems, id);
            if (item == null) {
                return fail(game ? "Game tidak dikenal" : "Tugas tidak dikenal");
            }
            String claim = (game ? "game:" : "task:") + id + ":" + today();
            if (!u.claims.add(claim)) {
                return fail("Hadiah ini sudah diambil hari ini");
            }
            int coins = (Integer) item[game ? 2 : 3];
            u.coins += coins;
            ledger(u, game ? "Game" : "Task", coins);
            return coinsReply(u, "Kamu mendapat " + coins + " koin");
        }
        return fail("Permintaan tidak dikenal");
    }

    /** Deducts the item's coins and files a pending redeem request. */
    private JSONObject redeem(User u, int id, String details) {
        Object[] item = find(storeItems, id);
        if (item == null) {
            return fail("Item tidak dikenal");
        }
        if (details.isEmpty()) {
            return fail("Isi data pembayaran");
        }
        int cost = (Integer) item[1];
        if (u.coins < cost) {
            return fail("Koin tidak cukup");
        }
        u.coins -= cost;
        u.redeems.add(0, new String[]{String.valueOf(cost), (String) item[3], "pending", now(), details});
        ledger(u, "Redeem " + item[3], -cost);
        return coinsReply(u, "Permintaan penukaran dikirim");
    }

    private JSONObject coinsReply(User u, String message) {
        return obj("status", "1", "user_coins", String.valueOf(u.coins), "available_spin", String.valueOf(u.spins),
                "message", message);
    }

    private void ledger(User u, String title, int value) {
        u.ledger.add(0, new String[]{title, (value >= 0 ? "+" : "") + value, now()});
    }

    // ---- lists -------------------------------------------------------------------------------

    private JSONObject sliders() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < sliderItems.length; i++) {
            String link = sliderItems[i][0].startsWith("/") ? base + sliderItems[i][0] : sliderItems[i][0];
            list.put(obj("slider_image", base + "/img/slider/" + (i + 1) + ".png", "slider_link", link,
                    "link_open_with", sliderItems[i][1]));
        }
        return obj("status", "1", "message", "OK", "sliders_data", list);
    }

    private JSONObject spins() {
        JSONArray list = new JSONArray();
        for (Object[] s : spinItems) {
            list.put(obj("id", s[0], "spin_coins", String.valueOf(s[1]), "spin_color", s[2]));
        }
        return obj("status", "1", "message", "OK", "spins_data", list);
    }

    private JSONObject games() {
        JSONArray list = new JSONArray();
        for (Object[] g : gameItems) {
            list.put(obj("id", g[0], "game_logo", base + "/img/game/" + g[0] + ".png", "game_name", g[1],
                    "game_coin", String.valueOf(g[2]), "game_play_time", String.valueOf(g[3]),
                    "game_link", base + "/page/game-" + g[0]));
        }
        return obj("status", "1", "message", "OK", "games", list);
    }

    private JSONObject tasks() {
        JSONArray list = new JSONArray();
        for (Object[] t : taskItems) {
            list.put(obj("id", t[0], "task_logo", base + "/img/task/" + t[0] + ".png", "task_name", t[1],
                    "task_desc", t[2], "task_coin", String.valueOf(t[3]), "task_time", String.valueOf(t[4]),
                    "task_link", base + "/page/task-" + t[0], "link_open_with", t[5]));
        }
        return obj("status", "1", "message", "OK", "tasks_data", list);
    }

    /** Users by coins, most first (ties by id), at most limit of them. */
    private JSONObject leaderboard(int limit) {
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort((a, b) -> a.coins != b.coins ? Integer.compare(b.coins, a.coins) : Integer.compare(a.id, b.id));
        JSONArray list = new JSONArray();
        for (User u : ranked.subList(0, Math.min(limit, ranked.size()))) {
            list.put(obj("user_picture", base + "/img/user/" + u.id + ".png", "user_name", u.name,
                    "user_coins", String.valueOf(u.coins)));
        }
        return obj("status", "1", "message", "OK", "leaderboard", list);
    }

    private JSONObject redeemStore() {
        JSONArray list = new JSONArray();
        for (Object[] r : storeItems) {
            list.put(obj("id", r[0], "coin_image", base + "/img/coin/" + r[0] + ".png",
                    "redeem_coins", String.valueOf(r[1]), "redeem_desc", r[2], "payment_method", r[3],
                    "button_text", r[4]));
        }
        return obj("status", "1", "message", "OK", "redeem_store_items", list);
    }

    /** api_redeem_history.php {uid}: the user's redeem requests, newest first. */
    private JSONObject redeemHistory(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        JSONArray list = new JSONArray();
        for (String[] r : u.redeems) {
            list.put(obj("redeem_coins", r[0], "payment_method", r[1], "payment_status", r[2], "redeem_date", r[3]));
        }
        return obj("status", "1", "message", "OK", "redeem_history_data", list);
    }

    /** api_trans.php {uid}: the user's coin ledger, newest first, as trans_data [{title, value, subtitle}]. */
    private JSONObject transactions(JSONObject body) {
        User u = user(body);
        if (u == null) {
            return fail("User not found");
        }
        JSONArray list = new JSONArray();
        for (String[] t : u.ledger) {
            list.put(obj("title", t[0], "value", t[1], "subtitle", t[2]));
        }
        return obj("status", "1", "message", "OK", "trans_data", list);
    }

    /** rewards.json: the "success"/link shape on rating.appsite.example, the rewarded-ad config elsewhere. */
    private JSONObject rewards(String host) {
        if ("rating.appsite.example".equals(host)) {
            return obj("status", "success", "link", base + "/page/rewards", "message", "OK");
        }
        return obj("status", 1, "rewarded_enabled", true, "ad_network", "google_ads_manager",
                "admob_rewarded_unit_id", "local-rewarded-id", "max_daily_click", MAX_DAILY_CLICK);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Object[] find(Object[][] items, int id) {
        for (Object[] item : items) {
            if ((Integer) item[0] == id) {
                return item;
            }
        }
        return null;
    }

    private int spinLimit() {
        return intSetting("daily_spin_limit");
    }

    private int intSetting(String key) {
        try {
            return Integer.parseInt(settings.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    static JSONObject fail(String message) {
        return obj("status", "0", "message", message);
    }

    /** A JSON object from key, value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
