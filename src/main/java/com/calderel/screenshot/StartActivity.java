/*
 * Launch screen with two modes picked by the start_reason extra. Reason 2 shows the ad layout,
 * reusing the static NativeAd when already loaded or requesting a new one with a StartAdListener;
 * any other reason shows a pulsing logo and posts a DelayedStartRunnable for 2600 ms later. state
 * tracks the phase: 1 during the logo, 2 while awaiting the ad, 3 once shown, 0 after destroy.
 * Dismissal plays a circular reveal that shrinks toward the launch button while sliding the
 * layout, and if that fails it releases the ad and finishes at once.
 */
package com.calderel.screenshot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.calderel.screenshot.view.CircleProgressView;
import com.calderel.screenshot.view.MaskLocation;
import com.calderel.screenshot.view.MaskLocationEvaluator;
import com.calderel.screenshot.view.MaskLocationValues;
import com.calderel.screenshotzwb.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.codetail.animation.ViewAnimationUtils;

public class StartActivity extends Activity
{
	RelativeLayout			rootLayout;
	
	private RelativeLayout	loadingLayout;
	private RelativeLayout	adLayout;

	private CircleProgressView		cancelProgress;
	
	CircularProgressBar				loadingProgress;
	
	/**
	 * Phase of the screen, 0 initial or destroyed, 1 logo intro, 2 waiting for ad, 3 ad shown;
	 * onKeyDown ignores back only in phase 1.
	 */
	private int				state = 0;
	boolean					destroyed = false;
	private Handler			handler = new Handler();
	
	private LinearLayout	adContainer;
	private LinearLayout	adContentView;
	
	/**
	 * Static, so a loaded ad outlives this activity instance and a later reason-2 launch can show
	 * it without reloading; clearAdResources releases it.
	 */
	static NativeAd			nativeAd;
	private boolean			adLoaded = false;

	/**
	 * Set from the intent in onCreate before initViews branches on it; 2 selects the ad mode,
	 * anything else the logo mode.
	 */
	int startReason = 0;
	
	private void initViews()
	{
		rootLayout = (RelativeLayout)findViewById(R.id.layout_start_root);
		
		loadingLayout = (RelativeLayout)findViewById(R.id.layout_start_loading);
		adLayout = (RelativeLayout)findViewById(R.id.layout_start_ad);
		
		cancelProgress = (CircleProgressView)findViewById(R.id.start_cancel_progress);
		loadingProgress = (CircularProgressBar)findViewById(R.id.start_progress_loading);

		adLoaded = false;
		state = 0;

		adContainer = (LinearLayout)findViewById(R.id.start_nativeAdContainer);
		// Inflating with a root attaches the ad layout to adContainer and returns adContainer
		// itself, so the later findViewById lookups search inside the container.
		adContentView = (LinearLayout)getLayoutInflater().inflate(R.layout.ad_unit_facebook_start, adContainer);

		if (startReason == 2)
		{
			loadingProgress.setVisibility(View.VISIBLE);

			loadingLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.VISIBLE);

			cancelProgress.setVisibility(View.GONE);

			// Waiting for an ad; showLoadedAd moves this to 3 once the ad is filled in.
			state = 2;

			// With no loaded ad held, a new one is requested and the spinner stays visible. A loaded
			// ad is shown at once and the spinner is hidden.
			if (nativeAd == null || !nativeAd.isAdLoaded())
			{
				//	Load Ad
				loadAd();
			}
			else
			{
				// An already loaded ad needs no spinner, unlike the loadAd branch where it stays
				// visible.
				loadingProgress.setVisibility(View.GONE);
				//	Show Ad
				showLoadedAd();
			}
		}
		else
		{
			state = 1;

			loadingLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
			
			ImageView		logoImage = (ImageView)this.findViewById(R.id.start_logo_middle);
	        AnimationSet	as = new AnimationSet(true);
	        AlphaAnimation	aa = new AlphaAnimation(0.0f, 1.0f);
	        // Fades in over 1300 ms, then repeats twice reversed, 3900 ms in all; the posted
	        // runnable runs at 2600 ms, right after the first fade out.
	        aa.setDuration(1300);
	        aa.setRepeatMode(Animation.REVERSE);
	        aa.setRepeatCount(2);
	        as.addAnimation(aa);
	        logoImage.startAnimation(as);
	        
			handler.postDelayed(new DelayedStartRunnable(this), 2600);
		}
	}

	final void dismissWithAnimation()
	{
		try
		{
			// Any exception while building or starting the animation skips it, releases the ad and
			// finishes directly.
			runRevealAnimation();
		}
		catch(Exception e)
		{
			clearAdResources();
			finish();
		}
	}

	static public void clearAdResources()
	{
		// Does nothing when no ad is held; otherwise destroys it and clears the shared field.
		if (nativeAd != null)
		{
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	private void runRevealAnimation()
	{
		View uiSource = findViewById(R.id.btn_start_lauch_ad);
		// The parent is used as a common frame so the button's and layout's rects can be compared.
		ViewGroup content = (ViewGroup)rootLayout.getParent();
	    Rect r1 = new Rect();
	    Rect r2 = new Rect();
	    
	    uiSource.getDrawingRect(r1);
	    rootLayout.getDrawingRect(r2);
	    // Both rects are shifted into the parent's coordinates so their centres can be subtracted
	    // below.
	    content.offsetDescendantRectToMyCoords(uiSource, r1);
	    content.offsetDescendantRectToMyCoords(rootLayout, r2);
		int cx = r2.centerX();
		int cy = r2.centerY();
		// Half-diagonal of the layout, so the circle starts covering it fully; a 1080x1920 layout
		// gives hypot(540,960), about 1101.
		final float startRadius = (float)Math.hypot(r2.width() * 0.5f, r2.height() * 0.5f);
		
		// Shrinks the mask from that full-cover radius down to half the launch button's width,
		// centred on the layout.
		Animator anim = ViewAnimationUtils.createCircularReveal(this.rootLayout, cx, cy, startRadius, uiSource.getWidth() / 2.0f, 2);

	    // Offset from the layout centre to the button centre; a button centred at (540,1700) in a
	    // layout centred at (540,960) slides the layout by (0,740) so the shrinking circle ends
	    // over the button.
	    float delta_x = r1.centerX() - r2.centerX();
	    float delta_y = r1.centerY() - r2.centerY();

	    MaskLocationValues msv = new MaskLocationValues();
	    msv.moveTo(0.0f, 0.0f);
	    msv.lineTo(delta_x, delta_y);

        // ObjectAnimator finds setMaskLocation by reflection from the property name maskLocation,
        // so that method must stay public under that name.
        ObjectAnimator slideAnim = ObjectAnimator.ofObject(this,
                                                       "maskLocation",
                                                       new MaskLocationEvaluator(),
                                                       msv.getPoints().toArray());
        
	    AnimatorSet combined = new AnimatorSet();
	    // Reveal and slide share one set, so both use this interpolator and the 700 ms duration
	    // and finish together.
	    combined.playTogether(anim, slideAnim);
        combined.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        combined.setDuration(700);
        
        
        combined.addListener(new StartFadeOutListener(this));
        
        combined.start();
	}
	
	private void loadAd()
	{
		// Any previous ad is destroyed before the new request so the static field never holds two.
		if (nativeAd != null)
		{
			nativeAd.destroy();
			nativeAd = null;
		}
		
		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		nativeAd.setAdListener(new StartAdListener(this));
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}

	final void showLoadedAd()
	{
		try
		{
			adContainer.setVisibility(View.VISIBLE);
			// Drops any earlier view registration before inflateAdFull registers the
			// call-to-action button again.
			nativeAd.unregisterView();
			inflateAdFull(nativeAd, adContentView, this);
			// If anything above throws, the empty catch leaves adLoaded and state at their earlier
			// values.
			adLoaded = true;
		
			state = 3;
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void inflateAdFull(NativeAd ad, View adView, Context context)
	{
        // Create native UI using the ad metadata.
        ImageView 	nativeAdIcon = (ImageView)adView.findViewById(R.id.nativeAdIcon);
        TextView 	nativeAdTitle = (TextView)adView.findViewById(R.id.nativeAdTitle);
        TextView 	nativeAdBody = (TextView)adView.findViewById(R.id.nativeAdBody);
        MediaView 	nativeAdMedia = (MediaView)adView.findViewById(R.id.nativeAdMedia);
        Button 		nativeAdCallToAction = (Button)adView.findViewById(R.id.nativeAdCallToAction);
        TextView	nativeAdUrl = (TextView)adView.findViewById(R.id.nativeAdUrl);

        // Add adChoices icon
        LinearLayout 	adChoicesContainer = (LinearLayout)adView.findViewById(R.id.start_adChoicesView);
        AdChoicesView 	adChoicesView = new AdChoicesView(context, ad, true);
        adChoicesContainer.addView(adChoicesView);
                    
        // Call to action button
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // Set the Text.
        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());
        nativeAdUrl.setText(ad.getAdSocialContext());

        // Download and display the ad icon.
        NativeAd.Image adIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Size the media view from the cover image's aspect ratio, at most half the screen height.
        NativeAd.Image adCoverImage = ad.getAdCoverImage();
        int adWidth = adCoverImage.getWidth();
        int adHeight = adCoverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Scales the cover to screen width keeping its aspect ratio, then caps it at half the
        // screen; a 1200x628 cover on a 1080x1920 screen gives 565, under the 960 cap, and a zero
        // cover width gives infinity, which casts to Integer.MAX_VALUE and is then capped.
        int height = (int)((double)screenWidth / adWidth * adHeight);
        height = Math.min(height, screenHeight / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            screenWidth,
                height);

        nativeAdMedia.setLayoutParams(params);
        nativeAdMedia.setNativeAd(ad);

        // Register the call-to-action button for clicks.
        ad.registerViewForInteraction(nativeAdCallToAction);
	}
	
	public void onButtonCancelClicked(View view)
	{
		// Dismisses in every state, unlike the back key, which does nothing during the logo intro.
		dismissWithAnimation();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_start);

		try
		{
			// A missing extra leaves startReason at 0, the logo mode; any exception while reading
			// it is swallowed and startReason stays 0.
			if (getIntent().hasExtra("start_reason") == true)
			{
				startReason = getIntent().getIntExtra("start_reason", 0);
			}
			else
			{
				startReason = 0;
			}
		}
		catch(Exception e)
		{
			
		}
		

		// Must follow the startReason read, since initViews branches on it.
		initViews();
	}
	
	@Override
	protected void onDestroy()
	{
		// Cleared before super.onDestroy so the phase reads 0 once destruction starts.
		state = 0;
		
		destroyed = true;

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed in every state; during the logo intro it does nothing, in any other
			// state it starts the dismissal.
			if (state != 1)
			{
				dismissWithAnimation();
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Called by the slide animator each frame; the values are absolute X/Y positions in the parent
	 * that begin at (0,0) and end at the button offset.
	 */
	public void setMaskLocation(MaskLocation msl)
	{
		if (rootLayout != null)
		{
			rootLayout.setX(msl.x);
			rootLayout.setY(msl.y);
		}
	}
}
