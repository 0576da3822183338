package com.lanverio.troopmarket.ui.search;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.SearchTag;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    private static SearchActivity openSearch() {
        serverUser("marie", "Marie Curie", "Physicist");
        serverListing("radium", "marie", "Radium lessons", 40, "USD", "physics", "chemistry");
        serverListing("polonium", "marie", "Polonium notes", 20, "USD", "physics");
        DashboardActivity dashboard = startApp();
        shadowOf(dashboard).clickMenuItem(R.id.menu_search);
        return open(dashboard, SearchActivity.class);
    }

    private static void query(SearchActivity search, String text) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        waitFor("the search field", () -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        SearchView view = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        view.setQuery(text, true);
    }

    @Test
    public void aQueryFillsServicesWithTagsAndPeople() {
        SearchActivity search = openSearch();
        query(search, "physics");
        waitFor("the services", () -> texts(search.findViewById(R.id.listings_recyclerview), R.id.title).size() == 2);
        assertTrue(texts(search.findViewById(R.id.tags_recyclerview), R.id.tag).contains("#chemistry"));
        assertEquals(2, SearchTag.getByName("physics").getCount());

        query(search, "physicist");
        waitFor("the people", () -> texts(search.findViewById(R.id.users_recyclerview), R.id.name).contains("Marie Curie"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void aQueryWithoutHitsShowsTheEmptyView() {
        SearchActivity search = openSearch();
        query(search, "astronomy");
        waitFor("the empty view", () -> search.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.content).getVisibility());
    }
}
