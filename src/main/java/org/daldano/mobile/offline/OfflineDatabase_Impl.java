/*
 * Implements the Room plumbing for the offline database's single downloads table at schema version
 * 1. The open delegate creates the table and the identity row, and drops the table when the schema
 * is recreated. On open, it compares the live table with an expected column list and reports any
 * mismatch. The invalidation tracker watches only downloads, no auto-migrations are declared, and
 * DownloadDao's converter requirements are registered under its class.
 */
package org.daldano.mobile.offline;

import ac.f_2;

import f7.e0_2;
import f7.f0_2;
import f7.k_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l7.i;

import qc.v_2;

import wc.b_2;

import z9.d_2;

public final class OfflineDatabase_Impl extends OfflineDatabase {

    /**
     * The lambda builds one DownloadDao_Impl bound to this database; it is passed to qb.a_2.A, not
     * invoked here.
     */
    private final f_2 _downloadDao = qb.a_2.A(() -> _downloadDao$lambda$0(this));

    private static final DownloadDao_Impl _downloadDao$lambda$0(OfflineDatabase_Impl offlineDatabase_Impl) {
        return new DownloadDao_Impl(offlineDatabase_Impl);
    }

    @Override
    public List<j7.a_2> createAutoMigrations(Map<b_2, Object> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public k_2 createInvalidationTracker() {
        // Both maps stay empty, with no shadow tables or views, so only the downloads table is
        // tracked.
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        return new k_2(this, shadowTablesMap, viewTables, "downloads");
    }

    @Override
    public Set<b_2> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public Map<b_2, List<b_2>> getRequiredTypeConverterClasses() {
        Map<b_2, List<b_2>> linkedHashMap = new LinkedHashMap<>();
        // This is the only entry: whatever DownloadDao_Impl.Companion.getRequiredConverters
        // returns is filed under the DownloadDao class.
        linkedHashMap.put(v_2.a(DownloadDao.class), DownloadDao_Impl.Companion.getRequiredConverters());
        return linkedHashMap;
    }

    @Override
    public f0_2 createOpenDelegate() {
        // The leading 1 matches version = 1 in the @Database annotation on OfflineDatabase.
        return new f0_2(1, "02bdb405172c1377cfcf8aac434320d2", "af5474e25b280fa3b5e9875673e3d839") {
            @Override
            public void createAllTables(p7.a_2 connection) {
                // IF NOT EXISTS makes repeated calls harmless. The nullable columns declared here
                // must stay in step with the nullability flags listed in onValidateSchema.
                a.a_2.r("CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverItemId` TEXT NOT NULL, `titulo` TEXT NOT NULL, `tipo` TEXT NOT NULL, `serieNombre` TEXT, `temporada` INTEGER, `episodio` INTEGER, `genero` TEXT, `duracion` INTEGER NOT NULL, `rutaVideo` TEXT NOT NULL, `rutaThumbnail` TEXT, `fechaDescarga` INTEGER NOT NULL, `progreso` INTEGER NOT NULL, `visto` INTEGER NOT NULL, `artistaNombre` TEXT, `albumNombre` TEXT)", connection);
                a.a_2.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
                // INSERT OR REPLACE overwrites the single identity row, whose value is the same
                // string given as the delegate's first hash.
                a.a_2.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02bdb405172c1377cfcf8aac434320d2')", connection);
            }

            @Override
            public void dropAllTables(p7.a_2 connection) {
                // Only downloads is dropped; room_master_table is left in place.
                a.a_2.r("DROP TABLE IF EXISTS `downloads`", connection);
            }

            @Override
            public void onCreate(p7.a_2 connection) {
            }

            @Override
            public void onOpen(p7.a_2 connection) {
                // Runs on every open and passes the connection to the database's invalidation
                // tracker initialisation.
                OfflineDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(p7.a_2 connection) {
            }

            @Override
            public void onPreMigrate(p7.a_2 connection) {
                je.a_2.r(connection);
            }

            @Override
            public e0_2 onValidateSchema(p7.a_2 connection) {
                Map linkedHashMap = new LinkedHashMap();
                // Column entries follow the CREATE statement. The first argument is 1 only for id,
                // the primary key, and the last is true for exactly the NOT NULL columns. A change
                // on either side must be mirrored on the other or validation fails.
                linkedHashMap.put("id", new l7.f_2(1, 1, "id", "INTEGER", null, true));
                linkedHashMap.put("serverItemId", new l7.f_2(0, 1, "serverItemId", "TEXT", null, true));
                linkedHashMap.put("titulo", new l7.f_2(0, 1, "titulo", "TEXT", null, true));
                linkedHashMap.put("tipo", new l7.f_2(0, 1, "tipo", "TEXT", null, true));
                linkedHashMap.put("serieNombre", new l7.f_2(0, 1, "serieNombre", "TEXT", null, false));
                linkedHashMap.put("temporada", new l7.f_2(0, 1, "temporada", "INTEGER", null, false));
                linkedHashMap.put("episodio", new l7.f_2(0, 1, "episodio", "INTEGER", null, false));
                linkedHashMap.put("genero", new l7.f_2(0, 1, "genero", "TEXT", null, false));
                linkedHashMap.put("duracion", new l7.f_2(0, 1, "duracion", "INTEGER", null, true));
                linkedHashMap.put("rutaVideo", new l7.f_2(0, 1, "rutaVideo", "TEXT", null, true));
                linkedHashMap.put("rutaThumbnail", new l7.f_2(0, 1, "rutaThumbnail", "TEXT", null, false));
                linkedHashMap.put("fechaDescarga", new l7.f_2(0, 1, "fechaDescarga", "INTEGER", null, true));
                linkedHashMap.put("progreso", new l7.f_2(0, 1, "progreso", "INTEGER", null, true));
                linkedHashMap.put("visto", new l7.f_2(0, 1, "visto", "INTEGER", null, true));
                linkedHashMap.put("artistaNombre", new l7.f_2(0, 1, "artistaNombre", "TEXT", null, false));
                linkedHashMap.put("albumNombre", new l7.f_2(0, 1, "albumNombre", "TEXT", null, false));
                Set linkedHashSet = new LinkedHashSet();
                Set linkedHashSet2 = new LinkedHashSet();
                i expected = new i("downloads", linkedHashMap, linkedHashSet, linkedHashSet2);
                i found = d_2.v("downloads", connection);
                // A mismatch returns a failed result carrying both table descriptions; a match
                // returns success with a null message.
                if (!expected.equals(found)) {
                    return new e0_2("downloads(org.daldano.mobile.offline.DownloadedItem).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                }
                return new e0_2(null, true);
            }
        };
    }

}
