/*
 * Shows the app's start screen: a full-screen front image, a pulsing start button, a native ad
 * card and two lists of promoted apps built from remote XML. Each list is loaded by a pair of
 * background tasks: one downloads an XML file to the external storage root and the next parses it.
 * The grid's list fills appidUrl, appname and appiconUrl, which ImageAdapter reads. The numbered
 * list fills apkidArray and the app_id buttons through updateAd and GetImageClass. Tapping a grid
 * cell or numbered button opens that package's store page, and Back toggles an exit panel whose
 * buttons either finish the activity or hide the panel.
 */
package com.dalladex.manmustachebeard;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fields written by the background tasks' doInBackground (apkidArray, appidUrl, appname,
 * appiconUrl) are read later on the UI thread in the matching onPostExecute and in the click
 * handlers, so they stay null until a parse has run.
 */
public class MainNewActivity extends AppCompatActivity {

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Set true only when the write-storage request comes back granted in
     * onRequestPermissionsResult.
     */
    boolean Permission_Granted = false;
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    GridView gridView1;
    /**
     * Three parallel arrays, all sized to the number of application elements in the grid XML and
     * indexed by grid position; ImageAdapter takes its count from appidUrl.length.
     */
    String[] appidUrl = null, appname = null, appiconUrl = null;
    ImageButton start;
    RelativeLayout oflinelayout, exit_layout_more_apps;
    Button app_exit, app_cancel,privacybtn;
    /**
     * Field initializers run during construction, before onCreate, so this holds the activity
     * itself; getAssets through it is only called from onCreate onward.
     */
    Context context = this;
    private GifImageView load_images_gif;
    /**
     * Set false once the start button has launched ChooseOption.
     */
    boolean isInSameActivity= true;
    CardView card_view;

    TextView text_moreapps ;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Set true after any numbered button receives its downloaded icon.
     */
    boolean images_loded = false;
    /**
     * Sized by AsyncTaskRunnerNewImages.doInBackground and filled in its onPostExecute; while it
     * is null, openStore opens a publisher search instead of an app page.
     */
    String[] apkidArray = null;

    /**
     * Source of the numbered-button list, downloaded by AsyncTask_ServerMainScreenApps.
     */
    String startadUrl_mutiple = "http://203.0.113.10/maneditor/sharescreen_smarty.xml";
    private String TAG = MainNewActivity.class.getSimpleName();
    ArrayList<String> adarrayid2 = new ArrayList<>();

    /**
     * Source of the grid list, downloaded by DownloadurlTask and then parsed by ReadUrlTask.
     */
    String startadUrl1 = "http://203.0.113.10/exampleads/exitad_new.xml";

    /**
     * Request codes let onRequestPermissionsResult tell the two storage requests apart; only this
     * one is handled there.
     */
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;
    RelativeLayout gif_close;

    private static final int IMAGE_GALLERY_REQUEST = 20;

    Bitmap front_image;
    /**
     * Screen size in pixels, captured in onCreate; the front image is fitted to it and button
     * icons to a fifth of it.
     */
    int width,height;
    float density;
    ImageView image_front,logo;
    InterstitialAd mInterstitialAd;
    Typeface mTypeface;


    /**
     * Sets up the views and listeners and starts the remote list and ad loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Below API 16 the flag is set here; the next statement adds the same flag on every
        // version.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_new);

        // Starts the grid download and parse before the views are looked up. The parse's
        // onPostExecute uses gridView1, but it runs on the main thread only after onCreate has
        // returned, so gridView1 is assigned by then.
        ParseUrlJson();

        // The native ad callbacks use card_view and image_front, which are assigned further down;
        // like the task results, they arrive on the main thread after onCreate finishes.
        AdmobNativeAddLoad();


        //SOLVING "android.os.FileUriExposedException:"
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A default-built VmPolicy detects nothing, and setting it replaces any earlier VM policy
        // for the process.
        StrictMode.setVmPolicy(builder.build());

        // Asks for both storage permissions at once so the system dialogs appear on launch; the
        // boolean results are ignored here and checked again when start is tapped.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);


        text_moreapps=(TextView)findViewById(R.id.text_moreapps) ;

        start = (ImageButton) findViewById(R.id.startButton);
        Animation HeartPulse = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

        start.startAnimation(HeartPulse);

        exit_layout_more_apps = (RelativeLayout) findViewById(R.id.exit_layout_more_apps);
        oflinelayout = (RelativeLayout) findViewById(R.id.oflinelayout);
        app_exit = (Button) findViewById(R.id.app_exit);
        app_cancel = (Button) findViewById(R.id.app_cancel);

        // The exit panel starts hidden; onBackPressed toggles it, and the exit and cancel buttons
        // hide it.
        exit_layout_more_apps.setVisibility(View.INVISIBLE);

        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Cond.otf");
        gif_close = (RelativeLayout) findViewById(R.id.gif);


        // Online, the more-apps text is removed and the numbered-button download starts; offline,
        // the text stays and the buttons keep their layout defaults.
        if (isConnectingToInternet()) {
            text_moreapps.setVisibility(View.GONE);
            LoadIMages1();
        }


        card_view = (CardView) findViewById(R.id.card_view);
        // Stays hidden until a native ad loads, which makes it visible, or a load fails, which
        // sets it GONE.
        card_view.setVisibility(View.INVISIBLE);

        TextView txt_ad_header = (TextView) findViewById(R.id.appname) ;
        txt_ad_header.setTypeface(mTypeface);

        image_front = (ImageView) findViewById(R.id.front_screen);
        logo = (ImageView) findViewById(R.id.logo);

        privacybtn=(Button)findViewById(R.id.privacybtn);

        privacybtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("http://203.0.113.10/privacypolicynew.php"); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });



        gridView1 = (GridView) findViewById(R.id.gridViewMain);

        // The adapter's count equals appidUrl.length, so the position always indexes a parsed
        // package id. The store is opened only when this app owns the top task; if nothing handles
        // the market scheme, the web store URL is used instead.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                try {
                    if (!isApplicationSentToBackground(MainNewActivity.this)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appidUrl[position]));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appidUrl[position]));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        load_images_gif = (GifImageView) findViewById(R.id.gifimage);
        load_images_gif.setImageResource(R.drawable.gif_image);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        // Scales the drawable to fit the screen while keeping its aspect ratio. For example, a
        // 720x1280 drawable on a 1080x1920 screen has both scales at 1.5, so it becomes 1080x1920.
        front_image = BitmapFactory.decodeResource(getResources(), R.drawable.front_screen);
        front_image = resizeImageToNewSize(front_image, width, height);
        image_front.setImageBitmap(front_image);


        start.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                System.out.println("$$$$$ onclick");
                // The && short-circuits: if write access is missing, this click requests only that
                // permission and skips the read check. Each check that returns false also raises
                // the system request dialog.
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE)
                         && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    System.out.println("$$$$$ permission granted");
                    // Starts ChooseOption only when this app's activity is on top, so a tap that
                    // lands while another app is in front does nothing.
                    if (isApplicationSentToBackground(getApplicationContext())) {
                        System.out.println("$$$$$ app is in background");
                    } else {
                        System.out.println("$$$$$ app is in foreground");
                        Intent intent = new Intent(getApplicationContext(), ChooseOption.class);
                        // If a ChooseOption instance is already in the task, it is brought forward
                        // instead of a new one being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        isInSameActivity = false;
                    }
                }
            }
        });


        app_exit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                exit_layout_more_apps.setVisibility(View.INVISIBLE);
                finish();

            } });

        app_cancel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                exit_layout_more_apps.setVisibility(View.INVISIBLE);


            }
        });

    }
    /**
     * Opens a chooser for any image content; the pick comes back to onActivityResult under
     * IMAGE_GALLERY_REQUEST.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_REQUEST);

    }



    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 800x400
     * with maxSize 200 gives ratio 2 and a 200x100 result, and 400x800 gives ratio 0.5 and a
     * 100x200 result. A square image takes the else branch and becomes maxSize on both sides.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Creates and loads an interstitial ad and stores it in
     * MyApplicationClass.interstitialAd_admob. The field is set right away, so it can hold an ad
     * that has not loaded yet until onAdLoaded stores it again. Each close requests a fresh ad, so
     * one is loading or ready for the next show.
     */
    public void loadAdmobFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MyApplicationClass.hashCode).build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(MyApplicationClass.hashCode).build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
               MyApplicationClass.interstitialAd_admob = mInterstitialAd;
                System.out.println("Admob Ad loaded ___________________________________");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        MyApplicationClass.interstitialAd_admob = mInterstitialAd;
    }


    UnifiedNativeAd admob_nativeAd;

    /**
     * Initializes the ads SDK and loads one unified native ad into fl_adplaceholder_main. When the
     * ad arrives, the front image is cleared and the card shown; when the load fails, the card is
     * removed from layout.
     */
    public void AdmobNativeAddLoad()
    {
        MobileAds.initialize( MainNewActivity.this, ADMOB_APP_ID );
        AdLoader.Builder builder = new AdLoader.Builder( MainNewActivity.this, ADMOB_AD_UNIT_ID );
        new AdRequest.Builder( ).addTestDevice( "2d6fc8f7-4f15-49c9-9231-82d1205d9f29" );



        builder.forUnifiedNativeAd( new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener( ) {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Each new ad replaces the one held in the field, so the previous one is destroyed
                // first to release its resources.
                if ( admob_nativeAd != null )
                {
                    admob_nativeAd.destroy( );
                }
                admob_nativeAd = nativeAd;

                FrameLayout frameLayout = (FrameLayout) findViewById( R.id.fl_adplaceholder_main );
                // Inflated without a parent; it gets its layout params when added to the frame
                // below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater( ).inflate( R.layout.ad_app_install, null );
                if ( admob_nativeAd != null && frameLayout != null )
                {
                    image_front.setImageBitmap( null );

                    card_view.setVisibility( View.VISIBLE );
                    // Hands the ad and the inflated view to PopulateUnifiedNativeAdView before the
                    // view is attached, replacing whatever the placeholder showed.
                    new PopulateUnifiedNativeAdView( admob_nativeAd, adView );
                    frameLayout.removeAllViews( );
                    frameLayout.addView( adView );
                }
            }
        } );
        // Video content in the native ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder( )
                .setStartMuted( true )
                .build( );

        NativeAdOptions adOptions = new NativeAdOptions.Builder( )
                .setVideoOptions( videoOptions )
                .build( );

        builder.withNativeAdOptions( adOptions );

        AdLoader adLoader = builder.withAdListener( new AdListener( ) {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                card_view.setVisibility( View.GONE );
            }
        } ).build( );

        adLoader.loadAd( new AdRequest.Builder( ).build( ) );
    }



    /**
     * Does not call super, so Back never closes the activity by itself; only app_exit finishes it.
     * Each press also re-runs the grid download and parse, which rebuilds the arrays and the
     * adapter.
     */
    @Override
    public void onBackPressed() {

        ParseUrlJson();
        setbackdialog();
    }

    /**
     * Toggles the exit panel: a visible panel is hidden, anything else is made visible.
     */
    public void setbackdialog() {

        if ( exit_layout_more_apps.getVisibility( ) == View.VISIBLE )
        {
            exit_layout_more_apps.setVisibility( View.INVISIBLE );
        }
        else {
            exit_layout_more_apps.setVisibility( View.VISIBLE );
        }

    }




    /**
     * Starts the numbered-button chain: the download task's onPostExecute launches the parse task,
     * whose onPostExecute calls updateAd for each entry.
     */
    public void LoadIMages1() {

        new AsyncTask_ServerMainScreenApps().execute();
    }


    /**
     * Handles a tap on one of the numbered buttons, app_id1 to app_id16, mapping the view id to an
     * index into apkidArray. For example, R.id.app_id3 opens the page for apkidArray[2]. Before
     * the XML is parsed, it opens a publisher search instead and returns. If the view id matches
     * no case, the default package name assigned above is used.
     */
    public void openStore(View v) {

        if (apkidArray==null){
            try {
                if (!isApplicationSentToBackground(MainNewActivity.this)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio"));
                        startActivity(intent);
                    } catch (Exception anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Studio"));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return;
        }
        int id=v.getId();
        String appname = "com.example.photoeditor";



        switch (id)
        {

            case R.id.app_id1:
                appname =apkidArray[0];
                break;

            case R.id.app_id2:
                appname =apkidArray[1];
                break;

            case R.id.app_id3:
                appname =apkidArray[2];
                break;

            case R.id.app_id4:
                appname =apkidArray[3];
                break;

            case R.id.app_id5:
                appname = apkidArray[4];
                break;

            case R.id.app_id6:
                appname =apkidArray[5];

                break;
            case R.id.app_id7:
                appname = apkidArray[6];
                break;

            case R.id.app_id8:
                appname =apkidArray[7];
                break;

            case R.id.app_id9:
                appname =apkidArray[8];
                break;

            case R.id.app_id10:
                appname =apkidArray[9];
                break;

            case R.id.app_id11:
                appname =apkidArray[10];
                break;

            case R.id.app_id12:
                appname =apkidArray[11];
                break;

            case R.id.app_id13:
                appname =apkidArray[12];
                break;


            case R.id.app_id14:
                appname =apkidArray[13];
                break;

            case R.id.app_id15:
                appname =apkidArray[14];
                break;

            case R.id.app_id16:
                appname =apkidArray[15];
                break;


        }

        try {
            if (!isApplicationSentToBackground(MainNewActivity.this)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appname));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

     /**
      * Binds list entry pos (0 to 15) to the numbered button and label with the same number. It
      * sets the label text, gives the button's parent the rounded background, collapses the gif
      * container and starts the icon download. For pos outside 0 to 15 both ids stay 0; the
      * lookups then fail, and the caller's catch ends its loop.
      */
     public void updateAd(int pos,String app_id,String imgurl,String app_name)
     {
         int app_idd=0;
         int app_namee=0;

         switch(pos)
         {
             case 0:

                 app_idd =R.id.app_id1;
                 app_namee =R.id.app_name1;
                 break;
             case 1:
                 app_idd =R.id.app_id2;
                 app_namee =R.id.app_name2;
                 break;
             case 2:
                 app_idd =R.id.app_id3;
                 app_namee =R.id.app_name3;
                 break;
             case 3:
                 app_idd =R.id.app_id4;
                 app_namee =R.id.app_name4;
                 break;
             case 4:
                 app_idd =R.id.app_id5;
                 app_namee =R.id.app_name5;
                 break;
             case 5:
                 app_idd =R.id.app_id6;
                 app_namee =R.id.app_name6;
                 break;
             case 6:
                 app_idd =R.id.app_id7;
                 app_namee =R.id.app_name7;
                 break;
             case 7:
                 app_idd =R.id.app_id8;
                 app_namee =R.id.app_name8;
                 break;
             case 8:
                 app_idd =R.id.app_id9;
                 app_namee =R.id.app_name9;
                 break;
             case 9:
                 app_idd =R.id.app_id10;
                 app_namee =R.id.app_name10;
                 break;
             case 10:
                 app_idd =R.id.app_id11;
                 app_namee =R.id.app_name11;
                 break;
             case 11:
                 app_idd =R.id.app_id12;
                 app_namee =R.id.app_name12;
                 break;
             case 12:
                 app_idd =R.id.app_id13;
                 app_namee =R.id.app_name13;
                 break;
             case 13:
                 app_idd =R.id.app_id14;
                 app_namee =R.id.app_name14;
                 break;
             case 14:
                 app_idd =R.id.app_id15;
                 app_namee =R.id.app_name15;
                 break;
             case 15:
                 app_idd =R.id.app_id16;
                 app_namee =R.id.app_name16;
                 break;

         }
         final ImageButton image_button = (ImageButton )findViewById(app_idd);

         final TextView app_name_view= (TextView)findViewById(app_namee);

         app_name_view.setText(app_name);

         RelativeLayout layout=(RelativeLayout)image_button.getParent();
         layout.setBackgroundResource(R.drawable.apps_bg_shape);

         // The first entry that arrives collapses the loading gif's container to zero height;
         // later entries set the same value again.
         gif_close.getLayoutParams().height=0;



         // Downloads the icon off the UI thread; GetImageClass sets it on this button when done.
         new GetImageClass(imgurl,image_button).execute();


     }

    /**
     * Returns true as soon as any network reports CONNECTED, whatever its type. A null
     * connectivity service or a null network array returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        if (cm != null) {
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null) {
                for (int n = 0; n < ni.length; n++) {
                    if (ni[n].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Fits the bitmap inside newWidth x newHeight, keeping its aspect ratio, by using the smaller
     * of the two scale factors; smaller images are scaled up. For example, a 512x512 icon in a
     * 216x384 box has scales 0.42 and 0.75, so 0.42 wins and the result is 216x216. A bitmap
     * already at the target size is still copied through createScaledBitmap, and a null bitmap
     * throws.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight){

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float defaultNewWidth = newWidth;
        float defaultNewHeight = newHeight;

        if(height != newHeight || width != newWidth) {

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            float finalScale = 1.0f;

            if (scaleWidth < scaleHeight) {
                finalScale = scaleWidth;
            } else {
                finalScale = scaleHeight;
            }

            defaultNewWidth = width * finalScale;
            defaultNewHeight = height * finalScale;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, (int) defaultNewWidth, (int) defaultNewHeight, true);

        return  bitmap;
    }


    /**
     * Returns true if write access is already held or the API is below 23. Otherwise it starts an
     * asynchronous request and returns false at once; the user's answer arrives in
     * onRequestPermissionsResult. The parameter has the same name as the class constant and hides
     * it inside the method.
     */
    private boolean checkPermissionWriteExtStorage(final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE){
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CHECK_PERMISSION_REQUEST_WRITE_STORAGE);

            } else {
                permission = true;
            }
        } else {
            permission = true;
        }
        return  permission;
    }

    /**
     * Same pattern as the write check, for read access; its result code has no case in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissionReadExtStorage(final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE){
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

            } else {
                permission = true;
            }
        } else {
            permission = true;
        }
        return  permission;
    }

    /**
     * Only the write-storage result is handled. On a grant, the flag is set. On a denial, an
     * indefinite snackbar offers a shortcut to this app's settings page, and a handler dismisses
     * it after 2000 ms.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    Permission_Granted = true;

                }
                else
                {
                    final Handler handler = new Handler();
                    handler.removeMessages(0);
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    // Opens the settings screen in its own task, kept out of
                                    // history and recents, so returning leaves nothing of it
                                    // behind this activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);

                    View sbView = snackbar.getView();
                    // snackbar_text is the message view inside the support library's snackbar
                    // layout; it is recolored so it shows on the snackbar background.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            snackbar.dismiss();
                        }
                    }, 2000);
                }
                break;
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Downloads the numbered-button XML to a fixed file on the external storage root, replacing
     * any earlier copy. onPostExecute always starts the parse, even after a failure, so the parse
     * may read an older or partial file or none at all.
     */
    public class AsyncTask_ServerMainScreenApps extends AsyncTask<String, Void, URLConnection> {
        @Override
        protected void onPreExecute () {
        }
        @Override
        protected URLConnection doInBackground(String... arg0) {
            try {

                URL url = new URL(startadUrl_mutiple);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                File f = Environment.getExternalStorageDirectory();
                // The same file name is read by AsyncTaskRunnerNewImages; the two names must
                // match.
                File file = new File(f, "2131623976Demo_apps.xml");
                // check if file exist
                if (file.exists()) {
                    // Delete file here
                    boolean deleted = file.delete();
                    if (deleted) {
                        System.out.println("******* file Deleted :");
                    } else {
                        System.out.println("******* file not Deleted :");
                    }
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                InputStream is = c.getInputStream();

                int len1 = 0;
                c.getContentLength();

                byte[] buffer = new byte[1024];
                // Copies the response in 1 KB chunks until read returns -1 at the end of the
                // stream.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute (URLConnection result){

            new AsyncTaskRunnerNewImages().execute();

        }
    }


    /**
     * Parses the numbered-button XML. doInBackground only builds the DOM and sizes apkidArray;
     * onPostExecute then walks the application elements on the UI thread and calls updateAd for
     * each one. A parse failure returns null, so the loop's first call throws, the exception is
     * swallowed and no button is updated.
     */
    public class AsyncTaskRunnerNewImages extends AsyncTask<String, Void, NodeList> {
        @Override
        protected void onPreExecute () {
        }
        @Override
        protected NodeList doInBackground(String... arg0) {

            try {
                File f = Environment.getExternalStorageDirectory();


                File file = new File(f, "2131623976Demo_apps.xml");
                FileInputStream fis = new FileInputStream(file.getPath());

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations where the parser supports it
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder b = factory.newDocumentBuilder();
                Document doc = b.parse(new InputSource(fis));
                fis.close();
                // Merges adjacent text nodes, so the first child of each field element holds its
                // whole text.
                doc.getDocumentElement().normalize();

                NodeList rs = doc.getElementsByTagName("application");
                System.out.println("Node" + rs.getLength());
                apkidArray = new String[rs.getLength()];

                return rs;
            } catch (Exception ex) {
                System.out.println("XML Pasing Excpetion = " + ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute (NodeList result){

            try {

                // Each application element must contain apkid, appname and imageurl elements with
                // text; only the first of each is read. A missing one throws and ends the loop, so
                // later entries stay unbound and their apkidArray slots stay null.
                for (int i = 0; i < result.getLength(); i++) {
                    Element rse = (Element) result.item(i);

                    NodeList apkidList = rse.getElementsByTagName("apkid");
                    Element apkidListElement = (Element) apkidList.item(0);

                    apkidList = apkidListElement.getChildNodes();
                    String apkidValue = apkidList.item(0).getNodeValue();
                    System.out.println("value" + apkidValue);
                    apkidArray[i] = apkidValue;


                    NodeList appnameList = rse.getElementsByTagName("appname");
                    Element apnameListElement = (Element) appnameList.item(0);
                    appnameList = apnameListElement.getChildNodes();
                    String appnameValue = appnameList.item(0).getNodeValue();


                    System.out.println("value" + appnameValue);


                    NodeList imageurlList = rse.getElementsByTagName("imageurl");
                    Element imageurlListElement = (Element) imageurlList.item(0);
                    imageurlList = imageurlListElement.getChildNodes();
                    String imageurlValue = imageurlList.item(0).getNodeValue();

                    System.out.println("value" + imageurlValue);

                    updateAd(i,apkidValue,imageurlValue,appnameValue);

                }

            } catch (Exception ex) {

            }
        }
    }


    /**
     * Downloads one image URL off the UI thread and sets it on the given button. A failed download
     * returns null; resizing null then throws, and the swallowed exception leaves the button image
     * unchanged.
     */
    public class GetImageClass extends AsyncTask<String, Void, Bitmap> {
        private String imageUrl;

        private ImageButton image_button;

        private GetImageClass(String imageurl,ImageButton image_button){
            this.imageUrl = imageurl;
            this.image_button=image_button;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try{
                URL url = new URL(imageUrl);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            }   catch (Exception e){

            }
            return  null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {

                // Fitted inside a fifth of the screen; for example, on a 1080x1920 screen the box
                // is 216x384.
                result = resizeImageToNewSize(result, width / 5, height / 5);
                image_button.setImageBitmap(result);
                images_loded= true;

            }
            catch (Exception e)
            {


            }


        }
    }





    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Recycles front_image, which image_front also displays, so it happens only as the activity is
     * destroyed. It then requests garbage collection and empties the app's cache directory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(front_image != null) {
            front_image.recycle();
            front_image = null;
        }

        System.runFinalization();
        Runtime.getRuntime().gc();

        deleteCache(this);
        freeMemory();

    }

    /**
     * Deletes the whole cache directory tree; any exception is ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest in place. An empty directory is simply deleted. A null or missing path
     * returns false. If list() returns null, the loop throws, and deleteCache's catch absorbs it.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Both tasks use execute(), which runs tasks one at a time on AsyncTask's default serial
     * executor. ReadUrlTask therefore parses only after DownloadurlTask's download has finished or
     * failed.
     */
    public void ParseUrlJson(){

        System.out.println("++++++++Entered");
        new DownloadurlTask().execute();
        new ReadUrlTask().execute();


    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package.
     * Any exception, such as a null service or top activity, returns false, and callers treat that
     * as being in the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try

        {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {

                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * Parses the grid XML written by DownloadurlTask. doInBackground replaces the three arrays
     * with new ones sized to the number of entries; onPostExecute fills them on the UI thread and
     * attaches a new ImageAdapter. Because setAdapter comes after the loop inside the same try,
     * one malformed entry leaves the grid without a new adapter.
     */
    public  class ReadUrlTask extends AsyncTask<String, Void, NodeList> {


        @Override
        protected void onPreExecute () {
        }
        @Override
        protected NodeList doInBackground(String... arg0) {

            try {

                File f = Environment.getExternalStorageDirectory();

                // Must match the file name DownloadurlTask writes.
                File file = new File(f, "2131623976exitadd.xml");
                FileInputStream fis = new FileInputStream(file.getPath());

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations where the parser supports it
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder b = factory.newDocumentBuilder();
                Document doc = b.parse(new InputSource(fis));
                fis.close();
                doc.getDocumentElement().normalize();

                NodeList rs = doc.getElementsByTagName("application");
                System.out.println("Node" +rs.getLength());
                appidUrl = new String[rs.getLength()];
                appname = new String[rs.getLength()];
                appiconUrl = new String[rs.getLength()];

                return rs;
            } catch (Exception ex) {
                System.out.println("XML Pasing Excpetion = " + ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute (NodeList result){

            try {
                for(int i = 0; i < result.getLength(); i++){
                    Element rse = (Element) result.item(i);

                    NodeList appidList = rse.getElementsByTagName("apkid");
                    Element appidListElement = (Element) appidList.item(0);

                    appidList = appidListElement.getChildNodes();
                    String apidValue = appidList.item(0).getNodeValue();
                    appidUrl[i] = apidValue;
                    System.out.println("+++++value1"+appidUrl.length);

                    NodeList appnameList = rse.getElementsByTagName("appname");
                    Element apnameListElement = (Element) appnameList.item(0);
                    appnameList = apnameListElement.getChildNodes();
                    String appnameValue = appnameList.item(0).getNodeValue();
                    appname[i] = appnameValue;
                    System.out.println("++++++value2"+appname.length);


                    NodeList imageurlList = rse.getElementsByTagName("imageurl");
                    Element imageurlListElement = (Element) imageurlList.item(0);
                    imageurlList = imageurlListElement.getChildNodes();
                    String imageurlValue = imageurlList.item(0).getNodeValue();
                    appiconUrl[i] = imageurlValue;
                    System.out.println("+++++++++++value3" + appiconUrl.length);

                }
                if(appidUrl != null && appiconUrl != null && appname != null) {
                    gridView1.setAdapter(new ImageAdapter(MainNewActivity.this));
                }

            }
            catch (Exception es)
            {


            }

        }
    }




    /**
     * Downloads the grid XML to a fixed file on the external storage root, replacing any earlier
     * copy. Parsing is left to ReadUrlTask, which the serial executor runs after this task.
     */
    public  class DownloadurlTask extends AsyncTask<String, Void, URLConnection> {


        @Override
        protected void onPreExecute () {
        }
        @Override
        protected URLConnection doInBackground(String... params) {


            try {

                URL url = new URL(startadUrl1);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                File f = Environment.getExternalStorageDirectory();
                File file = new File(f, "2131623976exitadd.xml");
                // check if file exist
                if (file.exists()) {
                    // Delete file here
                    boolean deleted = file.delete();
                    if (deleted) {
                        System.out.println("******* file Deleted :");
                    } else {
                        System.out.println("******* file not Deleted :");
                    }
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                InputStream is = c.getInputStream();

                int len1 = 0;
                c.getContentLength();

                byte[] buffer = new byte[1024];
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute (URLConnection result){
        }
    }


    /**
     * Grid adapter over the three parallel arrays; its count comes from appidUrl, and positions
     * index all three.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater = null;


        public ImageAdapter(Context context) {
            this.context = context;

        }


        @Override
        public int getCount() {
            return appidUrl.length;
        }

        @Override
        public Object getItem(int position) { return position; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // The logo is hidden on every row bind, so it disappears as soon as the grid draws its
            // first cell.
            logo.setVisibility(View.INVISIBLE);

            // A recycled cell view is reused as it is; only a missing one is inflated.
            if(convertView == null) {
                inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);
            }

            Holder h = new Holder();

            h.layout_shape =  (RelativeLayout)convertView.findViewById(R.id.layout_shape);
            h.img = (ImageView) convertView.findViewById(R.id.imageView1);

            h.download_or_not = (TextView) convertView.findViewById(R.id.textView1);
            h.download_or_not.setText(appname[position]);
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Cond.otf");
            h.download_or_not.setTypeface(mTypeface);
            // Picasso cancels any earlier request for the same ImageView, so a recycled cell shows
            // the placeholder and then only the icon for its current position, fitted inside the
            // view.
            Picasso.with(context).load(appiconUrl[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(h.img);
            return convertView;
        }
        public class Holder {

            RelativeLayout layout_shape;
            ImageView img;
            TextView download_or_not;
        }



    }


}
