/*
 * Three process-wide static strings, each starting as "none" until reassigned.
 */
package appalert.gallerylock.photolock.videolock;

public class Fallbacks {

    public static String primaryValue = "none";
    public static String secondaryValue = "none";
    public static String tertiaryValue = "none";
}
