/*
 * Forwards each ICrossfader call one-for-one to the wrapped Crossfader, which holds all the state;
 * this wrapper keeps none.
 */
package appalert.gallerylock.photolock.videolock.crossfade;

import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.materialdrawer.interfaces.ICrossfader;

/** Lets the mini drawer drive the Crossfader. */
public class CrossfadeWrapper implements ICrossfader {
    private final Crossfader crossfader;

    public CrossfadeWrapper(Crossfader crossfader) {
        this.crossfader = crossfader;
    }

    @Override
    public void crossfade() {
        crossfader.crossFade();
    }

    @Override
    public boolean isCrossfaded() {
        return crossfader.isCrossFaded();
    }
}
