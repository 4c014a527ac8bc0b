/*
 * An activity with no screen of its own: it calls finish in onCreate, before any content is set.
 */
package appalert.gallerylock.photolock.videolock;

import android.app.Activity;
import android.os.Bundle;

/** Started on exit to close the task; finishes at once. */
public class Exiter extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
