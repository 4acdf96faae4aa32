/*
 * Fetches one InMobi native ad and maps its JSON content into the generic native ad format.
 * handle() initializes InMobi and starts loading an IMNative. InmobiListener receives the result:
 * on success it reads each field using key names taken from the config's inbis JSON, builds a
 * content map and wraps it in an AdsMogoNativeAdInfo. That ad info gets an AdapterListener, which
 * forwards view attachment and clicks to the IMNative and reports each of them at most once. A
 * load exception, a request failure and a timeout all set adr to 0 and send a failed result.
 */
package com.adsmogo.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.natives.AdsMogoNativeAdInfo;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapter;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterCountListeneParent;
import com.adsmogo.natives.adapters.AdsMogoNativeAdapterListener;
import com.adsmogo.natives.config.AdsMogoNativeConfigData;
import com.adsmogo.natives.model.Ration;
import com.adsmogo.natives.statistics.AdsCount;
import com.adsmogo.natives.util.L;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InmobiAdapter extends AdsMogoNativeAdapter {

	public IMNative nativeAd;
	
	public InmobiAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}
	
	@Override
	public void handle(int reqAD) {
		// The requested ad count is recorded on ads first, so every later sendResult carries it.
		ads.setAdn(reqAD);
		activity = weakReference.get();
		// A gone activity ends the request without calling sendResult.
		if (activity == null) {
			L.e("AdsMOGO SDK", "activity is null!");
			return;
		}
		try {
			// The timer is started before loading, so a request that never calls back still ends
			// in requestTimeOut().
			startTimer();
			InMobi.initialize(activity, getRation().key);
			nativeAd = new IMNative(
					new InmobiListener(getAdsMogoNativeConfigData()));
			nativeAd.loadAd();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "inmobi fail error:"
					+ e.getMessage());
			ads.setAdr(0);
			sendResult(false,ads);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "inmobi requestTimeOut");
		ads.setAdr(0);
		sendResult(false,ads);
	}
	@Override
	public void finish() {
		// Dropping the core listener stops any late SDK callback from reaching the core.
		adsMogoNativeCoreListener = null;
		L.d("AdsMOGO SDK", "inmobi finished");
	}

	/**
	 * The isSendShow and isSendClick flags come from the parent class; each one is cleared after
	 * its first report so that repeats are not counted.
	 */
	private class AdapterListener extends AdsMogoNativeAdapterCountListeneParent implements
			AdsMogoNativeAdapterListener {
		private IMNative adinfo;
		private AdsCount adsCount;

		public AdapterListener(IMNative ad, AdsCount adsCount) {
			this.adinfo = ad;
			this.adsCount = adsCount;
		}

		public void onAttachAdView(ViewGroup adInstance) {
			// The SDK is attached to the view on every call, but the impression is reported only
			// the first time.
			adinfo.attachToView(adInstance);
			if(isSendShow){
				InmobiAdapter.this.sendOnAttachAdView(adsCount);
				isSendShow = false;
			}
			else L.d("AdsMOGO SDK", "Do not send OnAttachAdView");
		}

		public void onClickAd() {
			// The click always goes to the SDK; only the first one is reported.
			adinfo.handleClick(null);
			if(isSendClick){
				InmobiAdapter.this.sendonClickAd(adsCount);
				isSendClick = false;
			}else L.d("AdsMOGO SDK", "Do not send onClickAd");
		}
	}

	private class InmobiListener implements IMNativeListener {

		AdsMogoNativeConfigData configData;

		public InmobiListener(AdsMogoNativeConfigData configData) {
			this.configData = configData;
		}

		@Override
		public void onNativeRequestFailed(IMErrorCode errorCode) {
			L.e("AdsMOGO SDK",
					"inmobi request fail ,errorCode is" + errorCode);
			ads.setAdr(0);
			sendResult(false,ads);
		}

		@Override
		public void onNativeRequestSucceeded(IMNative qad) {
			// Each success replaces infos with a fresh list holding exactly one ad.
			infos = new ArrayList<AdsMogoNativeAdInfo>();
			adsMogoNativeAdInfo = new AdsMogoNativeAdInfo();
			HashMap<String, Object> content = new HashMap<String, Object>();
			JSONObject rootObject = null;
			JSONObject inobjects = null;
			JSONObject icon_object = null;
			JSONObject screenshots_object = null;
			String icon_url = ""; //icon地址
			String icon_width = "";
			String icon_height = "";
			String image_url = ""; //image地址
			String image_width = "";
			String image_height = "";
			String link = null;
			String title = ""; //标题
			String description = ""; //描述
			String latype = ""; //行为类型
			String rating = ""; //评分
			try {
				// Statistics record for this ad, passed to AdapterListener for its impression and
				// click reports; both type and nwid are set from the ration type.
				AdsCount adsIMCount_Imp = new AdsCount();
				adsIMCount_Imp.setAppid(getAppID());
				adsIMCount_Imp.setNid(getRation().nid);
				adsIMCount_Imp.setType(getRation().type);
				adsIMCount_Imp.setNwid(getRation().type);
				adsIMCount_Imp.setAdsize("80");
				adsIMCount_Imp.setAdid("");
								
				// A failure to parse the ad content or the inbis config escapes to the outer catch
				// and fails the whole ad.
				rootObject = new JSONObject(qad.getContent());
				// inbis maps each field name to the key used in the InMobi JSON; for example, if
				// inbis maps "title" to "t", the title is read from rootObject's "t" key.
				inobjects = new JSONObject(configData.getExtra().inbis); //读配置
				try {
					// Each field is read in its own try, so a missing key only logs and leaves
					// that field at its default ("" or, for link, null) without failing the ad.
					icon_object = rootObject.getJSONObject(inobjects.getString("icon"));
					icon_url = icon_object.getString("url");
					icon_width = icon_object.getString("width");
					icon_height = icon_object.getString("height");
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse icon error:" + e.getMessage());
				}
				
				try {
					screenshots_object = rootObject.getJSONObject(inobjects.getString("screenshots"));
					image_url = screenshots_object.getString("url");
					image_width = screenshots_object.getString("width");
					image_height = screenshots_object.getString("height");
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse screenshots error:" + e.getMessage());
				}
				
				try {
					title = rootObject.getString(inobjects.getString("title"));
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse title error:" + e.getMessage());
				}
				
				try {
					description = rootObject.getString(inobjects.getString("description"));
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse description error:" + e.getMessage());
				}
				
				try {
					link = rootObject.getString(inobjects.getString("url"));
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse url error:" + e.getMessage());
				}
				
				try {
					latype = rootObject.getString(inobjects.getString("action"));
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse action error:" + e.getMessage());
				}
				
				try {
					rating = rootObject.getString(inobjects.getString("rating"));
				}catch (Exception e) {
					L.e("AdsMOGO SDK",
							"inmobi parse rating error:" + e.getMessage());
				}
				
				content.put("title", title); // 标题
				content.put("description", description); // 描述
				content.put("link", link); //落地页
				content.put("latype", "10"); // inmobi行为类型为纯交互
				content.put("rating", rating); //评分
				content.put("icon_url", icon_url); //icon地址
				content.put("icon_width", icon_width);
				content.put("icon_height", icon_height);
				content.put("image_url", image_url);// 创意地址
				content.put("image_width", image_width);
				content.put("image_height", image_height);
				content.put("ration_name", "inmobi");// inmobi
				adsMogoNativeAdInfo.setContent(content);
				adsMogoNativeAdInfo.setAdsMogoNativeAdapterListener(new AdapterListener(
						qad, adsIMCount_Imp));
				infos.add(adsMogoNativeAdInfo);
				// adr 1 marks a filled request just before success is reported.
				ads.setAdr(1);
				sendResult(true,ads);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "inmobi fail error:"
						+ e.getMessage());
				ads.setAdr(0);
				sendResult(false,ads);
			}
		}
	}
	
	@Override
	public void clearCache() {
		// Only this adapter's IMNative reference is released here; the parent then clears its own
		// cache.
		if(nativeAd!=null){
			nativeAd = null;
		}
		super.clearCache();
	}
}
