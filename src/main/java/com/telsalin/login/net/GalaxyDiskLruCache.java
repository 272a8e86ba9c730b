package com.telsalin.login.net;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A byte cache on disk: one file per key in one folder, the file named by the key's MD5, at most
 * maxBytes in all. When a put goes over, the least recently used entries are deleted first.
 */
public class GalaxyDiskLruCache {
	private static final String TAG = "GalaxyDiskLruCache";
	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long mMaxCacheBytes;
	private long mCacheBytes = 0;
	/** File name to size, in access order: the eldest is the least recently used. */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	private GalaxyDiskLruCache(File cacheDir, long maxCacheBytes) {
		mCacheDir = cacheDir;
		mMaxCacheBytes = maxCacheBytes;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			// Files left by an earlier run come back in the order they were last used.
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
				}
			});
			for (File file : files) {
				if (file.getName().startsWith(CACHE_FILENAME_PREFIX)) {
					mEntries.put(file.getName(), file.length());
					mCacheBytes += file.length();
				}
			}
		}
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/** Opens (creating it if needed) the cache in cacheDir. */
	public static GalaxyDiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			Log.w(TAG, "cannot create " + cacheDir);
		}
		return new GalaxyDiskLruCache(cacheDir, maxByteSize);
	}

	public synchronized boolean containsKey(String key) {
		return mEntries.containsKey(fileName(key));
	}

	public synchronized void put(String key, byte[] data) {
		String name = fileName(key);
		try {
			FileOutputStream out = new FileOutputStream(new File(mCacheDir, name));
			out.write(data);
			out.close();
		} catch (IOException e) {
			Log.w(TAG, "put " + key + " failed: " + e);
			return;
		}
		Long old = mEntries.put(name, (long) data.length);
		mCacheBytes += data.length - (old != null ? old : 0);
		Iterator<Map.Entry<String, Long>> eldest = mEntries.entrySet().iterator();
		while (mCacheBytes > mMaxCacheBytes && eldest.hasNext()) {
			Map.Entry<String, Long> entry = eldest.next();
			new File(mCacheDir, entry.getKey()).delete();
			mCacheBytes -= entry.getValue();
			eldest.remove();
		}
	}

	/** The data of key, or null when it is not cached. */
	public synchronized byte[] get(String key) {
		String name = fileName(key);
		if (mEntries.get(name) == null) {
			return null;
		}
		File file = new File(mCacheDir, name);
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			for (int read = 0, n; read < data.length && (n = in.read(data, read, data.length - read)) > 0;) {
				read += n;
			}
			in.close();
		} catch (IOException e) {
			Log.w(TAG, "get " + key + " failed: " + e);
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return data;
	}

	public synchronized void deleteCache(String key) {
		Long size = mEntries.remove(fileName(key));
		if (size != null) {
			new File(mCacheDir, fileName(key)).delete();
			mCacheBytes -= size;
		}
	}

	public synchronized void clearCache() {
		for (String name : mEntries.keySet()) {
			new File(mCacheDir, name).delete();
		}
		mEntries.clear();
		mCacheBytes = 0;
	}

	private static String fileName(String key) {
		try {
			StringBuilder name = new StringBuilder(CACHE_FILENAME_PREFIX);
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
