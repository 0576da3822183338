// Part of the in-process Firebase stand-in: the server functions that the app waits on, run inside
// the back end when their trigger happens. These four and no more:
// 1. a new e-mail, Google or Facebook account gets its users/<uid> record;
// 2. a ledger/<uid>/<txId> entry written in escrow is validated (txStatus "success");
// 3. a stored upload completes its publicAssets/<assetId> or jobAssets/<jobId>/<assetId> record;
// 4. a listing written "pending" is approved.
// Every record they touch gets an updatedAt newer than any earlier stamp and than the write that
// triggered it.
package com.google.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServerFunctions {

    private static long lastStamp;

    private ServerFunctions() {
    }

    private static synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis() + 1, lastStamp + 1);
        return lastStamp;
    }

    /** 1. The private record of a new account. */
    public static void onAccountCreated(String uid, String email) {
        long now = stamp();
        Map<String, Object> user = new HashMap<>();
        user.put("email", email);
        user.put("workcoin", 0L);
        user.put("isSeller", false);
        user.put("createdAt", now);
        user.put("updatedAt", now);
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).updateChildren(user, null);
    }

    /** 2 and 4: looks at the ledger entries and listings under a path that was just written. */
    public static void onDatabaseWrite(DatabaseReference root, List<String> path) {
        if (path.isEmpty() || path.get(0).equals("ledger")) {
            for (DatabaseReference entry : records(root, path.isEmpty() ? List.of("ledger") : path, 3)) {
                Map<String, Object> value = read(entry);
                if (Boolean.TRUE.equals(value.get("inEscrow")) && !"success".equals(value.get("txStatus"))) {
                    Map<String, Object> update = new HashMap<>();
                    update.put("txStatus", "success");
                    update.put("updatedAt", stamp());
                    entry.updateChildren(update, null);
                }
            }
        }
        if (path.isEmpty() || path.get(0).equals("listings")) {
            for (DatabaseReference listing : records(root, path.isEmpty() ? List.of("listings") : path, 2)) {
                Map<String, Object> value = read(listing);
                if ("pending".equals(value.get("approvalStatus"))) {
                    long now = stamp();
                    Map<String, Object> update = new HashMap<>();
                    update.put("approvalStatus", "approved");
                    update.put("approvedAt", now);
                    if (!value.containsKey("createdAt")) {
                        update.put("createdAt", now);
                    }
                    update.put("updatedAt", now);
                    listing.updateChildren(update, null);
                }
            }
        }
    }

    /** 3. The record of a stored upload, found by the upload's metadata, gets the stored copy's URL. */
    public static void onUploadStored(StorageMetadata metadata, String url) {
        String assetId = metadata.getCustomMetadata("assetId");
        String jobId = metadata.getCustomMetadata("jobId");
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        DatabaseReference record = jobId != null ? root.child("jobAssets").child(jobId).child(assetId)
                : root.child("publicAssets").child(assetId);
        Map<String, Object> value = read(record);
        if (value.isEmpty()) {
            return;
        }
        Map<String, Object> update = new HashMap<>();
        update.put("complete", true);
        update.put("originalUrl", url);
        if ("image".equals(value.get("assetType"))) {
            update.put("imageData/smallUrl", url);
            update.put("imageData/mediumUrl", url);
            update.put("imageData/largeUrl", url);
        }
        update.put("updatedAt", stamp());
        record.updateChildren(update, null);
    }

    /** The records at the given depth that lie at or below the written path. */
    private static List<DatabaseReference> records(DatabaseReference root, List<String> path, int depth) {
        List<DatabaseReference> found = new ArrayList<>();
        if (path.size() >= depth) {
            found.add(root.child(String.join("/", path.subList(0, depth))));
            return found;
        }
        for (String key : read(root.child(String.join("/", path))).keySet()) {
            found.addAll(records(root, append(path, key), depth));
        }
        return found;
    }

    private static List<String> append(List<String> path, String key) {
        List<String> longer = new ArrayList<>(path);
        longer.add(key);
        return longer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(DatabaseReference ref) {
        Map<String, Object> value = new HashMap<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() instanceof Map) {
                    value.putAll((Map<String, Object>) snapshot.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value;
    }
}
