/*
 * Uses the application context, so an instance never keeps an Activity alive; MODE_PRIVATE limits
 * the file to this app.
 */
package security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store behind Methods.getData and Methods.setData: one private preferences file of the app.
 */
public final class SecurePrefManager {
    public final SharedPreferences preferences;

    public SecurePrefManager(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
    }
}
