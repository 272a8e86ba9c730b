package com.igaworks.adbrixtracersdk.util.image;

import java.util.HashMap;
import java.util.Map;

/**
 * The named image caches of the process; a name asked for the first time gets a new memory cache.
 */
public class ImageCacheFactory {
	private static final int MAX_COUNT = 64;
	private static final ImageCacheFactory instance = new ImageCacheFactory();

	private final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();

	public static ImageCacheFactory getInstance() {
		return instance;
	}

	public synchronized ImageCache get(String name) {
		ImageCache cache = caches.get(name);
		if (cache == null) {
			cache = new MemoryImageCache(MAX_COUNT);
			caches.put(name, cache);
		}
		return cache;
	}
}
