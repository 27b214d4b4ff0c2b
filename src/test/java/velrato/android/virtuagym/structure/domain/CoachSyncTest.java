/*
 * Runs the coach data sync that HomeActivity starts against a local StubServer, with RxJava's IO
 * scheduler replaced by a TestScheduler so each sync pass runs only when the test triggers or
 * advances it. setUp points the API base URL pref at the stub server, marks the profile as a coach
 * and inserts one client whose server member id is 501. Tests write rows straight into the
 * database, open the home screen for the first pass, then compare local rows with what the server
 * holds over the API. The server keeps its data for the whole test, so a later pass sees what an
 * earlier one wrote.
 */
package velrato.android.virtuagym.structure.domain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import velrato.android.common.AppSettings;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;
import velrato.stub.StubServer;

/** The coach's data sync that HomeActivity starts, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CoachSyncTest {
    /**
     * Every request for the IO scheduler gets this one, so sync work queued on it waits until
     * triggerActions or advanceTimeBy.
     */
    private final TestScheduler io = new TestScheduler();
    private StubServer server;
    /**
     * Local row id of the client inserted in setUp, used as local_member_id in the tests.
     */
    private long client;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        server = StubServer.start();
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl());
        Virtuagym.prefs.setBoolean("profile.is_coach", true);
        client = insert("coach_client", "remote_member_id", 501L, "first_name", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the hook so the test scheduler doesn't leak into later tests.
        RxJavaHooks.reset();
    }

    /**
     * Takes alternating column names and values; each non-null value is stored as its
     * String.valueOf text, e.g. 501L becomes "501", and null stays SQL NULL. An odd count throws
     * ArrayIndexOutOfBoundsException. Returns the new row id, or -1 if SQLiteDatabase.insert
     * fails.
     */
    private static long insert(String table, Object... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1] == null ? null : String.valueOf(columnsAndValues[i + 1]));
        }
        return DataStore.getDatabase().insert(table, null, row);
    }

    /**
     * Each result row becomes its columns joined by single spaces; a NULL column comes back as
     * null from getString and String.join writes it as "null", and selecting info and guid IS NULL
     * gives e.g. "Asthma 0".
     */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = DataStore.getDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(String.join(" ", row));
            }
        }
        return rows;
    }

    private static String serverHolds(String path) {
        // Reads through the app's own ApiRequest against whatever base URL is set at the time,
        // blocks until the single response arrives and returns its body text.
        return new ApiRequest("GET", path, null).execute().toBlocking().value().getBody();
    }

    /** Opens the home screen, whose sync runs its first pass; every later pass comes a quarter of an hour on. */
    private void startHomeAndSync() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the IO work queued so far, which is the first pass, then idles the main looper so
        // anything posted to the main thread runs before the assertions.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nextSync() {
        // Moving the test clock 15 minutes on makes the next periodic pass due and runs it; the
        // main looper is not idled here.
        io.advanceTimeBy(15, TimeUnit.MINUTES);
    }

    @Test
    public void newMedicalInfoIsPostedAndGetsTheGuidThenAChangeIsPut() {
        long row = insert("medical_info", "local_member_id", client, "info", "Asthma", "dirty", 1);
        long unknownClient = insert("coach_client", "first_name", "Bob");
        // This client has no remote_member_id, so its row has nothing to be sent under yet.
        insert("medical_info", "local_member_id", unknownClient, "info", "Not yet on the server");

        startHomeAndSync();
        String guid = rows("SELECT guid FROM medical_info WHERE local_id = " + row).get(0);
        // The guid is read from the local row after the post, and the server's copy must carry the
        // same guid, with member_id 501 taken from the local client.
        assertEquals("[{\"info\":\"Asthma\",\"member_id\":501,\"id\":1,\"guid\":\"" + guid + "\"}]", serverHolds("coach/medical_info?member_id=501"));
        // the client who has no server id yet keeps the row for a later pass
        assertEquals(List.of("Asthma 0", "Not yet on the server 1"), rows("SELECT info, guid IS NULL FROM medical_info"));

        // Changing the text and setting dirty = 1 is what makes the next pass put the row.
        DataStore.getDatabase().execSQL("UPDATE medical_info SET info = 'Asthma, mild', dirty = 1 WHERE local_id = " + row);
        nextSync();
        assertEquals("[{\"info\":\"Asthma, mild\",\"member_id\":501,\"id\":1,\"guid\":\"" + guid + "\"}]", serverHolds("coach/medical_info?member_id=501"));
        // After a successful put the row is marked clean.
        assertEquals(List.of("0"), rows("SELECT dirty FROM medical_info WHERE local_id = " + row));
    }

    @Test
    public void aRefusedRowIsDeletedAndOneTheServerCouldNotTakeIsKept() throws Exception {
        insert("medical_info", "remote_member_id", 501, "info", "New");
        insert("medical_info", "remote_member_id", 501, "guid", "gone-from-server", "info", "Changed", "dirty", 1);
        // A server started and stopped at once leaves a base URL where nothing answers, so every
        // request in the first pass fails.
        StubServer down = StubServer.start();
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, down.baseUrl());
        down.stop();

        startHomeAndSync();
        // On failure both rows stay as they were: the new row still has no guid and the changed
        // row keeps its guid.
        assertEquals(List.of("New 1", "Changed 0"), rows("SELECT info, guid IS NULL FROM medical_info"));

        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl());
        // With the live server back, the new row is posted and gets its guid, while the row whose
        // put is refused is deleted.
        nextSync();
        // the server answers the put of a guid it does not know with 404
        assertEquals(List.of("New 0"), rows("SELECT info, guid IS NULL FROM medical_info"));
    }

    @Test
    public void theSelectedClientsCleanNotesAreReplacedByTheServersWithoutTheDeletedOnes() {
        // Only the client stored under this pref has its notes refreshed from the server.
        Virtuagym.prefs.setLong("coach.selected_client", client);
        insert("member_note", "local_member_id", client, "remote_member_id", 501, "remote_id", 2, "text", "Old note");
        long other = insert("coach_client", "remote_member_id", 502, "first_name", "Cy");
        insert("member_note", "local_member_id", other, "remote_member_id", 502, "remote_id", 9, "text", "Other client's");

        startHomeAndSync();
        // The local note with remote_id 2 is gone, since the server's list, seen in the next test,
        // holds note 2 as deleted, and note 1 now comes from the server; the other client's note
        // is left untouched.
        assertEquals(List.of("Other client's 502 9", "Knee hurts on squats 501 1"),
                rows("SELECT text, remote_member_id, remote_id FROM member_note"));

        // with no client selected, a later sync leaves every client's notes alone
        Virtuagym.prefs.setLong("coach.selected_client", 0);
        nextSync();
        assertEquals(List.of("Other client's 502 9", "Knee hurts on squats 501 1"),
                rows("SELECT text, remote_member_id, remote_id FROM member_note"));
    }

    @Test
    public void aNewNoteIsPostedAndGetsItsIdAChangedOneIsPutAndMarkedClean() {
        long added = insert("member_note", "local_member_id", client, "text", "Started running", "dirty", 1);
        long changed = insert("member_note", "remote_member_id", 501, "remote_id", 1, "text", "Knee fine now", "dirty", 1);

        startHomeAndSync();
        // The changed note keeps id 1 and is put, the new note is posted and gets id 3, the next
        // after the server's two notes, and note 2 stays on the server flagged deleted.
        assertEquals("[{\"id\":1,\"note_id\":1,\"member_id\":501,\"text\":\"Knee fine now\",\"deleted\":false},"
                + "{\"id\":2,\"note_id\":2,\"member_id\":501,\"text\":\"Old note\",\"deleted\":true},"
                + "{\"member_id\":501,\"text\":\"Started running\",\"id\":3,\"note_id\":3}]", serverHolds("coach/notes?member_id=501"));
        // The added note now has remote_id 3 and the changed one 1, and both are clean.
        assertEquals(List.of("3 0", "1 0"), rows("SELECT remote_id, dirty FROM member_note WHERE local_id IN (" + added + ", " + changed + ")"));
    }

    @Test
    public void aMemberWhoIsNoCoachSendsNothing() {
        // The coach flag is turned off before the home screen starts, so the pass sends nothing
        // and the note stays dirty.
        Virtuagym.prefs.setBoolean("profile.is_coach", false);
        insert("member_note", "remote_member_id", 501, "text", "Draft", "dirty", 1);

        startHomeAndSync();
        assertEquals(List.of("Draft 1"), rows("SELECT text, dirty FROM member_note"));
    }
}
