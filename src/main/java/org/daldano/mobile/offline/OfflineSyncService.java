/*
 * Builds an OfflineManager and obtains the OfflineDatabase from the given Context at construction,
 * keeping both alongside that context.
 */
package org.daldano.mobile.offline;

import android.content.Context;

public final class OfflineSyncService {
    private final Context context;
    private final OfflineManager offlineManager;
    private final OfflineDatabase database;
    
    public OfflineSyncService(@org.jetbrains.annotations.NotNull
    Context context) {
        super();
        this.context = context;
        offlineManager = new OfflineManager(context);
        database = OfflineDatabase.Companion.getDatabase(context);
    }
}
