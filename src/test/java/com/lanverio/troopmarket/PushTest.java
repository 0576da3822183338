/*
 * Checks how the app handles push messages, instance id tokens and links. deliver() passes a
 * message intent through the messaging service; log() collects what was logged under a tag so
 * tests can compare the output. Tests launch the dashboard with extras or a view intent and check
 * which tab opens or what gets logged. Token tests refresh through the instance id service and
 * read the device record from the database.
 */
package com.lanverio.troopmarket;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.jobs.DashboardJobsTab;
import com.lanverio.troopmarket.ui.settings.DashboardSettingsTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push messages, the instance id token and the links an activity is opened with. */
public class PushTest extends AppTest {

    /**
     * Keeps only the message text of each log entry, in the order ShadowLog returns them.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The messaging action routes the intent to the service's message handling; startCommand runs
     * it with flags 0 and start id 1.
     */
    private static void deliver(Intent message) {
        Robolectric.buildService(TroopMarketFirebaseMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
    }

    @Test
    public void aMessageWithNotificationAndDataIsLogged() {
        startApp();
        deliver(new Intent().putExtra("from", "troopmarket-sender").putExtra("gcm.notification.title", "New job")
                .putExtra("gcm.notification.body", "Ada bought Radium lessons").putExtra("notificationType", "jobInitiated"));
        // This message has no notification title or body, so the single log entry expected below
        // is the first message's.
        deliver(new Intent().putExtra("from", "troopmarket-sender").putExtra("notificationType", "credit"));
        // Logged as title, body, a line of 50 dashes, then the data map.
        assertEquals(List.of("New job\nAda bought Radium lessons\n--------------------------------------------------\n{notificationType=jobInitiated}"),
                log("TM_NOTIFICATION"));
    }

    @Test
    public void aTappedPushOpensItsTab() {
        // A registered user is signed in, so the dashboard can open the jobs and settings tabs.
        registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        DashboardActivity jobs = launch(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("from", "troopmarket-sender").putExtra("notificationType", "jobInitiated"));
        // A jobInitiated message opens the jobs tab.
        waitFor("the jobs tab", () -> shownTab(jobs) instanceof DashboardJobsTab);
        DashboardActivity wallet = launch(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("from", "troopmarket-sender").putExtra("notificationType", "credit"));
        // A credit message opens the settings tab.
        waitFor("the settings tab", () -> shownTab(wallet) instanceof DashboardSettingsTab);
    }

    @Test
    public void theInstallsTokenReachesTheDeviceRecordAtSignUpAndOnRefresh() {
        // The device's own id, by which the app finds its device record again.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DashboardActivity dashboard = startApp();
        // The first refresh happens before sign-up; the token is read afterwards to compare with
        // the device record.
        Robolectric.buildService(TroopMarketFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        // One device record is expected, found by its only key.
        Map<?, ?> device = (Map<?, ?>) database("devices/" + onlyKey("devices"));
        assertEquals(token, device.get("pushToken"));
        assertEquals(TroopMarket.getLoggedInUserId(), device.get("userId"));

        // The instance id service hands out a new token.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.iid", 0).edit().putString("token", "refreshed").commit();
        // This refresh runs with a user signed in and must overwrite the existing record's token.
        Robolectric.buildService(TroopMarketFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        assertEquals("refreshed", ((Map<?, ?>) database("devices/" + onlyKey("devices"))).get("pushToken"));
    }

    @Test
    public void theLinksAnActivityOpensWithAreRead() {
        startApp();
        // A view intent carrying a link, as a tapped link would bring.
        launch(DashboardActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://troopmarket.example/listing/radium")));
        assertTrue(log("DEEP_LINK").contains("https://troopmarket.example/listing/radium"));
        // Both the link itself and the no-deep-link message are logged during this launch.
        assertTrue(log("DEEP_LINK").contains("No deep link found"));
        assertTrue(log("DEBUG_FACEBOOK_SDK").contains("AppLinkData is Null"));
    }
}
