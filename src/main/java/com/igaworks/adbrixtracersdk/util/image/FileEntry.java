package com.igaworks.adbrixtracersdk.util.image;

/**
 * One entry of a FileCache (the return type of FileCache.get). The tracker keeps no file cache, so
 * nothing reads an entry.
 */
public class FileEntry {
}
