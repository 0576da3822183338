/*
 * Seeds one seller and two listings on the server, opens search and checks what each query shows.
 * The cases are services, related tags, people, the empty view, and results after typing letter by
 * letter. Both listings are tagged physics and only the radium one also chemistry, which fixes
 * every expected result below.
 */
package com.lanverio.troopmarket.ui.search;

import android.os.Looper;
import android.view.View;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.SearchTag;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /**
     * Seeds the data first, then hands the started app to the one-argument openSearch.
     */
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
        // #chemistry is listed though the query was physics; only the radium listing carries that
        // tag.
        assertTrue(texts(search.findViewById(R.id.tags_recyclerview), R.id.tag).contains("#chemistry"));
        // Two listings carry physics, so its count is 2.
        assertEquals(2, SearchTag.getByName("physics").getCount());

        query(search, "physicist");
        // physicist is Marie's seeded occupation, and she is expected under people.
        waitFor("the people", () -> texts(search.findViewById(R.id.users_recyclerview), R.id.name).contains("Marie Curie"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void aQueryWithoutHitsShowsTheEmptyView() {
        SearchActivity search = openSearch();
        query(search, "astronomy");
        waitFor("the empty view", () -> search.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        // The results content is hidden while the empty view shows.
        assertEquals(View.GONE, search.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void queriesTypedOneAfterAnotherEachShowTheirServices() {
        SearchActivity search = openSearch();
        // Each row holds a query, then its expected titles written in sorted order, because the
        // comparison below sorts the shown titles. Prefixes and repeated queries are included.
        String[][] queriesAndServices = {{"physics", "Polonium notes", "Radium lessons"}, {"chemistry", "Radium lessons"},
                {"phys", "Polonium notes", "Radium lessons"}, {"chem", "Radium lessons"}, {"physics", "Polonium notes", "Radium lessons"},
                {"chemistry", "Radium lessons"}};
        for (String[] queryAndServices : queriesAndServices) {
            // Each letter typed starts a search of its own.
            for (int letters = 1; letters <= queryAndServices[0].length(); letters++) {
                query(search, queryAndServices[0].substring(0, letters));
                // 20 ms of simulated time pass between letters, so a new search starts while
                // earlier ones may still be running. The wait after the loop passes only if the
                // list ends on the full query's services.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // Drops the query at index 0, leaving the expected titles.
            List<String> services = List.of(queryAndServices).subList(1, queryAndServices.length);
            waitFor("the services of " + queryAndServices[0], () -> services.equals(
                    texts(search.findViewById(R.id.listings_recyclerview), R.id.title).stream().sorted().collect(Collectors.toList())));
        }
    }
}
