/*
 * Stores one asset attached to a job, and optionally to a chat entry, as a Realm record with
 * image, video, audio, file and link details. Key/value maps come in through updateFromMap, which
 * both the map constructor and update use, and getAddMap builds a map going out. New records start
 * from init, which fills in the id, owner and timestamps, and are saved with create. The static
 * helpers that write call TroopMarket.realmBeginWrite before their changes and
 * TroopMarket.realmCommitWrite after them. remove keeps the record in Realm and only flags it as
 * archived.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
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
public class JobAsset extends RealmObject {

    /**
     * Map keys for the stored fields. updateFromMap reads the same keys as string literals, so
     * renaming a key means changing it in both places.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_CHAT_ENTRY_ID = "chatEntryId";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_ASSET_TYPE = "assetType";
    public static final String PARAM_MIME_TYPE = "mimeType";
    public static final String PARAM_FILE_NAME = "fileName";
    public static final String PARAM_STORAGE_SIZE = "storageSize";
    public static final String PARAM_ORIGINAL_URL = "originalUrl";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_COMPLETE = "complete";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    /**
     * Primary key, so copyToRealmOrUpdate in create overwrites any stored record that has the same
     * id instead of adding a second one.
     */
    @PrimaryKey
    private String id;

    /**
     * Realm refuses to store this object while jobId is null, so it must be set before create;
     * init leaves it unset.
     */
    @Required
    private String jobId;

    private String chatEntryId;

    /**
     * Indexed so that queries filtering on the owning user can use the index.
     */
    @Index
    private String userId;

    private String assetType;

    private String mimeType;

    private String fileName;

    private long storageSize = 0;

    private String originalUrl = "";

    /**
     * The float literal 1.0f widens to exactly 1.0; updateFromMap also falls back to 1.0 when the
     * map holds an unusable order value.
     */
    private double order = 1.0f;

    private boolean complete = false;

    /**
     * init fills both timestamps from TroopMarket.getCurrentServerTime(); updateFromMap replaces
     * them with epoch-millisecond values from the map.
     */
    private Date createdAt;

    private Date updatedAt;

    // Image data

    private String imageColor = "#ffffff";

    /**
     * Image sizes and URLs default to 0 and "" rather than null, which lets getImageUrl call
     * isEmpty() on the chosen URL and fall back to localUri.
     */
    private int imageWidth = 0;

    private int imageHeight = 0;

    private String imageSmallUrl = "";

    private String imageMediumUrl = "";

    private String imageLargeUrl = "";

    // Video data

    private String videoThumbnailUrl;

    /**
     * The video, audio, file and link fields have no defaults: the strings stay null and the
     * durations stay 0 until a map supplies them.
     */
    private String videoUrl;

    private int videoDuration;

    // Audio data

    private int audioDuration;

    // File data

    private String filePreviewUrl;

    // Link data

    private String linkTitle;

    private String linkUrl;

    private String linkThumbnailUrl;

    private String linkDescription;

    // Local use only

    private String localUri;

    /**
     * Soft-delete flag set by remove; an archived record is still returned by getById.
     */
    private boolean archived = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getChatEntryId() {
        return chatEntryId;
    }

    public void setChatEntryId(String chatEntryId) {
        this.chatEntryId = chatEntryId;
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

    // Image data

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

    // Video data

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

    // Audio data

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    // File data

    public String getFilePreviewUrl() {
        return filePreviewUrl;
    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    // Link data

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

    // Local use only

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns the first stored record whose id matches, or null when there is none. It also
     * returns null after a caught RealmException or IllegalArgumentException, which is printed and
     * not rethrown.
     */
    public static JobAsset getById(String id) {
        JobAsset jobAsset = null;

        try {
            Realm realm = TroopMarket.getRealm();
            RealmQuery<JobAsset> query = realm.where(JobAsset.class);
            query.equalTo("id", id);
            jobAsset = query.findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return jobAsset;
    }

    /**
     * Builds an unmanaged object that is not yet saved; the caller sets jobId and the type fields,
     * then passes it to create. The two separate calls to getCurrentServerTime can give createdAt
     * and updatedAt slightly different values.
     */
    public static JobAsset init() {
        JobAsset jobAsset = new JobAsset();

        // Set id
        jobAsset.setId(TroopMarket.generateAutoId());

        // Set created by
        jobAsset.setUserId(TroopMarket.getLoggedInUserId());

        // Set createdAt
        jobAsset.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));

        // Set updatedAt
        jobAsset.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));

        return jobAsset;
    }

    /**
     * Copies the object into Realm inside a write transaction and returns the managed copy. The
     * argument stays unmanaged, so later changes must go through the returned object. Returns null
     * when a RealmException is caught.
     */
    public static JobAsset create(JobAsset jobAsset) {
        JobAsset savedJobAsset = null;

        try {
            Realm realm = TroopMarket.realmBeginWrite();
            savedJobAsset = realm.copyToRealmOrUpdate(jobAsset);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return savedJobAsset;
    }

    /**
     * The map constructor does not generate an id, so the map itself should carry "id"; without
     * one the primary key stays null.
     */
    public static JobAsset create(Map<String, Object> params) {
        JobAsset jobAsset = new JobAsset(params);
        return create(jobAsset);
    }

    /**
     * Builds the map used when adding an asset: owner, chat entry, type, MIME type and file name,
     * plus a nested "imageData" map for images. The nested keys match the ones updateFromMap
     * reads. Values may be null, which HashMap accepts.
     */
    public static Map<String, Object> getAddMap(JobAsset jobAsset) {
        // Create a map
        Map<String, Object> params = new HashMap<>();

        // Chat id
        params.put(JobAsset.PARAM_CHAT_ENTRY_ID, jobAsset.getChatEntryId());

        // Created by
        params.put(JobAsset.PARAM_USER_ID, jobAsset.getUserId());

        // Asset type
        params.put(JobAsset.PARAM_ASSET_TYPE, jobAsset.getAssetType());

        // Mime type
        params.put(JobAsset.PARAM_MIME_TYPE, jobAsset.getMimeType());

        // File name
        params.put(JobAsset.PARAM_FILE_NAME, jobAsset.getFileName());

        // Requires assetType to be set, because calling equals on a null assetType throws
        // NullPointerException.
        if (jobAsset.getAssetType().equals(AssetType.IMAGE.getType())) {
            // Image details
            Map<String, Object> imageDataParams = new HashMap<>();

            // Color
            imageDataParams.put("color", jobAsset.getImageColor());

            // Image width and height
            imageDataParams.put("originalWidth", jobAsset.getImageWidth());
            imageDataParams.put("originalHeight", jobAsset.getImageHeight());

            // Add image data
            params.put("imageData", imageDataParams);
        }

        return params;
    }

    /**
     * Applies only the keys present in the map; absent keys leave fields untouched, and a present
     * key holding null clears a string field. A managed object must already be inside a write
     * transaction here, which update provides; the map constructor calls this on an object that is
     * not yet stored.
     */
    protected static void updateFromMap(JobAsset jobAsset, Map<String, Object> params) {
        if (jobAsset != null && params != null) {
            // An id already on the object is kept, so a map can never change the primary key of an
            // existing record.
            if (params.containsKey("id") && jobAsset.getId() == null) {
                jobAsset.setId((String) params.get("id"));
            }

            if (params.containsKey("jobId")) {
                jobAsset.setJobId((String) params.get("jobId"));
            }

            if (params.containsKey("chatEntryId")) {
                jobAsset.setChatEntryId((String) params.get("chatEntryId"));
            }

            if (params.containsKey("userId")) {
                jobAsset.setUserId((String) params.get("userId"));
            }

            if (params.containsKey("assetType")) {
                jobAsset.setAssetType((String) params.get("assetType"));
            }

            if (params.containsKey("mimeType")) {
                jobAsset.setMimeType((String) params.get("mimeType"));
            }

            // The number may arrive as Integer, Long or Double, so each is converted to long; any
            // other type stores 0. For example, Double 2048.7 becomes 2048.
            if (params.containsKey("storageSize")){
                long storageSize = 0;
                Object storageSizeValue = params.get("storageSize");
                if (storageSizeValue instanceof Integer) {
                    storageSize = ((Integer) storageSizeValue).longValue();
                } else if (storageSizeValue instanceof Double) {
                    storageSize = ((Double) storageSizeValue).longValue();
                } else if (storageSizeValue instanceof Long) {
                    storageSize = (long) storageSizeValue;
                }
                jobAsset.setStorageSize(storageSize) ;
            }

            if (params.containsKey("originalUrl")) {
                jobAsset.setOriginalUrl((String) params.get("originalUrl"));
            }

            if (params.containsKey("fileName")) {
                jobAsset.setFileName((String) params.get("fileName"));
            }

            // Any numeric form is accepted, and an unrecognised type leaves the value at 1.0; for
            // example, Integer 3 becomes 3.0.
            if (params.containsKey("order")) {
                double order = 1.0f;

                Object orderValue = params.get("order");
                if (orderValue instanceof Long) {
                    order = ((Long) orderValue).doubleValue();
                } else if (orderValue instanceof Integer) {
                    order = ((Integer) orderValue).doubleValue();
                } else if (orderValue instanceof Double) {
                    order = (double) orderValue;
                }

                jobAsset.setOrder(order);
            }

            // The value must be a Boolean: a null value fails on unboxing, and any other type
            // fails on the cast.
            if (params.containsKey("complete")) {
                jobAsset.setComplete((boolean) params.get("complete"));
            }

            // Nested maps are cast without checking, so a non-map value under "imageData" throws
            // ClassCastException.
            if (params.containsKey("imageData")) {
                // Image specific assets

                Map<String, Object> imageDataParams = (Map<String, Object>) params.get("imageData");

                if (imageDataParams.containsKey("color")) {
                    jobAsset.setImageColor((String) imageDataParams.get("color"));
                }

                // Image dimensions

                if (imageDataParams.containsKey("originalWidth")) {
                    // Only Long and Integer are read here; a Double gives 0, so 640.0 stores width
                    // 0, unlike storageSize. A Long beyond the int range keeps only its low 32
                    // bits after intValue().
                    Object widthValue = imageDataParams.get("originalWidth");
                    int width = 0;
                    if (widthValue instanceof Long) {
                        width = ((Long) widthValue).intValue();
                    } else if (widthValue instanceof Integer) {
                        width = (int) widthValue;
                    }
                    jobAsset.setImageWidth(width);
                }

                if (imageDataParams.containsKey("originalHeight")) {
                    Object heightValue = imageDataParams.get("originalHeight");
                    int height = 0;
                    if (heightValue instanceof Long) {
                        height = ((Long) heightValue).intValue();
                    } else if (heightValue instanceof Integer) {
                        height = (int) heightValue;
                    }
                    jobAsset.setImageHeight(height);
                }

                if (imageDataParams.containsKey("smallUrl")) {
                    jobAsset.setImageSmallUrl((String) imageDataParams.get("smallUrl"));
                }

                if (imageDataParams.containsKey("mediumUrl")) {
                    jobAsset.setImageMediumUrl((String) imageDataParams.get("mediumUrl"));
                }

                if (imageDataParams.containsKey("largeUrl")) {
                    jobAsset.setImageLargeUrl((String) imageDataParams.get("largeUrl"));
                }
            }

            // Video details arrive in their own nested map, keyed "thumbnailUrl", "videoUrl" and
            // "duration".
            if (params.containsKey("videoData")) {
                // Video specific assets and url
                Map<String, Object> videoDataParams = (Map<String, Object>) params.get("videoData");

                if (videoDataParams.containsKey("thumbnailUrl")) {
                    jobAsset.setVideoThumbnailUrl((String) videoDataParams.get("thumbnailUrl"));
                }

                if (videoDataParams.containsKey("videoUrl")) {
                    jobAsset.setVideoUrl((String) videoDataParams.get("videoUrl"));
                }

                // Duration uses the same Long-or-Integer rule as the image sizes; any other type
                // stores 0.
                if (videoDataParams.containsKey("duration")) {
                    Object durationValue = videoDataParams.get("duration");
                    int duration = 0;
                    if (durationValue instanceof Long) {
                        duration = ((Long) durationValue).intValue();
                    } else if (durationValue instanceof Integer) {
                        duration = (int) durationValue;
                    }
                    jobAsset.setVideoDuration(duration);
                }
            }

            // Audio duration follows the same conversion rule as the video duration.
            if (params.containsKey("audioData")) {
                Map<String, Object> audioDataParams = (Map<String, Object>) params.get("audioData");

                if (audioDataParams.containsKey("duration")) {
                    Object durationValue = audioDataParams.get("duration");
                    int duration = 0;
                    if (durationValue instanceof Long) {
                        duration = ((Long) durationValue).intValue();
                    } else if (durationValue instanceof Integer) {
                        duration = (int) durationValue;
                    }
                    jobAsset.setAudioDuration(duration);
                }
            }

            if (params.containsKey("fileData")) {
                Map<String, Object> fileDataParams = (Map<String, Object>) params.get("fileData");

                if (fileDataParams.containsKey("previewUrl")) {
                    jobAsset.setFilePreviewUrl((String) fileDataParams.get("previewUrl"));
                }
            }

            // The link description is read from the key "desc", not "linkDescription".
            if (params.containsKey("linkData")) {
                Map<String, Object> linkDataParams = (Map<String, Object>) params.get("linkData");

                if(linkDataParams.containsKey("linkTitle")) {
                    jobAsset.setLinkTitle((String)linkDataParams.get("linkTitle"));
                }

                if(linkDataParams.containsKey("linkUrl")) {
                    jobAsset.setLinkUrl((String)linkDataParams.get("linkUrl"));
                }

                if(linkDataParams.containsKey("thumbnailUrl")) {
                    jobAsset.setLinkThumbnailUrl((String)linkDataParams.get("thumbnailUrl"));
                }

                if(linkDataParams.containsKey("desc")) {
                    jobAsset.setLinkDescription((String)linkDataParams.get("desc"));
                }
            }

            // The cast unboxes a Long holding epoch milliseconds; an Integer or Double here throws
            // ClassCastException instead of being converted.
            if (params.containsKey("createdAt")) {
                jobAsset.setCreatedAt(new Date((long)params.get("createdAt")));
            }

            if (params.containsKey("updatedAt")) {
                jobAsset.setUpdatedAt(new Date((long)params.get("updatedAt")));
            }
        }
    }

    /**
     * Wraps updateFromMap in a write transaction so that changes to a stored record are committed
     * together. A null object or map does nothing, and a caught RealmException is only printed.
     */
    public static void update(JobAsset jobAsset, Map<String, Object> params) {
        if (jobAsset != null && params != null) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(jobAsset, params);
                TroopMarket.realmCommitWrite();

            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the record archived inside a write transaction instead of deleting it. The asset must
     * be non-null.
     */
    public static void remove(JobAsset jobAsset) {
        try {
            TroopMarket.realmBeginWrite();
            jobAsset.setArchived(true);
            TroopMarket.realmCommitWrite();

        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the stored URL that matches the requested size. When that URL is empty, for example
     * MEDIUM with imageMediumUrl "", it returns localUri instead. A null asset returns null; the
     * chosen URL must not be null because isEmpty() is called on it.
     */
    public static String getImageUrl(JobAsset asset, AssetCut cut) {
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
     * Audio is checked first, then image, then video, and anything else, including text types and
     * PSD, maps to FILE. For example, "video/mp4" gives VIDEO and "text/plain" gives FILE.
     */
    public static AssetType getAssetTypeFromMimeType(String mimeType) {
        AssetType assetType = AssetType.FILE;

        if (JobAsset.isAudio(mimeType)) {
            assetType = AssetType.AUDIO;
        } else if (JobAsset.isImage(mimeType)) {
            assetType = AssetType.IMAGE;
        } else if (JobAsset.isVideo(mimeType)) {
            assetType = AssetType.VIDEO;
        }

        return assetType;
    }

    /**
     * The asset must be non-null, because its MIME type is read directly.
     */
    public static boolean isAudio(JobAsset asset) {
        return (JobAsset.isAudio(asset.getMimeType()));
    }

    /**
     * Takes the part before the first "/", trims it and compares it with "audio",
     * case-sensitively. "audio/mpeg" and a bare "audio" both pass, while "Audio/mpeg" fails; null
     * or empty input returns false.
     */
    public static boolean isAudio(String mimeType) {
        String result = null;
        if (mimeType != null && !mimeType.isEmpty()) {
            result = mimeType.split("/")[0].trim();
        }

        return (result != null && result.equals("audio"));
    }

    public static boolean isImage(JobAsset asset) {
        return JobAsset.isImage(asset.getMimeType());
    }

    /**
     * The PSD MIME type is ruled out by an exact string match before the prefix check, so it is
     * not treated as an image and getAssetTypeFromMimeType maps it to FILE.
     */
    public static boolean isImage(String mimeType) {
        String result = null;

        if (mimeType != null && !mimeType.isEmpty() && !mimeType.equals(AssetMimeType.IMAGE_PSD.getMimeType())) {
            result = mimeType.split("/")[0].trim();
        }

        return (result != null && result.equals("image"));
    }

    public static boolean isText(JobAsset asset) {
        return JobAsset.isText(asset.getMimeType());
    }

    /**
     * Applies the same prefix rule with "text", for example "text/plain"; getAssetTypeFromMimeType
     * does not use this check.
     */
    public static boolean isText(String mimeType) {
        String result = null;
        if (mimeType != null && !mimeType.isEmpty()) {
            result = mimeType.split("/")[0].trim();
        }

        return (result != null && result.equals("text"));
    }

    public static boolean isVideo(JobAsset asset) {
        return JobAsset.isVideo(asset.getMimeType());
    }

    /**
     * Applies the same prefix rule with "video", for example "video/mp4"; null or empty input
     * returns false.
     */
    public static boolean isVideo(String mimeType) {
        String result = null;
        if (mimeType != null && !mimeType.isEmpty()) {
            result = mimeType.split("/")[0].trim();
        }

        return (result != null && result.equals("video"));
    }

    /**
     * Sets the same defaults as the field initialisers, so both constructors start from identical
     * values, including the empty image URLs that getImageUrl relies on.
     */
    public JobAsset() {
        // Default values
        this.storageSize = 0;
        this.originalUrl = "";
        this.order = 1.0f;
        this.complete = false;

        // Image default values
        this.imageColor = "#ffffff";
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.imageSmallUrl = "";
        this.imageMediumUrl = "";
        this.imageLargeUrl = "";

        // Other initializations
        this.archived = false;
    }

    /**
     * Defaults are set first and the map is applied afterwards, so map values win. A null map
     * leaves only the defaults. No id or timestamps are generated here, unlike init.
     */
    public JobAsset(Map<String, Object> params) {
        // Default values
        this.storageSize = 0;
        this.originalUrl = "";
        this.order = 1.0f;
        this.complete = false;

        // Image default values
        this.imageColor = "#ffffff";
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.imageSmallUrl = "";
        this.imageMediumUrl = "";
        this.imageLargeUrl = "";

        // Other initializations
        this.archived = false;

        // At this point the object is not stored in Realm, so updateFromMap needs no write
        // transaction.
        updateFromMap(this, params);
    }
}
