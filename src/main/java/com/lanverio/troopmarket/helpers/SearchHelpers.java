package com.lanverio.troopmarket.helpers;

import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.models.Listing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Searches the listings and userProfiles tables, read whole through FirebaseHelpers' blocking reads
 * (an empty id reads the table itself). Hits come back under "results" as records shaped like the
 * table's children, with their key under "objectID"; a listing search also gives under "tags" how
 * many hits carry each tag. A filter such as "languageCode:fr" keeps the records whose field holds
 * that value. Pages hold HITS_PER_PAGE hits and start at 0.
 */
public class SearchHelpers {

    public static final int HITS_PER_PAGE = 20;

    /**
     * The search reads the database FirebaseHelpers already holds, so there is nothing to set up.
     */
    public static void init() {
    }

    /**
     * Approved listings with every word of the query in their title, text or a tag name.
     */
    public static TroopMarketResponse getListingsByQuery(String query, String filter, int page) {
        TroopMarketResponse response = search(FirebaseHelpers.getListing(""), "listing", query, filter, Listing.PARAM_TITLE, Listing.PARAM_TEXT, Listing.PARAM_TAGS);
        if (response.succeeded()) {
            Map<String, Integer> tags = new HashMap<>();
            for (Map<String, Object> listing : hits(response)) {
                if (listing.get(Listing.PARAM_TAGS) instanceof Map) {
                    for (Object tag : ((Map<?, ?>) listing.get(Listing.PARAM_TAGS)).keySet()) {
                        Integer count = tags.get((String) tag);
                        tags.put((String) tag, count == null ? 1 : count + 1);
                    }
                }
            }
            response.putData("tags", tags);
            response.putData("results", page(hits(response), page));
        }
        return response;
    }

    /**
     * Users with every word of the query in their name or occupation.
     */
    public static TroopMarketResponse getUsersByQuery(String query, String filter, int page) {
        TroopMarketResponse response = search(FirebaseHelpers.getPublicUser(""), "user", query, filter, "name", "occupation");
        if (response.succeeded()) {
            response.putData("results", page(hits(response), page));
        }
        return response;
    }

    /**
     * The user's approved listings.
     */
    public static TroopMarketResponse getListingsByUser(String userId, String filter) {
        TroopMarketResponse response = search(FirebaseHelpers.getListing(""), "listing", "", filter + " " + Listing.PARAM_USER_ID + ":" + userId);
        if (response.succeeded()) {
            response.putData("results", hits(response));
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> hits(TroopMarketResponse response) {
        return (List<Map<String, Object>>) response.getData("results");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> hits, int page) {
        int from = Math.min(hits.size(), page * HITS_PER_PAGE);
        return new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + HITS_PER_PAGE)));
    }

    /**
     * Every record of the table read that passes the filters ("field:value", separated by spaces;
     * a listing must also be approved) and holds each word of the query in one of the fields.
     */
    @SuppressWarnings("unchecked")
    private static TroopMarketResponse search(TroopMarketResponse read, String dataKey, String query, String filters, String... fields) {
        TroopMarketResponse response = new TroopMarketResponse();
        List<Map<String, Object>> hits = new ArrayList<>();
        response.putData("results", hits);
        if (!read.succeeded()) {
            // An empty table has no hits; any other failure is passed on.
            return read.getErrorCode() == TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST ? response : read;
        }
        Map<String, Object> table = (Map<String, Object>) read.getData(dataKey);
        for (Map.Entry<String, Object> entry : table.entrySet()) {
            // The read also puts the table's own name under "id"; only records are maps.
            if (!(entry.getValue() instanceof Map)) {
                continue;
            }
            Map<String, Object> record = (Map<String, Object>) entry.getValue();
            boolean hit = !dataKey.equals("listing") || Listing.APPROVAL_STATUS_APPROVED.equals(record.get(Listing.PARAM_APPROVAL_STATUS));
            for (String filter : filters.trim().split("\\s+")) {
                String[] fieldValue = filter.split(":", 2);
                hit &= filter.isEmpty() || (fieldValue.length == 2 && fieldValue[1].equals(String.valueOf(record.get(fieldValue[0]))));
            }
            for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                boolean found = word.isEmpty();
                for (String field : fields) {
                    Object value = record.get(field);
                    String text = value instanceof Map ? ((Map<String, Object>) value).keySet().toString() : String.valueOf(value);
                    found |= value != null && text.toLowerCase(Locale.ROOT).contains(word);
                }
                hit &= found;
            }
            if (hit) {
                record.put("objectID", entry.getKey());
                hits.add(record);
            }
        }
        return response;
    }
}
