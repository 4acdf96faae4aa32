/*
 * Connects the ironSource mediation layer to the InMobi SDK for rewarded video, interstitial and
 * banner ads. Each initX method checks the config's accountId and placementId, then calls init,
 * which on the UI thread starts the InMobi SDK once, builds the full-screen ad object the type
 * needs and reports the result to registered smash listeners. Both full-screen ad objects use this
 * class as their InMobi listener, so each callback compares the instance against
 * mInMobiRewardedVideo and mInMobiInterstitial to route the event. Banners get a separate listener
 * per load that forwards to the active banner smash. Consent from setConsent is kept and sent both
 * at SDK init and on every later change.
 */
package com.ironsource.adapters.inmobi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.AdapterUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger.IronSourceTag;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the InMobi interstitial listener itself, so one instance receives events for both the
 * rewarded-video object and the interstitial object.
 */
public class InMobiAdapter extends AbstractAdapter
    implements InMobiInterstitial.InterstitialAdListener2 {

  /**
   * Reported as the adapter version and also sent to InMobi as the "tp-ver" extra on every ad
   * object.
   */
  private static final String VERSION = "4.3.0";
  /**
   * Rewarded video is also an InMobiInterstitial. It is created lazily in init and reused, and
   * callbacks tell it apart from mInMobiInterstitial by equals.
   */
  private InMobiInterstitial mInMobiRewardedVideo;
  private InMobiInterstitial mInMobiInterstitial;
  /**
   * Makes the SDK init, debug level setup included, run only once across all ad types. It becomes
   * true inside init's UI-thread runnable.
   */
  private Boolean mAlreadyInitiated = false;
  /**
   * Config key for the InMobi account id, read with optString, which yields "" when the key is
   * missing.
   */
  private final String ACCOUNT_ID = "accountId";
  private final String PLACEMENT_ID = "placementId";
  /**
   * The banner built by the latest loadBanner. It is replaced on each load and cleared by
   * destroyBanner.
   */
  private InMobiBanner mInMobiBanner;

  public static InMobiAdapter startAdapter(String providerName) {
    return new InMobiAdapter(providerName);
  }

  private InMobiAdapter(String providerName) {
    super(providerName);

    // A copy-on-write list lets init iterate the banner listeners while addBannerListener or
    // removeBannerListener change the list, without a ConcurrentModificationException.
    mAllBannerSmashes = new CopyOnWriteArrayList<>();
    mInMobiBanner = null;
  }

  public static IntegrationData getIntegrationData(Activity activity) {
    IntegrationData ret = new IntegrationData("InMobi", VERSION);
    // Declares the InMobi activity that must be in the manifest, plus one external library as a
    // class name and artifact pair.
    ret.activities = new String[]{"com.inmobi.rendering.InMobiAdActivity"};

    ret.externalLibs = new ArrayList<>();
    ret.externalLibs.add(new Pair<>("com.squareup.picasso.Picasso", "picasso:2.5.2"));
    return ret;
  }

  public String getVersion() {
    return VERSION;
  }

  public String getCoreSDKVersion() {
    return InMobiSdk.getVersion();
  }

  /**
   * Holds "true" or "false" once setConsent runs. While it is null, consentObject yields an empty
   * JSON object.
   */
  private String mConsentCollectingUserData;

  /**
   * Pushes consent to the SDK right away. init also passes consentObject, so consent set before
   * init reaches SDK startup too.
   */
  @Override protected void setConsent(boolean consent) {
    mConsentCollectingUserData = Boolean.toString(consent);

    InMobiSdk.updateGDPRConsent(consentObject());
  }

  @Override public void setAge(int age) {
    InMobiSdk.setAge(age);
  }

  /**
   * Only "male" or "female" are mapped, case-insensitively. Any other value, null included, leaves
   * the SDK gender unchanged.
   */
  @Override public void setGender(String gender) {
    if ("male".equalsIgnoreCase(gender)) {
      InMobiSdk.setGender(InMobiSdk.Gender.MALE);
    } else if ("female".equalsIgnoreCase(gender)) {
      InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
    }
  }

  /**
   * Builds a fresh map on each call. It is attached to every interstitial, rewarded-video and
   * banner object.
   */
  private Map<String, String> getExtrasMap() {
    Map<String, String> map = new HashMap<>();
    map.put("tp", "c_supersonic");
    map.put("tp-ver", getVersion());
    return map;
  }

  /**
   * The type string picks the branch, and only the placement id for that type is used; callers
   * pass 0 for the other. Rewarded video loads at once. Interstitial and banner only report init
   * success and wait for their load calls.
   */
  private synchronized void init(final Activity activity,
      final String type, final String account_id, final long rv_placement_id,
      final long is_placement_id) {

    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        synchronized (mAlreadyInitiated) {
          // The SDK is initialised on the first call only. Later calls for other ad types skip
          // straight to building their own objects.
          if (!mAlreadyInitiated) {
            InMobiSdk.init(activity, account_id, consentObject());
            boolean isDebugEnabled;
            try {
              isDebugEnabled = isAdaptersDebugEnabled();
            } catch (NoSuchMethodError e) {
              isDebugEnabled = false;
            }
            if (isDebugEnabled) {
              InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            } else {
              InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
            }
            mAlreadyInitiated = true;
          }

          Map<String, String> map = getExtrasMap();
          if ("Rewarded Video".equals(type)) {
            // Reuses the existing object on repeated init, but still calls load below each time.
            if (mInMobiRewardedVideo == null) {
              mInMobiRewardedVideo =
                  new InMobiInterstitial(activity, rv_placement_id, InMobiAdapter.this);
              mInMobiRewardedVideo.setExtras(map);
            }
            mInMobiRewardedVideo.load();
          } else if (type.equals("Interstitial")) {
            if (mInMobiInterstitial == null) {
              mInMobiInterstitial =
                  new InMobiInterstitial(activity, is_placement_id, InMobiAdapter.this);
              mInMobiInterstitial.setExtras(map);
            }
            // Every registered interstitial smash is told of init success, not only the one that
            // called initInterstitial.
            for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
              if (smash != null) {
                smash.onInterstitialInitSuccess();
              }
            }
          } else if (type.equals("Banner")) {
            for (BannerSmashListener smash : mAllBannerSmashes) {
              if (smash != null) {
                smash.onBannerInitSuccess();
              }
            }
          }
        }
      }
    });
  }

  @Override public void initRewardedVideo(final Activity activity, String appKey, String userId,
      final JSONObject config, RewardedVideoSmashListener listener) {
    // A missing or empty key fails only the passed listener, as availability false. A present but
    // non-numeric placementId such as "abc" passes this check, but optLong returns 0 for it and is
    // caught next.
    if (TextUtils.isEmpty(config.optString(ACCOUNT_ID)) || TextUtils.isEmpty(
        config.optString(PLACEMENT_ID))) {
      if (listener != null) {
        listener.onRewardedVideoAvailabilityChanged(false);
      }
      return;
    }
    // Validate placementId is valid(not 0)
    if (config.optLong(PLACEMENT_ID) == 0) {
      for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
        if (smash != null) {
          smash.onRewardedVideoAvailabilityChanged(false);
        }
      }
      return;
    }
    init(activity, "Rewarded Video", config.optString(ACCOUNT_ID),
        config.optLong(PLACEMENT_ID), 0);
  }

  /**
   * No-op: rewarded video loads in init and again after each dismissal.
   */
  @Override public void fetchRewardedVideo(JSONObject config) {
    return;
  }

  @Override public boolean isRewardedVideoAvailable(JSONObject config) {
    return (mInMobiRewardedVideo != null && mInMobiRewardedVideo.isReady());
  }

  @Override
  public void showRewardedVideo(JSONObject config, RewardedVideoSmashListener listener) {
    // The listener is stored before posting, so the display, reward and close callbacks that show
    // triggers reach it.
    mActiveRewardedVideoSmash = listener;
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override public void run() {
        // If the ad is not ready, show failure goes to the active listener and availability false
        // goes to every registered listener.
        if (mInMobiRewardedVideo.isReady()) {
          mInMobiRewardedVideo.show();
        } else {
          if (mActiveRewardedVideoSmash != null) {
            mActiveRewardedVideoSmash
                .onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
          }
          for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
            if (smash != null) {
              smash.onRewardedVideoAvailabilityChanged(false);
            }
          }
        }
      }
    });
  }

  @Override
  public void initInterstitial(final Activity activity, String appKey, String userId,
      final JSONObject config, InterstitialSmashListener listener) {
    // Missing params fail only the passed listener. A zero or non-numeric placementId below fails
    // every registered interstitial smash with error 505.
    if (TextUtils.isEmpty(config.optString(ACCOUNT_ID)) || TextUtils.isEmpty(
        config.optString(PLACEMENT_ID))) {
      if (listener != null) {
        listener.onInterstitialInitFailed(
            ErrorBuilder.buildInitFailedError("Missing params", "Interstitial"));
      }
      return;
    }
    // Validate placementId is valid(not 0)
    if (config.optLong(PLACEMENT_ID) == 0) {
      for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
        if (smash != null) {
          smash.onInterstitialInitFailed(new IronSourceError(505, "placementId value must be numeric"));
        }
      }
      return;
    }
    init(activity, "Interstitial", config.optString(ACCOUNT_ID), 0,
        config.optLong(PLACEMENT_ID));
  }

  /**
   * Posts load to the main looper. The outcome arrives through onAdLoadSucceeded or
   * onAdLoadFailed, which notify all registered interstitial smashes. It uses the object that
   * initInterstitial's runnable creates.
   */
  @Override
  public void loadInterstitial(JSONObject config, InterstitialSmashListener listener) {
    Handler h = new Handler(Looper.getMainLooper());
    h.post(new Runnable() {
      @Override public void run() {
        mInMobiInterstitial.load();
      }
    });
  }

  /**
   * The readiness check runs on the main thread at show time. When not ready, only the active
   * listener gets the no-ads error.
   */
  @Override public void showInterstitial(JSONObject config, InterstitialSmashListener listener) {
    mActiveInterstitialSmash = listener;
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override public void run() {
        if (mInMobiInterstitial != null && mInMobiInterstitial.isReady()) {
          mInMobiInterstitial.show();
        } else if (mActiveInterstitialSmash != null) {
          mActiveInterstitialSmash
              .onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
        }
      }
    });
  }

  @Override public boolean isInterstitialReady(JSONObject config) {
    return (mInMobiInterstitial != null && mInMobiInterstitial.isReady());
  }

  //Banner API
  @Override protected void addBannerListener(BannerSmashListener listener) {
    // Listeners added here are the ones initBanners notifies on failure and init notifies on
    // success.
    mAllBannerSmashes.add(listener);
  }

  @Override protected void removeBannerListener(BannerSmashListener listener) {
    mAllBannerSmashes.remove(listener);
  }

  @Override public void initBanners(final Activity activity, String appKey, String userId,
      final JSONObject config, BannerSmashListener listener) {
    // Validate placementId is valid(not 0)
    if (config.optLong(PLACEMENT_ID) == 0) {
      for (BannerSmashListener smash : mAllBannerSmashes) {
        if (smash != null) {
          smash.onBannerInitFailed(new IronSourceError(505, "placementId value must be numeric"));
        }
      }
      return;
    }

    init(activity, "Banner", config.optString(ACCOUNT_ID), 0, 0);
  }

  /**
   * The listener reads mActiveBannerSmash when each event fires, not when the banner is built. A
   * later loadBanner that changes the active smash therefore redirects this banner's events too.
   */
  private InMobiBanner createBanner(Activity activity, JSONObject config,
      final FrameLayout.LayoutParams layoutParams) {
    final InMobiBanner adView = new InMobiBanner(activity, config.optLong(PLACEMENT_ID));
    adView.setExtras(getExtrasMap());

    adView.setListener(new InMobiBanner.BannerAdListener() {

      @Override public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL, "InMobiBanner, onAdLoadSucceeded", 1);
        if (mActiveBannerSmash != null) {
          // Hands the InMobi view and the centred layout params from loadBanner to the mediation
          // layer to place.
          mActiveBannerSmash.onBannerAdLoaded(adView, layoutParams);
        }
      }

      @Override public void onAdLoadFailed(InMobiBanner inMobiBanner,
          InMobiAdRequestStatus inMobiAdRequestStatus) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL,
                "InMobiBanner, onAdLoadFailed; error: " + inMobiAdRequestStatus.getMessage(),
                1);
        if (mActiveBannerSmash != null) {
          IronSourceError error = ErrorBuilder.buildLoadFailedError(inMobiAdRequestStatus.getMessage());
          mActiveBannerSmash.onBannerAdLoadFailed(error);
        }
      }

      @Override public void onAdDisplayed(InMobiBanner inMobiBanner) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL, "InMobiBanner, onAdDisplayed", 1);
      }

      @Override public void onAdDismissed(InMobiBanner inMobiBanner) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL, "InMobiBanner, onAdDismissed", 1);
      }

      // A banner interaction is reported as a click.
      @Override public void onAdInteraction(InMobiBanner inMobiBanner,
          Map<Object, Object> map) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL, "InMobiBanner, onAdInteraction", 1);
        if (mActiveBannerSmash != null) {
          mActiveBannerSmash.onBannerAdClicked();
        }
      }

      @Override public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        IronSourceLoggerManager.getLogger()
            .log(IronSourceTag.INTERNAL, "InMobiBanner, onUserLeftApplication", 1);
        if (mActiveBannerSmash != null) {
          mActiveBannerSmash.onBannerAdLeftApplication();
        }
      }

      // Reward events from banners are ignored.
      @Override public void onAdRewardActionCompleted(InMobiBanner inMobiBanner,
          Map<Object, Object> map) {
      }
    });
    return adView;
  }

  @Override public void loadBanner(final IronSourceBannerLayout banner, final JSONObject config,
                                   final BannerSmashListener listener) {
    // With a null listener or banner, the method only logs at level 3 and returns. No callback
    // fires.
    if (listener == null) {
      IronSourceLoggerManager.getLogger()
              .log(IronSourceTag.INTERNAL, "InMobi loadBanner listener == null", 3);
      return;
    }
    if (banner == null) {
      IronSourceLoggerManager.getLogger()
              .log(IronSourceTag.INTERNAL, "InMobi loadBanner banner == null", 3);
      return;
    }

    // Set before posting, so the banner listener and the catch block below report to this
    // listener.
    mActiveBannerSmash = listener;

    //Create Handler
    Handler handler = new Handler(Looper.getMainLooper());

    // Run on UI thread
    handler.post(new Runnable() {
      @Override public void run() {
        try {
          // Create InMobiBanner and Size
          final Activity activity = banner.getActivity();

          final ISBannerSize size = banner.getSize();
          String bannerDescription = size.getDescription();
          int bannerHeight;
          int bannerWidth;

          // Maps the size description to dp dimensions. BANNER and LARGE both give 320x50 and
          // RECTANGLE gives 300x250. SMART gives 728x90 when AdapterUtils.isLargeScreen is true,
          // else 320x50. CUSTOM takes the size's own values. Any other description fails the load
          // and creates no banner.
          switch (bannerDescription) {
            case "BANNER":
            case "LARGE":
              bannerWidth = 320;
              bannerHeight = 50;
              break;
            case "RECTANGLE":
              bannerWidth = 300;
              bannerHeight = 250;
              break;
            case "SMART":
              if (AdapterUtils.isLargeScreen(activity)) {
                bannerWidth = 728;
                bannerHeight = 90;
              } else {
                bannerWidth = 320;
                bannerHeight = 50;
              }
              break;

            case "CUSTOM":
              bannerWidth = size.getWidth();
              bannerHeight = size.getHeight();
              break;
            default:
              listener.onBannerAdLoadFailed(ErrorBuilder.unsupportedBannerSize("InMobi"));
              return;
          }

          // The layout params get the converted values, while setBannerSize below gets the raw
          // width and height from the switch.
          int widthPx = AdapterUtils.dpToPixels(activity, bannerWidth);
          int heightPx = AdapterUtils.dpToPixels(activity, bannerHeight);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
          layoutParams.gravity = Gravity.CENTER;
          // Each load builds a new InMobiBanner and replaces the old reference. The previous view
          // is not reused.
          mInMobiBanner = createBanner(activity, config, layoutParams);
          mInMobiBanner.setBannerSize(bannerWidth, bannerHeight);
          mInMobiBanner.load();
        } catch (Exception e) {
          IronSourceError error = ErrorBuilder.buildLoadFailedError("InMobiAdapter loadBanner exception "
                  + e.getMessage());
          mActiveBannerSmash.onBannerAdLoadFailed(error);
        }
      }
    });
  }

  /**
   * Requests no new ad. It only reports a load to the active smash with a null view and null
   * layout params.
   */
  @Override public void reloadBanner(JSONObject config) {
    if (mActiveBannerSmash != null) {
      mActiveBannerSmash.onBannerAdLoaded(null,null);
    }
  }

  /**
   * Only drops the reference. No call is made on the InMobi banner.
   */
  @Override public void destroyBanner(JSONObject config) {
    mInMobiBanner = null;
  }

  //Interstitial\RewardedVideo listener
  @Override
  public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial,
      Map<Object, Object> map) {
    IronSourceLoggerManager.getLogger()
        .log(IronSourceTag.INTERNAL, "onAdRewardActionCompleted", 1);
    // Rewards are forwarded only for the rewarded-video object, to the listener stored by
    // showRewardedVideo.
    if (inMobiInterstitial.equals(mInMobiRewardedVideo) && mActiveRewardedVideoSmash != null) {
      mActiveRewardedVideoSmash.onRewardedVideoAdRewarded();
    }
  }

  @Override public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onAdDisplayFailed", 1);
    // Rewarded-video display failure reports show failed, then marks the video unavailable for
    // every registered smash. An interstitial failure goes only to the active listener.
    if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
      if (mActiveRewardedVideoSmash != null) {
        mActiveRewardedVideoSmash
            .onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
      }
      for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
        if (smash != null) {
          smash.onRewardedVideoAvailabilityChanged(false);
        }
      }
    } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      if (mActiveInterstitialSmash != null) {
        mActiveInterstitialSmash
            .onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
      }
    }
  }

  /**
   * Display is reported from onAdDisplayed instead.
   */
  @Override public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
  }

  @Override public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onAdDisplayed", 1);
    if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
      if (mActiveRewardedVideoSmash != null) {
        mActiveRewardedVideoSmash.onRewardedVideoAdOpened();
      }
    } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      // An interstitial display produces two events in order, opened and then show succeeded. A
      // rewarded video produces only opened.
      if (mActiveInterstitialSmash != null) {
        mActiveInterstitialSmash.onInterstitialAdOpened();
        mActiveInterstitialSmash.onInterstitialAdShowSucceeded();
      }
    }
  }

  @Override public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onAdDismissed", 1);
    // After a rewarded video closes, every smash gets availability false and the next load starts
    // at once. Availability returns to true through onAdLoadSucceeded.
    if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {

      if (mActiveRewardedVideoSmash != null) {
        mActiveRewardedVideoSmash.onRewardedVideoAdClosed();
      }
      for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
        if (smash != null) {
          smash.onRewardedVideoAvailabilityChanged(false);
        }
      }
      mInMobiRewardedVideo.load();
    } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      if (mActiveInterstitialSmash != null) {
        mActiveInterstitialSmash.onInterstitialAdClosed();
      }
    }

  }

  @Override public void onAdInteraction(InMobiInterstitial inMobiInterstitial,
      Map<Object, Object> map) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onAdInteraction", 1);
    // Clicks are forwarded only for the interstitial. Rewarded-video interactions are only logged.
    if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      if (mActiveInterstitialSmash != null) {
        mActiveInterstitialSmash.onInterstitialAdClicked();
      }
    }
  }

  @Override public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onAdLoadSucceeded", 1);
    // A successful load makes every registered rewarded-video smash available, or marks every
    // interstitial smash ready, depending on which object loaded.
    if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
      for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
        if (smash != null) {
          smash.onRewardedVideoAvailabilityChanged(true);
        }
      }
    } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
        if (smash != null) {
          smash.onInterstitialAdReady();
        }
      }
    }
  }

  @Override public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
      InMobiAdRequestStatus inMobiAdRequestStatus) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL,
        "onAdLoadFailed ; error: " + inMobiAdRequestStatus.getMessage(), 1);

    // A failed rewarded-video load gives only availability false. An interstitial failure passes
    // InMobi's status message on in the load-failed error.
    if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
      for (RewardedVideoSmashListener smash : mAllRewardedVideoSmashes) {
        if (smash != null) {
          smash.onRewardedVideoAvailabilityChanged(false);
        }
      }
    } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
      for (InterstitialSmashListener smash : mAllInterstitialSmashes) {
        if (smash != null) {
          smash.onInterstitialAdLoadFailed(
                  ErrorBuilder.buildLoadFailedError(inMobiAdRequestStatus.getMessage()));
        }
      }
    }
  }

  /**
   * Not used; onAdLoadSucceeded drives readiness.
   */
  @Override public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
  }

  @Override public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
    IronSourceLoggerManager.getLogger().log(IronSourceTag.INTERNAL, "onUserLeftApplication", 1);
  }

  /**
   * Yields {"gdpr_consent_available": "true" or "false"} once consent is set, and an empty object
   * before that. A JSONException is printed and the object is still returned.
   */
  private JSONObject consentObject() {
    JSONObject obj = new JSONObject();
    try {
      if (mConsentCollectingUserData != null && !mConsentCollectingUserData.isEmpty())
        obj.put("gdpr_consent_available", mConsentCollectingUserData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }
}
