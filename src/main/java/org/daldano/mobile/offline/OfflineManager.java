/*
 * Reports whether the device has an internet connection it can use, and holds an offline database
 * for its context. The lazy delegate calls OfflineDatabase.Companion.getDatabase only when it is
 * first read, so creating a manager opens no database.
 */
package org.daldano.mobile.offline;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OfflineManager {
    private final Context context;
    private final Lazy<OfflineDatabase> databaseDelegate;

    public OfflineManager(@NonNull Context context) {
        this.context = context;
        this.databaseDelegate = LazyKt.lazy(() -> OfflineDatabase.Companion.getDatabase(this.context));
    }

    public final boolean isOnline() {
        android.net.ConnectivityManager connectivityManager = null;
        Object systemService = this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof android.net.ConnectivityManager) {
            connectivityManager = (android.net.ConnectivityManager) systemService;
        }
        // A missing or unexpected connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;
        }

        // From API 23 the active network must report both INTERNET and VALIDATED. A network that
        // is connected but not yet validated therefore counts as offline. Older releases only
        // check that the active network is connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.net.Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }

            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            // Fallback for older versions
            android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

}
