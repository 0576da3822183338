package com.lanverio.troopmarket.helpers;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from content://, file://, android.resource:// and http(s) URLs with plain Android
 * APIs. Images are read and decoded on a worker thread and kept in a memory cache; the view shows
 * the given colour until its image arrives, and only the URL it was last asked for. A null or
 * empty URL does nothing.
 */
public class ImageHelpers {

    private static final ExecutorService Loader = Executors.newFixedThreadPool(2);
    private static final Handler MainThread = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> Cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /**
     * The URL each view was last asked to show, so that a late image does not land in a view that
     * has been reused for another.
     */
    private static final Map<ImageView, String> Requests = new WeakHashMap<>();

    public static void preloadAsset(String url) {
        if (url != null && !url.isEmpty()) {
            Loader.execute(() -> load(url, 1));
        }
    }

    public static void displayAsset(Activity activity, ImageView view, String url, String colorHex, boolean centerCrop) {
        displayAsset(activity, view, url, colorHex, centerCrop, 0, false);
    }

    public static void displayAsset(Fragment fragment, ImageView view, String url, String colorHex, boolean centerCrop) {
        displayAsset(fragment.getActivity(), view, url, colorHex, centerCrop, 0, false);
    }

    public static void displayAsset(Activity activity, ImageView view, String url, String colorHex, boolean centerCrop, int cornerRadius) {
        displayAsset(activity, view, url, colorHex, centerCrop, cornerRadius, false);
    }

    public static void displayAsset(Fragment fragment, ImageView view, String url, String colorHex, boolean centerCrop, int cornerRadius) {
        displayAsset(fragment.getActivity(), view, url, colorHex, centerCrop, cornerRadius, false);
    }

    public static void displayAsset(Activity activity, ImageView view, String url, String colorHex, boolean centerCrop, int cornerRadius, boolean circle) {
        display(activity, view, url, colorHex, centerCrop, cornerRadius, circle, 1, 0);
    }

    public static void displayLocalAsset(Activity activity, ImageView view, Uri uri, String colorHex, boolean centerCrop, int cornerRadius, boolean circle) {
        display(activity, view, uri == null ? null : uri.toString(), colorHex, centerCrop, cornerRadius, circle, 1, 0);
    }

    /**
     * The image read at 1/sampling of its size, then box-blurred with the given radius in px of
     * the original image.
     */
    public static void displayBlurryAsset(Activity activity, ImageView view, String url, String colorHex, int radius, int sampling) {
        display(activity, view, url, colorHex, true, 0, false, Math.max(1, sampling), radius / Math.max(1, sampling));
    }

    public static void displayAvatar(Activity activity, ImageView view, User user, AssetCut cut) {
        if (user != null) {
            displayAsset(activity, view, TroopMarket.getUserAvatarUrl(user, cut), TroopMarket.getUserAvatarColor(user), true, 0, true);
        }
    }

    public static void displayAvatar(Fragment fragment, ImageView view, User user, AssetCut cut) {
        displayAvatar(fragment.getActivity(), view, user, cut);
    }

    public static boolean isMediaProviderSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The most common colour of the image, read at a small size with 16 levels a channel, as
     * "#RRGGBB".
     */
    public static String getBitmapDominantHexColor(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.min(bitmap.getWidth(), 32), Math.min(bitmap.getHeight(), 32), false);
        int[] pixels = new int[small.getWidth() * small.getHeight()];
        small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
        int[] counts = new int[4096];
        int dominant = 0;
        for (int pixel : pixels) {
            int bucket = (Color.red(pixel) >> 4) << 8 | (Color.green(pixel) >> 4) << 4 | Color.blue(pixel) >> 4;
            if (++counts[bucket] > counts[dominant]) {
                dominant = bucket;
            }
        }
        // The middle of the bucket
        return String.format("#%02X%02X%02X", (dominant >> 8) * 16 + 8, (dominant >> 4 & 15) * 16 + 8, (dominant & 15) * 16 + 8);
    }

    /**
     * "fileName" (String) and "fileSize" (Long) of a content:// or file:// URI, each when known.
     */
    public static HashMap<String, Object> getFileInfoFromUri(Uri uri) {
        HashMap<String, Object> info = new HashMap<>();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            info.put("fileName", file.getName());
            info.put("fileSize", file.length());
            return info;
        }
        try (Cursor cursor = TroopMarket.getContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (name >= 0 && !cursor.isNull(name)) {
                    info.put("fileName", cursor.getString(name));
                }
                if (size >= 0 && !cursor.isNull(size)) {
                    info.put("fileSize", cursor.getLong(size));
                }
            }
        }
        return info;
    }

    private static void display(Activity activity, ImageView view, String url, String colorHex, boolean centerCrop, int cornerRadius, boolean circle, int sampling, int blurRadius) {
        if (url == null || url.isEmpty() || activity == null) {
            return;
        }
        synchronized (Requests) {
            Requests.put(view, url);
        }
        view.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        view.setImageDrawable(new ColorDrawable(Color.parseColor(colorHex != null ? colorHex : "#FFFFFF")));
        Loader.execute(() -> {
            Bitmap bitmap = load(url, sampling);
            if (bitmap == null) {
                return;
            }
            Bitmap shown = blurRadius > 0 ? blur(bitmap, blurRadius) : bitmap;
            MainThread.post(() -> {
                synchronized (Requests) {
                    if (!url.equals(Requests.get(view))) {
                        return;
                    }
                }
                // Nothing is shown in a screen that has gone.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), shown);
                drawable.setCircular(circle);
                if (!circle) {
                    drawable.setCornerRadius(cornerRadius);
                }
                view.setImageDrawable(drawable);
            });
        });
    }

    /**
     * The decoded image, from the cache or read anew; null when it cannot be read.
     */
    private static Bitmap load(String url, int sampling) {
        String key = sampling + ":" + url;
        Bitmap bitmap = Cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        Uri uri = Uri.parse(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampling;
        try (InputStream in = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                ? new URL(url).openStream()
                : TroopMarket.getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.d("IMAGE_HELPERS", "Cannot read " + url + ": " + e.getMessage());
            return null;
        }
        if (bitmap != null) {
            Cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * A box blur, first across then down, over a copy of the image.
     */
    private static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = boxBlur(pixels, width, height, radius, 1, width);
        pixels = boxBlur(pixels, height, width, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its neighbours up to radius away along one direction: lines of
     * length pixels, a step apart within a line and lineStep apart between lines.
     */
    private static int[] boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int pixel = pixels[line * lineStep + j * step];
                    a += Color.alpha(pixel);
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    n++;
                }
                out[line * lineStep + i * step] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        return out;
    }
}
