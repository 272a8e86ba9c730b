/*
 * Two-level byte-array cache keyed by string, with an in-memory LRU bounded by total bytes and a
 * disk LRU from GalaxyDiskLruCache, each switched on by GalaxyHttpCacheParams. Writes go to every
 * enabled level, but reads are split per level, so callers query memory and disk separately.
 * findOrCreateCache keeps one shared instance in a static field.
 */
package com.telsalin.login.net;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;

import java.io.File;

public class GalaxyHttpCache {
	private static final String TAG = "GalaxyHttpCache";
	private static final boolean DEBUG = false;
	
	/**
	 * 5 MB, that is 5,242,880 bytes, counted by sizeOf as the summed array lengths.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5;	
	/**
	 * 10 MB passed to the disk cache as its size.
	 */
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10;
	private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
	private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
	private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;
	
	private GalaxyDiskLruCache mDiskCache;
	private LruCache<String, byte[]> mMemoryCache;
	
	private static GalaxyHttpCache mHttpCache;

	public GalaxyHttpCache(Context context, GalaxyHttpCacheParams cacheParams) {
		init(context, cacheParams);
	}
	
	public GalaxyHttpCache(Context context, String uniqueName) {
		init(context, new GalaxyHttpCacheParams(uniqueName));
	}
	
	public static GalaxyHttpCache findOrCreateCache(
			 FragmentActivity activity, String uniqueName) {
		return findOrCreateCache(activity, new GalaxyHttpCacheParams(uniqueName));
	}

	public static GalaxyHttpCache findOrCreateCache
			(Context activity, GalaxyHttpCacheParams cacheParams) {
		// Only the first call's context and params take effect, and every later call returns that
		// same object whatever params it passes.
		if(mHttpCache == null) {
			mHttpCache = new GalaxyHttpCache(activity, cacheParams);
		}
		return mHttpCache;
	}
	
	private void init(Context context, GalaxyHttpCacheParams cacheParams) {
		File diskCacheDir = GalaxyDiskLruCache.getDiskCacheDir(context, cacheParams.uniqueName);
		if(cacheParams.diskCacheEnabled) {
			mDiskCache = GalaxyDiskLruCache.openCache(context, diskCacheDir, cacheParams.diskCacheSize);
			// Clearing on start applies only when the disk level is enabled.
			if(cacheParams.clearDiskCacheOnStart) {
				mDiskCache.clearCache();
			}
		}
		
		if(cacheParams.memoryCacheEnabled) {
			mMemoryCache = new LruCache<String, byte[]>(cacheParams.memCacheSize) {
				@Override
				protected int sizeOf(String key, byte[] value) {
					return value == null ? 0 : value.length;
				}
			};
		}
	}
	public void addDataToCache(String dataKey, byte[] data) {
		if (dataKey == null || data == null) {
			return;
		}
		
		// Keys already present are left alone, so adding new bytes under an existing key keeps the
		// old bytes at that level.
		if (mMemoryCache != null && mMemoryCache.get(dataKey) == null) {
			mMemoryCache.put(dataKey, data);
		}
		
		if (mDiskCache != null && !mDiskCache.containsKey(dataKey)) {
			mDiskCache.put(dataKey, data);
		}		
	}
	
	public byte[] getDataFromMemCache(String dataKey) {
		byte[] returnData = null;
		if (mMemoryCache != null) {
			returnData = mMemoryCache.get(dataKey);
			if (returnData != null) {
				return returnData;
			}
		}		
		return null;
	}
	
	public byte[] getDataFromDiskCache(String dataKey) {
		if (mDiskCache != null) {
			// A disk hit is returned without being copied into memory.
			return mDiskCache.get(dataKey);
		}
		return null;
	}
	
	/**
	 * Both levels are used directly here and in deleteCaches, so these need both caches enabled.
	 */
	public void clearCaches() {
		mDiskCache.clearCache();
		mMemoryCache.evictAll();
	}
	
	public void deleteCaches(String dataKey) {
		mDiskCache.deleteCache(dataKey);
		mMemoryCache.remove(dataKey);
	}
	
	public static class GalaxyHttpCacheParams {
		public String uniqueName;
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
		public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
		public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
		public boolean clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;

		public GalaxyHttpCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}
}
