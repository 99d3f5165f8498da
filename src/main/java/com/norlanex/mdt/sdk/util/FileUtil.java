/*
 * Reads a whole file into memory.
 */
package com.norlanex.mdt.sdk.util;

import java.io.File;
import java.nio.file.Files;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The whole file, or null when it is missing or unreadable.
     */
    public static byte[] read(File file) {
        // Directories and missing paths return null without touching the file system further.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            Logger.error("read file error " + file, e);
            return null;
        }
    }
}
