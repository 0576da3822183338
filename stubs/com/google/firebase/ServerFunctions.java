// Part of the in-process Firebase stand-in: the server functions, the back end's own writes that
// the app reads and never makes itself, run inside the back end when their trigger happens:
// 1. a new e-mail, Google or Facebook account gets its users/<uid> record;
// 2. a stored upload completes its publicAssets/<assetId> or jobAssets/<jobId>/<assetId> record, and
//    a completed avatar is set on userProfiles/<uid>;
// 3. listings, endorsements, favourites and jobs written by the app get the names, occupations,
//    avatar URLs, titles, prices and timestamps the app reads from them; a pending listing is
//    approved; a review completes its job and rates its listing;
// 4. userJobs/<uid>/<jobId> for both sides of a new job; a chat entry counts as unread for the other
//    side;
// 5. the ledger: a purchase in escrow is validated with its amount and the buyer's workcoin debited;
//    a reviewed job pays the seller, a cancelled paid job refunds the buyer;
// 6. notifications/<uid> for what these functions do.
// Each reacts to the app's writes, not to its own, and computes what it writes from the data the
// database holds. Every record they touch gets an updatedAt newer than any earlier stamp and than
// the write that triggered it.
package com.google.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ServerFunctions {

    private static final ThreadLocal<Boolean> Serving = ThreadLocal.withInitial(() -> false);
    private static long lastStamp;

    private ServerFunctions() {
    }

    private static synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis() + 1, lastStamp + 1);
        return lastStamp;
    }

    /** Runs a function unless one is running on this thread: a function's writes trigger none. */
    private static void serve(Runnable function) {
        if (Serving.get()) {
            return;
        }
        Serving.set(true);
        try {
            function.run();
        } finally {
            Serving.set(false);
        }
    }

    /** 1. The private record of a new account. */
    public static void onAccountCreated(String uid, String email) {
        serve(() -> {
            long now = stamp();
            write("users/" + uid, fields("email", email, "workcoin", 0L, "isSeller", false, "createdAt", now, "updatedAt", now));
        });
    }

    /** 2. The record of a stored upload, found by the upload's metadata, gets the stored copy's URL. */
    public static void onUploadStored(StorageMetadata metadata, String url) {
        serve(() -> {
            String assetId = metadata.getCustomMetadata("assetId");
            String jobId = metadata.getCustomMetadata("jobId");
            String path = jobId != null ? "jobAssets/" + jobId + "/" + assetId : "publicAssets/" + assetId;
            Map<String, Object> asset = read(path);
            if (asset.isEmpty()) {
                return;
            }
            Map<String, Object> update = fields("complete", true, "originalUrl", url);
            if ("image".equals(asset.get("assetType"))) {
                update.put("imageData/smallUrl", url);
                update.put("imageData/mediumUrl", url);
                update.put("imageData/largeUrl", url);
            }
            stamped(path, asset, update);
            if (Boolean.TRUE.equals(asset.get("avatar")) && asset.get("userId") != null) {
                String profile = "userProfiles/" + asset.get("userId");
                stamped(profile, read(profile), fields("avatarAssetId", assetId, "avatarUrl", url));
            }
        });
    }

    /** 2 to 6: the records that a write of the app at the given path touched. */
    public static void onDatabaseWrite(List<String> path, Object tableBefore) {
        if (path.isEmpty()) {
            return;
        }
        serve(() -> {
            String table = path.get(0);
            int depth = table.equals("ledger") || table.equals("chatEntries") || table.equals("reviews") ? 3 : 2;
            for (String record : records(path, depth)) {
                Map<String, Object> before = asMap(tableBefore);
                for (String key : record.substring(table.length() + 1).split("/")) {
                    before = asMap(before.get(key));
                }
                Map<String, Object> after = read(record);
                if (!after.isEmpty()) {
                    onRecordWritten(table, record, before, after);
                }
            }
        });
    }

    private static void onRecordWritten(String table, String path, Map<String, Object> before, Map<String, Object> after) {
        String[] keys = path.split("/");
        switch (table) {
            case "ledger":
                onLedgerEntry(keys[1], path, after);
                break;
            case "listings":
                onListing(keys[1], path, after);
                break;
            case "endorsements":
                onEndorsement(path, before, after);
                break;
            case "favoriteListings":
                Map<String, Object> listing = read("listings/" + after.get("listingId"));
                stamped(path, after, fields("listingTitle", listing.get("title"), "listingText", listing.get("text"),
                        "listingPrice", listing.get("price"), "listingRating", listing.get("rating"),
                        "listingCurrency", listing.get("currency"), "listingUserId", listing.get("userId"),
                        "listingUserAvatarUrl", listing.get("userAvatarUrl")));
                break;
            case "favoriteUsers":
                Map<String, Object> user = read("userProfiles/" + after.get("favoriteUserId"));
                stamped(path, after, fields("favoriteUserName", user.get("name"), "favoriteUserOccupation", user.get("occupation"),
                        "favoriteUserBio", user.get("bio"), "favoriteUserAvatarUrl", user.get("avatarUrl")));
                break;
            case "jobs":
                onJob(keys[1], path, before, after);
                break;
            case "chatEntries":
                if (before.isEmpty()) {
                    onChatEntry(keys[1], after);
                }
                break;
            case "reviews":
                if (before.isEmpty()) {
                    onReview(keys[1], after);
                }
                break;
            default:
                break;
        }
    }

    /** 5. A purchase in escrow is validated for the listing's price in WRK, which the buyer pays. */
    private static void onLedgerEntry(String uid, String path, Map<String, Object> entry) {
        if (!Boolean.TRUE.equals(entry.get("inEscrow")) || "success".equals(entry.get("txStatus"))) {
            return;
        }
        Map<String, Object> listing = read("listings/" + entry.get("listingId"));
        double amount = toWRK(number(listing.get("price")), (String) listing.get("currency"));
        stamped(path, entry, fields("txStatus", "success", "amountWRK", amount));
        moveWorkcoin(uid, -amount);
        notify(uid, "debit", fields("otherUserId", entry.get("otherUserId"), "listingId", entry.get("listingId"),
                "listingTitle", listing.get("title"), "transactionId", key(path), "amountWRK", amount),
                String.format(Locale.US, "You paid %s WRK for %s", wrk(amount), listing.get("title")));
    }

    /** 3. A listing gets its seller's public details and timestamps; a pending one is approved. */
    private static void onListing(String listingId, String path, Map<String, Object> listing) {
        Map<String, Object> seller = read("userProfiles/" + listing.get("userId"));
        Map<String, Object> update = fields("userName", seller.get("name"), "userOccupation", seller.get("occupation"),
                "userLocation", seller.get("location"), "userAvatarUrl", seller.get("avatarUrl"));
        boolean approved = "pending".equals(listing.get("approvalStatus"));
        if (approved) {
            update.put("approvalStatus", "approved");
            update.put("approvedAt", stamp());
        }
        stamped(path, listing, update);
        if (approved) {
            notify((String) listing.get("userId"), "listingApproved", fields("listingId", listingId, "listingTitle", listing.get("title")),
                    "Your service " + listing.get("title") + " was approved");
        }
    }

    /** 3 and 6. An endorsement gets both users' public details; the endorsed user hears of it. */
    private static void onEndorsement(String path, Map<String, Object> before, Map<String, Object> endorsement) {
        Map<String, Object> from = read("userProfiles/" + endorsement.get("userId"));
        Map<String, Object> to = read("userProfiles/" + endorsement.get("toUserId"));
        stamped(path, endorsement, fields("userName", from.get("name"), "userOccupation", from.get("occupation"),
                "userAvatarUrl", from.get("avatarUrl"), "toUserName", to.get("name"), "toUserOccupation", to.get("occupation"),
                "toUserAvatarUrl", to.get("avatarUrl")));
        if (before.isEmpty()) {
            notify((String) endorsement.get("toUserId"), "userEndorsed", fields("otherUserId", endorsement.get("userId"),
                    "otherName", from.get("name"), "otherAvatarUrl", from.get("avatarUrl"), "endorsementText", endorsement.get("text")),
                    from.get("name") + " endorsed you");
        }
    }

    /**
     * 3 to 6. A job gets its timestamps and a stamp for each status a side reaches; a new job gets
     * both sides' userJobs; the other side hears of each change; a cancelled paid job is refunded.
     */
    private static void onJob(String jobId, String path, Map<String, Object> before, Map<String, Object> job) {
        String buyer = (String) job.get("buyerUserId");
        String seller = (String) job.get("sellerUserId");
        Map<String, Object> update = new HashMap<>();
        Map<String, String> changed = new HashMap<>();
        long now = stamp();
        for (String side : new String[] {"buyer", "seller"}) {
            Object status = job.get(side + "Status");
            if (status != null && !status.equals(before.get(side + "Status"))) {
                changed.put(side, (String) status);
                if (status.equals("started") || status.equals("completed") || status.equals("cancelled")) {
                    update.put(side + Character.toUpperCase(((String) status).charAt(0)) + ((String) status).substring(1) + "At", now);
                }
            }
        }
        stamped(path, job, update);
        if (before.isEmpty()) {
            for (String[] sides : new String[][] {{buyer, seller}, {seller, buyer}}) {
                Map<String, Object> other = read("userProfiles/" + sides[1]);
                write("userJobs/" + sides[0] + "/" + jobId, fields("otherUserName", other.get("name"),
                        "otherUserOccupation", other.get("occupation"), "otherUserAvatarUrl", other.get("avatarUrl"),
                        "unreadCount", 0L, "createdAt", now, "updatedAt", now));
            }
        }
        if (before.isEmpty() && "potential".equals(job.get("sellerStatus"))) {
            notifyOfJob(seller, buyer, "jobPotential", jobId, job, " asked about ");
        }
        if ("initiated".equals(changed.get("seller"))) {
            notifyOfJob(seller, buyer, "jobInitiated", jobId, job, " bought ");
        }
        if ("started".equals(changed.get("buyer"))) {
            notifyOfJob(buyer, seller, "jobStarted", jobId, job, " started ");
        }
        for (String side : new String[] {"buyer", "seller"}) {
            String status = changed.get(side);
            String[] users = side.equals("buyer") ? new String[] {seller, buyer} : new String[] {buyer, seller};
            if ("completed".equals(status)) {
                notifyOfJob(users[0], users[1], "jobCompleted", jobId, job, " completed ");
            } else if ("cancelled".equals(status)) {
                notifyOfJob(users[0], users[1], "jobCancelled", jobId, job, " cancelled ");
                release(buyer, seller, jobId, job);
            }
        }
    }

    /** 4. A new chat entry counts as unread for the other side; both sides' rows show its text. */
    private static void onChatEntry(String jobId, Map<String, Object> entry) {
        Map<String, Object> job = read("jobs/" + jobId);
        for (Object uid : new Object[] {job.get("buyerUserId"), job.get("sellerUserId")}) {
            if (uid == null) {
                continue;
            }
            String path = "userJobs/" + uid + "/" + jobId;
            Map<String, Object> userJob = read(path);
            Map<String, Object> update = fields("lastChatEntryText", entry.get("text"));
            if (!uid.equals(entry.get("userId"))) {
                update.put("unreadCount", (long) number(userJob.get("unreadCount")) + 1);
            }
            stamped(path, userJob, update);
        }
    }

    /**
     * 3 and 5. A review completes its job for the buyer, rates its listing from all its reviews and
     * releases the escrow to the seller.
     */
    private static void onReview(String listingId, Map<String, Object> review) {
        String jobId = (String) review.get("jobId");
        Map<String, Object> job = read("jobs/" + jobId);
        stamped("jobs/" + jobId, job, fields("buyerStatus", "completed", "buyerCompletedAt", stamp()));
        double total = 0;
        Map<String, Object> reviews = read("reviews/" + listingId);
        for (Object each : reviews.values()) {
            total += number(asMap(each).get("rating"));
        }
        String listing = "listings/" + listingId;
        stamped(listing, read(listing), fields("rating", total / reviews.size(), "ratingsCount", (long) reviews.size()));
        String seller = (String) job.get("sellerUserId");
        String buyer = (String) job.get("buyerUserId");
        notifyOfJob(seller, buyer, "jobReviewed", jobId, job, " reviewed ");
        release(seller, buyer, jobId, job);
    }

    /** 5. Pays a job's escrow to the given user, once, with its credit and jobPaid notifications. */
    private static void release(String uid, String otherUid, String jobId, Map<String, Object> job) {
        if (job.get("transactionId") == null) {
            return;
        }
        Map<String, Object> purchase = read("ledger/" + job.get("buyerUserId") + "/" + job.get("transactionId"));
        double amount = number(purchase.get("amountWRK"));
        if (amount <= 0) {
            return;
        }
        for (Object entry : read("ledger/" + uid).values()) {
            if (jobId.equals(asMap(entry).get("jobId")) && Boolean.TRUE.equals(asMap(entry).get("recipient"))) {
                return;
            }
        }
        long now = stamp();
        String transactionId = "tx" + now;
        write("ledger/" + uid + "/" + transactionId, fields("transactionType", "listing", "listingId", job.get("listingId"),
                "jobId", jobId, "otherUserId", otherUid, "amountWRK", amount, "recipient", true, "inEscrow", false,
                "txStatus", "success", "createdAt", now, "updatedAt", now));
        moveWorkcoin(uid, amount);
        Map<String, Object> about = fields("otherUserId", otherUid, "jobId", jobId, "listingId", job.get("listingId"),
                "listingTitle", job.get("listingTitle"), "transactionId", transactionId, "amountWRK", amount);
        if (uid.equals(job.get("sellerUserId"))) {
            notify(uid, "jobPaid", about, String.format(Locale.US, "You were paid %s WRK for %s", wrk(amount), job.get("listingTitle")));
        }
        notify(uid, "credit", about, String.format(Locale.US, "You received %s WRK for %s", wrk(amount), job.get("listingTitle")));
    }

    private static void moveWorkcoin(String uid, double amount) {
        String path = "users/" + uid;
        Map<String, Object> user = read(path);
        stamped(path, user, fields("workcoin", number(user.get("workcoin")) + amount));
    }

    /** A price in a currency, through USD (currencies' rates are units per USD), in WRK (USD per WRK). */
    private static double toWRK(double price, String currency) {
        double perUSD = number(read("currencies/" + currency).get("rate"));
        double usdPerWRK = number(read("cryptoCurrencies/WRK").get("rate"));
        return perUSD > 0 && usdPerWRK > 0 ? price / perUSD / usdPerWRK : 0.0;
    }

    private static String wrk(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.US, "%.2f", amount);
    }

    private static void notifyOfJob(String uid, String otherUid, String type, String jobId, Map<String, Object> job, String verb) {
        Map<String, Object> other = read("userProfiles/" + otherUid);
        notify(uid, type, fields("otherUserId", otherUid, "otherName", other.get("name"), "otherAvatarUrl", other.get("avatarUrl"),
                "jobId", jobId, "listingId", job.get("listingId"), "listingTitle", job.get("listingTitle"),
                "transactionId", job.get("transactionId")), other.get("name") + verb + job.get("listingTitle"));
    }

    /** 6. A new unread notification for a user, with a short English message. */
    private static void notify(String uid, String type, Map<String, Object> about, String message) {
        long now = stamp();
        Map<String, Object> notification = new HashMap<>(about);
        notification.putAll(fields("userId", uid, "notificationType", type, "isRead", false, "localizedMessage", message,
                "localizedShortMessage", message, "createdAt", now, "updatedAt", now));
        write("notifications/" + uid + "/n" + now, notification);
    }

    /** Writes an update with a newer updatedAt, and a createdAt if the record has none. */
    private static void stamped(String path, Map<String, Object> record, Map<String, Object> update) {
        long now = Math.max(stamp(), (long) number(record.get("updatedAt")) + 1);
        if (!record.containsKey("createdAt")) {
            update.put("createdAt", now);
        }
        update.put("updatedAt", now);
        write(path, update);
    }

    /** The paths of the records at the given depth that lie at or below the written path. */
    private static List<String> records(List<String> path, int depth) {
        List<String> found = new ArrayList<>();
        if (path.size() >= depth) {
            found.add(String.join("/", path.subList(0, depth)));
            return found;
        }
        for (String key : read(String.join("/", path)).keySet()) {
            List<String> longer = new ArrayList<>(path);
            longer.add(key);
            found.addAll(records(longer, depth));
        }
        return found;
    }

    /** The given keys and values, those without a value left out. */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return fields;
    }

    private static String key(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    private static void write(String path, Map<String, Object> update) {
        FirebaseDatabase.getInstance().getReference().child(path).updateChildren(update, null);
    }

    private static Map<String, Object> read(String path) {
        Map<String, Object> value = new HashMap<>();
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.putAll(asMap(snapshot.getValue()));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value;
    }
}
