/*
 * Home screen with a banner ad, a native ad unit and four image tiles. The photo and folder tiles
 * may show an interstitial before opening their hide screens, while the audio and video tiles open
 * theirs directly. onCreate fixes the call order: it places the banner, starts the first
 * interstitial load and asks for storage and camera access on Lollipop and later. Only then does
 * it read the display metrics and size the native ad container, because setupAdContainer and
 * dpToPx read those metrics. An EncryptionService is created once the permissions are held, either
 * at launch or in the permission callback.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.StartActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.AudioHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.FileHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.PicHideActivity;
import appalert.gallerylock.photolock.videolock.encript.files.activity.VideoHideActivity;
import appalert.gallerylock.photolock.videolock.encript.service.EncryptionService;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Implements OnClickListener so that a single onClick serves all four tiles, telling them apart by
 * view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView photoImage;
    ImageView audioImage;
    ImageView videoImage;
    ImageView folderImage;
    /**
     * Copied from displayMetrics in onCreate and 0 until then; setupAdContainer reads
     * screenHeight, so it must run after that copy.
     */
    int screenHeight;
    int screenWidth;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private ViewGroup.LayoutParams containerParams;
    private LayoutInflater inflater;
    /**
     * Pixel height at or below which dpToPx replaces the measured xdpi with DENSITY_LOW.
     */
    int smallScreenThreshold = 400;
    boolean clickBlocked = false;
    LinearLayout adUnitLayout;
    /**
     * Assigned in setupAdContainer before loadNativeAd runs, so the native ad listener always
     * finds it set.
     */
    private Context context;
    /**
     * Created only for the first native ad the listener accepts; the null check keeps later loads
     * from adding a second icon.
     */
    private AdChoicesView adChoicesView;
    private DisplayMetrics displayMetrics;
    /**
     * Static, so it outlives this instance and is replaced each time a new HomeActivity holds the
     * permissions. Below Lollipop, onCreate skips the request branch and never assigns it.
     */
    private static EncryptionService lockService;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    // Clears the click block flag
    private final Runnable unblockClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickBlocked = false;
        }
    };

    /**
     * Creates a new NativeAd on every call and replaces the field, so the listener's identity
     * check drops callbacks from any earlier ad. Called from setupAdContainer, which must first
     * set inflater, nativeAdContainer and context, because the listener uses all three.
     */
    private void loadNativeAd() {
        // Native ad request with the placement ID from the resources.
         nativeAd = new NativeAd(this, getString(R.string.native_placement));

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }
                nativeAd.q();
                // With a non-null root, inflate attaches the ad unit to nativeAdContainer and
                // returns that root. adUnitLayout is therefore the container itself, and
                // populateAdView finds the ad views among its children.
                adUnitLayout = (LinearLayout) inflater.inflate(R.layout.dailog_ad_unit, nativeAdContainer);

                // Populate the Ad view with the ad data.
                populateAdView(nativeAd, adUnitLayout, context);

                // Add adChoices icon
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(context, nativeAd, true);

                    // Index 0 places the icon ahead of the banner's existing child views.
                    bannerAd.addView(adChoicesView, 0);
                }

                // Returns false for every action, so the listener never consumes a touch and the
                // event is handled as if no listener were set.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs the value from adError.b() under the tag msg and does not retry; the
                // container keeps the height already reserved for it.
                Log.w("msg", ""+adError.b());
            }



            @Override
            public void b(Ad ad) {
            }


        });


        nativeAd.b();
    }

    /**
     * Replaces the field with a fresh InterstitialAd for the interstitial placement and calls a()
     * on it. Called from onCreate, and from each d callback in onClick after b() has been called
     * on the previous one.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.a();
    }

    /**
     * True only when all three permissions are granted; if any one is missing, onCreate asks for
     * all three again.
     */
    private boolean hasStoragePermissions() {
        return ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Converts dp to pixels using the horizontal physical dpi, falling back to DENSITY_LOW (120)
     * when the screen's pixel height is at most smallScreenThreshold. Example: xdpi 320 and dp 50
     * give round(50 * 320 / 160) = 100, while on a 400-pixel-tall screen the same call gives
     * round(50 * 120 / 160) = round(37.5) = 38. displayMetrics must already be filled, as onCreate
     * does before calling setupAdContainer.
     */
    public int dpToPx(int dp) {
        float xdpi = displayMetrics.xdpi;

        if (displayMetrics.heightPixels <= smallScreenThreshold) {
            xdpi = DisplayMetrics.DENSITY_LOW;
        }

        int px =
                Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
        Log.d("xdpi  ", String.valueOf(displayMetrics.xdpi));
        Log.d("DENSITY_DEFAULT  ", String.valueOf(DisplayMetrics.DENSITY_DEFAULT));

        return px;
    }

    /**
     * Populates the supplied {@link LinearLayout} with the data of the {@link com.facebook.ads.NativeAd}.
     *
     * @param nativeAd the loaded native ad
     * @param adView   the inflated ad unit layout
     * @param context  the {@link android.content.Context} used to read the display size
     */

    protected void populateAdView(NativeAd nativeAd, LinearLayout adView, Context context) {

        // These lookups search adView's subtree, so the ad unit layout with these ids must already
        // be inflated into it.
        ImageView adIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon1);
        TextView adBody = (TextView) adView.findViewById(R.id.nativeAdBody1);
        // Set the ad title
        TextView adTitle = (TextView) adView.findViewById(R.id.nativeAdTitle1);
        MediaView adMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia1);

        // Set the call to action button
        Button callToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction1);
        callToAction.setText(nativeAd.h());
        callToAction.setVisibility(View.VISIBLE);
        adTitle.setText(nativeAd.f());
        adBody.setText(nativeAd.g());
        NativeAd.downloadAndDisplayImage(nativeAd.d(), adIcon);

        NativeAd.Image ad = nativeAd.e();

        int width = ad.b();
        int height = ad.c();

        // Measures the screen again from the passed context; these local screenWidth and
        // screenHeight shadow the activity fields of the same names.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Matches the screenHeight / 3 term that setupAdContainer reserves in the container
        // height.
        int adUnitMaxHeight = screenHeight / 3;

        // Scale height so image is not stretched
        double ratio = screenWidth / (double) width;
        // Example: a 1080 x 1920 screen and an image of width 1200 and height 628 give ratio 0.9
        // and a height of 565, below the 640 cap, so the media is 1080 x 565. A zero width makes
        // the ratio infinite, which casts to Integer.MAX_VALUE when height is positive and is then
        // capped at the max height; if both are zero, the NaN casts to 0.
        int newHeight = (int) (ratio * height);
        newHeight = Math.min(newHeight, adUnitMaxHeight);

        // Set the width and height
        adMedia.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, newHeight));
        adMedia.setNativeAd(nativeAd);

        // Called last, once every child view is filled, and it passes the whole ad unit view to
        // the ad.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Reserves the native ad container's height before any ad arrives, then sets the context and
     * inflater that the ad listener needs and starts the load. screenHeight must already be set.
     */
    void setupAdContainer() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);


        containerParams = nativeAdContainer.getLayoutParams();


        int adHeight = dpToPx(50);
        context = this;


        // Example: adHeight 100 px and screenHeight 1920 give 50 + 640 + 100 + 15 = 805 px. The
        // layout params object is changed in place.
        containerParams.height =
                adHeight / 2 + screenHeight / 3 + adHeight + 15;


        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadNativeAd();

    }

    @Override
    public void onBackPressed() {


            // Instead of the default back handling, which super.onBackPressed is not called for,
            // the activity restarts StartActivity.
            Intent intent = new Intent(HomeActivity.this, StartActivity.class);



            // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its task,
            // and EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Photo and folder taps open their screens from the listener's d callback when
        // interstitialAd.c() is true, and directly otherwise. Audio and video never go through the
        // interstitial, and any other id does nothing.
        if (v.getId()==R.id.photoImg){

            if (interstitialAd.c()) {
                // A new listener is set on each tap, so the screen it opens always matches the
                // tile just tapped.
                interstitialAd.a(new InterstitialAdListener() {
                    @Override
                    public void a(Ad ad, AdError adError) {

                    }

                    @Override
                    public void a(Ad ad) {

                    }

                    @Override
                    public void b(Ad ad) {

                    }

                    @Override
                    public void c(Ad ad) {

                    }

                    @Override
                    public void d(Ad ad) {

                        // The used interstitial is destroyed and a new one replaces it before the
                        // next tap checks c().
                        interstitialAd.b();
                        loadInterstitialAd();
                        Intent intent = new Intent(HomeActivity.this, PicHideActivity.class);
                        startActivity(intent);
                    }
                });

                interstitialAd.d();
            } else {

                Intent intent = new Intent(this, PicHideActivity.class);
                startActivity(intent);

            }


        }else if (v.getId()==R.id.audioImg){
            Intent intent = new Intent(this, AudioHideActivity.class);
            startActivity(intent);
        }else if (v.getId()==R.id.videoImg){
            Intent intent = new Intent(this, VideoHideActivity.class);
            startActivity(intent);
        }else if (v.getId()==R.id.folderImg){

            // Same flow as the photo tile, but the d callback opens FileHideActivity.
            if (interstitialAd.c()) {
                interstitialAd.a(new InterstitialAdListener() {
                    @Override
                    public void a(Ad ad, AdError adError) {

                    }

                    @Override
                    public void a(Ad ad) {

                    }

                    @Override
                    public void b(Ad ad) {

                    }

                    @Override
                    public void c(Ad ad) {

                    }

                    @Override
                    public void d(Ad ad) {

                        interstitialAd.b();
                        loadInterstitialAd();
                        Intent intent = new Intent(HomeActivity.this, FileHideActivity.class);
                        startActivity(intent);
                    }
                });

                interstitialAd.d();
            } else {

                Intent intent = new Intent(this, FileHideActivity.class);
                startActivity(intent);

            }



        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The string is passed to AdSettings.a() before any ad object is created.
        AdSettings.a("YOUR_TEST_DEVICE_HASH");

        bannerAd = new AdView(this, getString(R.string.banner_placement), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        // The banner is attached to the adView container before a() is called on it.
        adContainer.addView(bannerAd);
        bannerAd.a();
        loadInterstitialAd();
        // Below Lollipop nothing is requested, and lockService is not assigned in this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 


            if (!hasStoragePermissions()) {
                // Request code 1 routes the answer to case 1 of onRequestPermissionsResult, where
                // the service is created if read access was granted.
                ActivityCompat.requestPermissions(
                        HomeActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        1
                );
            } else {
                lockService = new EncryptionService(this);
            }
        }
        // The metrics must be read before setupAdContainer, which uses screenHeight directly and
        // displayMetrics through dpToPx.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        setupAdContainer();

        // Each tile hands its taps to this activity's onClick.
        photoImage = (ImageView)findViewById(R.id.photoImg);
        photoImage.setOnClickListener(this);
        audioImage = (ImageView)findViewById(R.id.audioImg);
        audioImage.setOnClickListener(this);
        videoImage = (ImageView)findViewById(R.id.videoImg);
        videoImage.setOnClickListener(this);
        folderImage = (ImageView)findViewById(R.id.folderImg);
        folderImage.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // b() is called on the interstitial and on the banner, each only if it was created.
        if (interstitialAd != null) {
            interstitialAd.b();
        }

        if (bannerAd != null) {
            bannerAd.b();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; any other code falls through the switch unchanged.
        switch (requestCode) {
            case 1: {
                // grantResults[0] is the answer for READ_EXTERNAL_STORAGE, the first permission
                // requested, so that answer alone decides whether the service is created. An empty
                // array, as on a cancelled request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    lockService = new EncryptionService(HomeActivity.this);

                } else {
                    // permission denied

                    if (!hasStoragePermissions() && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Asks again with the same code while any of the three is missing and the
                        // system still shows the dialog, so the new answer lands in this case again.
                        ActivityCompat.requestPermissions(
                                HomeActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                },
                                1
                        );
                    }
                }
                return;
            }
        }
    }
}
