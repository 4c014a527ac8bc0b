/*
 * Exercises the hidden-file vault. Setup grants storage and camera access and writes a picture, a
 * song, a clip and a document with the same bytes to external storage. The tests open each home
 * icon's screen, check that each hide screen lists only its kind, and hide then unhide a picture
 * through its list. They also call EncryptionService directly to show that a damaged vault file or
 * a missing key makes unhide throw without losing the file.
 */
package appalert.gallerylock.photolock.videolock;

import static appalert.gallerylock.photolock.videolock.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import appalert.gallerylock.photolock.videolock.activities.HomeActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.AudioHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.FileHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.PicHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.VideoHideActivity;
import appalert.gallerylock.photolock.videolock.encript.service.EncryptionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryVaultTest {
    /**
     * The same known bytes go in every file, so a restored copy can be compared byte for byte.
     */
    private static final byte[] PICTURE = "holiday picture bytes".getBytes();
    private File picture;

    @Before
    public void files() throws Exception {
        // Granted up front so no screen stops to ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File root = Environment.getExternalStorageDirectory();
        picture = new File(root, "DCIM/holiday.jpg");
        for (String name : new String[]{"DCIM/holiday.jpg", "Music/song.mp3", "Movies/clip.mp4", "Documents/notes.txt"}) {
            // Parent folders are made first, since Files.write does not create them.
            new File(root, name).getParentFile().mkdirs();
            Files.write(new File(root, name).toPath(), PICTURE);
        }
    }

    private static String startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the list's adapter items as strings, in adapter order.
     */
    private static List<String> listed(Activity screen) {
        ListView list = TestSupport.find(screen.getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void eachHomeIconOpensItsScreenThroughTheInterstitialOrDirectly() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Whether or not an ad has loaded, each icon must end with its screen started; the idle()
        // calls let ads load between taps.
        home.findViewById(R.id.photoImg).performClick();
        assertEquals(PicHideActivity.class.getName(), startedBy(home));

        idle();
        // After idling, the native ad shows its "Open" text.
        assertTrue(TestSupport.texts(home.findViewById(R.id.native_ad_container)).contains("Open"));
        home.findViewById(R.id.photoImg).performClick();
        assertEquals(PicHideActivity.class.getName(), startedBy(home));
        home.findViewById(R.id.folderImg).performClick();
        assertEquals(FileHideActivity.class.getName(), startedBy(home));
        idle();
        home.findViewById(R.id.folderImg).performClick();
        assertEquals(FileHideActivity.class.getName(), startedBy(home));
        home.findViewById(R.id.audioImg).performClick();
        assertEquals(AudioHideActivity.class.getName(), startedBy(home));
        home.findViewById(R.id.videoImg).performClick();
        assertEquals(VideoHideActivity.class.getName(), startedBy(home));
    }

    @Test
    public void aPictureIsHiddenEncryptedAndUnhiddenBackInPlace() throws Exception {
        PicHideActivity screen = Robolectric.buildActivity(PicHideActivity.class).setup().get();
        ListView list = TestSupport.find(screen.getWindow().getDecorView(), ListView.class);
        assertEquals(Arrays.asList("holiday.jpg"), listed(screen));

        // A tap on a plain item hides it: the original is deleted and one jpg file appears in the
        // vault.
        list.performItemClick(null, 0, 0);
        assertFalse(picture.exists());
        List<File> hidden = new EncryptionService(screen).listHidden("jpg");
        assertEquals(1, hidden.size());
        // ISO-8859-1 maps each byte to one char, so a match would mean the plaintext bytes sit in
        // the vault file unchanged.
        assertFalse(new String(Files.readAllBytes(hidden.get(0).toPath()), "ISO-8859-1").contains("holiday"));
        // The same row now reads as hidden, so a second tap on it unhides.
        assertEquals(Arrays.asList("Hidden: holiday.jpg"), listed(screen));

        list.performItemClick(null, 0, 0);
        // Unhiding restores the exact original bytes at the original path.
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
        assertEquals(Arrays.asList("holiday.jpg"), listed(screen));
    }

    @Test
    public void eachScreenListsOnlyItsKind() {
        assertEquals(Arrays.asList("song.mp3"), listed(Robolectric.buildActivity(AudioHideActivity.class).setup().get()));
        assertEquals(Arrays.asList("clip.mp4"), listed(Robolectric.buildActivity(VideoHideActivity.class).setup().get()));
        // The file screen lists every kind, in this order.
        assertEquals(Arrays.asList("holiday.jpg", "notes.txt", "clip.mp4", "song.mp3"),
                listed(Robolectric.buildActivity(FileHideActivity.class).setup().get()));
    }

    @Test
    public void aWrongKeyOrADamagedVaultFileFailsAndDeletesNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Hides through the service directly, without any screen.
        File hidden = new EncryptionService(app).hide(picture);

        byte[] sealed = Files.readAllBytes(hidden.toPath());
        // Flipping the lowest bit of the last byte must make unhide reject the file.
        sealed[sealed.length - 1] ^= 1;
        Files.write(hidden.toPath(), sealed);
        assertUnhideFails(new EncryptionService(app), hidden);

        // Flipping the bit back restores the vault file, so the next failure comes from the
        // missing key alone.
        sealed[sealed.length - 1] ^= 1;
        Files.write(hidden.toPath(), sealed);
        // commit writes synchronously, so the key is gone before the next service is built.
        app.getSharedPreferences("vault", Context.MODE_PRIVATE).edit().remove("vault_key").commit();
        assertUnhideFails(new EncryptionService(app), hidden);
    }

    private void assertUnhideFails(EncryptionService service, File hidden) throws Exception {
        // Expects GeneralSecurityException, then checks that the vault file is kept and the
        // original is not recreated.
        try {
            service.unhide(hidden);
            fail("unhide should fail");
        } catch (java.security.GeneralSecurityException expected) {
            assertTrue(hidden.exists());
            assertFalse(picture.exists());
        }
    }
}
