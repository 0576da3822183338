/*
 * Stores one user's media asset (an image, video, audio clip, file or link, optionally tied to a
 * listing) as a Realm object, and converts it to and from loosely typed maps. Incoming maps pass
 * through updateFromMap, either at construction through the map constructor or inside a write
 * transaction through update. getAddMap builds the outgoing map for a new asset. The static
 * persistence helpers bracket every change with TroopMarket.realmBeginWrite and realmCommitWrite,
 * print any RealmException instead of rethrowing it, and so may hand callers null or leave the
 * stored data unchanged. The is* helpers classify an asset by the part of its MIME type before the
 * slash.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RealmClass
public class PublicAsset extends RealmObject {

    /**
     * These keys are used as map keys in updateFromMap and getAddMap. PARAM_ID also serves as the
     * Realm field name in getById's query, so it must stay equal to the id field's name.
     * PARAM_OBJECT_ID is only an alternative map key for the id.
     */
    public static final String PARAM_OBJECT_ID = "objectID";
    public static final String PARAM_ID = "id";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_AVATAR = "avatar";
    public static final String PARAM_ORDER= "order";
    public static final String PARAM_COMPLETE = "complete";
    public static final String PARAM_MIME_TYPE = "mimeType";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_ASSET_TYPE = "assetType";
    public static final String PARAM_FILE_NAME = "fileName";
    public static final String PARAM_STORAGE_SIZE = "storageSize";
    public static final String PARAM_ORIGINAL_URL = "originalUrl";
    public static final String PARAM_FEATURED = "featured";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    /**
     * copyToRealmOrUpdate in create matches existing rows on this key, so an asset with an id
     * already stored overwrites that row instead of adding a second one.
     */
    @PrimaryKey
    private String id;
    private String listingId;
    /**
     * This field is never read from or written to a map and is set only through its setter.
     * getImageUrl falls back to it when the chosen remote URL is empty.
     */
    private String localUri;
    private boolean avatar;
    private boolean featured;
    /**
     * Realm keeps an index on this column, which speeds equality queries on userId.
     */
    @Index
    private String userId;
    private String assetType;
    private String mimeType;
    private long storageSize;
    private String originalUrl;
    private String fileName;
    /**
     * Defaults to 1.0. updateFromMap widens integer inputs to double, so an order of 3 arrives as
     * 3.0.
     */
    private double order;
    private boolean complete;
    private Date createdAt;
    private Date updatedAt;
    /**
     * remove sets this flag instead of deleting the row. No map key reads or writes it.
     */
    private boolean archived;

    //image
    private String imageColor;
    /**
     * Filled from imageData.originalWidth. Only Long and Integer values are accepted, and both are
     * narrowed to int.
     */
    private int imageWidth;
    private int imageHeight;
    private String imageSmallUrl;
    private String imageMediumUrl;
    private String imageLargeUrl;

    //video
    private String videoThumbnailUrl;
    private String videoUrl;
    private int videoDuration;

    //audio
    private int audioDuration;

    //file
    private String filePreviewUrl;

    //link
    private String linkTitle;
    private String linkUrl;
    private String linkThumbnailUrl;
    private String linkDescription;

    /**
     * Realm needs a public no-argument constructor. The image URLs and originalUrl start as empty
     * strings rather than null because getImageUrl calls isEmpty on them. Video, audio, file and
     * link fields are left at their Java defaults (null or 0).
     */
    public PublicAsset() {
        super();
        this.avatar = false;
        this.featured = false;
        this.storageSize = 0;
        this.originalUrl = "";
        this.order = 1.0;
        this.complete = false;
        this.imageColor = "#ffffff";
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.imageSmallUrl = "";
        this.imageMediumUrl = "";
        this.imageLargeUrl = "";
        this.archived = false;
    }

    /**
     * Applies the same defaults as the no-argument constructor and then overlays whatever keys the
     * map holds. The result is unmanaged until it is passed to create.
     */
    public PublicAsset(Map<String, Object> data) {
        super();
        this.avatar = false;
        this.featured = false;
        this.storageSize = 0;
        this.originalUrl = "";
        this.order = 1.0;
        this.complete = false;
        this.imageColor = "#ffffff";
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.imageSmallUrl = "";
        this.imageMediumUrl = "";
        this.imageLargeUrl = "";
        this.archived = false;
        updateFromMap(this, data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(long storageSize) {
        this.storageSize = storageSize;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getOrder() {
        return order;
    }

    public void setOrder(double order) {
        this.order = order;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getImageColor() {
        return imageColor;
    }

    public void setImageColor(String imageColor) {
        this.imageColor = imageColor;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    public String getImageMediumUrl() {
        return imageMediumUrl;
    }

    public void setImageMediumUrl(String imageMediumUrl) {
        this.imageMediumUrl = imageMediumUrl;
    }

    public String getImageLargeUrl() {
        return imageLargeUrl;
    }

    public void setImageLargeUrl(String imageLargeUrl) {
        this.imageLargeUrl = imageLargeUrl;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getFilePreviewUrl() {
        return filePreviewUrl;
    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkThumbnailUrl() {
        return linkThumbnailUrl;
    }

    public void setLinkThumbnailUrl(String linkThumbnailUrl) {
        this.linkThumbnailUrl = linkThumbnailUrl;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public boolean isArchived() {
        return this.archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns the managed asset whose id equals the argument. It returns null when no row matches,
     * and also when getRealm throws RealmException or the query throws IllegalArgumentException;
     * in those cases the stack trace is printed. Archived assets are still returned.
     */
    public static PublicAsset getById(String id) {
        PublicAsset asset = null;
        try {
            asset = TroopMarket.getRealm().where(PublicAsset.class).equalTo(PARAM_ID, id).findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return asset;
    }

    /**
     * Builds an unmanaged asset with a generated id and the logged-in user as owner. createdAt and
     * updatedAt come from two separate server-time calls, so they can differ by a few
     * milliseconds. Nothing is persisted until the asset is passed to create.
     */
    public static PublicAsset init() {
        PublicAsset asset = new PublicAsset();
        asset.setId(TroopMarket.generateAutoId());
        asset.setUserId(TroopMarket.getLoggedInUserId());
        asset.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        asset.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return asset;
    }

    /**
     * Copies the unmanaged asset into Realm inside a write transaction and returns the managed
     * copy. Later changes must go to the returned object, not the argument. If realmBeginWrite
     * throws, null is returned. If only the commit throws, the already copied object is still
     * returned.
     */
    public static PublicAsset create(PublicAsset asset) {
        PublicAsset realmAsset = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            realmAsset = realm.copyToRealmOrUpdate(asset);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException exception) {
            exception.printStackTrace();
        }
        return realmAsset;
    }

    /**
     * Builds an unmanaged asset from the map and then persists it, so an id in the map decides
     * which existing row gets overwritten.
     */
    public static PublicAsset create(Map<String, Object> map) {
        return create(new PublicAsset(map));
    }

    /**
     * Builds the outgoing map for a new asset. It carries only ownership, type and naming fields
     * plus the avatar flag; id, order, size, URLs and timestamps are left out. The nested keys
     * written here (color, originalWidth, originalHeight) are the same ones updateFromMap reads
     * back.
     */
    public static Map<String, Object> getAddMap(PublicAsset asset) {
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_AVATAR, asset.isAvatar());
        map.put(PARAM_LISTING_ID, asset.getListingId());
        map.put(PARAM_USER_ID, asset.getUserId());
        map.put(PARAM_ASSET_TYPE, asset.getAssetType());
        map.put(PARAM_MIME_TYPE, asset.getMimeType());
        map.put(PARAM_FILE_NAME, asset.getFileName());
        // The imageData section is added only when assetType equals the string from
        // AssetType.IMAGE. MIME-based isImage is not used here.
        if (asset.getAssetType().equals(AssetType.IMAGE.getType())) {
            Map<String, Object> imageDataMap = new HashMap<>();
            imageDataMap.put("color", asset.getImageColor());
            imageDataMap.put("originalWidth", asset.getImageWidth());
            imageDataMap.put("originalHeight", asset.getImageHeight());
            map.put("imageData", imageDataMap);
        }
        return map;
    }

    /**
     * Only keys present in the map change fields, so a partial map leaves the other values as they
     * were. Values are cast directly, so a key holding an unexpected type throws
     * ClassCastException. It does nothing when either the asset or the map is null.
     */
    protected static void updateFromMap(PublicAsset asset, Map<String, Object> map) {
        if (asset != null && map != null) {
            //first check for generic ids
            if (map.containsKey(PARAM_ID) && asset.getId() == null) {
                asset.setId((String) map.get(PARAM_ID));
            } else if (map.containsKey(PARAM_OBJECT_ID) && asset.getId() == null) {
                asset.setId((String) map.get(PARAM_OBJECT_ID));
            }
            if (map.containsKey(PARAM_LISTING_ID)) {
                asset.setListingId((String) map.get(PARAM_LISTING_ID));
            }
            if (map.containsKey(PARAM_AVATAR)) {
                asset.setAvatar((Boolean) map.get(PARAM_AVATAR));
            }
            if (map.containsKey(PARAM_FEATURED)) {
                asset.setFeatured((Boolean) map.get(PARAM_FEATURED));
            }
            if (map.containsKey(PARAM_USER_ID)) {
                asset.setUserId((String) map.get(PARAM_USER_ID));
            }
            if (map.containsKey(PARAM_ASSET_TYPE)) {
                asset.setAssetType((String) map.get(PARAM_ASSET_TYPE));
            }
            if (map.containsKey(PARAM_MIME_TYPE)) {
                asset.setMimeType((String) map.get(PARAM_MIME_TYPE));
            }
            if (map.containsKey(PARAM_STORAGE_SIZE)) {
                // A Double is truncated: 2048.7 becomes 2048. A value of any other type, or null,
                // stores 0, replacing the previous size.
                long storageSize = 0;
                Object storageObj = map.get(PARAM_STORAGE_SIZE);
                if(storageObj instanceof Integer) {
                    storageSize = ((Integer)storageObj).longValue();
                } else if(storageObj instanceof Double) {
                    storageSize = ((Double)storageObj).longValue();
                } else if(storageObj instanceof Long) {
                    storageSize = (Long)storageObj;
                }
                asset.setStorageSize(storageSize);
            }
            if (map.containsKey(PARAM_ORIGINAL_URL)) {
                asset.setOriginalUrl((String) map.get(PARAM_ORIGINAL_URL));
            }
            if (map.containsKey(PARAM_FILE_NAME)) {
                asset.setFileName((String) map.get(PARAM_FILE_NAME));
            }
            if (map.containsKey(PARAM_ORDER)) {
                // A Long 3 becomes 3.0. A value of any other type, or null, resets order to 1.0
                // instead of keeping the old value.
                double order = 1.0;
                Object orderObj = map.get(PARAM_ORDER);
                if(orderObj instanceof Long) {
                    order = ((Long)orderObj).doubleValue();
                } else if(orderObj instanceof Integer) {
                    order = ((Integer)orderObj).doubleValue();
                } else if(orderObj instanceof Double) {
                    order = (Double) orderObj;
                }
                asset.setOrder(order);
            }
            if (map.containsKey(PARAM_COMPLETE)) {
                asset.setComplete((Boolean) map.get(PARAM_COMPLETE));
            }
            if (map.containsKey("imageData")) {
                // The nested map is cast from a raw Map without checks. The same pattern is
                // repeated for the video, audio, file and link sections below.
                Map<String, Object> imageDataMap = (Map) map.get("imageData");
                if (imageDataMap.containsKey("color")) {
                    asset.setImageColor((String) imageDataMap.get("color"));
                }
                if (imageDataMap.containsKey("originalWidth")) {
                    // A Double width such as 1920.0 falls through both checks and stores 0,
                    // because only Long and Integer are handled. The same holds for height and for
                    // both duration fields.
                    int width = 0;
                    Object imageWidth = imageDataMap.get("originalWidth");
                    if(imageWidth instanceof Long) {
                        width = ((Long)imageWidth).intValue();
                    } else if(imageWidth instanceof Integer) {
                        width = ((Integer)imageWidth).intValue();
                    }
                    asset.setImageWidth(width);
                }
                if (imageDataMap.containsKey("originalHeight")) {
                    int height = 0;
                    Object imageHeight = imageDataMap.get("originalHeight");
                    if(imageHeight instanceof Long) {
                        height = ((Long)imageHeight).intValue();
                    } else if(imageHeight instanceof Integer) {
                        height = ((Integer)imageHeight).intValue();
                    }
                    asset.setImageHeight(height);
                }
                if (imageDataMap.containsKey("smallUrl")) {
                    asset.setImageSmallUrl((String) imageDataMap.get("smallUrl"));
                }
                if (imageDataMap.containsKey("mediumUrl")) {
                    asset.setImageMediumUrl((String) imageDataMap.get("mediumUrl"));
                }
                if (imageDataMap.containsKey("largeUrl")) {
                    asset.setImageLargeUrl((String) imageDataMap.get("largeUrl"));
                }
            }
            if (map.containsKey("videoData")) {
                // Video values come from a separate nested map. Its "thumbnailUrl" key fills
                // videoThumbnailUrl, not the link thumbnail.
                Map<String, Object> videoDataMap = (Map) map.get("videoData");
                if (videoDataMap.containsKey("thumbnailUrl")) {
                    asset.setVideoThumbnailUrl((String) videoDataMap.get("thumbnailUrl"));
                }
                if (videoDataMap.containsKey("videoUrl")) {
                    asset.setVideoUrl((String) videoDataMap.get("videoUrl"));
                }
                if (videoDataMap.containsKey("duration")) {
                    int duration = 0;
                    Object durationObj = videoDataMap.get("duration");
                    if(durationObj instanceof Long) {
                        duration = ((Long)durationObj).intValue();
                    } else if(durationObj instanceof Integer) {
                        duration = ((Integer)durationObj).intValue();
                    }
                    asset.setVideoDuration(duration);
                }
            }
            if (map.containsKey("audioData")) {
                // The nested key is named "duration", the same as in videoData, but the value goes
                // to the separate audioDuration field.
                Map<String, Object> audioDataMap = (Map) map.get("audioData");
                if(audioDataMap.containsKey("duration")) {
                    int duration = 0;
                    Object durationObj = audioDataMap.get("duration");
                    if (durationObj instanceof Long) {
                        duration = ((Long) durationObj).intValue();
                    } else if (durationObj instanceof Integer) {
                        duration = ((Integer) durationObj).intValue();
                    }
                    asset.setAudioDuration(duration);
                }
            }
            if (map.containsKey("fileData")) {
                Map<String, Object> fileDataMap = (Map) map.get("fileData");
                if (fileDataMap.containsKey("previewUrl")) {
                    asset.setFilePreviewUrl((String) fileDataMap.get("previewUrl"));
                }
            }
            if (map.containsKey("linkData")) {
                // "thumbnailUrl" here fills linkThumbnailUrl, and the short key "desc" fills
                // linkDescription.
                Map<String, Object> linkDataMap = (Map) map.get("linkData");
                if (linkDataMap.containsKey("linkTitle")) {
                    asset.setLinkTitle((String) linkDataMap.get("linkTitle"));
                }
                if (linkDataMap.containsKey("linkUrl")) {
                    asset.setLinkUrl((String) linkDataMap.get("linkUrl"));
                }
                if (linkDataMap.containsKey("thumbnailUrl")) {
                    asset.setLinkThumbnailUrl((String) linkDataMap.get("thumbnailUrl"));
                }
                if (linkDataMap.containsKey("desc")) {
                    asset.setLinkDescription((String) linkDataMap.get("desc"));
                }
            }
            if(map.containsKey(PARAM_CREATED_AT)) {
                // The timestamp must be a Long holding epoch milliseconds. An Integer would throw
                // ClassCastException, unlike the numeric fields above, which accept several number
                // types.
                asset.setCreatedAt(new Date(((Long) map.get(PARAM_CREATED_AT)).longValue()));
            }
            if(map.containsKey(PARAM_UPDATED_AT)) {
                asset.setUpdatedAt(new Date(((Long) map.get(PARAM_UPDATED_AT)).longValue()));
            }
        }
    }

    /**
     * Realm allows changes to a managed object only inside a write transaction, so the map is
     * applied between begin and commit. A null asset or null map skips the transaction entirely.
     */
    public static void update(PublicAsset asset, Map<String, Object> data) {
        if (asset != null && data != null) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(asset, data);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * This is a soft delete. The row stays in Realm with archived set to true, so getById still
     * finds it.
     */
    public static void remove(PublicAsset asset) {
        try {
            TroopMarket.realmBeginWrite();
            asset.setArchived(true);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Picks the URL that matches the requested cut; ORIGINAL uses originalUrl. An empty result
     * falls back to localUri. For example, an asset whose URLs are still the constructor's empty
     * strings returns its local URI. A null asset returns null.
     */
    public static String getImageUrl(PublicAsset asset, AssetCut cut) {
        String imageUrl = null;
        if (asset != null) {
            switch (cut) {
                case SMALL:
                    imageUrl = asset.getImageSmallUrl();
                    break;
                case MEDIUM:
                    imageUrl = asset.getImageMediumUrl();
                    break;
                case LARGE:
                    imageUrl = asset.getImageLargeUrl();
                    break;
                case ORIGINAL:
                    imageUrl = asset.getOriginalUrl();
                    break;
            }
            if (imageUrl.isEmpty()) {
                imageUrl = asset.getLocalUri();
            }
        }
        return imageUrl;
    }

    /**
     * Classifies by the asset's MIME type, using the string overload below.
     */
    public static boolean isAudio(PublicAsset asset) { return isAudio(asset.getMimeType()); }

    /**
     * Compares the trimmed text before the first slash. "audio/mpeg" gives true. A bare "audio"
     * with no slash also gives true, because split returns the whole string. Null or empty gives
     * false.
     */
    public static boolean isAudio(String type) {
        return (type != null && !type.isEmpty()) && type.split("/")[0].trim().equals("audio");
    }

    public static boolean isImage(PublicAsset asset) { return isImage(asset.getMimeType()); }

    //EXCLUDING PSD
    public static boolean isImage(String type) {
        return (type != null && !type.isEmpty()) && (!type.equals(AssetMimeType.IMAGE_PSD.getMimeType()) && type.split("/")[0].trim().equals("image"));
    }

    public static boolean isText(PublicAsset asset) { return isText(asset.getMimeType()); }

    /**
     * Uses the same prefix rule as isAudio, checking for "text" before the slash.
     */
    public static boolean isText(String type) {
        return (type != null && !type.isEmpty()) && type.split("/")[0].trim().equals("text");
    }

    public static boolean isVideo(PublicAsset asset) { return isVideo(asset.getMimeType()); }

    /**
     * Uses the same prefix rule as isAudio, checking for "video" before the slash.
     */
    public static boolean isVideo(String type) {
        return (type != null && !type.isEmpty()) && type.split("/")[0].trim().equals("video");
    }

}
