/*
 * Loads and shows an InMobi interstitial video ad for the mediation core. handle() is the entry
 * point: it initializes InMobi with the ration key and, for a supported ad type, starts a timeout
 * timer and requests an IMInterstitial. The inner listener turns the SDK callbacks into load,
 * show, close and click reports for the core. The mIMAdInterstitial field is shared by handle(),
 * the listener and startVideo(), so handle() must run first or startVideo() reports a failure.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InmobiVideoSdkAdapter extends AdsMogoAdapter {

	/**
	 * Fetched again from the weak reference on each handle() call and cached here along with
	 * configCenter.
	 */
	private AdsMogoConfigInterface adsMogoConfigInterface;
	
	private AdsMogoConfigCenter configCenter;

	IMInterstitial mIMAdInterstitial;
	
	public InmobiVideoSdkAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {
		L.v("AdsMOGO SDK", "inmobi video handle");
		// Each early return below sends no result, so the request ends only when the timeout timer
		// fires, if one was started elsewhere.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> weakReference = adsMogoConfigInterface
				.getActivityReference();
		if (weakReference == null) {
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface
				.getAdsMogoConfigCenter();
		if(configCenter == null){
			return;
		}
		// InMobi is initialized before the ad type is checked, so it runs even when the type is
		// rejected.
		InMobi.initialize(activity, getRation().key);
		// only ad type 8 is served by this adapter
		if (configCenter.getAdType() == 8) {
			try {
				// If starting the full-length timer throws, the plain timer is started instead, so
				// a timeout is still armed before the load begins.
				startFullTimer();
			} catch (Exception e) {
				startTimer();
			}
			mIMAdInterstitial = new IMInterstitial(activity, getRation().key);
			// The listener is attached before loadInterstitial() so that no load callback is
			// missed.
			mIMAdInterstitial.setIMInterstitialListener(mIMAdInListener);
			mIMAdInterstitial.loadInterstitial();
		} else {
			L.e("AdsMOGO SDK", "inmobi video nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}

	private IMInterstitialListener mIMAdInListener = new IMInterstitialListener() {

		@Override
		public void onInterstitialFailed(IMInterstitial adInterstitial, IMErrorCode errorCode) {
			L.i("AdsMOGO SDK", "InMobi video SDK-> onAdRequestFailed, onInterstitialFailed: "+adInterstitial+" ,errorCode: "+errorCode);
			sendInterstitialRequestResult(false);
		}

		@Override
		public void onShowInterstitialScreen(IMInterstitial adInterstitial) {
			L.d_developer("AdsMOGO SDK", "InMobi video SDK-> onShowInterstitialScreen, adInterstitial: "+adInterstitial);
			sendInterstitialShowSucceed();
		}

		@Override
		public void onDismissInterstitialScreen(IMInterstitial adInterstitial) {
			L.i("AdsMOGO SDK", "InMobi video SDK-> onDismissInterstitialScreen, adInterstitial: "+adInterstitial);
			sendInterstitialCloseed(false);
		}


		@Override
		public void onInterstitialLoaded(IMInterstitial adInterstitial) {
			L.i("AdsMOGO SDK", "InMobi video SDK-> onInterstitialLoaded, adInterstitial: "+adInterstitial);
			// A load callback alone is not taken as success: the ad counts only if the
			// interstitial reports READY, and otherwise a failure is sent.
			if (mIMAdInterstitial.getState() == IMInterstitial.State.READY) {
				sendReadyed();
			}else{
				sendInterstitialRequestResult(false);
			}
		}

		@Override
		public void onInterstitialInteraction(IMInterstitial adInterstitial, Map<String, String> params){
		}

		@Override
		public void onLeaveApplication(IMInterstitial adInterstitial) {
			L.i("AdsMOGO SDK", "InMobi video SDK-> onLeaveApplication, adInterstitial: "+adInterstitial);
			// Clicks are counted when the ad sends the user out of the app, and only while the
			// core is still reachable through its weak reference.
			AdsMogoInterstitialCore core = adsMogoInterstitialCoreReference.get();
			if(core!=null){
				core.countClick(getRation());
			}
		}
	};

	private void sendReadyed(){
		sendInterstitialRequestResult(true);
	}
	/**
	 * Returns no ration, because clicks are reported from onLeaveApplication instead.
	 */
	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "inmobi video Sdk time out");
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void startVideo() {
		super.startVideo();
		L.i("AdsMOGO SDK", "InMobi video SDK-> startVideo ");
		// A null interstitial means handle() never created one (for example, an unsupported type),
		// so a failed request is reported instead.
		if(mIMAdInterstitial!=null){
			mIMAdInterstitial.show();
		}else{
			sendInterstitialRequestResult(false);
		}
	}

}
