/*
 * Lazily builds one shared Picasso on the first call, with an OkHttp downloader capped at 20 ×
 * 1024 × 1024 = 20,971,520 bytes and a context-sized LruCache; later calls ignore their context.
 */
package uz.muloqot.app.util;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class MyPicasso {

    private static Picasso picasso;

    public static Picasso with(Context ctx) {
        if (picasso == null) {
            picasso = new Picasso.Builder(ctx)
                    .downloader(new OkHttpDownloader(ctx, 20 * 1024 * 1024))
                    .memoryCache(new LruCache(ctx))
                    .build();
        }
        return picasso;
    }
}
