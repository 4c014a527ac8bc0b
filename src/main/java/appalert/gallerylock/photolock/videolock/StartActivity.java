/*
 * Runs the start screen. On creation it hashes the signing certificate, prepares an interstitial
 * and starts LoadAppsTask, whose background step posts the package name to a configurable endpoint
 * and fills apps from the JSON reply. Its UI step then shows those apps in adGrid and opens a
 * store listing on tap. Back is always intercepted: when online, an exit dialog is built and a
 * native ad is requested, and a callback later inflates and binds the ad layout into that dialog;
 * when offline, a plain confirmation is shown instead.
 */
package appalert.gallerylock.photolock.videolock;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import appalert.gallerylock.photolock.videolock.activities.HomeActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity{

    private static final String TAG = StartActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private DisplayMetrics displayMetrics;
    private LayoutInflater inflater;
    private NativeAd nativeAd;
    /**
     * Reset to null on every back press, so each new dialog gets exactly one choices view.
     */
    private AdChoicesView adChoicesView;
    Context context;
    boolean busy = false;
    /**
     * Starts as this activity's own empty list, and onCreate swaps in the shared AppInfo list when
     * online. It is filled on the background thread and read on the UI thread in onPostExecute.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    GridView adGrid;
    LinearLayout exitLayout;
    LinearLayout nativeAdContainer;
    /**
     * Final, so it must be assigned in the constructor; when run it only resets exiting to false.
     */
    private final Runnable clearFlagTask;
    String signatureHash = "";
    boolean exiting = false;
    /**
     * Built in onBackPressed and read by bindNativeAd for its exit, cancel and call-to-action
     * views, so it must exist before the ad callback runs.
     */
    MaterialDialog dialog;
    public StartActivity()
    {
        signatureHash = "";
        exiting = false;
        clearFlagTask = new Runnable() {
            @Override
            public void run()
            {
                exiting = false;
            }
        };
    }

    // Base64 of the MD5 digest of the last signing certificate, or "" on failure
    private String getSignatureHash()
    {
        String s = "";
        String s1 = null;
        try{
            // Flag 64 asks the package manager to fill signatures. Each pass overwrites s1, so
            // only the last certificate's hash survives.
            for(Signature signature : getPackageManager().getPackageInfo(getPackageName(), 64).signatures){
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(signature.toByteArray());
                s1 = new String(Base64.encode(messagedigest.digest(), 0));
            }
            // Base64 flag 0 ends the output with a newline, which trim removes. With no signatures
            // s1 stays null, trim throws, and the catch leaves s empty.
            s = s1.trim();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return s;

    }

    private void loadInterstitialAd()
    {
        // Each call replaces any earlier interstitial with a fresh one, using the placement id
        // from string resources.
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.a();
    }

    /**
     * Fills the inflated ad layout from nativeAd and wires the dialog's exit, cancel and
     * call-to-action views. It reads dialog.getCustomView(), so it depends on onBackPressed having
     * built dialog before the ad callback fires. The media view is sized from the screen metrics
     * of the given context.
     */
    protected void bindNativeAd(final NativeAd nativeAd, LinearLayout linearlayout, final Context context)
    {
        ImageView imageview = (ImageView)linearlayout.findViewById(R.id.nativeAdIcon1);
        final TextView exitTv = (TextView) dialog.getCustomView().findViewById(R.id.exit);
        final TextView cancel = (TextView) dialog.getCustomView().findViewById(R.id.cancel);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finishAndRemoveTask exists only from API 21, hence the version guard.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAndRemoveTask();
                }
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                Intent intent = (new Intent(StartActivity.this, Exiter.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the activity stays.
                dialog.dismiss();
            }
        });
        TextView adBody = (TextView)linearlayout.findViewById(R.id.nativeAdBody1);
        TextView adTitle = (TextView)linearlayout.findViewById(R.id.nativeAdTitle1);
        MediaView mediaview = (MediaView)linearlayout.findViewById(R.id.nativeAdMedia1);
        final TextView callToAction = (TextView)dialog.getCustomView().findViewById(R.id.nativeAdCallToAction1);
        callToAction.setText(nativeAd.h());
        callToAction.setVisibility(View.VISIBLE);
        // The call-to-action view registers itself with the ad only when tapped, separately from
        // the whole layout registered at the end.
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                nativeAd.registerViewForInteraction(callToAction);
            }
        });
        adTitle.setText(nativeAd.f());
        adBody.setText(nativeAd.g());
        NativeAd.downloadAndDisplayImage(nativeAd.d(), imageview);
        NativeAd.Image image = nativeAd.e();
        int w = image.b();
        int h = image.c();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Scales the screen width by the ratio h to w and caps the result at a third of the screen
        // height. For example, width 1080, w 1200 and h 628 give 565, under the 640 cap of a 1920
        // height. If w is 0 and h is positive, the double ratio is infinite, the int cast
        // saturates, and the cap wins.
        int height = Math.min((int)((double)width / w * h), displaymetrics.heightPixels / 3);
        mediaview.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mediaview.setNativeAd(nativeAd);
        // Registered last, after every view in the layout has been filled.
        nativeAd.registerViewForInteraction(linearlayout);
    }

    /**
     * Blocking network work, called only from LoadAppsTask.doInBackground, off the UI thread. It
     * posts the form field pid, set to this package name, to the URL stored under app_alert_url in
     * the vendor preferences, falling back to a built-in default. Each entry of the reply's
     * app_list array becomes an AppInfo appended to apps. Every failure is logged and swallowed,
     * so apps may end up empty or only partly filled.
     */
    public void fetchAppList()
    {
        String s;
        HttpClient httpclient;
        httpclient = new DefaultHttpClient();
        try{
            String pid = "";
            HttpPost httppost;
            HttpResponse httpresponse;
            JSONObject jsonobject;
            JSONArray jsonarray;
            httppost = new HttpPost(getSharedPreferences("vendor", MODE_PRIVATE).getString("app_alert_url", "http://vendor.example/www/app_alert.php"));
            httpresponse = null;
            List arraylist = new ArrayList(3);
            pid = "pid";
            s = getPackageName();
            arraylist.add(new BasicNameValuePair(pid, s));
            try{

                httppost.setEntity(new UrlEncodedFormEntity(arraylist));
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                unsupportedencodingexception.printStackTrace();
            }
            try{

                httpresponse = httpclient.execute(httppost);
            }
            catch(IOException ioexception1)
            {

                ioexception1.printStackTrace();
            }
            // If execute threw, httpresponse is still null, so getEntity throws here and the final
            // catch ends the method with apps unchanged.
            s = EntityUtils.toString(httpresponse.getEntity());
            Log.w("msg", s);
            jsonobject = null;
            try{
                jsonobject = new JSONObject(s);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // An unparsable body leaves jsonobject null, so this throws and nothing is added.
            jsonarray = jsonobject.getJSONArray("app_list");

            // A missing key in any entry throws JSONException and stops the loop; entries already
            // appended stay in apps.
            for(int i = 0; i < jsonarray.length(); i++) {
                JSONObject app = jsonarray.getJSONObject(i);
                String appName = app.getString("app_name");
                String appPackage = app.getString("package_name");
                String appIcon = app.getString("infinity_icon");

                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(appName);
                appInfo.setPackageName(appPackage);
                appInfo.setIconUrl(appIcon);
                this.apps.add(appInfo);
            }
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            clientprotocolexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * True only when an active network exists and reports itself connected. It is called on the UI
     * thread from onCreate and onBackPressed, and on the worker thread from LoadAppsTask.
     */
    protected boolean isNetworkAvailable()
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivitymanager.getActiveNetworkInfo() != null && connectivitymanager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The View parameter matches the XML onClick handler signature. It opens HomeActivity without
     * finishing this activity.
     */
    public void goNext(View view)
    {
        startActivity(new Intent(this, HomeActivity.class));

    }

    /**
     * Never calls super, so back never closes the activity directly; the user's choice in a dialog
     * decides.
     */
    @Override
    public void onBackPressed() {
        if(isNetworkAvailable())
        {
            // A new dialog and a new ad are built on every back press, replacing the previous ones
            // held in these fields.
            dialog = (new MaterialDialog.Builder(this)).customView(R.layout.exit, false).build();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The ad layout is inflated into this container later, inside the ad callback.
            nativeAdContainer = (LinearLayout) dialog.getView().findViewById(R.id.native_ad_container);
            nativeAd = new NativeAd(this, getString(R.string.native_placement));
            adChoicesView = null;
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void a(Ad ad) {
                    // Ignores callbacks for any ad other than the one held now, such as an earlier
                    // ad after a second back press replaced nativeAd.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    nativeAd.q();
                    // Inflating with a root attaches exit_layout to the container and returns the
                    // container itself, so exitLayout is nativeAdContainer. inflater comes from
                    // onCreate.
                    exitLayout = (LinearLayout) inflater.inflate(R.layout.exit_layout, nativeAdContainer);
                    bindNativeAd(nativeAd, exitLayout, StartActivity.this);
                    // adChoicesView was nulled when this dialog was built, so one choices view is
                    // placed at index 0, ahead of the bound content.
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(StartActivity.this, nativeAd, true);
                        exitLayout.addView(adChoicesView, 0);
                    }

                    // Replaces the touch listener set below with one that consumes nothing.
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            motionEvent.getAction();
                            return false;
                        }
                    });
                }

                @Override
                public void b(Ad ad) {
                }

            });
            // On a press on a view with the exit or cancel id, this shows a long toast naming it.
            // Returning false leaves the event unconsumed, so clicks still go through.
            nativeAd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            switch (view.getId()) {
                                case R.id.exit:
                                    Toast.makeText(StartActivity.this, "exit", Toast.LENGTH_LONG).show();
                                    break;
                                case R.id.cancel:
                                    Toast.makeText(StartActivity.this, "cancel", Toast.LENGTH_LONG).show();
                                    break;
                            }
                            break;
                    }

                    return false;
                }
            });

            nativeAd.b();

            // The dialog shows at once; the ad content appears only when the callback above fills
            // the container.
            dialog.show();
        }
        else
        {
            // Offline there is no ad, only a confirmation whose positive button runs the same exit
            // sequence as the ad dialog's exit view.
            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content("Are you sure to exit ?")
                    .positiveText("Exit")
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                            finish();
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                finishAndRemoveTask();
                            }
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            Intent intent = (new Intent(StartActivity.this, Exiter.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    })
                    .build().show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = this;
        signatureHash = getSignatureHash();
        loadInterstitialAd();

        displayMetrics = new DisplayMetrics();
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
        }

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Must be set before any back press, since the ad callback inflates with it.
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Online, apps becomes the shared static AppInfo list, cleared so a recreated activity
        // does not keep old entries. Offline, it stays this instance's empty list and the
        // no-internet view is shown.
        if (isNetworkAvailable()) {
            this.apps = AppInfo.getAppList();
            this.apps.clear();
        }
        else
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        // The task runs either way. Offline it skips fetching, and showApps then sees an empty
        // list and does nothing.
        LoadAppsTask loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        switch (requestCode) {
            case 112:
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                granted = (permissionCheck == PackageManager.PERMISSION_GRANTED);
                if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
                }
                break;
            default:
        }
    }

    /**
     * doInBackground runs fetchAppList off the UI thread and always returns null. onPostExecute
     * then runs on the UI thread, where views and the adapter may be touched and the writes made
     * in the background are visible.
     */
    class LoadAppsTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strArr) {
            if (StartActivity.this.isNetworkAvailable()) {
                StartActivity.this.fetchAppList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            showApps(str);
        }

        private void showApps(String str) {
            // With no apps, the grid is left without an adapter and shows nothing.
            if (StartActivity.this.apps.size() > 0) {
                AppGridAdapter appGridAdapter = new AppGridAdapter(StartActivity.this, StartActivity.this.apps);
                StartActivity.this.adGrid = (GridView) StartActivity.this.findViewById(R.id.adGrid);
                StartActivity.this.adGrid.setAdapter(appGridAdapter);
                StartActivity.this.adGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        // Position i indexes apps directly, matching the adapter, which shows the
                        // first six entries in order. The store app is tried through the market
                        // scheme first, and the web listing is opened only if no activity handles
                        // that scheme.
                        if (StartActivity.this.apps.size() > 0) {
                            try {
                                StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + StartActivity.this.apps.get(i).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + StartActivity.this.apps.get(i).getPackageName())));
                            }
                        }
                    }
                });
            }
        }
    }
}
