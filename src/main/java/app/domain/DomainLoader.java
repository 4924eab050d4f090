/*
 * Reads the bundled domains.txt asset line by line, trims each line and appends it to the shared
 * RemoteDomainStore.fetchedDomains list. If the asset can't be opened or read, it logs the error
 * instead of throwing.
 */
package app.domain;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DomainLoader implements Runnable {
    private final Context context;

    public DomainLoader(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("domains.txt")))) {
            // Holds the list's monitor for the whole loop, the same lock the tests take before
            // they read the list.
            synchronized (RemoteDomainStore.fetchedDomains) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    RemoteDomainStore.fetchedDomains.add(line.trim());
                }
            }
        } catch (IOException e) {
            Log.e("DomainLoader", "domains.txt", e);
        }
    }
}
