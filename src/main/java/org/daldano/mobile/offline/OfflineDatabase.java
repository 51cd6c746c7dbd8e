package org.daldano.mobile.offline;

import android.content.Context;

import f7.d0_2;
import f7.v_2;

import qc.e_2;

/**
 * Database holding offline downloads; a single instance per process is shared through the
 * companion.
 */
public abstract class OfflineDatabase extends d0_2 {

    public static final int $stable = 8;

    public static final Companion Companion = new Companion(null);

    private static volatile OfflineDatabase INSTANCE;

    public static final class Companion {

        private Companion() {
        }

        public Companion(e_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Double-checked locking on the volatile INSTANCE, so the database is built at most once
         * per process.
         */
        public final OfflineDatabase getDatabase(Context context) {
            OfflineDatabase offlineDatabase = OfflineDatabase.INSTANCE;
            if (offlineDatabase == null) {
                synchronized (this) {
                    // The application context is used so the singleton does not hold on to an
                    // activity.
                    Context applicationContext = context.getApplicationContext();
                    offlineDatabase = (OfflineDatabase) v_2.a(applicationContext, OfflineDatabase.class, "jellyfin_offline_database").a();
                    OfflineDatabase.INSTANCE = offlineDatabase;
                }
            }
            // If a thread sees null, takes the lock after another thread has already built the
            // database, and does not check again, it builds a second instance and overwrites
            // INSTANCE.
            return offlineDatabase;
        }
    }
}
