/*
 * Gives the app one shared Room database holding the downloads table. The database is built on
 * first request with double-checked locking and reused afterwards.
 */
package org.daldano.mobile.offline;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.daldano.mobile.data.entity.DownloadEntity;

@Database(entities = {DownloadEntity.class}, version = 1, exportSchema = false)
public abstract class OfflineDatabase extends RoomDatabase {

    public static final int $stable = 8;

    public static final Companion Companion = new Companion(null);

    // Volatile so that a thread taking the lock-free fast path sees a fully published instance
    // once another thread sets it.
    private static volatile OfflineDatabase INSTANCE;

    public abstract org.daldano.mobile.data.dao.DownloadDao downloadDao();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final OfflineDatabase getDatabase(Context context) {
            OfflineDatabase offlineDatabase = OfflineDatabase.INSTANCE;
            if (offlineDatabase == null) {
                synchronized (this) {
                    // The application context is used so the long-lived database does not keep
                    // hold of an activity or other short-lived context passed in.
                    Context applicationContext = context.getApplicationContext();
                    // Read again under the lock because another thread may have built the database
                    // while this one waited.
                    offlineDatabase = OfflineDatabase.INSTANCE;
                    if (offlineDatabase == null) {
                        offlineDatabase = Room.databaseBuilder(applicationContext, OfflineDatabase.class, "jellyfin_offline_database").build();
                        OfflineDatabase.INSTANCE = offlineDatabase;
                    }
                }
            }
            // A thread that took the lock after another one built the database finds it set and
            // returns it.
            return offlineDatabase;
        }
    }
}
