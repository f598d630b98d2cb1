/*
 * Plays a full-screen video ad and fires the ad's tracking URLs for each media event. The views
 * sit inside a black mask layout, stacked bottom to top: an HTML background, the video, and a
 * content layout holding a transparent overlay and a start, ending or invitation web view.
 * loadingModule resets the per-display flags, stores the ad and starts the module activity, and
 * displayModuleInCurrentActivity then builds the view tree in a given activity; it must run before
 * any method that touches the layouts or videoView. Web views report back through
 * onAppModuleLoaded, onLinkClick, controlMedia and onCloseClick, which drive play, stop, replay,
 * mute, skip and the ending screen, and video completion routes into handleAdEnd. destroyAd
 * releases the views, clears cached files and notifies both listeners. A static map records
 * downloads started by loadVideoFile, so callers can ask whether a video or a placement is still
 * downloading.
 */
package com.apptracker.android.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.apptracker.android.BuildConfig;
import com.apptracker.android.advert.AppJSInterface;
import com.apptracker.android.advert.AppVideoView;
import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.listener.AppModuleLoaderListener;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.nativead.ATNativeAdOptions;
import com.apptracker.android.nativead.ViewWatcher;
import com.apptracker.android.track.AppTracker;
import com.apptracker.android.util.AppConstants;
import com.apptracker.android.util.AppDeviceParamaters;
import com.apptracker.android.util.AppExceptionHandler;
import com.apptracker.android.util.AppFileEncryption;
import com.apptracker.android.util.AppLog;
import com.apptracker.android.util.AppMediaDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Controls the display of a video ad module: the video view, its HTML background,
 * overlay and ending screens, and the tracking of media events.
 */
public class AppVideoModuleController extends AppModuleControllerBase {

	// This variable is set up to show whether the video is playing or not.
	private boolean videoPlaying;

	// This variable is set up to show whether the end of video or ad is tracked.
	private boolean endTracked;

	// This variable is set up to show whether the video is paused or not to prevent multiple pausing.
	private boolean paused;

	// This variable is set up to show whether the finish handled or not to prevent multiple finish processes to occur.
	private boolean finishHandled;

	// This variable is set up to show whether the video is error or not.
	private boolean videoError;

	// This activity is set up to show whether ActivityLaunched or not
	private boolean activityLaunched;

	private boolean loadingFinished;

	/**
	 * Set when the playback reached an outcome: on video completion, or when accept-invitation or
	 * skip tracking URLs were fired. It is reset in loadingModule.
	 */
	private boolean actionTaken;
	
	
	// Whether starting HTML was available when the module was displayed
	boolean startingHtmlLoaded = true;

	/**
	 * Each quarter's tracking URLs fire at most once per playback. The progress poller sets these
	 * flags, and both loadingModule and replay clear them, so a replay fires the quarter URLs
	 * again.
	 */
	private boolean progress25Tracked;
	private boolean progress50Tracked;
	private boolean progress75Tracked;

	// Notified when the module has completed loading and when it is displayed.
	private AppModuleLoaderListener mLoaderListener;

	// this video view used to play full screen video ad.
	private AppVideoView videoView;
	// use background web view to show the html under the video ad.
	private AppWebView backgroundWebView;
	// use overlay web view to show the html over the video ad.
	private AppWebView overlayWebView;
	// use ending web view to show the html on the ending interstitial of the video ad.
	private AppWebView endingWebView;
	/**
	 * contentLayout is sized to the ad by updateLayout and holds the overlay and the start, ending
	 * or invitation web views. maskLayout is the black full-screen root holding the background,
	 * the video and contentLayout, in that order.
	 */
	private RelativeLayout contentLayout;
	private RelativeLayout maskLayout;

	// indicates how long left before the video ad is ending.
	int remainingSeconds;
	// indicates how long left before you can skip the video ad.
	int skipCountdown;

	/**
	 * The skip timer is sent to the overlay once, and only after both a play request and video
	 * preparation. Whichever of controlMedia or onPrepared sees the second of the two sends it.
	 */
	private boolean skipConfigured;
	private boolean playRequested;

	// Shows whether the ending interstitial is currently displayed or not.
	private boolean endingDisplayed;

	private boolean videoPrepared;

	/**
	 * Captured from the ad in loadingModule. They are used by updateLayout and to format the
	 * fallback starting HTML in showEndScreen.
	 */
	private int adHeight; //height of the displayed ad
	private int adWidth; //width of the displayed ad

	/**
	 * Videos currently being downloaded, keyed by placement name and time stamp.
	 */
	private static HashMap<String, AppAd> videoDownloads = new HashMap<String, AppAd>();

	/**
	 * This public AppVideoModuleController constructor with a specified application context and AppModuleLoaderListener.
	 * @param context Context of the application.
	 * @param loaderListener AppModuleLoaderListener of the instance using this AppVideoModuleController.
	 */
	public AppVideoModuleController(Context context, AppModuleLoaderListener loaderListener) {
		// set the mLoaderListener with the specified loaderListener.
		this.mLoaderListener = loaderListener;
	}

	/**
	 * This method loads Ad content.
	 * @param context Context of the application.
	 * @param placementName Placement name of the AppAd that wanted to load.
	 * @param ad AppAd with the parameters to be displayed.
	 */
	@Override
	public void loadingModule(Context context, String placementName, AppAd ad) {

		// Resets the base-class load state so a reused controller starts the new ad from scratch.
		moduleStarted = moduleLoaded = moduleLoading = false;
		AppModuleControllerBase.currentPlacement = placementName;
		videoPlaying = paused = activityLaunched = loadingFinished = actionTaken = endTracked = 
				finishHandled = progress25Tracked = progress50Tracked = progress75Tracked = rewardNotified = endingDisplayed = false;

		// moduleClosed is left set by an earlier destroyModule. Clearing it lets destroyModule
		// close this new display.
		if(moduleClosed) {
			AppLog.d("", AppJSInterface.decode(""));
			moduleClosed = false;
		}

		// Assigned before the null check, so a null ad leaves currentAd null for later calls.
		currentAd = ad;

		// A missing argument is only logged. No listener is called, so the caller never gets a
		// completion for this load.
		if(context == null || placementName == null || ad == null) {
			//some parameter is missing and the module is not loaded
			AppLog.e("", BuildConfig.decode(""));
		}
		else {
			adHeight = currentAd.getHeight();
			adWidth = currentAd.getWidth();

			// Goes through startModule, launchModule and notifyAndStart to launchActivity. Every
			// step in that chain returns true.
			startModule(context);
		}
	}

	boolean startModule(Context context) {
		launchModule(context);
		return true;
	}

	boolean launchModule(Context context) {
		notifyAndStart(context);
		return true;
	}

	/**
	 * Acts only while the video is playing. The paused flag stops a second pause from re-tracking
	 * and tells resume there is something to resume.
	 */
	@Override
	public void pause() {
		if (videoView != null && videoPlaying) {
			paused = true;
			videoView.onPause();

			// Example: duration 30000 ms and position 12400 ms give 17600 / 1000F = 17.6, which
			// rounds to 18 seconds remaining.
			remainingSeconds = Math.round((videoView.getDuration() - videoView.getCurrentPosition()) / 1000F);
			// With a 5-second skip time and position 12400 ms: 5000 - 12400 = -7400, giving -7.4,
			// which rounds to -7. The negative value means skipping is already allowed, so resume
			// sends no countdown.
			skipCountdown = Math.round(((videoView.getSkipAllowTime() * 1000) - videoView.getCurrentPosition()) / 1000F);
			AppLog.d("", BuildConfig.decode("") + remainingSeconds);
			ArrayList<String> trackUrls = currentAd.getMediaPauseUrls();
			AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
			if (trackUrls != null && trackUrls.size() > 0) {
				for (int i = 0; i < trackUrls.size(); i++) {
					try {
						trackUrl(trackUrls.get(i));
					}
					catch (Exception e) {}
				}
			}
		}
	}

	/**
	 * Restarts only a paused video. The remaining-time and skip-countdown updates after the block
	 * run on every call, using the values saved by the last pause (0 before any pause).
	 */
	@Override
	public void resume() {
		if (videoView != null && paused) {
			paused = false;
			videoView.onResume();

			//log urls
			ArrayList<String> trackUrls = currentAd.getMediaResumeUrls();
			AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
			if (trackUrls != null && trackUrls.size() > 0) {
				for (int i = 0; i < trackUrls.size(); i++) {
					try {
						trackUrl(trackUrls.get(i));
					}
					catch (Exception e) {}
				}
			}
		}

		updateRemainingTime(remainingSeconds);

		if (skipCountdown >= 0)
			updateSkipCountdown(skipCountdown);
	}

	/**
	 * Guarded by moduleClosed so closing runs once. closePressed is false, so close tracking URLs
	 * are not fired for a programmatic close.
	 */
	@Override
	public void destroyModule() {
		if (!moduleClosed) {
			moduleClosed = true;
			onCloseClick(endingWebView, false);
		}
	}

	/**
	 * Called by playVideo on each start. Each URL's exception is swallowed so one failing URL does
	 * not stop the rest.
	 */
	private void trackStartUrls() {
		//log video start
		ArrayList<String> trackUrls = currentAd.getMediaStartUrls();
		AppLog.d("", BuildConfig.decode("") + trackUrls.toString());
		if (trackUrls != null && trackUrls.size() > 0) {
			for (int i = 0; i < trackUrls.size(); i++) {
				try {
					trackUrl(trackUrls.get(i));
				}
				catch (Exception e) {}
			}
		}
	}

	/**
	 * The first web view to finish loading triggers the one-time work: loader completion,
	 * impression tracking, the onLoaded callback and removal of the cached module files. Later
	 * loads skip it. Playback starts only when the overlay finishes loading, whether or not it was
	 * the first.
	 */
	@Override
	public void onAppModuleLoaded(WebView webView) {

		if (!moduleLoaded) {
			moduleLoaded = true;
			mLoaderListener.onModuleCompleted("", displayOnLoad, false);

			if(currentAd.getImpressionUrls() != null && currentAd.getImpressionUrls().size() > 0) {
				for (String nURL : currentAd.getImpressionUrls()) {
					trackUrl(nURL);
				}
			}

			onLoaded(moduleListener, currentPlacement);

			deleteModuleLocalCache();
		}

		if (webView == overlayWebView) {
			AppLog.d("", AppJSInterface.decode(""));
			playVideo();
		}
	}

	/**
	 * The click is tracked for any web view. An overlay click stops the video but leaves it
	 * visible, while an ending-screen click also hands off to handleEndingClick.
	 */
	@Override
	public void onLinkClick(WebView webView, String url) {
		AppLog.d("", BuildConfig.decode("") + url);

		trackClick();

		if (webView == overlayWebView) {
			stopVideo(false);

			// click the overlay
			if (moduleListener != null)
				onClicked(moduleListener, currentPlacement, url);
		}
		else if (webView == endingWebView) {
			onClicked(moduleListener, currentPlacement, url);
			handleEndingClick();
		}
	}

	/**
	 * Tracks the click tracking URLs of the AppAd.
	 */
	public void trackClick() {
		ArrayList<String> trackUrls = currentAd.getClickTrackingUrls();
		AppLog.d("", BuildConfig.decode("") + trackUrls.toString());
		if (trackUrls != null && trackUrls.size() > 0) {
			for (int i = 0; i < trackUrls.size(); i++) {
				try {
					AppLog.d("", AppJSInterface.decode("") + trackUrls.get(i));
					trackUrl(trackUrls.get(i));
				}
				catch (Exception e) {}
			}
		}
	}

	/**
	 * Close tracking URLs fire only for a user-pressed close. The ad is torn down in both cases.
	 */
	@Override
	public void onCloseClick(WebView webView, boolean closePressed) {
		AppLog.d("", AppJSInterface.decode(""));

		if (closePressed) {
			ArrayList<String> trackUrls = currentAd.getCloseTrackingUrls();
			AppLog.d("", BuildConfig.decode("") + trackUrls.toString());
			if (trackUrls != null && trackUrls.size() > 0) {
				for (int i = 0; i < trackUrls.size(); i++) {
					try {
						AppLog.d("", AppJSInterface.decode("") + trackUrls.get(i));
						trackUrl(trackUrls.get(i));
					}
					catch (Exception e) {}
				}
			}
		}

		destroyAd();
	}

	/**
	 * The web view argument is ignored; teardown is the same for every caller.
	 */
	@Override
	public void destroyAd(WebView webView) {
		AppLog.i("", BuildConfig.decode(""));
		destroyAd();
	}

	/**
	 * Loading indicators are ignored by this controller.
	 */
	@Override
	public void setLoading(WebView webView, boolean show) {
	}

	/**
	 * contentLayout is hidden too, which takes the overlay and ending views with it. This needs
	 * displayModuleInCurrentActivity to have created contentLayout.
	 */
	@Override
	public void hideElements(WebView webView) {
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public void showElements(WebView webView) {
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatches a command string sent from a web view. Matching ignores case and the first
	 * matching branch wins. The branches, in order: show the ending screen and set up a hidden
	 * overlay, end the ad as skipped, stop and hide the video, mute, unmute, replay, request play,
	 * pause, resume, and, in the last branch, accept the invitation.
	 */
	@Override
	public void controlMedia(WebView webView, String parameters) {
		AppLog.i("", BuildConfig.decode("") + parameters);
		if (parameters.equalsIgnoreCase("")) {
			setEndingVisible(true);
			showOverlay();
			setOverlayHidden(true);
		}
		else if (parameters.equalsIgnoreCase("")) {
			handleAdEnd(true);
		}
		else if (parameters.equalsIgnoreCase("")) {
			stopVideo(true);
		}
		else if (parameters.equalsIgnoreCase("")) {
			setMuted(true);
		}
		else if (parameters.equalsIgnoreCase("")) {
			setMuted(false);
		}
		else if (parameters.equalsIgnoreCase("")) {
			replay();
			setEndingVisible(true);
		}
		else if (parameters.equalsIgnoreCase("")) {
			// Records the play request. The skip timer is sent here only if the video is already
			// prepared; otherwise onPrepared sends it.
			playRequested = true;
			if (!skipConfigured && videoPrepared && videoView != null) {
				skipConfigured = true;

				// Whole seconds with truncation: 29900 ms becomes 29.
				int duration = videoView.getDuration() / 1000;
				updateSkipTimer(currentAd.getAllowSkip(), duration);
			}
		}
		else if (parameters.equalsIgnoreCase("")) {
			AppLog.d("", AppJSInterface.decode(""));
			pause();
		}
		else if (parameters.equalsIgnoreCase("")) {
			AppLog.d("", BuildConfig.decode(""));
			resume();
		}
		else if (!parameters.equalsIgnoreCase("") &&
				!parameters.equalsIgnoreCase("") &&
				parameters.equalsIgnoreCase("")) {
			acceptInvitation();
		}
	}

	/**
	 * Views are released first, then cached files and invalid videos are deleted, and the loader
	 * is told the module is no longer displayed. The activity is finished only if this controller
	 * launched it. onClosed is sent only after a successful load, so the listener never sees a
	 * close without a load.
	 */
	public void destroyAd() {
		releaseViews();
		deleteModuleLocalCache();
		AppModuleCache.deleteInvalidVideos();

		if (mLoaderListener != null)
			mLoaderListener.onModuleDisplayed(false);

		if(moduleActivity != null && activityLaunched)
			moduleActivity.callFinish();

		if (moduleLoaded)
			onClosed(moduleListener, currentPlacement);

	}

	@Override
	public boolean deleteModuleLocalCache() {

		boolean deleted = false;

		try {
			// Any exception while locating or deleting the files leaves the result false.
			File file = AppModuleCache.getFileName(currentPlacement, currentAd, "");
			deleted = AppModuleCache.deleteFilesByTimeStampOfAdFile(file);
		}
		catch (Exception e) {
		}

		return deleted;
	}

	public boolean isVideoPlaying() {
		return videoPlaying;
	}

	/**
	 * Starts a background download only for an ad with a non-zero time stamp, and always returns
	 * false. With a zero time stamp nothing is downloaded and the loader is never called. When a
	 * download finishes, the map entry is removed, and the loader is completed on both success and
	 * failure.
	 */
	public static boolean loadVideoFile(final AppAd ad, final String placementName, final AppModuleLoader loader, final boolean display, final boolean close) {
		AppMediaDownloader.AppMediaDownloaderListener listener = new AppMediaDownloader.AppMediaDownloaderListener() {
			@Override
			public void onCompleted(String downloadedFilePath) {

				// The entry is removed before checking the outcome, so isVideoDownloading reports
				// false afterwards even for a failed download.
				AppAd foundAd = videoDownloads.get(placementName + BuildConfig.decode("")
                        + ad.getTimeStamp());
				if (foundAd != null) {
					videoDownloads.remove(placementName + AppExceptionHandler.decode("") +
							ad.getTimeStamp());
				}

				// A null path signals a failed download; the ad is not cached.
				if (downloadedFilePath == null) {
					AppLog.e("", BuildConfig.decode(""));
					if (loader != null)
						loader.onModuleCompleted("", display, close);
				}
				else {
					// download completed, save the Ad in the module cache.
					ad.setMediaLocalPath(downloadedFilePath);
					// Re-caches the ad with its local media path, so a later load can play the
					// file from disk.
					File file = AppModuleCache.getFileName(placementName, ad, "");
					AppModuleCache.cacheAdModule(file, ad);
					if (loader != null)
						loader.onModuleCompleted("", display, close);
				}
			}
		};

		File file = null;

		if (ad.getTimeStamp() != 0) {
			file = AppModuleCache.getFileName(placementName, ad, "");

			// The file's parent directory and name are the download target.
			AppMediaDownloader.getInstance().downloadFileInBackground(ad.getMediaUrl(), file.getParent(), file.getName(), listener);
			//Add this Ad to videoDownloads so that we don't download again until *this* download is completed.
			videoDownloads.put(placementName + AppJSInterface.decode("") + ad.getTimeStamp(), ad);
		}

		return false;
	}

	/**
	 * Linear scan for an exact key built from the placement name and the time stamp.
	 */
	public static boolean isVideoDownloading(String placementname, String timeStamp) {
		// Check whether the video is in videoDownloads hash table.
		for (Map.Entry<String, AppAd> entry : videoDownloads.entrySet()) {
            if (entry.getKey().equals(placementname + AppJSInterface.decode("") + timeStamp)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches any key that starts with the placement name and separator, so any in-flight time
	 * stamp for that placement counts.
	 */
	public static boolean isPlacementDownloading(String placementname) {
		// Check whether the video is in videoDownloads hash table.
		for (Map.Entry<String, AppAd> entry : videoDownloads.entrySet()) {
            if (entry.getKey().indexOf(placementname + AppJSInterface.decode("")) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method sets the external listener of Application.
	 * @param listener Instance of event listener to be called back.
	 */
	@Override
	public void setListener(AppModuleListener listener) {
		moduleListener = listener;
	}

	public boolean isEndingInterstitialDisplayed() {
        return endingDisplayed;
    }

	/**
	 * The cast requires an AppModuleActivity; a null activity keeps the previously stored one. The
	 * Handler binds to the calling thread's looper. Views are added in z-order: background first,
	 * video second, contentLayout last.
	 */
	public boolean displayModuleInCurrentActivity(Activity activity) {

		if(activity != null) {
			moduleActivity = (AppModuleActivity)activity;
		}

		handler = new Handler();

		maskLayout = new RelativeLayout(moduleActivity);
		contentLayout = new RelativeLayout(moduleActivity);

		// mask
		maskLayout.setBackgroundColor(Color.BLACK);
		// Mask alpha is a fraction scaled to 0 to 255: 0.6 gives 153.
		int maskAlpha = (int) (currentAd.getMaskAlpha() * 255);
		maskLayout.getBackground().setAlpha(maskAlpha);

		showBackground();



		// Autoplay adds a hidden overlay whose page load starts playback through
		// onAppModuleLoaded. Otherwise a starting screen is shown, and startingHtmlLoaded is false
		// when the ad had no starting HTML and the fallback was used.
		if(currentAd.isAutoPlay()) {

			setupVideoView();
			showOverlay();
			setOverlayHidden(true);
		}
		else {

			setupVideoView();
			startingHtmlLoaded = showEndScreen(false);
		}

		maskLayout.addView(contentLayout);

		// contentLayout must already be a child of maskLayout, or updateLayout leaves its size
		// untouched.
		updateLayout(moduleActivity.getResources().getConfiguration().orientation);

		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		moduleActivity.addContentView(maskLayout, contentLayoutParams);

		return true;
	}

	/**
	 * Child views are removed synchronously. The web views are destroyed and the video stopped on
	 * the UI thread, and their fields are cleared there.
	 */
	void releaseViews() {
		try {
			if (contentLayout != null)
				contentLayout.removeAllViews();
			if (maskLayout != null)
				maskLayout.removeAllViews();
		}
		catch (Exception e) {
            AppLog.e("", BuildConfig.decode("") + e.getMessage());
		}

		try {
			moduleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (endingWebView != null) {
						endingWebView.destroy();
						endingWebView = null;
					}

					if (backgroundWebView != null) {
						backgroundWebView.destroy();
						backgroundWebView = null;
					}

					if (overlayWebView != null) {
						overlayWebView.destroy();
						overlayWebView = null;
					}

					if (videoView != null) {
						videoView.stopPlayback();
						videoView = null;
					}
				}
			});        	
		}
		catch (Exception e) {
            AppLog.e("", AppJSInterface.decode("") + e.getMessage());
		}
	}

	/**
	 * Builds a base URL from the module cache root and the current placement, so relative
	 * references in the HTML resolve against that location.
	 */
	void loadHtml(WebView webView, String html) {
		webView.loadDataWithBaseURL(BuildConfig.decode("") + AppModuleCache.getCacheRoot() + AppJSInterface.decode("")
				+ currentPlacement + BuildConfig.decode(""), html, AppJSInterface.decode(""),
				BuildConfig.decode(""), null);
	}

	boolean cacheModule(String placementName, AppAd ad) {
		return AppModuleCache.cacheAdModule(AppModuleCache.getFileName(placementName, ad, ""), ad);
	}

	/**
	 * The loader hears that the module is displayed before the activity is started.
	 */
	boolean notifyAndStart(Context context) {
		mLoaderListener.onModuleDisplayed(true);
		return launchActivity(context);
	}

	/**
	 * activityLaunched lets destroyAd finish only an activity this controller started.
	 */
	boolean launchActivity(Context context) {
		AppModuleActivity.startActivity(context, this, currentAd);
		activityLaunched = true;
		return true;
	}

	/**
	 * The video is stopped and hidden first. Offline, a dialog is shown and the module is closed.
	 * Online, the invitation HTML is shown, or, if there is none, the click is reported with a
	 * null URL and the ad destroyed. Accept-invitation URLs are tracked in both online cases.
	 */
	void acceptInvitation() {
		AppLog.d("", BuildConfig.decode(""));

		stopVideo(true);

		//If invitation was not found, take action directly onClicked and destroy the Ad

		if (!AppTracker.isInternetAvailable(moduleActivity.getApplicationContext())) {
			// Show dialog
			AppWebView.showInternetDialog(moduleActivity.getApplicationContext());
			destroyModule();
		}
		else {
			if (!showInvitation()) {
				try {
					onClicked(moduleListener, currentPlacement, null);
					destroyAd();
				}
				catch (Exception e) {
					AppLog.printStackTrace("", e);
				}
			}

			//Log accept invitation URLs here
			ArrayList<String> trackUrls = currentAd.getMediaAcceptInvitationUrls();
			AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
			if (trackUrls != null && trackUrls.size() > 0) {
				actionTaken = true;
				for (int i = 0; i < trackUrls.size(); i++) {
					try {
						String url = trackUrls.get(i);
						AppLog.i("", BuildConfig.decode("") + url);
						trackUrl(url);
					}
					catch (Exception e) {}
				}
			}
		}
	}

	/**
	 * Any current ending view is discarded and a new one is created for the invitation. The
	 * overlay is cleared so it no longer draws over the invitation. Returns false when the ad has
	 * no invitation HTML.
	 */
	boolean showInvitation() {

		if (endingWebView != null) {
			contentLayout.removeView(endingWebView);
			endingWebView = null;
		}

		String html = currentAd.getInvitationHtml();
		boolean success = false;
		if(html!=null && !"".equals(html)) {
			success = true;

			//create the WebView as the ending action one from Video Module
			if (endingWebView == null) {
				endingWebView = new AppWebView(moduleActivity, this);
				endingWebView.setBackgroundColor(Color.TRANSPARENT);
				endingWebView.setVisibilityControl(false);

				RelativeLayout.LayoutParams endingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				endingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				ViewGroup bannerParent = (ViewGroup) endingWebView.getParent();
				if(bannerParent != null)
					bannerParent.removeView(endingWebView);

				contentLayout.addView(endingWebView, endingLayoutParams);
				endingWebView.requestFocus();
			}

			setEndingVisible(false);
			endingWebView.setLoadingURL(null);
			loadHtml(endingWebView, html);
			endingDisplayed = true;

			if (overlayWebView != null)
				overlayWebView.clearView();
		}
		return success;
	}

	/**
	 * Reuses the existing overlay view but detaches it from any old parent first, because adding a
	 * view that already has a parent throws IllegalStateException. The overlay is loaded hidden.
	 */
	boolean showOverlay() {

		boolean success = false;
		String html = currentAd.getOverlayHtml();
		if (html != null && html.length() != 0) {
			if (overlayWebView == null) {
				overlayWebView = new AppWebView(moduleActivity, this);
				overlayWebView.setVisibilityControl(false);

				// To set the background of webview as transparent instead of white.
				overlayWebView.setBackgroundColor(Color.TRANSPARENT);
			}

			ViewGroup bannerParent = (ViewGroup) overlayWebView.getParent();
			if (bannerParent != null)
				bannerParent.removeView(overlayWebView);

			RelativeLayout.LayoutParams overLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			overLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			contentLayout.addView(overlayWebView, overLayParams);

			overlayWebView.setLoadingURL(null);
			loadHtml(overlayWebView, html);

			setOverlayHidden(true);
			success = true;
		}
		return success;
	}

	/**
	 * Counters are derived from the last paused position with integer division. Duration 30000 ms
	 * at position 0 gives 30 seconds remaining, and a 5-second skip time gives a countdown of 5.
	 */
	boolean playVideo() {
		trackStartUrls();
		videoView.start();
		videoPlaying = true;
		endingDisplayed = false;

		updateRemainingTime((videoView.getDuration() - videoView.getLastPausedPosition()) / 1000);

		int countdown = ((videoView.getSkipAllowTime() * 1000) - videoView.getLastPausedPosition()) / 1000;
		if (countdown >= 0)
			updateSkipCountdown(countdown);

		return true;
	}

	/**
	 * Clearing the last paused position makes the next playVideo count its timers from the start.
	 */
	void stopVideo(boolean hideVideo) {

		videoView.setLastPausedPosition(0);
		if (hideVideo) {
			setVideoHidden(true);
		}
		videoView.stopPlayback();
		videoPlaying = false;
	}

	/**
	 * Called with skipped true from controlMedia and false from video completion. Offline, it
	 * shows a dialog and closes. Online, it shows the ending screen, or, without one, reports a
	 * click and either opens the marketplace page or destroys the ad. It then tracks skip or end
	 * URLs.
	 */
	void handleAdEnd(boolean skipped) {
		stopVideo(true);

		//If ending was not found, take action directly onClicked

		if (!AppTracker.isInternetAvailable(moduleActivity.getApplicationContext())) {
			// Show dialog
			AppWebView.showInternetDialog(moduleActivity.getApplicationContext());
			destroyModule();
		}
		else {
			if (!showEndScreen(true)) {
				try {
					onClicked(moduleListener, currentPlacement, null);

					if(currentAd.getMarketplaceAppId() != null && !"".equals(currentAd.getMarketplaceAppId())) {
						String marketplaceId = currentAd.getMarketplaceAppId();
						try {
							// If no activity handles the first intent, a second URI form is tried.
							// The click is tracked and the ad is kept open.
							moduleActivity.startActivity(new Intent(BuildConfig.decode(""), Uri.parse(AppJSInterface.decode("") + marketplaceId)));
						}
						catch (ActivityNotFoundException e) {
							moduleActivity.startActivity(new Intent(BuildConfig.decode(""), Uri.parse(AppJSInterface.decode("")
									+ marketplaceId)));
						}			        		
						trackClick();
					}
					else {
						destroyAd();
					}
				}
				catch (Exception e) {
					AppLog.printStackTrace("", e);
				}
			}

			if (skipped) {
				//Log Skip URLs
				ArrayList<String> trackUrls = currentAd.getMediaSkipUrls();
				if (trackUrls != null && trackUrls.size() > 0) {
					actionTaken = true;
					for (int i = 0; i < trackUrls.size(); i++) {
						try {
							String url = trackUrls.get(i);
							AppLog.i("", BuildConfig.decode("") + url);
							trackUrl(url);
						}
						catch (Exception e) {}
					}
				}
			}
			else {
				//Log End URLs here
				ArrayList<String> trackUrls = currentAd.getMediaEndUrls();
				if (trackUrls != null && trackUrls.size() > 0) {
					endTracked = true;
					for (int i = 0; i < trackUrls.size(); i++) {
						try {
							String url = trackUrls.get(i);
							AppLog.i("", AppJSInterface.decode("") + url);
							trackUrl(url);
						}
						catch (Exception e) {}
					}
				}
			}

			//Mark the reward as notified when the video completed without being skipped.
			if((finishHandled == false && currentAd.getAllowRewardNotifier() == 1 && currentAd.getRewardNotifierPercent() == 100) && rewardNotified == false
					&& skipped == false)
				rewardNotified = true;

			// Set only in the online branch, so an offline end does not mark the finish as
			// handled.
			finishHandled = true;
		}



	}

	/**
	 * With showEnd true, the ending HTML is loaded, or false is returned with no ending view left.
	 * With showEnd false, the starting HTML is used when present, and otherwise a fallback
	 * formatted with adHeight then adWidth. In that case the result is true only when real
	 * starting HTML existed.
	 */
	boolean showEndScreen(boolean showEnd) {
		AppLog.d("", BuildConfig.decode("") + showEnd);
		boolean success = false;
		if (endingWebView != null) {
			contentLayout.removeView(endingWebView);
			endingWebView = null;
		}

		String html = null;
		if (showEnd) {
			html = currentAd.getEndingHtml();
			if (html == null || "".equals(html))
				return success;
			success = true;
		}
		else {
			html = currentAd.getStartingHtml();
			if (html != null && !"".equals(html)) {
				success = true;
			}
			else {
				html = String.format(AppJSInterface.decode(""), adHeight, adWidth);
			}
		}

		AppLog.d("", BuildConfig.decode(""));
		//create the WebView as the ending action one from Video Module
		if (endingWebView == null) {
			endingWebView = new AppWebView(moduleActivity, this);
			endingWebView.setBackgroundColor(Color.TRANSPARENT);
			endingWebView.setVisibilityControl(false);

			endingWebView.setOpenNative(currentAd.isOpenNative());
			RelativeLayout.LayoutParams endingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			endingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ViewGroup bannerParent = (ViewGroup) endingWebView.getParent();
			if(bannerParent != null)
				bannerParent.removeView(endingWebView);

			contentLayout.addView(endingWebView, endingLayoutParams);
			endingWebView.requestFocus();
		}

		setEndingVisible(false);

		// Applies the ad's close-button position to the newly created ending view.
		setClosePosition(currentAd.getClosePosition(), endingWebView, contentLayout);

		endingWebView.setLoadingURL(null);
		loadHtml(endingWebView, html);
		if (showEnd) {
			endingDisplayed = true;
			AppLog.d("", AppJSInterface.decode(""));
			if (overlayWebView != null)
				overlayWebView.clearView();
		}

		return success;
	}

	/**
	 * Both hiding and showing the video also hide the overlay.
	 */
	void setVideoHidden(boolean hidden) {
		int visibility = hidden ? View.GONE : View.VISIBLE;
		videoView.setVisibility(visibility);
		setOverlayHidden(true);
	}

	// Passing true hides the ending web view, false shows it.
	void setEndingVisible(boolean visible) {
		int visibility = visible ? View.GONE : View.VISIBLE;
		endingWebView.setVisibility(visibility);
	}

	void setOverlayHidden(boolean hidden) {
		Log.d(BuildConfig.decode(""), AppJSInterface.decode("") + hidden);
		
		int visibility = hidden ? View.GONE : View.VISIBLE;
		if (overlayWebView != null) {
			overlayWebView.setVisibility(visibility);
		}
	}

	/**
	 * Rewinds and restarts the video and clears the play and skip state, so a new play request
	 * sends the skip timer again. The overlay HTML is reloaded to reset its page.
	 */
	boolean replay() {
		setVideoHidden(false);
		videoView.seekTo(0);
		videoView.start();
		playRequested = false;
		videoPrepared = false;
		skipConfigured = false;

		//show overlay again
		if (overlayWebView != null) {
			String html = currentAd.getOverlayHtml();
			if (html != null && html.length() > 0) {
				overlayWebView.setLoadingURL(null);
				loadHtml(overlayWebView, html);
			}
		}

		videoPlaying = true;
		endingDisplayed = false;
		progress25Tracked = false;
		progress50Tracked = false;
		progress75Tracked = false;

		//Log Replay URLs
		ArrayList<String> trackUrls = currentAd.getMediaReplayUrls();
		AppLog.d("", BuildConfig.decode("") + trackUrls.toString());
		if (trackUrls != null && trackUrls.size() > 0) {
			for (int i = 0; i < trackUrls.size(); i++) {
				AppLog.d("", AppJSInterface.decode("") + trackUrls.get(i));
				trackUrl(trackUrls.get(i));
			}
		}
		return true;
	}

	/**
	 * Sends the seconds to the overlay page as a JavaScript URL. Without an overlay this does
	 * nothing.
	 */
	void updateRemainingTime(int time) {
		if (overlayWebView != null) {
			//convert to JS
			String js = BuildConfig.decode("") + time + AppJSInterface.decode("");
			overlayWebView.loadUrl(js);
		}
	}

	/**
	 * Added straight to maskLayout before the video, so the background draws beneath everything
	 * else.
	 */
	boolean showBackground() {
		boolean success = false;
		String html = currentAd.getBackgroundHtml();
		if (html != null && html.length() != 0) {
			if (backgroundWebView == null) {
				backgroundWebView = new AppWebView(moduleActivity, this);
				backgroundWebView.setVisibilityControl(false);
			}

			ViewGroup bannerParent = (ViewGroup) backgroundWebView.getParent();
			if (bannerParent != null)
				bannerParent.removeView(backgroundWebView);

			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			success = true;
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			maskLayout.addView(backgroundWebView, bannerParams);

			backgroundWebView.setLoadingURL(null);
			loadHtml(backgroundWebView, html);
		}
		return success;
	}

	/**
	 * Volume is 0 or 1 on both channels. It needs the MediaPlayer stored by the prepared or error
	 * listener. Mute or unmute URLs are tracked even if setVolume threw.
	 */
	boolean setMuted(boolean muted) {
		MediaPlayer player = null;
		boolean success = false;
		if (videoView != null) {
			if ((player = videoView.getMediaPlayer()) != null) {
				try {
					player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
				}
				catch (Exception e) {
					e.printStackTrace();
					AppLog.printStackTrace("", e);
				}
				ArrayList<String> trackUrls;
				if (muted) {
					trackUrls = currentAd.getMediaMuteUrls();
					AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
					if (trackUrls != null && trackUrls.size() > 0) {
						for (int i = 0; i < trackUrls.size(); i++) {
							trackUrl(trackUrls.get(i));
						}
					}
				}
				else {
					trackUrls = currentAd.getMediaUnmuteUrls();
					AppLog.d("", BuildConfig.decode("") + trackUrls.toString());
					if (trackUrls != null && trackUrls.size() > 0) {
						for (int i = 0; i < trackUrls.size(); i++) {
							trackUrl(trackUrls.get(i));
						}
					}
				}
				success = true;
			}
		}

		return success;
	}

	/**
	 * Negative skip time or duration, or a missing overlay, is only logged. The result is true
	 * only when the JavaScript was sent.
	 */
	boolean updateSkipTimer(int skipTime, int duration) {
		boolean success = false;
		if (skipTime >= 0 && duration >= 0 && overlayWebView != null) {
			String js = AppJSInterface.decode("") + skipTime + BuildConfig.decode("") + duration + AppJSInterface.decode("");
			success = true;
			overlayWebView.loadUrl(js);
		}
		else {
			AppLog.e("", AppJSInterface.decode("") + skipTime + BuildConfig.decode("") + duration);
		}
		return success;
	}

	void updateSkipCountdown(int countdown) {
		if (overlayWebView != null) {
			//convert to JS
			String js = AppJSInterface.decode("") + countdown + BuildConfig.decode("");
			overlayWebView.loadUrl(js);
		}
	}

	/**
	 * Creates the video view and wires its listeners: error, prepared with a progress poller, info
	 * on newer API levels, and completion. It then places the view in maskLayout and points it at
	 * the downloaded file.
	 */
	@SuppressLint("NewApi")
	void setupVideoView() {
		videoView = new AppVideoView(moduleActivity, currentAd);
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				AppLog.w("", AppAd.decode("") + what + ATNativeAdCollection.decode("") + extra);
				videoView.setMediaPlayer(mp);
				videoError = true;
				// Returning false from onError makes MediaPlayer call the completion listener, so
				// an error also ends the ad through handleAdEnd(false).
				return false;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				AppLog.d("", ATNativeAdOptions.decode(""));
				videoView.setMediaPlayer(mp);
				videoError = false;
				videoPrepared = true;
				// Sends the skip timer here when play was requested before the video was prepared.
				if (playRequested && !skipConfigured) {
					skipConfigured = true;

					int allowSkip = currentAd.getAllowSkip();
					int duration = videoView.getDuration() / 1000;

					updateSkipTimer(allowSkip, duration);
				}

				int time = (videoView.getDuration() - videoView.getLastPausedPosition()) / 1000;
				updateRemainingTime(time);

				time = ((videoView.getSkipAllowTime() * 1000) - videoView.getLastPausedPosition()) / 1000;
				if (time >= 0)
					updateSkipCountdown(time);

				// Polls playback every 500 ms, firing each quarter's URLs once and setting
				// rewardNotified when the ad's reward percent is reached. Example: position 24000
				// of 30000 ms is 0.8, so an 80 percent threshold is met. A first pass at 0.5 fires
				// the 25 and 50 percent URLs together.
				videoView.post(new Runnable() {
					@Override
					public void run() {
						if (videoView != null) {
							int currentPosition = videoView.getCurrentPosition();
							int duration = videoView.getDuration();
							// With duration 0 and position 0, the division yields NaN, every
							// threshold test fails, and polling continues.
							float dPercent = ((float) currentPosition) / duration;
			
							if(!rewardNotified && currentAd.getAllowRewardNotifier() == 1 && currentAd.getRewardNotifierPercent() != -1 &&
									(dPercent*100) >= currentAd.getRewardNotifierPercent())
								rewardNotified = true;

							if (!progress25Tracked && dPercent >= 0.25) {
								AppLog.i("", ATNativeAdOptions.decode(""));
								progress25Tracked = true;

								ArrayList<String> trackUrls = currentAd.getMediaProgress25Urls();
								if (trackUrls != null && trackUrls.size() > 0) {
									for (int i = 0; i < trackUrls.size(); i++) {
										try {
											String url = trackUrls.get(i);
											AppLog.i("", ATNativeAdOptions.decode("") + url);
											trackUrl(url);
										}
										catch (Exception e) {
											AppLog.e("", ATNativeAdOptions.decode("") + e.getMessage());
										}
									}
								}
								else {
									AppLog.i("", ATNativeAdOptions.decode(""));
								}
							}

							if (!progress50Tracked && dPercent >= 0.5) {
								AppLog.i("", ATNativeAdOptions.decode(""));
								progress50Tracked = true;

								ArrayList<String> trackUrls = currentAd.getMediaProgress50Urls();
								if (trackUrls != null && trackUrls.size() > 0) {
									for (int i = 0; i < trackUrls.size(); i++) {
										try {
											String url = trackUrls.get(i);
											AppLog.i("", ATNativeAdOptions.decode("") + url);
											trackUrl(url);
										}
										catch (Exception e) {
											AppLog.e("", ATNativeAdOptions.decode("") + e.getMessage());
										}
									}
								}
								else {
									AppLog.i("", ATNativeAdOptions.decode(""));
								}
							}

							if (!progress75Tracked && dPercent >= 0.75) {
								AppLog.i("", ATNativeAdOptions.decode(""));
								progress75Tracked = true;

								ArrayList<String> trackUrls = currentAd.getMediaProgress75Urls();
								if (trackUrls != null && trackUrls.size() > 0) {
									for (int i = 0; i < trackUrls.size(); i++) {
										try {
											String url = trackUrls.get(i);
											AppLog.i("", ATNativeAdOptions.decode("") + url);
											trackUrl(url);
										}
										catch (Exception e) {}
									}
								}
							}

							// If some progress trackings left, keep on refreshing the status
							if (!(progress25Tracked && progress50Tracked && progress75Tracked)) {
								videoView.postDelayed(this, 500);
							}
						}
					}
				});
			}
		});

		// The info listener is registered only from the API level named by
		// AppConstants.JELLY_BEAN_4_2 upward.
		if(Build.VERSION.SDK_INT >= AppConstants.JELLY_BEAN_4_2) {
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					AppLog.w("", AppExceptionHandler.decode("") + what + ViewWatcher.decode("") + extra);
					return false;
				}
			});
		}

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				AppLog.d("", AppFileEncryption.decode(""));
				actionTaken = true;
				handleAdEnd(false);
			}
		});

		RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Keeping the aspect ratio centres the video. Otherwise it is stretched to all four parent
		// edges.
		if (currentAd.isKeepAspectRatio()) {
			videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		else {
			videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		maskLayout.addView(videoView, videoViewParams);

		videoView.setVideoPath(currentAd.getMediaLocalPath());
	}

	/**
	 * Sizes and centres contentLayout from the ad's dimensions, swapping them when the ad's shape
	 * does not match the orientation. Example: a 1080x1920 portrait screen and a 1280x720 ad give
	 * a 720x1280 box at margins 180 and 320. While playing, portrait fires exit-fullscreen URLs
	 * and other orientations fire fullscreen URLs. Any exception is only logged.
	 */
	public void updateLayout(int orientation) {
		/* Scenario 1: Device is in portrait orientation and we have to view something in portrait orientation
		 * Scenario 2: Device is in landscape orientation and we have to view something in portrait orientation
		 * Scenario 3: Device is in portrait orientation and we have to view something in landscape orientation
		 * Scenario 4: Device is in landscape orientation and we have to view something in landscape orientation
		 */

		try {

			int[] screenWidthHeight = AppDeviceParamaters.getScreenWidthHeight(moduleActivity);
			int deviceMaxWidth = screenWidthHeight[0];
			int deviceMaxHeight = screenWidthHeight[1];

			/* Match one of the 4 scenarios listed above, with the content that is being loaded and device orientation */
			if ((orientation == Configuration.ORIENTATION_PORTRAIT && adWidth > adHeight)
					|| (orientation == Configuration.ORIENTATION_LANDSCAPE && adWidth < adHeight)) {
				/* If either scenario (2) or (3), swap the width and height of the content and center it on the screen */
				ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(adHeight, adWidth);
				marginLayoutParams.setMargins((deviceMaxWidth - adHeight) / 2,
						(deviceMaxHeight - adWidth) / 2, 0, 0);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
				if (contentLayout.getParent() == maskLayout)
					maskLayout.updateViewLayout(contentLayout, layoutParams);
			}
			else {
				/* If either scenario (1) or (4), the content keeps its width and height */
				ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(adWidth, adHeight);
				marginLayoutParams.setMargins((deviceMaxWidth - adWidth) / 2,
						(deviceMaxHeight - adHeight) / 2, 0, 0);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
				if (contentLayout.getParent() == maskLayout)
					maskLayout.updateViewLayout(contentLayout, layoutParams);
			}

			if (videoPlaying) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					ArrayList<String> trackUrls = currentAd.getMediaExitFullscreenUrls();
					AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
					if (trackUrls != null && trackUrls.size() > 0) {
						for (int i = 0; i < trackUrls.size(); i++) {
							AppLog.d("", BuildConfig.decode("") + trackUrls.get(i));
							trackUrl(trackUrls.get(i));
						}
					}
				}
				else {
					ArrayList<String> trackUrls = currentAd.getMediaFullscreenUrls();
					AppLog.d("", AppJSInterface.decode("") + trackUrls.toString());
					if (trackUrls != null && trackUrls.size() > 0) {
						for (int i = 0; i < trackUrls.size(); i++) {
							AppLog.d("", BuildConfig.decode("") + trackUrls.get(i));
							trackUrl(trackUrls.get(i));
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLog.printStackTrace("",e);
		}
	}

	@Override
	public boolean isModuleLoaded() {
		return moduleLoaded;
	}

	@Override
	public boolean isDisplayOnComplete() {
		// Delegates to the current ad, so this needs a non-null currentAd.
		return currentAd.isDisplayOnComplete();
	}
}
