/*
 * Key names in the "app_lock" preferences; only PATTERN is public, and the others can be read only
 * inside this package.
 */
package appalert.gallerylock.photolock.videolock.utils;

public class PrefKeys {
    public static final String PATTERN = "pattern";
    static final String PIN = "pin";
    static final String INITIALIZED = "initialized";
    static final String LOCK_ENABLED = "lock_enabled";
    static final String LOCK_TYPE = "lock_type";
}
