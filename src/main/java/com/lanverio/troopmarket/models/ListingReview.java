/*
 * Stores one user's review of a listing as a Realm object and moves it between Realm and plain
 * key/value maps. Map data comes in through updateFromMap, which both the map constructor and
 * update use, while getAddMap and getEditMap build outgoing maps from a review. The static
 * operations each open a write with TroopMarket.realmBeginWrite, change Realm and close it with
 * realmCommitWrite, printing a caught RealmException instead of throwing it. init fills a new
 * unmanaged review with a generated id, the logged-in user and server-time dates, ready to be
 * saved through create.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RealmClass
public class ListingReview extends RealmObject
{
    /**
     * Keys for the maps read and built below; PARAM_ID is also the Realm field name queried in
     * getById. PARAM_USER_NAME and PARAM_USER_OCCUPATION differ from the field names, so they work
     * only as map keys.
     */
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_ID = "id";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_RATING = "rating";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_UPDATED_AT = "updatedAt";
    public static final String PARAM_USER_AVATAR_URL = "userAvatarUrl";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_USER_NAME = "name";
    public static final String PARAM_USER_OCCUPATION = "occupation";

    @PrimaryKey
    private String id;
    @Required @Index
    private String listingId;
    @Required
    private String jobId;
    @Required
    private String userId;
    private String userName;
    private String userOccupation;
    private String userAvatarUrl;
    private String text;
    private int rating;
    /**
     * Both timestamps come from epoch milliseconds, either from server time in init or from long
     * values in a map.
     */
    private Date createdAt;
    private Date updatedAt;

    // region Constructors
    public ListingReview()
    {
        setRating(0);
    }

    public ListingReview(Map<String, Object> map)
    {
        setRating(0);
        // Rating is set first, so a map without a rating key leaves it at 0; every other field
        // stays null unless its key is present.
        updateFromMap(this, map);
    }
    // endregion

    // region Getters
    public String getId()
    {
        return id;
    }
    public String getListingId()
    {
        return listingId;
    }
    public String getJobId()
    {
        return jobId;
    }
    public String getUserId()
    {
        return userId;
    }
    public String getUserName()
    {
        return userName;
    }
    public String getUserOccupation()
    {
        return userOccupation;
    }
    public String getUserAvatarUrl()
    {
        return userAvatarUrl;
    }
    public String getText()
    {
        return text;
    }
    public int getRating()
    {
        return rating;
    }
    public Date getCreatedAt()
    {
        return createdAt;
    }
    public Date getUpdatedAt()
    {
        return updatedAt;
    }
    // endregion

    // region Setters
    public void setId(String id)
    {
        this.id = id;
    }
    public void setListingId(String listingId)
    {
        this.listingId = listingId;
    }
    public void setJobId(String jobId)
    {
        this.jobId = jobId;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    public void setUserOccupation(String userOccupation)
    {
        this.userOccupation = userOccupation;
    }
    public void setUserAvatarUrl(String userAvatarUrl)
    {
        this.userAvatarUrl = userAvatarUrl;
    }
    public void setText(String text)
    {
        this.text = text;
    }
    public void setRating(int rating)
    {
        this.rating = rating;
    }
    public void setCreatedAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }
    public void setUpdatedAt(Date updatedAt)
    {
        this.updatedAt = updatedAt;
    }
    // endregion

    // region Operations
    public static ListingReview getById(String id)
    {
        // Stays null when no review has this id or when the query throws; the caught exception is
        // only printed.
        ListingReview result = null;

        try
        {
            RealmQuery<ListingReview> query = TroopMarket.getRealm().where(ListingReview.class);
            query.equalTo(PARAM_ID, id);
            result = (ListingReview) query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static ListingReview init()
    {
        ListingReview review = new ListingReview();
        // The review is unmanaged until it is passed to create; the id comes from
        // TroopMarket.generateAutoId and the two dates come from two separate server-time reads.
        review.setId(TroopMarket.generateAutoId());
        review.setUserId(TroopMarket.getLoggedInUserId());
        review.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        review.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return review;
    }

    public static ListingReview create(ListingReview listingReview)
    {
        ListingReview result = null;
        try
        {
            // realmBeginWrite returns the Realm with a write open; copyToRealmOrUpdate inserts the
            // review, or replaces the stored one with the same primary key id, and returns the
            // managed copy, which callers should use instead of the argument.
            result = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(listingReview);
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e)
        {
            e.printStackTrace();
        }
        // Null if the write failed with a RealmException.
        return result;
    }

    public static ListingReview create(Map<String, Object> map)
    {
        // Builds an unmanaged review from the map, so a map without an id key gives a review with
        // a null primary key.
        ListingReview listingReview = new ListingReview(map);
        return create(listingReview);
    }

    public static void update(ListingReview listingReview, Map<String, Object> map)
    {
        if (listingReview != null && map != null)
        {
            try
            {
                // The write must be open before updateFromMap runs, because Realm lets a managed
                // object change only inside a transaction; a null review or map skips the whole
                // block.
                TroopMarket.realmBeginWrite();
                updateFromMap(listingReview, map);
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void remove(ListingReview review)
    {
        try
        {
            TroopMarket.realmBeginWrite();
            // deleteFromRealm needs a managed object and an open write, so the delete sits between
            // begin and commit.
            review.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e)
        {
            e.printStackTrace();
        }
    }
    // endregion

    // region Network
    /**
     * Creates a Map object with the user, job, text and rating of the review
     *
     * @param review the ListingReview object to create the map
     * @return Map
     */
    public static Map<String, Object> getAddMap(ListingReview review)
    {
        // Carries only userId, jobId, text and rating; the id, listing and dates are left out, and
        // the rating is boxed as an Integer.
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_USER_ID, review.getUserId());
        map.put(PARAM_JOB_ID, review.getJobId());
        map.put(PARAM_TEXT, review.getText());
        map.put(PARAM_RATING, review.getRating());

        return map;
    }

    /**
     * Creates a Map object with the text and rating of the review
     *
     * @param review the ListingReview object to create the map
     * @return Map
     */
    public static Map<String, Object> getEditMap(ListingReview review)
    {
        // Only text and rating go in, unlike the add map, which also sends userId and jobId.
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_TEXT, review.getText());
        map.put(PARAM_RATING, review.getRating());

        return map;
    }
    // endregion

    // region Helper methods
    /**
     * Updates a ListingReview with the contents of a hashmap
     *
     * @param review the ListingReview to be updated
     * @param map the hashmap containing the updated values
     */
    protected static void updateFromMap(ListingReview review, Map<String, Object> map)
    {
        if (review != null && map != null)
        {
            // An id from the map is taken only when the review has none, so an existing primary
            // key is never overwritten.
            if (map.containsKey(PARAM_ID) && review.getId() == null) {
                review.setId((String)map.get(PARAM_ID));
            }
            // Each field changes only when its key is present; for the string fields, a present
            // key with a null value sets the field to null.
            if (map.containsKey(PARAM_LISTING_ID)) {
                review.setListingId((String) map.get(PARAM_LISTING_ID));
            }
            if (map.containsKey(PARAM_JOB_ID)) {
                review.setJobId((String) map.get(PARAM_JOB_ID));
            }
            if (map.containsKey(PARAM_USER_ID)) {
                review.setUserId((String) map.get(PARAM_USER_ID));
            }
            if (map.containsKey(PARAM_USER_NAME)) {
                review.setUserName((String) map.get(PARAM_USER_NAME));
            }
            if (map.containsKey(PARAM_USER_OCCUPATION)) {
                review.setUserOccupation((String) map.get(PARAM_USER_OCCUPATION));
            }
            if (map.containsKey(PARAM_USER_AVATAR_URL)) {
                review.setUserAvatarUrl((String) map.get(PARAM_USER_AVATAR_URL));
            }
            if (map.containsKey(PARAM_TEXT)) {
                review.setText((String) map.get(PARAM_TEXT));
            }
            if (map.containsKey(PARAM_RATING))
            {
                Object ratingObject = map.get(PARAM_RATING);
                // Accepts either boxed type: a Long such as 4L is narrowed with intValue to 4, and
                // an Integer is unboxed directly; any other type throws ClassCastException.
                int rating = (ratingObject instanceof Long) ? Long.valueOf( (Long)map.get(PARAM_RATING) ).intValue() : (Integer) map.get(PARAM_RATING);
                review.setRating(rating);
            }
            if (map.containsKey(PARAM_CREATED_AT)) {
                // The value must be a boxed Long of epoch milliseconds; the same holds for
                // updatedAt below.
                review.setCreatedAt(new Date((long) map.get(PARAM_CREATED_AT)));
            }
            if (map.containsKey(PARAM_UPDATED_AT)) {
                review.setUpdatedAt(new Date((long) map.get(PARAM_UPDATED_AT)));
            }
        }
    }
    // endregion
}
