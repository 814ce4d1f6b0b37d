package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * The trial rules: 14 starts and 21 days. Each test uses its own store key,
 * so the tests do not share trial state.
 */
public class TrialStoreTest {

    @Test
    public void fifteenthStartIsExpired() {
        final String key = "starts" + System.currentTimeMillis();
        for (int start = 1; start <= 15; start++) {
            final TrialStore store = new TrialStore(key);
            store.load();
            assertEquals("start " + start, start == 15, store.isTrialExpired());
            store.save(false);
        }
    }

    @Test
    public void firstUse22DaysBackIsExpired() {
        final String key = "days" + System.currentTimeMillis();
        // one earlier start, 22 days ago
        final RegistrationRecord record = new RegistrationRecord(key);
        record.setFirstUse(new Date(System.currentTimeMillis() - 22L * 24 * 60 * 60 * 1000));
        record.setLaunchCount(1);
        final TrialStore store = new TrialStore(key);
        store.load();
        assertTrue(store.isTrialExpired());
    }
}
