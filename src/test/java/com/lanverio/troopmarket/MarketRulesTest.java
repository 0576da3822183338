/*
 * Checks the market rules under generated record ids, currency conversion, tag search over local
 * listings and paged search over server listings. localListing builds approved or pending local
 * listings whose tags are map keys. The search test seeds server listings before starting the app,
 * then pages through SearchHelpers results and their tag counts.
 */
package com.lanverio.troopmarket;

import com.lanverio.troopmarket.helpers.SearchHelpers;
import com.lanverio.troopmarket.models.Listing;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules under search, listings, prices and record ids. */
public class MarketRulesTest extends AppTest {

    /**
     * Each tag becomes a key with an empty map as its value; every listing belongs to the same
     * other user and is titled by its id.
     */
    private static void localListing(String id, String status, String... tags) {
        Map<String, Object> tagMap = new HashMap<>();
        for (String tag : tags) {
            tagMap.put(tag, new HashMap<String, Object>());
        }
        Map<String, Object> listing = new HashMap<>();
        listing.put("id", id);
        listing.put("userId", "marie");
        listing.put("title", id);
        listing.put("approvalStatus", status);
        listing.put("tags", tagMap);
        Listing.create(listing);
    }

    @Test
    public void idsMadeWithinOneMillisecondSortInTheOrderMade() {
        // 101 ids made back to back, most within the same millisecond, must still compare strictly
        // increasing as strings.
        String previous = TroopMarket.generateAutoId();
        for (int i = 0; i < 100; i++) {
            String id = TroopMarket.generateAutoId();
            assertTrue(previous + " then " + id, id.compareTo(previous) > 0);
            previous = id;
        }
    }

    @Test
    public void pricesConvertThroughTheDollarAndTheWorkcoin() {
        startApp();
        // The stand-in's rates: 0.92 EUR and 150.5 JPY a dollar, $0.10 a workcoin.
        assertEquals(500, TroopMarket.currency2WRK(46, "EUR"), 1e-9);
        // 500 workcoin × $0.10 = $50.
        assertEquals(50, TroopMarket.WRK2Currency(500, "USD"), 1e-9);
        // 46 EUR is 50 USD, and 50 × 150.5 = 7525 JPY.
        assertEquals(7525, TroopMarket.convertCurrency(46, "EUR", "JPY"), 1e-9);
        // An unknown currency code gives exactly 0, checked with zero tolerance.
        assertEquals(0, TroopMarket.convertCurrency(46, "XYZ", "USD"), 0);
    }

    @Test
    public void aListingQueryNeedsEveryTermInSomeTagOfAnApprovedListing() {
        startApp();
        localListing("logo-design", "approved", "Design", "Logo");
        localListing("web", "approved", "web");
        localListing("pending-design", "pending", "design");
        // "des" and "LOG" each match part of a tag of logo-design, ignoring case; pending-design
        // matches too but is not approved.
        assertEquals(1, TroopMarket.getNumApprovedListingsByQuery(new String[] { "des", "LOG" }));
        assertEquals(1, TroopMarket.getNumApprovedListingsByQuery(new String[] { "design" }));
        // The two terms match tags of different listings, and no single listing has both.
        assertEquals(0, TroopMarket.getNumApprovedListingsByQuery(new String[] { "web", "design" }));
        // A term of only a space matches nothing.
        assertEquals(0, TroopMarket.getNumApprovedListingsByQuery(new String[] { " " }));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchKeepsApprovedListingsOfTheLanguageAndPagesThem() {
        // 25 listings tagged physics that should all pass; the two added next are changed on the
        // server to fail the language or approval filter.
        for (int i = 0; i < 25; i++) {
            serverListing("l" + i, "marie", "Lesson " + i, 10, "USD", "physics");
        }
        serverListing("french", "marie", "Leçon", 10, "USD", "physics");
        serverWrite("listings/french", "languageCode", "fr");
        serverListing("rejected", "marie", "Draft", 10, "USD", "physics");
        serverWrite("listings/rejected", "approvalStatus", "rejected");
        startApp();

        // The query's case differs between the pages; page 0 holds 20 hits and page 1 the other 5,
        // so a page holds 20.
        TroopMarketResponse first = SearchHelpers.getListingsByQuery("Physics", "languageCode:en", 0);
        TroopMarketResponse second = SearchHelpers.getListingsByQuery("physics", "languageCode:en", 1);
        assertEquals(20, ((List<?>) first.getData("results")).size());
        assertEquals(5, ((List<?>) second.getData("results")).size());
        // The tag count covers all 25 matching listings, not just the 20 on this page.
        assertEquals(25, (int) ((Map<String, Integer>) first.getData("tags")).get("physics"));
        Map<String, Object> hit = ((List<Map<String, Object>>) second.getData("results")).get(0);
        // An id starting with "l" is one of the seeded lessons, so the French and rejected
        // listings are not on the page.
        assertTrue(((String) hit.get("objectID")).startsWith("l"));
        // A query matching no tag gives an empty list, not null.
        assertEquals(0, ((List<?>) SearchHelpers.getListingsByQuery("chemistry", "languageCode:en", 0).getData("results")).size());
    }
}
