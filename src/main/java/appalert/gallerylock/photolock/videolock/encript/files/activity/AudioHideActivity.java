/*
 * Narrows FileHideActivity to audio by overriding only the extension list; matching ignores the
 * case of the file name.
 */
package appalert.gallerylock.photolock.videolock.encript.files.activity;

/** Hides and unhides audio files. */
public class AudioHideActivity extends FileHideActivity {
    @Override
    protected String[] extensions() {
        return new String[]{"mp3", "wav", "m4a", "ogg", "aac", "amr"};
    }
}
