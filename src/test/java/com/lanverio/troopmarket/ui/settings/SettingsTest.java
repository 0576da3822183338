/*
 * Checks the settings tab: a new language or currency is saved to the user's profile and shown,
 * and the help-center entry starts an email. openSettings registers Ada and shows settings.
 * profileField rereads one field of her stored profile, so the waits see asynchronous saves.
 */
package com.lanverio.troopmarket.ui.settings;

import android.content.Intent;
import android.widget.Spinner;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EditUserEvent;
import com.lanverio.troopmarket.models.Language;
import com.lanverio.troopmarket.ui.common.EditProfileActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private static DashboardActivity openSettings() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        showSettings(dashboard);
        assertEquals("Ada Lovelace", text(dashboard, R.id.profile_name));
        return dashboard;
    }

    private static Object profileField(String field) {
        return ((Map<?, ?>) database("userProfiles/" + TroopMarket.getLoggedInUserId())).get(field);
    }

    @Test
    public void aNewLanguageIsSavedAndBringsItsExperts() {
        // Marie's profile is written before the dashboard opens, as a featured French-speaking
        // expert, so the home tab can list her once French is chosen.
        serverWrite("userProfiles/marie", "name", "Marie Curie", "occupation", "Physicist", "languageCode", "fr",
                "isSeller", true, "featuredLanguage", "fr", "featuredAt", 1700000000000L, "userCategory", "expert",
                "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
        DashboardActivity dashboard = openSettings();
        ((Spinner) dashboard.findViewById(R.id.language_spinner)).setSelection(Language.FRENCH.ordinal());
        waitFor("the saved language", () -> "fr".equals(profileField("languageCode")));
        assertEquals("fr", TroopMarket.getCurrentLanguageCode());
        // The edit screen is opened only once the save has posted its sticky EditUserEvent, and it
        // must stay open in that state.
        waitFor("the save's result", () -> EventBus.getDefault().getStickyEvent(EditUserEvent.class) != null);
        tap(dashboard, R.id.edit_profile);
        EditProfileActivity edit = open(dashboard, EditProfileActivity.class);
        assertFalse("the profile screen closed by itself", edit.isFinishing());
        edit.finish();
        back(edit, dashboard);

        selectTab(dashboard, DashboardActivity.DashboardTabs.HOME);
        waitFor("the French experts", () -> texts(dashboard.findViewById(R.id.content), R.id.name).contains("Marie Curie"));
    }

    @Test
    public void aNewCurrencyIsSavedAndShown() {
        DashboardActivity dashboard = openSettings();
        Spinner currencies = dashboard.findViewById(R.id.currency_spinner);
        // Scans the spinner for the EUR item; with no break a later EUR item would win, and with
        // none nothing is selected and the wait below never passes.
        for (int i = 0; i < currencies.getCount(); i++) {
            if ("EUR".equals(((com.lanverio.troopmarket.models.Currency) currencies.getItemAtPosition(i)).getCode())) {
                currencies.setSelection(i);
            }
        }
        waitFor("the saved currency", () -> "EUR".equals(profileField("currency")));
        // The shown text is also the failure message, so a failing run reports what was displayed.
        assertTrue(text(dashboard, R.id.profile_workcoin), text(dashboard, R.id.profile_workcoin).contains("€"));
    }

    @Test
    public void helpCenterWritesToSupport() {
        DashboardActivity dashboard = openSettings();
        tap(dashboard, R.id.help_center);
        // Help center starts a chooser; the email intent is the one wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // Only the first recipient is checked.
        assertEquals("support@market.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
