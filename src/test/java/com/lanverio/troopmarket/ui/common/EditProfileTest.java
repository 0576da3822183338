package com.lanverio.troopmarket.ui.common;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class EditProfileTest extends AppTest {

    @Test
    public void profileCreationUploadsTheAvatarAndLeadsToTheLinks() {
        DashboardActivity dashboard = startApp();
        createProfile(dashboard, "Ada Lovelace", "ada@example.com", "Mathematician");

        String uid = TroopMarket.getLoggedInUserId();
        assertEquals("Mathematician", ((Map<?, ?>) database("userProfiles/" + uid)).get("occupation"));
        waitFor("the completed avatar", () -> TroopMarket.getLoggedInUser().getAvatarAssetId() != null);
        User user = TroopMarket.getLoggedInUser();
        Map<?, ?> avatar = (Map<?, ?>) database("publicAssets/" + user.getAvatarAssetId());
        assertEquals(true, avatar.get("complete"));
        assertEquals(avatar.get("originalUrl"), TroopMarket.getUserAvatarUrl(user, AssetCut.MEDIUM));
    }
}
