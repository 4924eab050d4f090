package app.domain;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.data.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps domain strings from the DOMAIN column of the REMOTE table in a shared in-memory list, and
 * every read or change of that list in this class holds the class lock.
 */
public class RemoteDomainStore {
    public final Context context;

    public static final Set<String> fetchedDomains = new HashSet<>();
    /**
     * Static, so all instances share one list, and each new instance reloads it from the table,
     * replacing what earlier instances held.
     */
    public static final List<String> domains = new ArrayList<>();

    public RemoteDomainStore(final Context context) {
        this.context = context;

        if (fetchedDomains.isEmpty()) { // the loader is only started while the set is still empty
            new Thread(new DomainLoader(context)).start();
        }

        synchronized (RemoteDomainStore.class) {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getReadableDatabase();

            // Clearing and refilling both happen under the lock, so matchesAnyDomain never sees a
            // half-loaded list. The query sorts on DOMAIN, so the list starts out in ascending
            // order.
            domains.clear();
            List<String> domainsList = new ArrayList<>();

            final Cursor cursor = db.query("REMOTE", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    domainsList.add(cursor.getString(0));
                }
                cursor.close();
            }

            domains.addAll(domainsList);
            databaseHelper.close();
        }
    }

    @SuppressLint("ConstantLocale")
    public static final Locale locale = Locale.getDefault();

    /**
     * This is a substring test, not an exact match: with "ads.net" stored, "cdn.ads.network"
     * returns true. A null argument or an empty list gives false.
     */
    public boolean matchesAnyDomain(String domain) {
        synchronized (RemoteDomainStore.class) {
            for (String s : domains) {
                if ( (domain != null) && (domain.contains(s)) ) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addDomain(final String domain) {
        synchronized (RemoteDomainStore.class) {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            // Null or blank values are not written to the table or the list. A stored value is trimmed first.
            if (domain != null && !domain.trim().isEmpty()) {
                final ContentValues values = new ContentValues();
                values.put("DOMAIN", domain.trim());
                sqLiteDatabase.insert("REMOTE", null, values);
                // The value is appended without re-sorting, and it is appended even if the list
                // already holds it.
                domains.add(domain.trim());
            }
            databaseHelper.close();
        }
    }

    public void removeDomain(final String domain) {
        synchronized (RemoteDomainStore.class) {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            if (domain != null && !domain.trim().isEmpty()) {
                sqLiteDatabase.execSQL("DELETE FROM REMOTE WHERE DOMAIN = ?", new Object[]{domain.trim()});
                // Removing with a singleton set drops every copy of the trimmed value, as the
                // DELETE does for rows. The match is exact, unlike in matchesAnyDomain.
                domains.removeAll(Collections.singleton(domain.trim()));
            }
            databaseHelper.close();
        }
    }
}
