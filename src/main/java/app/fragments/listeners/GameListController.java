package app.fragments.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import app.ads.AppLovinManager;
import app.ads.MaxBannerListener;
import app.wrapper.MaxInterstitialListener;

import events.EventBuilder;
import persistence.EventStore;
import persistence.MetadataEntry;
import persistence.StoreConfig;
import persistence.StoredEvent;
import persistence.TransactionFunction;
import support.ContextBuilder;
import support.StoreHolder;
import sync.DatabaseTransaction;
import transport.TransportEvent;
import transport.TransportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback for several interfaces; kind selects the behaviour where one interface has several uses.
public final class GameListController implements
        Response.Listener, AppLovinSdk.SdkInitializationListener, Response.ErrorListener,
        com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.l.p_2.b_2, DatabaseTransaction, TransactionFunction {

    /**
     * kind only steers invoke(Object) and execute(); the other callbacks ignore it. target and
     * payload are cast to a different type in each callback, so the constructor arguments must
     * match the interface this instance is passed as.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * The second argument becomes target and the third becomes payload, which is the reverse of
     * the field order.
     */
    public GameListController(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onResponse(Object obj) {

        // On the Volley success path, target must be a HomeFragment and payload the TextView that
        // shows the coin count.
        HomeFragment _this = (HomeFragment) this.target;
        TextView textView = (TextView) this.payload;

        JSONObject response = (JSONObject) obj;

        try {
            // The coin text and the stored value change only when status is the string "1",
            // compared ignoring case. The message is shown either way.
            if (response.getString("status").equalsIgnoreCase("1")) {

                String RESPONSE_USER_COINS = "user_coins";
                String userCoins = response.getString(RESPONSE_USER_COINS);
                textView.setText(userCoins);
                Methods.setData(_this.getContext(), Data.USER_COINS, userCoins);
            }

            String RESPONSE_MSG = "message";
            String message = response.getString(RESPONSE_MSG);
            // A missing "message" key throws JSONException, which is only printed. Coins already
            // written stay written.
            Methods.showSuccessResponse(_this.tag, message, _this.getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

        // On the error path, target is a log tag String and payload a Context.
        Methods.onErrorResponse((String) this.target, (Context) this.payload, volleyError);

    }

    // Creates the banner (when a container is given) and the interstitial once AppLovin is ready.
    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // With a null container only the interstitial is created.
        ViewGroup bannerContainer = (LinearLayout) this.target;
        AppCompatActivity activity = (AppCompatActivity) this.payload;
        if (bannerContainer != null) {
            (AppLovinManager.bannerAd = new MaxAdView(Methods.getData(activity, Data.AL_BANNER_ID), activity))
                    .setListener(new MaxBannerListener());
            // The banner is 90dp tall on tablets and 50dp otherwise, converted to pixels for this
            // device.
            int dpToPx = AppLovinSdkUtils.dpToPx(activity, AppLovinSdkUtils.isTablet(activity) ? 90 : 50);
            // -1 is MATCH_PARENT width and 80 is Gravity.BOTTOM.
            AppLovinManager.bannerAd.setLayoutParams(new FrameLayout.LayoutParams(-1, dpToPx, 80));
            bannerContainer.addView(AppLovinManager.bannerAd);
            AppLovinManager.bannerAd.loadAd();
            AppLovinManager.bannerAd.setVisibility(0);
            AppLovinManager.bannerAd.startAutoRefresh();
        }
        (AppLovinManager.interstitialAd = new MaxInterstitialAd(Methods.getData(activity, Data.AL_INTERSTITIAL_ID), activity))
                .setListener(new MaxInterstitialListener(7));
        // The interstitial is created and loaded whether or not a banner was made. It replaces any
        // earlier AppLovinManager.interstitialAd.
        AppLovinManager.interstitialAd.loadAd();
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 3 to 8 each pick one method. Any other kind falls to u, whose payload must then be
        // an an.a_2.
        switch (this.kind) {
            case 3:
                com.applovin.exoplayer2.a.a_2.g((com.applovin.exoplayer2.a.b_2.a_2) this.target, (ak) this.payload,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.L((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                        (com.applovin.exoplayer2.m.o_2) this.payload, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.W((com.applovin.exoplayer2.a.b_2.a_2) this.target, (am) this.payload,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 6:
                com.applovin.exoplayer2.a.a_2.V((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                        (com.applovin.exoplayer2.h.m) this.payload, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 7:
                com.applovin.exoplayer2.a.a_2.S((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                        (com.applovin.exoplayer2.g.a_2) this.payload, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 8:
                com.applovin.exoplayer2.a.a_2.B((com.applovin.exoplayer2.a.b_2.a_2) this.target, (ac) this.payload,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            default:
                com.applovin.exoplayer2.a.a_2.u((com.applovin.exoplayer2.a.b_2.a_2) this.target, (an.a_2) this.payload,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
        }
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m flags) {

        // This overload ignores kind and always calls q.
        com.applovin.exoplayer2.a.a_2.q((com.applovin.exoplayer2.a.a_2) this.target, (an) this.payload,
                (com.applovin.exoplayer2.a.b_2) listener, flags);

    }

    // Kind 11 deletes the given event ids; otherwise records the dropped-event counts per log source.
    @Override
    public Object execute() {
        // Kind 11 expects a StoreHolder target and an Iterable of event ids as payload. Every
        // other kind expects a HashMap from log source name to Integer count.
        switch (this.kind) {
            case 11:
                {
                    StoreHolder holder = (StoreHolder) this.target;
                    Iterable eventIds = (Iterable) this.payload;
                    EventStore store = (EventStore) holder.eventStore;
                    // With no ids, no statement is compiled and nothing is deleted.
                    if (eventIds.iterator().hasNext()) {
                        String s = "DELETE FROM events WHERE _id in " + EventStore.toIdList(eventIds);
                        store.getDatabase().compileStatement(s).execute();
                    }
                    return null;
                }
            default:
                {
                    StoreHolder holder = (StoreHolder) this.target;
                    for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
                        EventStore metricsStore = (EventStore) holder.metricsStore;
                        // Each count must be an Integer and is widened to long. Any other value
                        // type throws ClassCastException.
                        long count = ((Integer) entry.getValue()).intValue();
                        String key = (String) entry.getKey();
                        // Every source is recorded with the same drop reason.
                        metricsStore.recordDroppedEvent(count, LogEventDropped.Reason.INVALID_PAYLOD, key);
                    }
                    return null;
                }
        }
    }

    // Loads a batch of events, fills it up from the other priorities and attaches the stored metadata.
    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore) this.target;
        TransportInfo transportInfo = (TransportInfo) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) o;
        StoreConfig config = store.config;
        // The first part of the batch comes from the requested priority, up to batchSize events.
        ArrayList list = store.loadEvents(database, transportInfo, config.batchSize);
        // Spare room is filled from the other priorities in Priority.values() order, using the
        // same backend and extras. For example, with batchSize 100 and 70 loaded, the next
        // priority may add at most 30, and the loop stops once nothing is left.
        for (Priority priority : Priority.values()) {
            if (priority != transportInfo.priority) {
                int remaining = config.batchSize - list.size();
                if (remaining <= 0) {
                    break;
                }
                ContextBuilder contextBuilder = TransportInfo.builder();
                contextBuilder.setBackendName(transportInfo.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.priority = priority;
                contextBuilder.extras = transportInfo.extras;
                list.addAll(store.loadEvents(database, contextBuilder.build(), remaining));
            }
        }
        HashMap metadataById = new HashMap<>();
        // This builds "event_id IN (5,8,9)" with commas only between ids. An empty batch gives
        // "event_id IN ()".
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            selection.append(((StoredEvent) list.get(i)).id);
            if (i < list.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closedSelection = selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                closedSelection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id, and the set is created on the first row for that
                // id.
                Set set = (Set) metadataById.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    metadataById.put(eventId, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            StoredEvent storedEvent = (StoredEvent) iterator.next();
            long id = storedEvent.id;
            // Events with no metadata rows are kept unchanged.
            if (!metadataById.containsKey(id)) {
                continue;
            }
            EventBuilder eventBuilder = storedEvent.event.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) metadataById.get(id)) {
                eventBuilder.addMetadata(entry.name, entry.value);
            }
            TransportInfo transport = storedEvent.transport;
            TransportEvent rebuilt = eventBuilder.build();
            // set() replaces the element in place, so batch order, id and transport stay the same
            // and only the event gains metadata.
            iterator.set(new StoredEvent(id, transport, rebuilt));
        }
        return list;
    }
}
