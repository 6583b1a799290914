/*
 * An activity that puts a beard or mustache drawing over a photo the user picked. onCreate decodes
 * the photo from the "image_Uri" extra, scales it to fit the screen, and sizes the root layout,
 * the base image view and the overlay view to it. Taps on the two thumbnail strips load an
 * accessory into the overlay. Four gesture detectors update shared scale, rotation and focus
 * fields, and the touch listener rebuilds the overlay matrix from them on every event. Done, erase
 * and share each render the root layout into a bitmap; erase and share also save it as a PNG and
 * open Eraser or ShareImage with its URI, chosen by countValue.
 */
package com.dalladex.manmustachebeard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalladex.manmustachebeard.StickerView1.OperationListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All editing state lives in instance fields. The handlers read and write these fields on the main
 * thread, except the share save, which runs getImage on an AsyncTask worker thread.
 */
public class Imageselection extends Activity
{
	/**
	 * The picked photo after resizeImageToNewSize. Back puts it on screen again, MoveListener
	 * takes its limits from its size, and onDestroy recycles it.
	 */
	Bitmap OriginalImages;
	ImageButton share,done,back,select_mustache,erase;
	/**
	 * Display size in pixels, used as the box that resizeImageToNewSize fits the photo into.
	 */
	int D_width, D_height;
	boolean isFirstImgWidth=false;
	/**
	 * Latest capture from getScreenShot, taken by done, erase or share.
	 */
	Bitmap bim;
	Bitmap temp_bitmap;
	/**
	 * Picks SaveToShare's target: 1 opens Eraser and 2 opens ShareImage. Any other value,
	 * including the initial 0, only dismisses the dialog.
	 */
	int countValue=0;
	/**
	 * Static, so the count is shared by every instance; only addStickerView and its delete
	 * callback change it.
	 */
	public static int stickerCount;
     /////sticker
	private ArrayList<View> mViews;
	/**
	 * The sticker in edit mode; setCurrentEdit turns edit mode off on the previous one before
	 * replacing it.
	 */
	private StickerView1 mCurrentView;
	int value;
	
	/////////////////touch effect
	private Matrix mMatrix = new Matrix();
	/**
	 * Current overlay scale. It starts at 0.4, and ScaleListener keeps it within 0.1 to 1.0.
	 */
	private float mScaleFactor = 0.4f;
	/**
	 * When the scale is at or below this, RotatePanZoomHair stores 0.2 instead.
	 */
	private float minScaleFactor = 0.1f;
	private float mRotationDegrees = 0.f;
	/**
	 * Focus is the point in the overlay view where the centre of the scaled accessory is placed.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	/**
	 * Opacity from 0 to 255, applied to the overlay view on every touch.
	 */
	private int mAlpha=255;
	/**
	 * Unscaled accessory size used to find its centre in the matrix code. onCreate sets it to half
	 * the resized photo; checkImageRotation sets it to full decoded sizes.
	 */
	private int mImageWidth,mImageHeight;
	RelativeLayout rootRelative;
	
	
	/**
	 * selectedImage comes from the launching intent; savedImageUri is the file URI of the PNG
	 * written most recently.
	 */
	Uri selectedImage=null,savedImageUri;
	/**
	 * Path and file of the last PNG written, used by deletImages when the app is in the background
	 * during share.
	 */
	String getPath;
	File imageFile;
	/**
	 * Exit confirmation shown by the back key: yes finishes the activity, no hides it.
	 */
	RelativeLayout exit_dialog;
	Button  no ,yes;
	HorizontalScrollView horizontalScrollView,horizontalScrollView_mustache;
	TextView done_text;
	ImageButton imageButton;
	Context context=this;
	ProgressDialog progressDialog;
	/**
	 * True after done has merged the accessory into the base image. The flip button does nothing
	 * while it is set; back or picking a new accessory clears it.
	 */
	boolean isFixed=false;
	
	
	/**
	 * Set to the screen width in onCreate. scaleImage subsamples any photo whose rotated width or
	 * height is larger.
	 */
	static int MAX_IMAGE_DIMENSION;
	InterstitialAd mInterstitialAd;
	/**
	 * Used only for touches that reach the activity itself, which scale the base image view rather
	 * than the overlay.
	 */
	Matrix matrix;
	ScaleGestureDetector scaleGestureDetector;
	ImageView selectedImageView;
	
	ImageView overlayImageView; 
	
	Bitmap myLogo;
	ImageButton flipview1,select_beard;
	
	/**
	 * True while the unmirrored accessory is shown.
	 */
	Boolean val=true;
	boolean isAdShown=false;
	/**
	 * Static flag set when a sticker is deleted and read by its onEdit callback.
	 */
	public static boolean isdelete=false;
	
	////flip images
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;
	
	
	
	////////////////////beard
	
	ImageButton bgview[];
	/**
	 * Prefixes for the full-size overlay resources: prefix plus tag gives names like "beard_5",
	 * while thumbnails use "beard" plus the number.
	 */
	String bgcatname,bgbigcatname,bgcatname_mustache,bgbigcatname_mustache;
	ImageButton selectedbut;
	/**
	 * Size used for layout after measuring; onCreate starts it at half the photo.
	 */
	int finalWidth,finalHeight;
	/**
	 * RotatePanZoomHair creates these detectors and mTouchListener feeds them every overlay event.
	 */
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private ScaleGestureDetector mScaleDetector;
	private ShoveGestureDetector mShoveDetector;
	
	@SuppressWarnings({"deprecation", "static-access"})
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		if(Build.VERSION.SDK_INT < 16)
		{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.imageselection);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Called before any view is looked up; it may show an already loaded interstitial over
		// this screen.
		showFullscreenAd_Share();
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollViewImages);
		horizontalScrollView_mustache = (HorizontalScrollView) findViewById(R.id.scrollViewImages_mustache);
		// A HorizontalScrollView accepts only one direct child, so both are emptied before the
		// builders below add their single LinearLayout.
		horizontalScrollView_mustache.removeAllViews();
		horizontalScrollView.removeAllViews();
		
		
		rootRelative=(RelativeLayout) findViewById(R.id.rootRelative);
		mViews = new ArrayList<View>();
		
		// Both builders assign bgview, so after these two calls bgview holds the mustache buttons.
		ArrayButtonbg();
		ArrayButtonbg_mustache();		
		erase=(ImageButton) findViewById(R.id.button);
		flipview1=(ImageButton) findViewById(R.id.flipview);
		exit_dialog=(RelativeLayout) findViewById(R.id.exit_layout);
		no = (Button) findViewById(R.id.no); 
		yes =(Button) findViewById(R.id.yes);
		done_text=(TextView) findViewById(R.id.done_text);
	
		
		bgcatname="beard";
		bgbigcatname="beard_";
		
		bgcatname_mustache="mustache";
		bgbigcatname_mustache="mustache_";
		
		
		no.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				exit_dialog.setVisibility(View.INVISIBLE);

			}
		});
		
	

		yes.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				exit_dialog.setVisibility(View.INVISIBLE);
				finish();
				

			}
		});
		
		
		flipview1.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) 
			{
               // Does nothing once the overlay is fixed or when no overlay is shown; a cleared
               // overlay keeps a drawable without a bitmap. val tracks whether the mirrored
               // version is on screen.
               if(!isFixed)
               {
				if (overlayImageView.getDrawable() == null || ((BitmapDrawable) overlayImageView.getDrawable()).getBitmap() == null) 
				{
		            return;
				}
				if (val) 
				{
                   val=false;
		           overlayImageView.setImageBitmap(flip(myLogo,FLIP_HORIZONTAL));
		           flipview1.setImageResource(R.drawable.flip_1);
				}
				else 
				{
					val=true;
					overlayImageView.setImageBitmap(myLogo);
				   flipview1.setImageResource(R.drawable.flip_2);
				}
              }
			}
		});
				
		back = (ImageButton) findViewById(R.id.back_to_Imageselection);
		done = (ImageButton) findViewById(R.id.done);
		selectedImageView = (ImageView) findViewById(R.id.bottom);
	    overlayImageView = (ImageView) findViewById(R.id.top);
	    select_beard=(ImageButton) findViewById(R.id.selectsuitbutton);
	    select_mustache=(ImageButton) findViewById(R.id.select_mustache);
		share = (ImageButton) findViewById(R.id.shareimagebutton);

		// Back restores the original photo over any merged result, clears the overlay, and resets
		// the overlay matrix using the current scale. For a 1080-wide photo, mImageWidth is 540,
		// the focus x is 270, and the scaled centre at scale 0.4 is 108, so the x translation is
		// 162.
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				isFixed=false;
				selectedImageView.setImageBitmap(OriginalImages);
				RotatePanZoomHair(mImageWidth, mImageHeight);
				overlayImageView.setImageBitmap(null);
			}
		});
		
		// Hides both strips and shows the dialog. After 500 ms the root layout is captured and
		// saved to the temp folder. The capture becomes the base image and the overlay is emptied,
		// so the accessory is merged into the picture.
		done.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				horizontalScrollView_mustache.setVisibility(View.INVISIBLE);
				horizontalScrollView.setVisibility(View.INVISIBLE);
				isFixed=true;
		        progressDialog = ProgressDialog.show(Imageselection.this,"Please Wait", "Image is processing");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() 
					{
					   bim=getScreenShot();	
					   saveBitmap_temp(bim);
					   selectedImageView.setImageBitmap(bim);
					   overlayImageView.setImageBitmap(null);
					   progressDialog.dismiss();
					}
				}, 500);

			}
		});
		
		matrix = new Matrix();
		scaleGestureDetector = new ScaleGestureDetector(this,new ScaleLitener());
		
	    // Screen size is published to SlideApplication's static fields and limits the decode size
	    // in scaleImage.
	    DisplayMetrics  vdisplaymetrics = getResources().getDisplayMetrics();
        int width = vdisplaymetrics.widthPixels; 
        int height = vdisplaymetrics.heightPixels;
       		
		SlideApplication.bit_width = width;
     	SlideApplication.bit_height = height;
     	MAX_IMAGE_DIMENSION=width;
     	
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        D_width = displaymetrics.widthPixels;
        D_height = displaymetrics.heightPixels;
		
		System.gc();

		// The extra holds the picked photo's URI as a string.
		selectedImage=Uri.parse(getIntent().getStringExtra("image_Uri"));
		
		if(selectedImage==null)
			return;

		InputStream inputStream = null;
		try 
		{
			inputStream = getContentResolver().openInputStream(selectedImage);
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}

		OriginalImages = BitmapFactory.decodeStream(inputStream);
		// A photo that cannot be opened or decoded closes the editor.
		if(OriginalImages==null)
		{
			finish();
			return;
		}
		
		////resize original image
		
       OriginalImages = resizeImageToNewSize(OriginalImages, D_width, D_height);
		 
		    
		    
		   // Half of the resized photo is treated as the accessory's unscaled size when centring
		   // the overlay matrix.
		   mImageWidth = OriginalImages.getWidth()/2;
			mImageHeight = OriginalImages.getHeight()/2;
			// The base view, overlay view and root layout all take the photo's exact pixel size.
			// This makes the root capture cover just the photo and keeps overlay coordinates in
			// photo pixels.
			ViewGroup.LayoutParams layoutParams = selectedImageView.getLayoutParams();
			layoutParams.width = OriginalImages.getWidth();
			layoutParams.height = OriginalImages.getHeight();
			
			ViewGroup.LayoutParams layoutParams1 = overlayImageView.getLayoutParams();
			
			layoutParams1.width = OriginalImages.getWidth();
			layoutParams1.height = OriginalImages.getHeight();
			
			ViewGroup.LayoutParams layoutParams2 = rootRelative.getLayoutParams();
					
					layoutParams2.width = OriginalImages.getWidth();
					layoutParams2.height = OriginalImages.getHeight();
					
					
			selectedImageView.setImageBitmap(OriginalImages);
			
			
			
			///// Rotate, scale and move Hair
			
			finalWidth=OriginalImages.getWidth()/2;
			finalHeight=OriginalImages.getHeight()/2;
			
			// Places the accessory at a quarter of the photo's width and height and attaches the
			// overlay touch handling.
			RotatePanZoomHair(mImageWidth, mImageHeight);
		 
		 
		 
		 
	horizontalScrollView.setVisibility(View.INVISIBLE);
	   
	   // Toggles the beard strip and always hides the mustache strip, so at most one strip is
	   // visible.
	   select_beard.setOnClickListener(new OnClickListener() 
	   {

		@Override
		public void onClick(View v) 
		{
			 horizontalScrollView_mustache.setVisibility(View.INVISIBLE);
			 if(horizontalScrollView.getVisibility()==View.VISIBLE)
				{
					horizontalScrollView.setVisibility(View.INVISIBLE);
				}
				else
				{
					horizontalScrollView.setVisibility(View.VISIBLE);
				}
				
				
				
		}
	});
	   
	   
	   // Same toggle for the mustache strip, which always hides the beard strip.
	   select_mustache.setOnClickListener(new OnClickListener() 
	   {

		@Override
		public void onClick(View v) 
		{
			horizontalScrollView.setVisibility(View.INVISIBLE);
			 if(horizontalScrollView_mustache.getVisibility()==View.VISIBLE)
				{
				   horizontalScrollView_mustache.setVisibility(View.INVISIBLE);
				}
				else
				{
					horizontalScrollView_mustache.setVisibility(View.VISIBLE);
				}
				
				
				
		}
	});
	   
	   // Captures and saves to the temp file on the main thread after 500 ms. SaveToShare then
	   // opens Eraser with that temp file's URI, because countValue is 1.
	   erase.setOnClickListener(new OnClickListener() 
	   {
		@Override
		public void onClick(View v) 
		{
			horizontalScrollView.setVisibility(View.INVISIBLE);
			horizontalScrollView_mustache.setVisibility(View.INVISIBLE);
			countValue=1;
           progressDialog=ProgressDialog.show(Imageselection.this, "Please Wait", "Image is Processing");	
           new Handler().postDelayed(new Runnable() {
				@Override
				public void run() 
				{
					  bim=getScreenShot();		   	
					 saveBitmap_temp(bim);
					 SaveToShare();
				   progressDialog.dismiss();
				}
			}, 500);
		}
	});
	   
	   share.setOnClickListener(new OnClickListener() 
	   {

		@Override
		public void onClick(View v)
		{
			// The capture runs in onPreExecute on the main thread, the save in an AsyncTask, and
			// SaveToShare then runs in onPostExecute on the main thread.
			countValue=2;
            // SaveToShare dismisses this dialog once the save task finishes.
            progressDialog=ProgressDialog.show(Imageselection.this, "Please Wait", "Image is Saving");	
		    saveImage();
		}
	});
	   
	}

	/**
	 * Builds 38 thumbnail buttons of 130 by 130 px in a row 150 px high. Each button's tag and id
	 * hold its number from 1 to 38, and bgbtnclick turns the tag into the overlay resource name.
	 */
	public void ArrayButtonbg() 
	{	
		LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 150);
        ll.setLayoutParams(params);
       
        bgview=new ImageButton[39];
        int bgcount=1;
        for(int i=1;i<=38;i++)
        {   	
        	
        	// Looks up the drawable by name, so thumbnails must exist as beard1 to beard38.
        	int id2=context.getResources().getIdentifier("beard"+bgcount, "drawable",context.getPackageName());
        	System.out.println("$$$$$ id is --->beard  "+id2);
			
        	
        	bgview[bgcount]=new ImageButton(getApplicationContext());
        	LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(130, 130);
        	params1.gravity=Gravity.CENTER;
        	bgview[bgcount].setLayoutParams(params1);
        	// Fully transparent background, so only the thumbnail image shows until the button is
        	// highlighted.
        	bgview[bgcount].setBackgroundColor(Color.parseColor("#00ffffff"));
        	bgview[bgcount].setTag(bgcount);
        	bgview[bgcount].setScaleType(ScaleType.CENTER_INSIDE);
        	bgview[bgcount].setImageResource(id2);
        	bgview[bgcount].setOnClickListener(bgbtnclick);
        	bgview[bgcount].setId(bgcount);
        	bgview[bgcount].setPadding(10, 10, 10, 10);


        	ll.addView(bgview[bgcount]);        
        	bgcount++;	
        }
      
       horizontalScrollView.addView(ll);
	}
	
	/**
	 * Builds a StickerView1 from the resource "beard_" plus the tapped button's tag and stretches
	 * it over rootRelative. It adds the sticker to mViews, raises stickerCount and makes it the
	 * current sticker.
	 */
	private void addStickerView(final View sticker) 
	{
		final StickerView1 stickerView = new StickerView1(getApplicationContext());
		final ImageButton button = (ImageButton) sticker;
		value=(Integer) button.getTag();
		String bgbeard=bgbigcatname+value;
		int id2=context.getResources().getIdentifier(bgbeard, "drawable",context.getPackageName());
		
		stickerView.setBitmap(((BitmapDrawable) getResources().getDrawable(id2))
							.getBitmap());
		stickerView.setOperationListener(new OperationListener() 
		{
			// Delete removes the sticker from both the list and the layout, so the count and the
			// list stay in step.
			@Override
			public void onDeleteClick() 
			{
				mViews.remove(stickerView);
				rootRelative.removeView(stickerView);
				stickerCount--;
				isdelete = true;
				

			}
			@Override
			public void onEdit(StickerView1 stickerView) 
			{
				if(isdelete == true)
				{
					if (button != null)
					{
						button.setBackgroundResource(0);
					}
				}
				else 
				{
					if (button != null)
					{
						button.setBackgroundResource(0);
					}
					button.setBackgroundColor(0);

				}
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}
			@Override
			public void onTop(StickerView1 stickerView)
			{
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				StickerView1 stickerView2 = (StickerView1) mViews.remove(position);
				mViews.add(mViews.size(), stickerView2);
			}
		});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		rootRelative.addView(stickerView, params);
		rootRelative.setGravity(13);
		mViews.add(stickerView);
		stickerCount++;
		setCurrentEdit(stickerView);
	}
	
	/**
	 * Keeps a single sticker in edit mode; the null check covers the first sticker added.
	 */
	private void setCurrentEdit(StickerView1 stickerView) 
	{
		if (mCurrentView != null) 
		{
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}
	
	//////////////////////////Beard selection
	OnClickListener bgbtnclick = new OnClickListener() 
		{
			// Handles a beard thumbnail tap. It clears isFixed, moves the highlight from the last
			// tapped thumbnail in either strip to this one, and loads "beard_" plus the tag into
			// the overlay. The overlay matrix is not reset, so a new accessory keeps the previous
			// one's position, scale and rotation.
			@SuppressLint("ResourceType")
			@Override
			public void onClick(View v)
			{
				isFixed=false;
				done_text.setText("Fix Beard");
			bgview[1].setBackgroundResource(0);
				int tag = (Integer) v.getTag(); 
				int id2=context.getResources().getIdentifier(bgbigcatname+tag, "drawable",context.getPackageName());
				System.out.println("$$$$$ id is ---> beard "+id2);
				System.out.println("$$$$$ id is beard "+" "+tag);
				
			
			// imageButton is shared by both strips, so only one thumbnail is highlighted at a
			// time.
			if(imageButton!=null)
				imageButton.setBackgroundResource(0);
			
			
			imageButton = (ImageButton)v;
			imageButton.setBackgroundResource(R.drawable.transparent_bg);
			
			overlayImageView.setImageResource(id2);
			  Resources resources = getResources();
		    	Drawable    overlayDrawable = resources.getDrawable(id2);
		        Bitmap overlayBitmap = ((BitmapDrawable) overlayDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		        // myLogo keeps the unflipped bitmap, and the flip button always mirrors from it,
		        // so toggling never compounds. The bitmap set here replaces the resource set
		        // above. It is a copy, because onDestroy recycles myLogo and the resources keep
		        // their own bitmap for later drawables.
		        myLogo = overlayBitmap;
		        overlayImageView.setImageBitmap(overlayBitmap);
		}};
		
	
		//////////////////////////Mustache selection
		OnClickListener bgbtnclick_mustache = new OnClickListener() 
		{
			@SuppressLint("ResourceType")
			@Override
			public void onClick(View v)
			{
				done_text.setText("Fix Mustache");
			bgview[1].setBackgroundResource(0);
				int tag = (Integer) v.getTag(); 
				isFixed=false;
				int id2=context.getResources().getIdentifier(bgbigcatname_mustache+tag, "drawable",context.getPackageName());
				System.out.println("$$$$$ id is --->mustache "+" "+id2);
				
			if(imageButton!=null)
				imageButton.setBackgroundResource(0);
			
			imageButton = (ImageButton)v;
			imageButton.setBackgroundResource(R.drawable.transparent_bg);
			
			overlayImageView.setImageResource(id2);
			Resources resources = getResources();
	    	Drawable    overlayDrawable = resources.getDrawable(id2);
	        Bitmap overlayBitmap = ((BitmapDrawable) overlayDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
	        myLogo = overlayBitmap;
	        overlayImageView.setImageBitmap(overlayBitmap);
		}};
		

		/**
		 * Mirrors ArrayButtonbg for mustache1 to mustache38, with CENTER_CROP thumbnails and the
		 * mustache click listener.
		 */
		public void ArrayButtonbg_mustache() 
		{	
			LinearLayout ll=new LinearLayout(this);
	        ll.setOrientation(LinearLayout.HORIZONTAL);
	        LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 150);
	        ll.setLayoutParams(params);
	       
	        bgview=new ImageButton[39];
	        int bgcount=1;
	        for(int i=1;i<=38;i++)
	        {   	
	        	
	        	int id2=context.getResources().getIdentifier("mustache"+bgcount, "drawable",context.getPackageName());
	        	System.out.println("$$$$$ id is --->mustache  "+id2);
				
	        	
	        	bgview[bgcount]=new ImageButton(getApplicationContext());
	        	LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(130, 130);
	        	params1.gravity=Gravity.CENTER;
	        	bgview[bgcount].setLayoutParams(params1);
	        	bgview[bgcount].setBackgroundColor(Color.parseColor("#00ffffff"));
	        	bgview[bgcount].setTag(bgcount);
	        	bgview[bgcount].setScaleType(ScaleType.CENTER_CROP);
	        	bgview[bgcount].setImageResource(id2);
	        	bgview[bgcount].setOnClickListener(bgbtnclick_mustache);
	        	bgview[bgcount].setId(bgcount);
	        	bgview[bgcount].setPadding(10, 10, 10, 10);


	        	ll.addView(bgview[bgcount]);        
	        	bgcount++;	
	        }
	      
	        horizontalScrollView_mustache.addView(ll);
		}
		
  
//////////////////Bitmap resize....
	public Bitmap resizeImageToNewSize(Bitmap img, int allowD_width,int allowD_height)
	{
	        // Fits the image inside the box and keeps its aspect ratio, scaling up as well as
	        // down. A 3000x4000 photo in a 1080x1920 box has ratio 0.75 against 0.5625, so it
	        // takes the width branch: 0.36 times gives 1080x1440. A 500x500 photo becomes
	        // 1080x1080.
	        int imgWidth  = img.getWidth();
	        int imgHeight = img.getHeight();
	        float rsltWidth = allowD_width;
	        float rsltHeight = allowD_height;
	      
	        if (imgHeight != allowD_height || imgWidth != allowD_width) 
	        {
	            float currentRatio = (float) imgWidth / (float) imgHeight;
	            float rsltRatio    = rsltWidth / rsltHeight;
	            if (rsltRatio < currentRatio) 
	            {
	                float scaleConst = (rsltWidth / (float) imgWidth);
	                rsltWidth  = imgWidth  * scaleConst;
	                rsltHeight = imgHeight * scaleConst;
	            } 
	            else 
	            {
	                float scaleConst = (rsltHeight / (float) imgHeight);
	                rsltWidth  = imgWidth  * scaleConst;
	                rsltHeight = imgHeight * scaleConst;
	            }
	        }
	        // Runs even when the size already matches the box, so a new scaled bitmap is always
	        // returned.
	        img = Bitmap.createScaledBitmap(img, (int) rsltWidth, (int) rsltHeight, true);
	        return img;
	}

	/**
	 * Places the accessory's scaled centre at half the given size, attaches mTouchListener to the
	 * overlay, and recreates all four detectors, which drops any gesture in progress. Rotation is
	 * left out of this matrix but kept in mRotationDegrees, so the next touch applies it again.
	 */
	public void RotatePanZoomHair(int width, int height)
	{ 
		mFocusX = width / 2.0f;
		mFocusY = height / 2.0f;
		System.out.println(" mFocusX : ++++ "+mFocusX+ " mFocusY : ++++ "+mFocusY);
		
		final ImageView view = (ImageView) findViewById(R.id.top);
		view.setOnTouchListener(mTouchListener);
	
		float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
		float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		
		// A scale at or below the minimum is stored as 0.2 for later touches and applied on top of
		// the scale already posted.
		if(mScaleFactor<=minScaleFactor){
			mScaleFactor=.2f;
			mMatrix.postScale(mScaleFactor, mScaleFactor);
		}
			
		// Moves the scaled accessory so that its centre lands on the focus point.
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY- scaledImageCenterY);
		
		view.setImageMatrix(mMatrix);
		System.out.println("MFocus x:"+mFocusX+"MFocus y:"+mFocusY+ "Nex x"+ (mFocusX- scaledImageCenterX)+"New Y:"+ (mFocusY- scaledImageCenterY));
		
		// Create our ScaleGestureDetector
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		// Create rotate detector
		mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
		// Create move detector
		mMoveDetector = new MoveGestureDetector(getApplicationContext(),  new MoveListener());
		//  Shove
		mShoveDetector = new ShoveGestureDetector (getApplicationContext(),  new ShoveListener());
	}
	
//////////////////Flip image.....
	
	public  static Bitmap flip(Bitmap bitmap, int direction)
	{
		// Mirrors the bitmap with a negative pre-scale on one axis into a new bitmap of the same
		// size. Any direction other than the two constants returns null.
		Matrix matrix = new Matrix();
		if (direction == FLIP_VERTICAL)
			matrix.preScale(1.0f, -1.0f);
		else if (direction == FLIP_HORIZONTAL)
			matrix.preScale(-1.0f, 1.0f);
		else
			return null;
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
/*************************************Take Screen Shot*****************************************/
	
	
	public Bitmap getScreenShot()   
	{
		// Paints the root layout black, so transparent areas become black in the capture. The
		// background stays black afterwards.
		View v = findViewById(R.id.rootRelative);

		v.setBackgroundColor(Color.BLACK);
	
		v.setDrawingCacheEnabled(true);

		// The drawing cache is used only to get the root's width and height.
		Bitmap bm1 = Bitmap.createBitmap(v.getDrawingCache());

		v.setDrawingCacheEnabled(false);

		// draw the view into a new bitmap of the same size
		Bitmap overlayBmp = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlayBmp);
		// Draws the root and its children, including the overlay at its current matrix and any
		// stickers, into a fresh ARGB bitmap.
		v.draw(canvas);
		return overlayBmp;
	}

	
		

    /**
     * Writes the bitmap as a PNG into the "Mustache Changer" folder on external storage and
     * registers it with MediaStore. An exception while writing is caught and dropped, and the
     * MediaStore insert still runs.
     */
    public void saveBitmap(Bitmap bitmap) 
	{
	if(bitmap==null || bitmap.isRecycled())
		return;
	File file = new File(Environment.getExternalStorageDirectory()+"/Mustache Changer");
	if (!file.exists()) 
	{
		file.mkdirs();
	}
	int n = 1000;
	Random generator = new Random();
	// nextInt(1000) gives 0 to 999. A name already in use is deleted and then written again.
	n = generator.nextInt(n);
	imageFile = new File(file, String.format("%s_%d.png", "Mustache_Changer", n));
	getPath = imageFile.getPath();
	if (imageFile.exists()) 
	{
		if (imageFile.delete()) 
		{
			try {
				imageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	try 
	{
		FileOutputStream out = new FileOutputStream(imageFile);
		
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	} catch (Exception e) {
	}
   ContentValues values = new ContentValues(3);
	values.put(MediaStore.Images.Media.TITLE, "Mustache_Changer");
	values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
	values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
	savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());

	getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

   }
    
  
    
    /**
     * Same as saveBitmap, but it writes into the Temp subfolder.
     */
    public void saveBitmap_temp(Bitmap bitmap) 
  	{
  	if(bitmap==null || bitmap.isRecycled())
  		return;
  	File file = new File(Environment.getExternalStorageDirectory()+"/Mustache Changer/Temp");
  	if (!file.exists()) 
  	{
  		file.mkdirs();
  	}
  	int n = 1000;
  	Random generator = new Random();
  	n = generator.nextInt(n);
  	// The random number is replaced, so every call writes Mustache_Changer_101.png and replaces
  	// the previous temp file.
  	n=101;
  	imageFile = new File(file, String.format("%s_%d.png", "Mustache_Changer", n));
  	getPath = imageFile.getPath();
  	if (imageFile.exists()) 
  	{
  		if (imageFile.delete()) 
  		{
  			try {
  				imageFile.createNewFile();
  			} catch (IOException e) {
  				e.printStackTrace();
  			}
  		}
  	}
  	
  	try 
  	{
  		FileOutputStream out = new FileOutputStream(imageFile);
  		
  		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
  		out.close();
  	} catch (Exception e) {
  	}
     ContentValues values = new ContentValues(3);
  	values.put(MediaStore.Images.Media.TITLE, "Mustache_Changer");
  	values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
  	values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
  	savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());

  	getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

     }
    
    
	/**
	 * A new task object is made on each call, because an AsyncTask instance can only be executed
	 * once.
	 */
	public void saveImage()
	{
		AsyncTaskRunnerBlack asyncTaskRunnerBlack = new AsyncTaskRunnerBlack();
		asyncTaskRunnerBlack.execute();
	}
	
	/**
	 * View drawing is done in onPreExecute on the main thread; only the file write runs in
	 * doInBackground.
	 */
	private class AsyncTaskRunnerBlack extends AsyncTask<Object, Object, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			bim=getScreenShot();
	}

		@Override
		protected Void doInBackground(Object... params)
		{
				getImage();
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{}

		@Override
		protected void onPostExecute(Void result)
		{
				SaveToShare();
		}
	}
	
	
	
	/**
	 * Runs on the worker thread. It sets imageFile, getPath and savedImageUri, which SaveToShare
	 * reads afterwards on the main thread.
	 */
	public void getImage()
	{
		saveBitmap(bim);
		System.out.println("savedImageUri"+savedImageUri);
	}

	/**
	 * Needs savedImageUri to have been set by a save before it is called. Both activities receive
	 * the URI string under "imageToShare-uri" and are started with request code 2.
	 */
	public void SaveToShare()
	{
		if (countValue == 1) 
		{
			if(!isApplicationSentToBackground(getApplicationContext()))
			{
			Intent intent = new Intent(Imageselection.this,Eraser.class);
			intent.putExtra("imageToShare-uri",savedImageUri.toString());
			startActivityForResult(intent, 2);	
			}
		} 
		else if (countValue == 2) 
		{
			if(isApplicationSentToBackground(getApplicationContext()))
			{
				// When another app's activity is on top, the PNG just saved is removed instead of
				// being shared.
				deletImages(getApplicationContext(), getPath, imageFile);
			}
			else
			{
			Intent intent = new Intent(Imageselection.this, ShareImage.class);
			intent.putExtra("imageToShare-uri", savedImageUri.toString());
			startActivityForResult(intent, 2);	
			}
		}
 
	if(progressDialog!=null)
    {
		progressDialog.dismiss();
    }
}
	
	
	/**
	 * Does not call super, so the back key only shows the exit confirmation.
	 */
	@Override
	public void onBackPressed()

	{
		
		exit_dialog.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Touches not consumed by the overlay view arrive here and are always reported as handled.
		scaleGestureDetector.onTouchEvent(event);
       return true;
	}
	
	////////////////////////////////scale gesture detector
	public class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener 
	{
		/**
		 * Uses only this event's factor, clamped to 0.1 to 0.5, and does not accumulate it.
		 * setScale replaces the whole matrix, so a factor of 1.02 gives a scale of 0.5.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) 
		{
			float sf = detector.getScaleFactor();
			sf = Math.max(0.1f, Math.min(sf, 0.5f));
			
			matrix.setScale(sf, sf);
			
			selectedImageView.setImageMatrix(matrix);
			
			System.out.println("sf"+sf);
			
			return true;
		}
	}

	
	/**
	 * Decodes the photo again through scaleImage and fits it to the screen width and to the height
	 * minus 120 dp. After the first layout pass it resizes the root to the measured image view
	 * and, if asked, places the accessory again. Any exception falls back to OriginalImages.
	 */
	public void checkImageRotation(boolean isRotationRequired) 
	{
		DisplayMetrics displaymetrics 	= getResources().getDisplayMetrics();
		int widh 						= displaymetrics.widthPixels;
		int height						= displaymetrics.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		System.out.println("************"+density);
		// With density 3, 360 px is taken off the height, so 1920 becomes 1560.
		height = (height - (int)(120 * (density)));
		RelativeLayout rootRelative=(RelativeLayout) findViewById(R.id.rootRelative);
		
		rootRelative.getMeasuredWidth();
		rootRelative.getMeasuredHeight();
		  
		  System.out.println("D_width"+widh+"D_height"+height);
		try 
		{
			Bitmap bmp = scaleImage(Imageselection.this, selectedImage);

			mImageWidth = bmp.getWidth();
			mImageHeight = bmp.getHeight();

       // Only shrinks when both sides exceed the limits by at least 100 px. With limits of
       // 1080x1560, a 3000x4000 photo shrinks by 0.8 on its width until it is under 1180, giving
       // 982x1310.
       if(mImageWidth>=(widh+100) && mImageHeight>=(height+100))
       {
    	// shrink by 20% steps until the shorter side fits, then rescale the original once
   		if(mImageWidth<mImageHeight)
   		{
	     while (mImageWidth>=(widh+100)) 
	     {
	        mImageWidth= ((int)(mImageWidth*0.8));
	        mImageHeight= ((int)(mImageHeight*0.8));
        }
   		}
   		else
   		{
   	     while (mImageHeight>=(height+100)) 
   	     {
   	        mImageWidth= ((int)(mImageWidth*0.8));
   	        mImageHeight= ((int)(mImageHeight*0.8));
            }
   		}
   		// The size comes from the decoded bitmap, but it is applied to OriginalImages, without
   		// filtering.
   		OriginalImages= Bitmap.createScaledBitmap(OriginalImages, mImageWidth, mImageHeight, false);
       }
       else
       {
   	   System.out.print("@@@@@@@@@@@@@@@@@@"+mImageWidth+"@@@@@@@@@@@@@@@@@@"+mImageHeight);

       selectedImageView.setImageBitmap(bmp);
       }

   	   // In both branches the bitmap fitted to the screen comes from OriginalImages.
   	   bmp=scaleToFitWidth(OriginalImages, widh, height);

		fixOrientation(bmp);
		myLogo = bmp;
		selectedImageView.setImageBitmap(bmp);
	    ViewGroup.LayoutParams params=rootRelative.getLayoutParams();

		params.width = widh;
		params.height = height;

		// The listener removes itself, so it runs once, after layout has measured the image view.
		selectedImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
		{
			@Override
			public boolean onPreDraw() 
			{				
				selectedImageView.getViewTreeObserver().removeOnPreDrawListener(this);
			
				finalHeight = selectedImageView.getMeasuredHeight();
				finalWidth = selectedImageView.getMeasuredWidth();
				ViewGroup.LayoutParams para=rootRelative.getLayoutParams();
				para.width = finalWidth;
				para.height = finalHeight;
				rootRelative.requestLayout();
			    if(isRotationRequired)
			    {
				RotatePanZoomHair(finalWidth,finalHeight);
			    }
				return true;
			}

		});

        }
		catch (Exception e) 
		{
           
			mImageWidth = OriginalImages.getWidth();
   			mImageHeight = OriginalImages.getHeight();
			   			
   		   System.out.print("I_width"+mImageWidth+"I_height"+mImageHeight);
           
           selectedImageView.setImageBitmap(OriginalImages);
        
			Bitmap bmp1 = scaleToFitWidth(OriginalImages, widh, height);
			fixOrientation(bmp1);
			myLogo = bmp1;
			selectedImageView.setImageBitmap(bmp1);
			
			System.out.println("*************"+bmp1);
			selectedImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
			{
				@Override
				public boolean onPreDraw() 
				{		

					selectedImageView.getViewTreeObserver().removeOnPreDrawListener(this);
				
					finalHeight = selectedImageView.getMeasuredHeight();
					finalWidth = selectedImageView.getMeasuredWidth();
					ViewGroup.LayoutParams para=rootRelative.getLayoutParams();
					para.width = finalWidth;
					para.height = finalHeight;
					isFirstImgWidth=true;
				    if(isRotationRequired)
				    {
					RotatePanZoomHair(finalWidth,finalHeight);
				    }
					rootRelative.requestLayout();

					return true;
				}

			});
		}
    }
	
	
	///////////////////////////////Scaling and rotate image/////////////
	public Bitmap fixOrientation(Bitmap mBitmap) 
	{
	    // Turns a landscape bitmap 90 degrees clockwise, so 1600x1200 becomes 1200x1600. Portrait
	    // and square bitmaps are returned unchanged.
	    if (mBitmap.getWidth()> mBitmap.getHeight()) 
	    {
	        Matrix matrix = new Matrix();
	        matrix.postRotate(90);
	        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
	    }
	    return mBitmap;   
	}
	
	/**
	 * Portrait images are scaled to the given height and the rest to the given width, keeping the
	 * ratio. 1000x2000 with height 1560 gives 780x1560; 2000x1000 with width 1080 gives 1080x540.
	 * The other side can exceed its bound: 1200x1300 gives 1440x1560.
	 */
	public static Bitmap scaleToFitWidth(Bitmap mBitmap, int width,int height) 
	{

		Bitmap bitmap;
		if (mBitmap.getHeight() > mBitmap.getWidth())
		{
			float ratio = (float) height / mBitmap.getHeight();
			int targetWidth = (int) (ratio*mBitmap.getWidth());
			
			bitmap=Bitmap.createScaledBitmap(mBitmap, targetWidth, height, true);
		}
		else
		{
			float ratio = (float) width / mBitmap.getWidth();
			int targetHeight = (int) (ratio*mBitmap.getHeight());
			
			bitmap=Bitmap.createScaledBitmap(mBitmap, width, targetHeight , true);
		}
		
		return bitmap;
	}

	////////////////////////////////////////////
	private Bitmap scaleImage(Imageselection context, Uri photoUri)
			throws IOException 
	{
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		// The first pass reads only the dimensions; the stream is then opened again for the real
		// decode.
		dbo.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, dbo);
		is.close();

		int rotatedWidth, rotatedHeight;
		int orientation = getOrientation(context, photoUri);

		// A 90 or 270 degree orientation swaps width and height, so the size check uses the
		// upright dimensions.
		if (orientation == 90 || orientation == 270) 
		{
			rotatedWidth = dbo.outHeight;
			rotatedHeight = dbo.outWidth;
		} 
		else 
		{
			rotatedWidth = dbo.outWidth;
			rotatedHeight = dbo.outHeight;
		}

		Bitmap srcBitmap;
		is = context.getContentResolver().openInputStream(photoUri);
		if (rotatedWidth > MAX_IMAGE_DIMENSION|| rotatedHeight > MAX_IMAGE_DIMENSION)
		{
			float widthRatio = ((float) rotatedWidth) / ((float) MAX_IMAGE_DIMENSION);
			float heightRatio = ((float) rotatedHeight) / ((float) MAX_IMAGE_DIMENSION);
			float maxRatio = Math.max(widthRatio, heightRatio);

			// Create the bitmap from file
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The ratio is truncated: 4000 against 1080 gives 3.7, so 3 is used, and a ratio of
			// 1.5 gives 1, which means no subsampling.
			options.inSampleSize = (int) maxRatio;
			srcBitmap = BitmapFactory.decodeStream(is, null, options);
		} 
		else 
		{
			srcBitmap =  BitmapFactory.decodeStream(is);
		}
		is.close();

		/*
		 * if the orientation is not 0 (or -1, which means we don't know), we
		 * have to do a rotation.
		 */
		if (orientation > 0) 
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);

			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
					srcBitmap.getHeight(), matrix, true);
		}

		// Re-encodes the bitmap at quality 100 by MIME type and decodes it again. For any other
		// type nothing is written and the stream stays empty.
		String type = context.getContentResolver().getType(photoUri);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		if (type.equals("image/png")) 
		{

			srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} 
		else if (type.equals("image/jpg") || type.equals("image/jpeg")) 
		{
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		}
		byte[] byteArray = stream.toByteArray();
		stream.close();

		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	}
	private int getOrientation(Context context, Uri photoUri) 
	{
		Cursor cursor = context
				.getContentResolver()
				.query(photoUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
						null,
						null,
						null);

		// Returns -1 unless the query yields exactly one row.
		if (cursor.getCount() != 1) 
		{
			cursor.close();
			return -1;
		}

		cursor.moveToFirst();
		int orientation = cursor.getInt(0);
		cursor.close();
		return orientation;
	}
	
	
	/////////////Touch effect


	public View.OnTouchListener mTouchListener = new View.OnTouchListener() 
	{
		// Each event first reaches all four detectors, which update the shared fields. The matrix
		// is then rebuilt from scratch: scale, rotate about the scaled centre, and translate the
		// centre to the focus. With 540x960 at scale 0.5 the centre is at 135,240, and a focus of
		// 270,480 gives a translation of 135,240.
		@SuppressLint("LongLogTag")
		@Override
		public boolean onTouch(View view, MotionEvent event) 
		{
			try {
				mScaleDetector.onTouchEvent(event);
				mRotateDetector.onTouchEvent(event);
				mMoveDetector.onTouchEvent(event);
				mShoveDetector.onTouchEvent(event);

				
				float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
				float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

				mMatrix.reset();
				mMatrix.postScale(mScaleFactor, mScaleFactor);
				mMatrix.postRotate(mRotationDegrees, scaledImageCenterX,scaledImageCenterY);
				mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY- scaledImageCenterY);
              
				ImageView view1 = (ImageView) view;
				view1.setImageMatrix(mMatrix);
			    view1.setAlpha(mAlpha);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Returns true even after an exception, so the overlay keeps getting the rest of the
			// gesture.
			return true;

		}
	};

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector) 
		{
			// Multiplies into the running scale and then clamps it, so 0.4 times 1.1 gives 0.44.
			// seekValue is only printed.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 1.0f));
             int seekValue=(int) (mScaleFactor * 100000);

             System.out.println("**********************************************************" + mScaleFactor+ "seek value"+seekValue);
			return true;
		}
	}

	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener 
	{
		@Override
		public boolean onRotate(RotateGestureDetector detector) 
		{
			// Accumulates without bound by subtracting the detector's delta.
			mRotationDegrees -= detector.getRotationDegreesDelta();
	    	return true;
		}
	}
	
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener 
	{
		@Override
		public boolean onMove(MoveGestureDetector detector) 
		{
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;
			
			// The limits are the top-left edges at 0 and the photo size minus 100 px, so a
			// 1080-wide photo caps x at 980. The checks form one else-if chain, so each call
			// corrects at most one coordinate.
			if (mFocusX <= 0)
			{
				mFocusX = 0;
			}
			else if (mFocusY <= 0) 
			{
				mFocusY = 0;
			}
			else if (mFocusX > OriginalImages.getWidth() - 100)
			{
				mFocusX = OriginalImages.getWidth() - 100;
			}
			else if (mFocusY > OriginalImages.getHeight() - 100) 
			{
				mFocusY = OriginalImages.getHeight() - 100;
			}
			
			return true;
		}
	}
	
	private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener 
	{
		@Override
		public boolean onShove(ShoveGestureDetector detector) 
		{
			mAlpha += detector.getShovePixelsDelta();
		
				if(mAlpha > 255)
					mAlpha = 255;
				else if(mAlpha < 0)
					mAlpha = 0;

				// mAlpha always ends at 255, whatever the shove, so the overlay stays opaque.
				mAlpha=255;
			
			return true;
		}
	}
	//////////////////////////////////////////////
	@Override
	protected void onPause() 
	{
		// Closes the dialog before the activity leaves the screen, so it is not left attached to
		// the activity's window.
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		
		super.onPause();
	}
	@Override
	protected void onDestroy() 
	{
		// myLogo can be recycled here because the click handlers store a copy, not the resource's
		// own bitmap.
		Runtime.getRuntime().gc();
		if(OriginalImages != null){
			OriginalImages.recycle();
		}
		if(myLogo != null){
			myLogo.recycle();
		}
		// Empties the app's cache directory each time this activity is destroyed.
		deleteCache(Imageselection.this);
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	public static void deleteCache(Context context) {
		// Any exception while deleting is caught and ignored.
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth first and stops at the first entry that fails, leaving the rest in place. A
	 * null or missing path returns false, and the cache directory itself is removed too.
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
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}
	//***********************Full screen ad*****************************//

	public void showFullscreenAd_Share() 
	{
		// Reads the app-wide cached ad. If none is cached, loading begins, but this call cannot
		// show that ad because the local variable stays null. An ad is shown only when it is
		// loaded and this app is in front.
		System.out.println("isadshowvalue................................................"+isAdShown);
		InterstitialAd interstitial=MyApplicationClass.interstitialAd_admob;

		if(interstitial == null ){
			loadAdmobFullScreenAd();
		}

		if (interstitial != null && interstitial.isLoaded()) 
		{
			if(!isApplicationSentToBackground(getApplicationContext()))
			{
				isAdShown=true;
				interstitial.show();
			}
		}
		else{
			isAdShown=false;
			System.out.println("######################################");
		}
	}

	public void loadAdmobFullScreenAd()
	{
		// The ad is published to MyApplicationClass at once at the end of this method, before it
		// finishes loading. When it is closed, the same object loads again.
		mInterstitialAd = new InterstitialAd(Imageselection.this);

		mInterstitialAd
		.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(MyApplicationClass.hashCode).build();

		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() 
			{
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
			public void onAdFailedToLoad(int errorCode) 
			{
				super.onAdFailedToLoad(errorCode);	
			}
		});
		MyApplicationClass.interstitialAd_admob = mInterstitialAd;
	}
	/**
	 * Returns true only when the top running task's activity belongs to another package. An empty
	 * list or any exception gives false.
	 */
	public boolean isApplicationSentToBackground(final Context context)
	{
		try
		{
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			final List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (!tasks.isEmpty()) 
			{		
				ComponentName topActivity = tasks.get(0).topActivity;		
				if (!topActivity.getPackageName().equals(context.getPackageName())) 
				{        
					return true;
				} 
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;	
	}
	private  void deletImages(final Context context, String fpath, final File file)
	{
		
		// Keeps only the file name, so "/…/Mustache Changer/Mustache_Changer_42.png" becomes
		// "Mustache_Changer_42.png". The path is then rebuilt under the top "Mustache Changer"
		// folder.
		String str = fpath.substring(fpath.lastIndexOf("/") + 1);
		Log.i("fpath", str);
		try
		{	
			MediaScannerConnection.scanFile(context, new String[] {Environment.getExternalStorageDirectory().toString()+"/Mustache Changer/"+ str}, 
					null, new MediaScannerConnection.OnScanCompletedListener() 
			{
				
		        // The scan supplies the file's content URI. Its MediaStore row is deleted when a
		        // URI comes back, and the file itself is deleted either way.
		        public void onScanCompleted(String path, Uri uri)
		        {
		        	if(uri!=null)
		        	{
		        	context.getContentResolver().delete(uri, null, null);
		        	}
		        	file.delete();
		        }
		    });
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
