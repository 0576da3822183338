package com.lanverio.troopmarket.models;

/**
 * The kind of an uploaded asset, as stored in its record and in the upload's metadata.
 */
public enum AssetType {
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video"),
    FILE("file");

    private String type;

    AssetType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
