/*
 * Hosts the libGDX game inside an Android activity and stacks it above an AdMob banner and a white
 * caption strip in one RelativeLayout. onCreate registers the activity with the game. That lets
 * the game call the MyObserver methods update, hideAd and adHight to reload, hide or measure the
 * banner. The banner follows the activity lifecycle: it loads on the first resume, pauses on pause
 * and stop, and is destroyed with the activity.
 */
package com.dramenex.game.findword_u;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidLauncher extends AndroidApplication implements MyObserver {

	AdView bannerAd;
	AdRequest adRequest;
	TextView textView;
	RelativeLayout layout;
	View gameView;
	MyFindWordGame application;
	/**
	 * Set by the first loadAd in onResume, so later resumes only resume the banner and don't
	 * request a new ad; update can still ask for a reload at any time.
	 */
	boolean adShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		application = new MyFindWordGame();
		application.register(this);

		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_app_id));

		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		gameView = initializeForView(application, configuration);

		bannerAd = new AdView(this);
		// The RelativeLayout rules below refer to the banner and caption by id, so each view needs
		// its own id before the rules are built.
		gameView.setId(4096);
		bannerAd.setId(4097);
		bannerAd.setAdSize(AdSize.BANNER);
		// Debuggable builds use the test ad unit from resources and release builds use the real
		// unit; the request is built the same way in both cases.
		if(isDebugging()) {
			bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_test_unit_id));
			adRequest = new AdRequest.Builder().build();
		}else {
			bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			adRequest = new AdRequest.Builder().build();
		}
		layout = new RelativeLayout(this);
		textView = new TextView(this, null);
		textView.setId(4098);
		// The layout stacks from the bottom up: the caption is pinned to the parent's bottom, the
		// banner sits above the caption, and the game view runs from the parent's top down to the
		// banner.
		LayoutParams gameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameLayoutParams.addRule(RelativeLayout.ABOVE, bannerAd.getId());
		gameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		gameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutParams adViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ABOVE, textView.getId());
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textView.setText(getResources().getString(R.string.app_name));
		textView.setTextSize(12f);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.WHITE);
		// Every callback is empty, so a failed load, a click or an impression changes nothing in
		// the layout or the game.
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClicked() {
			}
			@Override
			public void onAdLeftApplication() {
			}
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdImpression() {
			}

			@Override
			public void onAdLoaded() {
			}
		});
		// Minimum sizes are given in dp and converted to pixels, so the banner keeps at least
		// 350x50 dp of room even before an ad has loaded.
		textView.setMinimumHeight(toPixelUnits(25));
		bannerAd.setMinimumHeight(toPixelUnits(50));
		bannerAd.setMinimumWidth(toPixelUnits(350));
		layout.addView(gameView, gameLayoutParams);
		layout.addView(bannerAd, adViewLayoutParams);
		layout.addView(textView, tvLayoutParams);
		setContentView(layout);
		layout.requestLayout();

	}

	@Override
	public int adHight() {
		if(bannerAd != null){
			if(bannerAd.getVisibility() == View.VISIBLE)
				return bannerAd.getHeight();
			else return 0;
		}
		return 0;
	}

	@Override
	public void hideAd(boolean hide){
		// GONE, unlike INVISIBLE, takes the banner out of the layout, and adHight then reports 0
		// for it.
		bannerAd.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onResume() {
		if(!adShown){
			bannerAd.loadAd(adRequest);
			adShown = true;
		}
		bannerAd.resume();
		super.onResume();
	}

	@Override
	public void onStop() {
		bannerAd.pause();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		bannerAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		bannerAd.pause();
		super.onPause();
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. If MD5
	 * is unavailable, the stack trace is printed and an empty string is returned.
	 */
	public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = new byte[0];
			if (digest != null) {
				messageDigest = digest.digest();
			}
			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF stops a negative byte from sign-extending, and the loop pads
				// each byte to two digits: byte 0x0A gives "a", padded to "0a", so a 16-byte
				// digest always yields 32 characters.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only a true status triggers a new banner request; false leaves the current banner as it is.
	 */
	@Override
	public void update(boolean status) {
		// The game asks from its GL thread; the banner loads on the UI thread.
		if(status) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bannerAd.loadAd(adRequest);
				}
			});
		}
	}

	@SuppressLint("HardwareIds")
	private String getTestDeviceID() {
		// Hashes the device's ANDROID_ID with md5 and upper-cases the hex result.
		return md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
	}

	private boolean isDebugging() {
		// Reads the debuggable flag of the installed app at run time, so the choice follows the
		// build that is actually running.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private int toPixelUnits(int dpUnits) {
		// dp times screen density, rounded: at density 1.5, 25 dp becomes 37.5 and rounds to 38
		// px; at density 2.0, 50 dp becomes 100 px.
		float scale = getResources().getDisplayMetrics().density;
		return Math.round(dpUnits * scale);
	}
}
