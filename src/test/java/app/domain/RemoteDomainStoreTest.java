/*
 * Robolectric tests for RemoteDomainStore: trimming and sorting saved domains, matching hosts
 * against them, removal, and reloading through a new store, plus the fill of fetchedDomains from
 * the asset. The tests read domains and fetchedDomains as static fields, so that state is shared
 * by every store.
 */
package app.domain;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteDomainStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedDomainsComeBackInAlphabeticalOrder() {
        final RemoteDomainStore store = new RemoteDomainStore(context);
        store.addDomain("zeta.net");
        store.addDomain(" alpha.org ");
        // A second store is built only to check that it reloads the saved entries, trimmed and
        // sorted, into the static list.
        new RemoteDomainStore(context);
        assertEquals(Arrays.asList("alpha.org", "zeta.net"), RemoteDomainStore.domains);
    }

    @Test
    public void loaderFillsFetchedDomains() throws InterruptedException {
        new RemoteDomainStore(context);
        // Polls every 50 ms, at most 100 times (about 5 seconds), until at least three entries
        // appear, because the list may be filled after the constructor returns.
        for (int i = 0; i < 100 && RemoteDomainStore.fetchedDomains.size() < 3; i++) {
            Thread.sleep(50);
        }
        // Takes the same monitor DomainLoader holds while adding, so the check never runs during a
        // fill.
        synchronized (RemoteDomainStore.fetchedDomains) {
            assertTrue(RemoteDomainStore.fetchedDomains.containsAll(Arrays.asList("example.com", "example.net", "example.org")));
        }
    }

    @Test
    public void matchesHostsThatContainASavedDomain() {
        final RemoteDomainStore store = new RemoteDomainStore(context);
        assertFalse(store.matchesAnyDomain("cdn.example.com"));
        store.addDomain("example.com");
        assertTrue(store.matchesAnyDomain("cdn.example.com"));
        assertFalse(store.matchesAnyDomain("example.org"));
        assertFalse(store.matchesAnyDomain(null));
    }

    @Test
    public void removeDomainForgetsEveryCopyAndBlankOrNullIsNeverSaved() {
        final RemoteDomainStore store = new RemoteDomainStore(context);
        store.addDomain("  ");
        store.addDomain(null);
        store.addDomain(" mid.com ");
        store.addDomain("dup.io");
        store.addDomain("dup.io");
        assertTrue(store.matchesAnyDomain("www.mid.com"));
        store.removeDomain(" mid.com ");
        store.removeDomain("dup.io");
        assertTrue(RemoteDomainStore.domains.isEmpty());
        // Rebuilding the store checks that the removals persisted and that no blank or null entry
        // was saved.
        new RemoteDomainStore(context);
        assertTrue(RemoteDomainStore.domains.isEmpty());
    }
}
