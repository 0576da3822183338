/*
 * Runs a text search on the network and stores the results locally. Matching listings and their
 * tag counts are stored first, then matching users, and the search is reported with a SearchEvent
 * either way. The job is not persisted and needs network. It shares the "search" group, so
 * searches queue one after another rather than overlapping. When the job runs to completion or is
 * cancelled, it sends a SearchEvent carrying the query and then closes the async Realm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.SearchEvent;
import com.lanverio.troopmarket.helpers.SearchHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.SearchTag;
import com.lanverio.troopmarket.models.User;

import java.util.List;
import java.util.Map;

public class SearchJob extends TroopMarketNonPersistJob
{
    private String query;
    private int page;

    public SearchJob(String query, int page)
    {
        // Uses the default priority of 1000 and the "search" group, so queued searches run one at
        // a time in the order they were added.
        super("search");

        this.query = query;
        this.page = page;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        // Scopes both searches to the current language, formatted as a "languageCode:" filter
        // string.
        String languageCode = "languageCode:" + TroopMarket.getCurrentLanguageCode();
        // When the query is null or empty, no search runs and the event carries this freshly
        // constructed response unchanged.
        TroopMarketResponse result = new TroopMarketResponse();
        // Stored tags are cleared before the query is checked, so even an empty query leaves no
        // tags from an earlier search.
        SearchTag.clearAll();
        List<Map<String, Object>> listings;
        List<Map<String, Object>> users;
        Map<String, Integer> searchTags;
        if (query != null && !query.isEmpty())
        {
            result = SearchHelpers.getListingsByQuery(query, languageCode, page);
            if (result.succeeded())
            {
                listings = (List<Map<String, Object>>) result.getData("results");
                if (listings != null && !listings.isEmpty())
                {
                    for (Map<String, Object> entry : listings)
                    {
                        Listing.create(entry);
                    }
                }

                searchTags = (Map<String, Integer>) result.getData("tags");
                if (searchTags != null && !searchTags.isEmpty())
                {
                    for (Map.Entry<String, Integer> tag : searchTags.entrySet())
                    {
                        String id = tag.getKey();
                        // The tag map comes from the response as String to Integer, and each count
                        // is unboxed into an int here.
                        int count = tag.getValue();
                        SearchTag.create(new SearchTag(id, count));
                    }
                }
            }

            // Users are only searched when the listing search succeeded, so a failed listing
            // search is what the event reports.
            if (result.succeeded())
            {
                // Overwrites the listing response, so after a successful listing search the event
                // reflects the outcome of the user search.
                result = SearchHelpers.getUsersByQuery(query, languageCode, page);
                if (result.succeeded())
                {
                    users = (List<Map<String, Object>>) result.getData("results");
                    if (users != null && !users.isEmpty())
                    {
                        String userId;
                        for (Map<String, Object> entry : users)
                        {
                            userId = (String) entry.get("objectID");
                            // The logged in user is left out of the results
                            if (!TroopMarket.isLoggedIn() || !TroopMarket.getLoggedInUserId().equals(userId))
                            {
                                User.create(entry);
                            }
                        }
                    }
                }
            }
        }

        // Sent on every path that completes normally, including the empty-query path, so listeners
        // always get an answer for the query.
        SearchEvent event = new SearchEvent(result);
        event.setQuery(query);
        event.send();

        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);

        // A cancelled search, after retries run out or on a non-connection error, reports an
        // INTERNAL error for the same query, with the throwable's message when there is one.
        SearchEvent event = new SearchEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
        {
            event.setErrorMessage(throwable.getMessage());
        }
        event.setQuery(query);
        event.send();

        TroopMarket.closeAsyncRealm();
    }
}
