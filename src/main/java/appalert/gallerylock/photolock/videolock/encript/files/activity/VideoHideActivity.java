/*
 * Narrows FileHideActivity to videos by overriding only the extension list, compared without case.
 */
package appalert.gallerylock.photolock.videolock.encript.files.activity;

/** Hides and unhides videos. */
public class VideoHideActivity extends FileHideActivity {
    @Override
    protected String[] extensions() {
        return new String[]{"mp4", "3gp", "mkv", "avi", "webm"};
    }
}
