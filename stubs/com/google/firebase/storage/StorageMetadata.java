// Part of the in-process Firebase Storage stand-in (FirebaseStorage.java).
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder setters fill a single StorageMetadata, and build() returns that same object, so setter
 * calls made after build() still change it.
 */
public class StorageMetadata {

    private String contentType;
    private final Map<String, String> customMetadata = new HashMap<>();

    public String getContentType() {
        return contentType;
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public Builder setCustomMetadata(String key, String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
