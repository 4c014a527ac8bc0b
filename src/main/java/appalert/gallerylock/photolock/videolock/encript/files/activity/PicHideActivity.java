/*
 * Narrows FileHideActivity to pictures by overriding only the extension list, compared without
 * case.
 */
package appalert.gallerylock.photolock.videolock.encript.files.activity;

/** Hides and unhides pictures. */
public class PicHideActivity extends FileHideActivity {
    @Override
    protected String[] extensions() {
        return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    }
}
