// Stand-in for LSPosed's module database, /data/adb/lspd/config/modules_config.db, holding only
// what the app reads from it: the registered modules (table modules, column module_pkg_name) and
// their per-user state (table modules_state: module_pkg_name, enabled, user_id). It is written
// under a RootShell device root, where the su stand-in finds it. Uses the framework's SQLite, so
// it runs where android.database.sqlite works (Robolectric).
package stubs.root;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Map;

public final class LspdDatabase {
    private LspdDatabase() {}

    /** Registers each module of [modules] for user 0, enabled or not as its value says. */
    public static File write(File deviceRoot, Map<String, Boolean> modules) {
        File db = new File(deviceRoot, "data/adb/lspd/config/modules_config.db");
        db.getParentFile().mkdirs();
        db.delete();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            d.execSQL("CREATE TABLE modules (mid INTEGER PRIMARY KEY AUTOINCREMENT, module_pkg_name TEXT NOT NULL UNIQUE, apk_path TEXT)");
            d.execSQL("CREATE TABLE modules_state (module_pkg_name TEXT NOT NULL, user_id INTEGER NOT NULL, enabled INTEGER NOT NULL, PRIMARY KEY (module_pkg_name, user_id))");
            for (Map.Entry<String, Boolean> m : modules.entrySet()) {
                ContentValues v = new ContentValues();
                v.put("module_pkg_name", m.getKey());
                v.put("apk_path", "/data/app/" + m.getKey() + "/base.apk");
                d.insert("modules", null, v);
                ContentValues s = new ContentValues();
                s.put("module_pkg_name", m.getKey());
                s.put("user_id", 0);
                s.put("enabled", m.getValue() ? 1 : 0);
                d.insert("modules_state", null, s);
            }
        } finally {
            d.close();
        }
        return db;
    }
}
