package com.lanverio.troopmarket.ui.search;

import android.view.View;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.SearchTag;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    private static SearchActivity openSearch() {
        serverUser("marie", "Marie Curie", "Physicist");
        serverListing("radium", "marie", "Radium lessons", 40, "USD", "physics", "chemistry");
        serverListing("polonium", "marie", "Polonium notes", 20, "USD", "physics");
        return openSearch(startApp());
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
