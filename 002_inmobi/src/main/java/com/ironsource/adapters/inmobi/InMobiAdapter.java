/*
 * Connects the mediation SDK's rewarded video, interstitial and banner calls to the InMobi SDK for
 * numeric placement IDs. Each ad format keeps its own map from placement ID to the InMobi ad
 * object that serves it. The init methods check the config, then post work to the main thread that
 * starts the InMobi SDK once and creates the ad objects. Later fetch, load, show and reload calls
 * look an object up in its map and post the InMobi call to the main thread. InMobi reports results
 * to the inner listener classes, and each one forwards them to the mediation listener it was built
 * with. For any placement, an init call, or loadBanner for banners, must store an object before
 * the other calls can do anything.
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
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.AdapterUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from startAdapter, since the constructor is private; one instance holds the
 * state for all three ad formats.
 */
public class InMobiAdapter extends AbstractAdapter {

    // Network Keys
    private final String ACCOUNT_ID = "accountId";
    /**
     * The config key for the placement. It is read as a string to check that it parses and to log
     * it, and read as a long to key the ad maps.
     */
    private final String PLACEMENT_ID = "placementId";
    /**
     * Reported by getVersion and getIntegrationData, and sent to InMobi as the "tp-ver" extra on
     * every ad request.
     */
    private static final String VERSION = "4.3.1";
    private static final String GitHash = "8ecb397f7";

    // Consent message
    private String mConsentCollectingUserData;
    // Rewarded Video
    private ConcurrentHashMap<Long, InMobiInterstitial> mPlacementToRvAd;
    // Interstitial
    private ConcurrentHashMap<Long, InMobiInterstitial> mPlacementToIsAd;
    // Banner
    private ConcurrentHashMap<Long, InMobiBanner> mPlacementToBnAd;

    /**
     * Guards init so the InMobi SDK starts only once per adapter. setConsent reads it to choose
     * between storing consent for init and pushing it to the running SDK.
     */
    private Boolean mAlreadyInitiated = false;


    // get Adapter version
    @Override
    public String getVersion() {
        return VERSION;
    }

    // get Network SDK version
    @Override
    public String getCoreSDKVersion() {
        return InMobiSdk.getVersion();
    }

    /**
     * The only way to create the adapter, because the constructor is private.
     */
    public static InMobiAdapter startAdapter(String providerName) {
        return new InMobiAdapter(providerName);
    }

    /**
     * The maps are built here and never reassigned, so every lookup can assume a non-null map.
     */
    private InMobiAdapter(String providerName) {
        super(providerName);
        mPlacementToRvAd = new ConcurrentHashMap<Long, InMobiInterstitial>();
        mPlacementToIsAd = new ConcurrentHashMap<Long, InMobiInterstitial>();
        mPlacementToBnAd = new ConcurrentHashMap<Long, InMobiBanner>();
    }

    // get Network SDK version, or null if it cannot be read
    public static String getAdapterSDKVersion() {
        String sdkVersion = null;

        // Returns null when InMobiSdk.getVersion throws an Exception, so callers must handle a
        // null version.
        try {
            sdkVersion = InMobiSdk.getVersion();
        } catch (Exception ignored) {
        }

        return sdkVersion;
    }

    // get adapter integration data
    public static IntegrationData getIntegrationData(Activity activity) {
        // Lists what the app must declare for InMobi: the network name with the adapter version,
        // the InMobi activity, and one external library.
        IntegrationData ret = new IntegrationData("InMobi", VERSION);
        ret.activities = new String[]{"com.inmobi.rendering.InMobiAdActivity"};
        ret.externalLibs = new ArrayList<Pair<String, String>>();
        // Pairs a class name that must be present with the dependency that provides it.
        ret.externalLibs.add(new Pair<String, String>("com.squareup.picasso.Picasso", "picasso:2.5.2"));
        return ret;
    }

    @Override
    protected synchronized void setConsent(boolean consent) {
        // The consent is stored as the string "true" or "false". Before init, getConsentObject
        // passes it to InMobiSdk.init. After init, it is sent right away through
        // updateGDPRConsent.
        mConsentCollectingUserData = Boolean.toString(consent);
        if (mAlreadyInitiated) {
            InMobiSdk.updateGDPRConsent(getConsentObject());
        }
    }

    public synchronized void setAge(int age) {
        InMobiSdk.setAge(age);
    }

    public synchronized void setGender(String gender) {
        // Matching ignores case, so "MALE" and "Male" both set MALE. Any other value, null
        // included, leaves the InMobi gender unchanged.
        if ("male".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        } else if ("female".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }
    }

    private Map<String, String> getExtrasMap() {

        Map<String, String> map = new HashMap<String, String>();
        // A fixed partner tag plus the adapter version. Each interstitial, rewarded and banner
        // object gets this map through setExtras before it loads.
        map.put("tp", "c_supersonic");
        map.put("tp-ver", getVersion());
        return map;

    }

    // init InMobi SDK
    private synchronized void init(Activity activity, String account_id) {
        // Only the first call starts the SDK. Later calls, even with another account ID, return
        // without doing anything, so the first init of any format decides the account for all of
        // them.
        if (!mAlreadyInitiated) {
            InMobiSdk.init(activity, account_id, getConsentObject());

            boolean isDebugEnabled = false;

            // isAdaptersDebugEnabled is called on the base class. If the loaded base class lacks
            // it, the JVM throws NoSuchMethodError, and the log level falls back to NONE.
            try {
                isDebugEnabled = isAdaptersDebugEnabled();
            } catch (NoSuchMethodError e) {
                // use default value
            }

            if (isDebugEnabled) {
                // change log level to debug
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            } else {
                // change log level to none
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
            }

            // Set only after the SDK has been started and its log level chosen, so setConsent
            // sends updates only to an SDK that is running.
            mAlreadyInitiated = true;
        }
    }

    /**
     * ****************************************************************************
     * RewardedVideo API
     * ****************************************************************************
     */

    @Override
    public synchronized void initRewardedVideo(final Activity activity,
                                               String appKey,
                                               String userId,
                                               final JSONObject config,
                                               final RewardedVideoSmashListener listener) {
        logAdapter("initRewardedVideo", config.optString(PLACEMENT_ID));

        // With no listener, no result can be reported, so the failure is only logged.
        if (listener == null) {
            // log no listener mean wrong integration
            logISError("initRewardedVideo failed: null listener", config.optString(PLACEMENT_ID));
            return;
        }

        // The placement ID must parse as a long. For example, "1234" passes, while "12ab" or a
        // missing key fails and is reported as availability false rather than as an init error.
        if (!isValidPlacementId(config.optString(PLACEMENT_ID))) {
            logISError("initRewardedVideo filed: invalid placement ID", config.optString(PLACEMENT_ID));
            listener.onRewardedVideoAvailabilityChanged(false);
            return;
        }

        // An empty or missing account ID would leave InMobiSdk.init without an account, so it is
        // reported as unavailable before anything is posted.
        if (TextUtils.isEmpty(config.optString(ACCOUNT_ID))) {
            logISError("initRewardedVideo failed: empty account ID ", config.optString(PLACEMENT_ID));
            listener.onRewardedVideoAvailabilityChanged(false);
            return;
        }
        // Safe to read as a long here because isValidPlacementId has already accepted the string.
        final Long placementId = config.optLong(PLACEMENT_ID);

        // run init in UI thread
        final Handler h = new Handler(Looper.getMainLooper());
        // SDK init and ad creation run on the main thread. The map entry exists only once this
        // posted task runs, so a fetch or show that comes earlier finds no ad.
        h.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // init InMobi SDK
                    init(activity, config.optString(ACCOUNT_ID));

                    Map<String, String> map = getExtrasMap();

                    // Each init builds a new object and replaces any earlier one stored for the
                    // same placement. Its listener holds this placement ID and this mediation
                    // listener.
                    InMobiInterstitial inMobiRewardedVideo = new InMobiInterstitial(activity, config.optLong(PLACEMENT_ID),
                            new InMobiRewardedVideoListener(placementId, listener));

                    inMobiRewardedVideo.setExtras(map);
                    mPlacementToRvAd.put(placementId, inMobiRewardedVideo);
                    // Rewarded video loads as part of init, so the first availability result comes
                    // from onAdLoadSucceeded or onAdLoadFailed.
                    inMobiRewardedVideo.load();
                }
            }
        });
    }

    @Override
    public synchronized void fetchRewardedVideo(JSONObject config) {
        logAdapter("fetchRewardedVideo", config.optString(PLACEMENT_ID));
        final Long placementId = config.optLong(PLACEMENT_ID);

        // If init has not stored an object yet, the fetch is dropped without any callback, and
        // availability stays as last reported.
        if (mPlacementToRvAd.containsKey(placementId)) {
            final Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        // Reloads the existing object, so results still go to the listener given
                        // at init.
                        mPlacementToRvAd.get(placementId).load();
                    }
                }
            });
        }
    }

    @Override
    public synchronized boolean isRewardedVideoAvailable(JSONObject config) {
        Long placementId = config.optLong(PLACEMENT_ID);
        // Available only when an object exists and InMobi reports it ready. A placement that was
        // never initialised gives false.
        return mPlacementToRvAd.containsKey(placementId) && mPlacementToRvAd.get(placementId).isReady();
    }

    @Override
    public synchronized void showRewardedVideo(JSONObject config, final RewardedVideoSmashListener listener) {
        Long placementId = config.optLong(PLACEMENT_ID);
        final InMobiInterstitial inMobiRewardedVideo = mPlacementToRvAd.get(placementId);

        // A missing or unready ad reports a show failure and then availability false, in that
        // order, so the mediation layer can request another ad.
        if (inMobiRewardedVideo == null || (!inMobiRewardedVideo.isReady())) {
            if (listener != null) {
                // ad is missing or not ready so can not be displayed, report error
                listener.onRewardedVideoAdShowFailed(
                        ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));

                // call availability change to false in order to request a new ad
                listener.onRewardedVideoAvailabilityChanged(false);
            }
        } else {
            // show is posted to the main thread. Open, reward, close and display-failure events
            // come back through InMobiRewardedVideoListener.
            final Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        inMobiRewardedVideo.show();
                    }
                }
            });
        }
    }

    /*********************************
     * ************* IS API *********
     * *******************************
     */

    public synchronized void initInterstitial(final Activity activity, String
            appKey, String userId, final JSONObject config, final InterstitialSmashListener listener) {

        // Unlike rewarded video, interstitial init only creates the ad object. Loading waits for
        // loadInterstitial.
        logAdapter("initInterstitial", config.optString(PLACEMENT_ID));

        if (listener == null) {
            // log no listener mean wrong integration
            logISError("initInterstitial failed: null listener", config.optString(PLACEMENT_ID));
            return;
        }

        if (!isValidPlacementId(config.optString(PLACEMENT_ID))) {
            logISError("initInterstitial filed: invalid placement ID", config.optString(PLACEMENT_ID));
            // A non-numeric placement is reported as an init failure here, where rewarded video
            // reports availability false instead.
            listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError("Invalid placement Id" , "Interstitial"));
            return;
        }

        if (TextUtils.isEmpty(config.optString(ACCOUNT_ID))) {
            logISError("initInterstitial failed: empty account ID ", config.optString(PLACEMENT_ID));
            listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError(" Empty account ID" , "Interstitial"));
            return;
        }
        final Long placementId = config.optLong(PLACEMENT_ID);

        // run init in UI thread
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // init InMobi SDK
                    init(activity, config.optString(ACCOUNT_ID));

                    Map<String, String> map = getExtrasMap();
                    InMobiInterstitial inMobiInterstitial = new InMobiInterstitial(activity, config.optLong(PLACEMENT_ID), new InMobiInterstitialListener(placementId, listener));
                    inMobiInterstitial.setExtras(map);
                    mPlacementToIsAd.put(placementId, inMobiInterstitial);
                    // Success is reported on the main thread after the object is in the map, so a
                    // loadInterstitial sent in reply to this callback will find it.
                    listener.onInterstitialInitSuccess();
                }
            }
        });
    }

    @Override
    public synchronized void loadInterstitial(JSONObject config, InterstitialSmashListener listener) {
        Long placementId = config.optLong(PLACEMENT_ID);
        final InMobiInterstitial inMobiInterstitial = mPlacementToIsAd.get(placementId);
        // No object means init has not finished for this placement. The failure is reported at
        // once, on the calling thread.
        if (inMobiInterstitial == null) {
            // no InMobi ad for this placement
            listener.onInterstitialAdLoadFailed(ErrorBuilder.buildLoadFailedError("null InMobi ad"));
            return;
        }
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // The load result arrives later in InMobiInterstitialListener, as
                // onInterstitialAdReady or onInterstitialAdLoadFailed.
                inMobiInterstitial.load();
            }
        });
    }

    @Override
    public synchronized void showInterstitial(JSONObject config, InterstitialSmashListener listener) {
        Long placementId = config.optLong(PLACEMENT_ID);

        final InMobiInterstitial inMobiInterstitial = mPlacementToIsAd.get(placementId);
        // Shows only a ready ad. Otherwise it reports a show failure when a listener is given.
        // Unlike rewarded video, it reports no availability change here.
        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    inMobiInterstitial.show();
                }
            });
        } else if (listener != null) {
            listener.onInterstitialAdShowFailed(
                    ErrorBuilder.buildNoAdsToShowError("Interstitial"));
        }
    }


    @Override
    public synchronized boolean isInterstitialReady(JSONObject config) {
        Long placementId = config.optLong(PLACEMENT_ID);
        InMobiInterstitial inMobiInterstitial = mPlacementToIsAd.get(placementId);
        // False both when the placement has no object and when its ad is not ready.
        return (inMobiInterstitial != null) && inMobiInterstitial.isReady();
    }

    /**
     * ****************************************************************************
     * Banner API
     * ****************************************************************************
     */

    @Override
    public synchronized void initBanners(final Activity activity, String appKey, String userId, final JSONObject config, final BannerSmashListener listener) {

        logAdapter("initBanners", config.optString(PLACEMENT_ID));

        // With no listener, no result can be reported, so the failure is only logged.
        if (listener == null) {
            // log no listener mean wrong integration
            IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                    getProviderName() + " initBanners listener == null", 3);
            return;
        }

        if (!isValidPlacementId(config.optString(PLACEMENT_ID))) {
            logISError("initBanners filed: invalid placement ID", config.optString(PLACEMENT_ID));
            // A fixed error code and message are reported when the placement ID is not a whole
            // number.
            listener.onBannerInitFailed(new IronSourceError(505, "placementId value must be numeric"));
            return;
        }

        // A missing account ID is reported as init failure with no log line, unlike the placement
        // check above.
        if (TextUtils.isEmpty(config.optString(ACCOUNT_ID))) {
            listener.onBannerInitFailed(ErrorBuilder.buildInitFailedError("Missing params", "Banner"));
            return;
        }

        // run init in UI thread
        final Handler h = new Handler(Looper.getMainLooper());
        // Banner init only starts the SDK. Each banner object is created later, in loadBanner.
        h.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // init InMobi SDK
                    init(activity, config.optString(ACCOUNT_ID));
                    // Called on the main thread after init, so the SDK is already running when a
                    // load follows.
                    listener.onBannerInitSuccess();
                }
            }
        });
    }

    @Override
    public synchronized void loadBanner(final IronSourceBannerLayout banner, final JSONObject config, final BannerSmashListener listener) {
        // LoadBanner
        if (listener == null) {
            // log no listener mean wrong integration
            IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                    "InMobi loadBanner listener == null", 3);
            return;
        }

        // A missing layout gives no activity or size to build from, so it is reported as a load
        // failure.
        if (banner == null) {
            // log no banner mean wrong integration
            IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                    "InMobi loadBanner banner == null", 3);
            listener.onBannerAdLoadFailed(ErrorBuilder.buildNoConfigurationAvailableError("bannerLayout is null"));
            return;
        }

        final Activity activity = banner.getActivity();
        // The size is resolved before posting, so an unsupported size fails at once, on the
        // calling thread, without creating a banner.
        final Size dpSize = getDPSize(banner.getSize(), AdapterUtils.isLargeScreen(activity));

        if (dpSize == null) {
            listener.onBannerAdLoadFailed(ErrorBuilder.unsupportedBannerSize("InMobi"));
            return;
        }

        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The layout params are in pixels for the Android view, while setBannerSize
                    // below takes the same dp values. For example, 320x50 dp at density 2 gives
                    // 640x100 pixels.
                    int width = AdapterUtils.dpToPixels(activity, dpSize.getWidth());
                    int height = AdapterUtils.dpToPixels(activity, dpSize.getHeight());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    // Centers the banner inside the container the mediation layer provides.
                    layoutParams.gravity = Gravity.CENTER;
                    InMobiBanner inMobiBanner = new InMobiBanner(activity, config.optLong(PLACEMENT_ID));
                    inMobiBanner.setExtras(getExtrasMap());
                    // The listener keeps the layout params, so the loaded banner can be handed
                    // over together with its size.
                    inMobiBanner.setListener(new InMobiBannerListener(config.optLong(PLACEMENT_ID), listener, layoutParams));
                    inMobiBanner.setBannerSize(dpSize.getWidth(), dpSize.getHeight());
                    // Replaces any banner already stored for this placement, so later reloadBanner
                    // calls use the newest one.
                    mPlacementToBnAd.put(config.optLong(PLACEMENT_ID), inMobiBanner);
                    inMobiBanner.load();
                } catch (Exception e) {
                    IronSourceError loadAdError = ErrorBuilder.buildLoadFailedError("InMobiAdapter loadBanner exception " + e.getMessage());
                    listener.onBannerAdLoadFailed(loadAdError);
                }
            }
        });
    }

    @Override
    public synchronized void reloadBanner(final JSONObject config) {
        final Long placementId = config.optLong(PLACEMENT_ID);
        logAdapter("reloadBanner", placementId);

        // Nothing happens if loadBanner has not yet stored a banner for this placement or
        // destroyBanner has removed it, before this call or before the posted load runs.
        if (mPlacementToBnAd.containsKey(placementId)) {
            final Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    InMobiBanner inMobiBanner = mPlacementToBnAd.get(placementId);
                    if (inMobiBanner != null) {
                        inMobiBanner.load();
                    }
                }
            });
        }
    }

    @Override
    public synchronized void destroyBanner(JSONObject config) {
        Long placementId = config.optLong(PLACEMENT_ID);
        // Only the map entry is removed. A later reloadBanner for this placement does nothing
        // until loadBanner stores a new banner.
        mPlacementToBnAd.remove(placementId);
    }

    /**
     * ****************************************************************************
     * UTILS
     * ****************************************************************************
     */

    private boolean isValidPlacementId(String placementId) {
        // For example, "12345" gives true. "", "12a", null and values beyond the long range, such
        // as "99999999999999999999", throw and give false.
        try {
            Long.parseLong(placementId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private JSONObject getConsentObject() {

        // With no consent set, an empty object goes to InMobi. Otherwise the single key holds the
        // stored "true" or "false" string.
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mConsentCollectingUserData)) {
                obj.put("gdpr_consent_available", mConsentCollectingUserData);
            }
        } catch (JSONException e) {
            // If put fails, the trace is printed and the object is returned without the consent
            // key.
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * ****************************************************************************
     * LISTENERS
     * ****************************************************************************
     */


    private class InMobiRewardedVideoListener extends InterstitialAdEventListener {

        /**
         * Each listener serves one rewarded ad object and its placement, and forwards to the
         * mediation listener passed to initRewardedVideo.
         */
        private Long mPlacementId;
        private RewardedVideoSmashListener mListener;


        private InMobiRewardedVideoListener(Long placementId, RewardedVideoSmashListener listener) {
            this.mPlacementId = placementId;
            this.mListener = listener;
        }

        /**
         * Notifies the adapter when rewards are available for a rewarded InMobi ad.
         */
        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
            logAdapter("onRewardsUnlocked", mPlacementId);
            // The rewards map from InMobi is not used. Any unlock is forwarded as a single reward
            // event.
            mListener.onRewardedVideoAdRewarded();
        }


        /**
         * Notifies the adapter when an ad fails to be displayed.
         */
        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDisplayFailed", mPlacementId);
            mListener.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
            // A display failure also sets availability to false, the same as a failed
            // showRewardedVideo.
            mListener.onRewardedVideoAvailabilityChanged(false);
        }

        /**
         * Notifies the adapter when an InterstitialAd is about to be displayed.
         */
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        /**
         * Notifies the adapter when an InterstitialAd is displayed.
         */
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDisplayed", mPlacementId);
            // The display event is reported as the ad opening. onAdWillDisplay does nothing, so
            // only this event counts.
            mListener.onRewardedVideoAdOpened();
        }

        /**
         * Notifies the adapter when an InterstitialAd is dismissed.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDismissed", mPlacementId);
            mListener.onRewardedVideoAdClosed();
        }

        /**
         * Notifies the adapter when an ad is clicked by the user.
         */
        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            logAdapter("onAdClicked", mPlacementId);
            mListener.onRewardedVideoAdClicked();
        }

        /**
         * Notifies the adapter when an ad has loaded, but before it is displayed.
         */
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdLoadSucceeded", mPlacementId);
            // A successful load from init or from fetchRewardedVideo is reported as availability
            // true.
            mListener.onRewardedVideoAvailabilityChanged(true);
        }

        /**
         * Notifies the adapter when an ad fails to load.
         */
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            logAdapter("onAdLoadFailed", mPlacementId);
            // The InMobi error status is dropped, and only availability false is reported.
            mListener.onRewardedVideoAvailabilityChanged(false);
        }

        /**
         * Does nothing. The load result is taken from onAdLoadSucceeded or onAdLoadFailed.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        /**
         * Notifies the adapter when an ad has left the application.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onUserLeftApplication", mPlacementId);
        }

    }

    private class InMobiInterstitialListener extends InterstitialAdEventListener {
        private final Long mPlacementId;
        private final InterstitialSmashListener mListener;

        private InMobiInterstitialListener(Long placementId, InterstitialSmashListener listener) {
            this.mPlacementId = placementId;
            this.mListener = listener;
        }

        /**
         * Notifies the adapter when rewards are available for a rewarded InMobi ad.
         */
        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
        }

        /**
         * Notifies the adapter when an ad fails to be displayed.
         */
        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDisplayFailed", mPlacementId);
            // Reported as a show failure. Unlike the rewarded listener, it sends no availability
            // change.
            mListener.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"));
        }

        /**
         * Notifies the adapter when an InterstitialAd is about to be displayed.
         */
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        /**
         * Notifies the adapter when an InterstitialAd is displayed.
         */
        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDisplayed", mPlacementId);
            mListener.onInterstitialAdOpened();
            // One InMobi display event is reported as both opened and show succeeded, in that
            // order.
            mListener.onInterstitialAdShowSucceeded();
        }

        /**
         * Notifies the adapter when an InterstitialAd is dismissed.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdDismissed", mPlacementId);
            mListener.onInterstitialAdClosed();
        }

        /**
         * Notifies the adapter when an ad is clicked by the user.
         */
        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            logAdapter("onAdClicked", mPlacementId);
            mListener.onInterstitialAdClicked();
        }

        /**
         * Notifies the adapter when an ad has loaded, but before it is displayed.
         */
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onAdLoadSucceeded", mPlacementId);
            // Answers loadInterstitial. After this, isInterstitialReady depends on InMobi's
            // isReady.
            mListener.onInterstitialAdReady();
        }

        /**
         * Notifies the adapter when an ad fails to load.
         */
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            logAdapter("onAdLoadFailed", mPlacementId);
            // The message from the InMobi request status becomes the text of the load error.
            mListener.onInterstitialAdLoadFailed(
                    ErrorBuilder.buildLoadFailedError(inMobiAdRequestStatus.getMessage()));
        }

        /**
         * Does nothing. The load result comes from onAdLoadSucceeded or onAdLoadFailed.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        /**
         * Notifies the adapter when an ad has left the application.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            logAdapter("onUserLeftApplication", mPlacementId);
        }
    }

    private class InMobiBannerListener extends BannerAdEventListener {

        private final Long mPlacementId;
        private final FrameLayout.LayoutParams mLayoutParams;
        private final BannerSmashListener mListener;

        private InMobiBannerListener(Long placementId, BannerSmashListener listener, FrameLayout.LayoutParams layoutParams) {
            this.mLayoutParams = layoutParams;
            this.mPlacementId = placementId;
            this.mListener = listener;

        }

        /**
         * Notifies the adapter when an ad has loaded, but before it is displayed.
         */
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            logAdapter("banner onAdLoadSucceeded", mPlacementId);
            // Hands the InMobi banner view and its pixel layout params to the mediation layer,
            // which places the banner.
            mListener.onBannerAdLoaded(inMobiBanner, mLayoutParams);
        }


        /**
         * Notifies the adapter when an ad fails to load.
         */
        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // The same text, with provider, placement and InMobi status, is both logged and used
            // as the error message.
            String message = getProviderName() + " banner, onAdLoadFailed placementID <" + mPlacementId + "> with error: " + inMobiAdRequestStatus.getMessage();
            IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, message, 1);
            IronSourceError loadAdError = ErrorBuilder.buildLoadFailedError(message);
            mListener.onBannerAdLoadFailed(loadAdError);
        }


        /**
         * Notifies the adapter when a banner is displayed.
         */
        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            // Display is only logged. Loading and clicks are the events forwarded to the mediation
            // layer.
            logAdapter("banner onAdDisplayed", mPlacementId);
        }


        /**
         * Notifies the adapter when an ad is clicked by the user.
         */
        @Override
        public void onAdClicked(InMobiBanner ad, Map params) {
            logAdapter("banner onAdClicked", mPlacementId);
            mListener.onBannerAdClicked();
        }


        /**
         * Notifies the adapter when an ad has left the application.
         */
        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            logAdapter("banner onUserLeftApplication", mPlacementId);
            // Forwarded so the mediation layer can report that the user left the app from the
            // banner.
            mListener.onBannerAdLeftApplication();
        }

    }

    /**
     * Used by the listener classes with the parsed numeric placement. The String overload below
     * takes the raw config value.
     */
    private synchronized void logAdapter(String message, Long placementId) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.ADAPTER_API,
                getProviderName() + " " + message + " <" + placementId.toString() + ">",
                1);
    }

    private synchronized void logAdapter(String message, String placementId) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.ADAPTER_API,
                getProviderName() + " " + message + " <" + placementId + ">",
                1);
    }

    /**
     * Logged at level 3 under the INTERNAL tag, while logAdapter uses level 1 under ADAPTER_API.
     */
    private synchronized void logISError(String message, String placementId) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL,
                getProviderName() + " " + message + " <" + placementId + ">",
                3);
    }

    /**
     * Internal class to represent a 2d dimension size
     */
    private class Size {
        /**
         * Values are in dp. loadBanner converts them to pixels for layout and passes them as dp to
         * InMobi.
         */
        private int mWidth;
        private int mHeight;

        private Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        int getWidth() {
            return mWidth;
        }

        int getHeight() {
            return mHeight;
        }
    }

    /**
     * Util method to return a conversion of supported ISBannerSize in InMobi DP size
     *
     * @param banner         - ISBannerSize
     * @param largeScreen is the screen large
     * @return returns the maching InMobi ad size matching or null if not supported
     */
    private Size getDPSize(ISBannerSize banner, boolean largeScreen) {
        Size dpSize;

        // Chooses the size by the banner's description string instead of by its dimensions.
        String bannerSize = banner.getDescription();
        switch (bannerSize) {
            case "BANNER":
            // LARGE falls through to the same 320x50 size as BANNER.
            case "LARGE":
                // 320x50 space size
                dpSize = new Size(320, 50);
                break;
            case "RECTANGLE":
                // 300x250 space size
                dpSize = new Size(300, 250);
                break;
            // Smart Banner
            case "SMART":
                // SMART uses 728x90 when AdapterUtils reports a large screen, and 320x50
                // otherwise.
                if (largeScreen) {
                    // tablet banner
                    dpSize = new Size(728, 90);
                } else {
                    // phone banner
                    dpSize = new Size(320, 50);
                }
                break;
            case "CUSTOM":
                // Custom dimensions are passed through as given, with no range check.
                dpSize = new Size(banner.getWidth(), banner.getHeight());
                break;
            default:
                // Any other description gives null, which loadBanner reports as an unsupported
                // banner size.
                dpSize = null;
        }

        return dpSize;
    }

}
