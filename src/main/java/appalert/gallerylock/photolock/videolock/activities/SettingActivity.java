/*
 * Settings screen that turns the app lock on or off, picks PIN or pattern lock, opens the reset
 * screens, and shows a banner and a native ad. AppSettings is the shared store: onCreate reads the
 * lock flag and lock type to set the switch and check marks, and the click handlers write them
 * back. The native ad is requested at the end of onCreate. When its load callback fires, the ad
 * layout is inflated into the container and populateNativeAd fills it.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.utils.AppSettings;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.gc.materialdesign.views.Switch;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener
{

    Switch lockSwitch;
    LinearLayout adContainer;
    /**
     * Set to this at the start of onCreate; populateNativeAd and the ad callback read this field,
     * so it must be assigned before the ad request.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Compared by identity in the load callback, so only the ad this activity created fills the
     * layout.
     */
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Created once; the null check in the load callback stops a second copy being added if the
     * callback runs again.
     */
    private AdChoicesView adChoicesView;
    /**
     * After inflation this is the container itself, because the layout is inflated with
     * adContainer as its root.
     */
    private LinearLayout nativeAdLayout;
    /**
     * Kept so onDestroy can release it; stays null until onCreate builds it.
     */
    private AdView bannerAd;
    
    /**
     * Fills the inflated native ad layout and wires both the call-to-action and the whole adClick
     * area to the same registerViewForInteraction call.
     */
    protected void populateNativeAd
            (
                    final com.facebook.ads.NativeAd
                            ad,
                    LinearLayout adView,
                    final Context context
            )
        {
            
            // Create native UI using the ad metadata.
            ImageView iconImage = (ImageView) adView.findViewById(R.id.nativeAdIcon1);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody1);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle1);
            // Declared final because both anonymous click listeners below capture it.
            final TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction1);
            
            // Setting the Text.
            nativeAdCallToAction.setText(ad.h());
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            nativeAdCallToAction.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick
                                (
                                        View view
                                )
                            {
                                ad.registerViewForInteraction(nativeAdCallToAction);
                            }  // NativeAdCallToAction.onClick()
                    }
                                                   );  // NativeAdCallToAction.setOnClickListener()
            
            // Setting the Listener.
            LinearLayout adClickArea = (LinearLayout) adView.findViewById(R.id.adClick);
            // The adClick view is looked up inside the inflated ad layout, so that layout must
            // contain a LinearLayout with that id or the cast and the listener call fail.
            adClickArea.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick
                                (
                                        View view
                                )
                            {
                                ad.registerViewForInteraction(nativeAdCallToAction);
                            }  // AdClickArea.onClick()
                    }
                                            );  // AdClickArea.setOnClickListener()
            
            nativeAdTitle.setText(ad.f());
            
            nativeAdBody.setText(ad.g());
            
            // Downloading and setting the ad icon.
            com.facebook.ads.NativeAd.downloadAndDisplayImage(ad.d(), iconImage);
            
            // Cover image and screen width are read but not used.
            NativeAd.Image adCoverImage = ad.e();
            adCoverImage.b();
            adCoverImage.c();
            // Uses the context field, not the parameter; onCreate assigns it before the ad is
            // requested, so it is set by the time the load callback gets here.
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
    
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int deviceWidth = metrics.widthPixels;
            
            // Runs after the texts, icon and listeners are set, so the whole filled layout is
            // registered before any click reaches the handlers above.
            ad.registerViewForInteraction(
                    adView
                );
            
        }
    
    @Override
    public void onClick
            (
                    View v
            )
        {
            // Dispatches on view id; ids not listed here fall through the switch and do nothing.
            switch (v.getId())
                {
                    // Toggles from the stored flag rather than the switch state, so the switch and
                    // AppSettings end up matching. For example, a stored true becomes false and
                    // the switch is unchecked.
                    case R.id.setting1:
                    
                        if (AppSettings.isLockEnabled())
                            {
                                lockSwitch.setChecked(false);
                                AppSettings.setLockEnabled(false);
                            }
                        else
                            {
                                
                                lockSwitch.setChecked(true);
                                AppSettings.setLockEnabled(true);
                            }
                            
                        break;
                    case R.id.btn_back:
                        finish();
                        break;
                    
                    case R.id.setting5:
                        startActivity(new Intent(SettingActivity.this,ResetPINActivity.class));
                        break;
                    case R.id.setting6:
                        startActivity(new Intent(SettingActivity.this,ResetPatternActivity.class));
                        break;
                    
                    // setting3 and setting4 store the lock type string that onCreate later
                    // matches. Each shows one check mark and hides the other, so exactly one of
                    // the two is visible.
                    case R.id.setting3:
                        AppSettings.setLockType("pin_lock");
                        findViewById(R.id.chkPwdlock).setVisibility(View.VISIBLE);
                        findViewById(R.id.chkPinlock).setVisibility(View.INVISIBLE);
                        break;
                    case R.id.setting4:
                        AppSettings.setLockType("pattern_lock");
                        findViewById(R.id.chkPwdlock).setVisibility(View.INVISIBLE);
                        findViewById(R.id.chkPinlock).setVisibility(View.VISIBLE);
                        break;
                    
                    
                }
        }
    
    @Override
    protected void onCreate
            (
                    @Nullable Bundle savedInstanceState
            )
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
            // Must come before the native ad request, whose callback passes this field into
            // populateNativeAd and AdChoicesView.
            context=this;
            // Declare the Ad view.
            bannerAd = new AdView(this, getString(R.string.banner_placement),
                    AdSize.BANNER_HEIGHT_50);
            // The banner is attached to its container before it is asked to load.
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.adView);
            bannerContainer.addView(bannerAd);
            bannerAd.a();
            
            // String.matches tests the whole string against a regex. "pin_lock" has no special
            // characters, so this acts as equality; any other stored type shows the second mark.
            if (AppSettings.getLockType().matches("pin_lock"))
                {
                    findViewById(R.id.chkPwdlock).setVisibility(View.VISIBLE);
                    findViewById(R.id.chkPinlock).setVisibility(View.INVISIBLE);
                }
            else
                {
                    findViewById(R.id.chkPwdlock).setVisibility(View.INVISIBLE);
                    findViewById(R.id.chkPinlock).setVisibility(View.VISIBLE);
                }
            
            lockSwitch = (com.gc.materialdesign.views.Switch) findViewById(R.id.mySwitch);
            // The switch starts from the stored flag, so it shows the saved state on each visit.
            if (AppSettings.isLockEnabled())
                lockSwitch.setChecked(true);
            else
                lockSwitch.setChecked(false);
            
            // The check argument is ignored. The handler flips the stored flag and then sets the
            // switch to the new value, the same toggle that the setting1 row performs.
            lockSwitch.setOncheckListener(new Switch.OnCheckListener()
            {
                @Override
                public void onCheck
                        (
                                Switch view, boolean check
                        )
                    {
                        if (AppSettings.isLockEnabled())
                            {
                                lockSwitch.setChecked(false);
                                AppSettings.setLockEnabled(false);
                            }
                        else
                            {
                                lockSwitch.setChecked(true);
                                AppSettings.setLockEnabled(true);
                            }
                    }
            })  ;
            
            // Kept in a field because the load callback inflates the ad layout later, after
            // onCreate has returned.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
            
            // Instantiate a NativeAd object.
            nativeAd = new com.facebook.ads.NativeAd(this, getString(R.string.native_placement));

            nativeAd.setAdListener(
                    new AdListener() {
                        @Override
                        public void a(Ad ad) {
                            // Ignores callbacks for a different ad, or when the field has been
                            // cleared, so a stray load cannot fill this screen.
                            if (nativeAd == null || nativeAd != ad)
                                return;
                            
                            nativeAd.q();
                            
                            // Inflate the Ad view.
                            nativeAdLayout = (LinearLayout)inflater.inflate(R.layout.coustom_native_ad_layout, adContainer);
                            
                            // Fill the ad layout.
                            populateNativeAd(nativeAd, nativeAdLayout, context);
    
                            if (adChoicesView == null) {
                                
                                adChoicesView = new AdChoicesView(context, nativeAd, true);
                                
                                // Index 0 puts the AdChoices view before the inflated ad content
                                // in the container.
                                nativeAdLayout.addView(adChoicesView, 0);
                            }
                        }
    
                        // A failed load leaves the container with no ad content; nothing else on
                        // the screen depends on it.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            
                        }
    
                        @Override
                        public void b(Ad ad) {
                            
                            // Do nothing.
                        }
                    });
            
            // Request an ad
            nativeAd.b();
            
        }
    
    @Override
    protected void onDestroy() {
        // The guard covers onDestroy running when onCreate never reached the banner setup.
        if (bannerAd != null) {
            bannerAd.b();
        }
        
        super.onDestroy();
    }
    
    
}
