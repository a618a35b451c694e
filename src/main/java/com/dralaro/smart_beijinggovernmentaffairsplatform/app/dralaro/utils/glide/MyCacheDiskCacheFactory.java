/*
 * Provides Glide with a disk LRU cache kept in a named folder under the app's internal files
 * directory, capped at a given byte size. The shorter constructors fill in the folder name, and
 * the one-argument constructor also sets the cap to 250 * 1024 * 1024 = 262,144,000 bytes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public final class MyCacheDiskCacheFactory extends DiskLruCacheFactory {

  public MyCacheDiskCacheFactory(final Context context) {
    this(context, "image_manager_disk_cache", 250 * 1024 * 1024);
  }

  public MyCacheDiskCacheFactory(Context context, long diskCacheSize) {
    this(context, "image_manager_disk_cache", diskCacheSize);
  }

  public MyCacheDiskCacheFactory(final Context context, final String diskCacheName,
      long diskCacheSize) {
    super(new CacheDirectoryGetter() {
      @Override
      public File getCacheDirectory() {
        File cacheDirectory = context.getFilesDir();
        // If there is no files directory, Glide gets a null directory. If the name is null, the
        // files directory itself is used.
        if (cacheDirectory == null) {
          return null;
        }
        if (diskCacheName != null) {
          return new File(cacheDirectory, diskCacheName);
        }
        return cacheDirectory;
      }
    }, diskCacheSize);
  }
}
