/*
 * Declares accessor pairs for a job asset record. The record carries ids tying it to a user, a job
 * and a chat entry. It has one group of fields each for image, file, link, video and audio
 * content, selected by an assetType String. It also holds size, dimensions, MIME type, a local URI
 * and completion and archive flags. Its fields closely match the public asset interface, except
 * that this record has jobId and chatEntryId where that one has listingId, avatar and featured.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_JobAssetRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$jobId();
    public void realmSet$jobId(String value);
    /**
     * Links the asset to a chat entry, in addition to jobId.
     */
    public String realmGet$chatEntryId();
    public void realmSet$chatEntryId(String value);
    /**
     * A double sort key, so an asset can be placed between two others, such as 1.5 between 1 and
     * 2.
     */
    public double realmGet$order();
    public void realmSet$order(double value);
    /**
     * A plain String, so the type does not limit which asset kinds can be stored.
     */
    public String realmGet$assetType();
    public void realmSet$assetType(String value);
    /**
     * Three image URLs at different sizes. imageWidth and imageHeight are separate int fields
     * further down.
     */
    public String realmGet$imageSmallUrl();
    public void realmSet$imageSmallUrl(String value);
    public String realmGet$imageMediumUrl();
    public void realmSet$imageMediumUrl(String value);
    public String realmGet$imageLargeUrl();
    public void realmSet$imageLargeUrl(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$filePreviewUrl();
    public void realmSet$filePreviewUrl(String value);
    public String realmGet$linkUrl();
    public void realmSet$linkUrl(String value);
    public String realmGet$linkTitle();
    public void realmSet$linkTitle(String value);
    public String realmGet$linkDescription();
    public void realmSet$linkDescription(String value);
    public String realmGet$linkThumbnailUrl();
    public void realmSet$linkThumbnailUrl(String value);
    public String realmGet$videoUrl();
    public void realmSet$videoUrl(String value);
    /**
     * An int, while storageSize is a long. Durations are limited to the int range.
     */
    public int realmGet$videoDuration();
    public void realmSet$videoDuration(int value);
    public String realmGet$videoThumbnailUrl();
    public void realmSet$videoThumbnailUrl(String value);
    /**
     * Primitive flags, so complete and archived cannot be null, unlike the String and Date fields.
     */
    public boolean realmGet$complete();
    public void realmSet$complete(boolean value);
    public String realmGet$imageColor();
    public void realmSet$imageColor(String value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public String realmGet$mimeType();
    public void realmSet$mimeType(String value);
    public int realmGet$audioDuration();
    public void realmSet$audioDuration(int value);
    public int realmGet$imageWidth();
    public void realmSet$imageWidth(int value);
    public int realmGet$imageHeight();
    public void realmSet$imageHeight(int value);
    /**
     * Separate from the remote URL fields above, so an asset can carry a local reference and
     * remote URLs at the same time.
     */
    public String realmGet$localUri();
    public void realmSet$localUri(String value);
    /**
     * A long, so sizes above the int maximum of 2,147,483,647 still fit.
     */
    public long realmGet$storageSize();
    public void realmSet$storageSize(long value);
    public String realmGet$originalUrl();
    public void realmSet$originalUrl(String value);
}
