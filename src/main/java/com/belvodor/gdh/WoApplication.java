/*
 * Holds process-wide state for the app: a static instance set in onCreate, a private "config"
 * preferences file, a Control holder of feature switches, and the distribution channel read from
 * manifest metadata into Constant. onCreate must run before getInstance, hasSend, getTotal,
 * setTotal or isShowYeSe are used, because it sets mInstance, sp and mControl. The image fetcher
 * and Resources are built lazily on first request. The show checks combine Control values,
 * SuperSetting flags, the installed version code and whether another package is installed.
 */
package com.belvodor.gdh;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import cn.com.wo.bitmap.ImageCache;
import cn.com.wo.bitmap.ImageFetcher;

import com.belvodor.utils.Constant;
import com.belvodor.utils.SuperSetting;

public class WoApplication extends Application {
    private SharedPreferences sp = null;
    public Control mControl = null;
    public int versionCode;
	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		mInstance = this;
		ImageFetcher.isDebug = true;
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		mControl = new Control();
		String packageName = getApplicationInfo().packageName;
		PackageManager manager = getPackageManager();
		// Kept as the channel when the metadata value is null or empty, or when the package lookup
		// throws NameNotFoundException.
		String offer = "eoe";
		try {
			versionCode = manager.getPackageInfo(packageName, 0).versionCode;
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			offer = info.metaData.getString("UMENG_CHANNEL");
			if(offer == null || "".equals(offer)){
				offer = "eoe";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Constant.CONTROL_OFFER = offer;
		// The channel with "open" appended, for example "eoe" gives "eoeopen".
		Constant.CONTROL_STR = Constant.CONTROL_OFFER + "open";
		if(Constant.isTestVersion){
			Log.i(Constant.T_APP, "CONTROL_OFFER = " + Constant.CONTROL_OFFER);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if(Constant.isTestVersion){
			Log.i(Constant.T_APP, "onTerminate");
		}
		resource = null;
		// Ends the whole process through System.exit(0).
		AppExit();
	}

	public void AppExit() {
		System.exit(0);
	}
	private Resources resource;
	/**
	 * Caches getResources() under a class-level lock; onTerminate clears the cache.
	 */
	public Resources getRes() {
		if (resource == null) {
			synchronized (WoApplication.class) {
				if (resource == null)
					resource = getResources();
			}
		}
		return this.resource;
	}

	private static WoApplication mInstance;
	/*
	 * Get the App Instance
	 */
	public static WoApplication getInstance() {
		return mInstance;
	}

	// grid gallery bitmap fetcher
	private ImageFetcher gridFetcher;

	/**
	 * 得到 Images缓存对象
	 */
	public ImageFetcher getAlbumFetcher() {
		if (gridFetcher == null) {
			initGridFetcher();
		}
		return gridFetcher;
	}

	private void initGridFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "icons");
		cacheParams.setMemCacheSizePercent(0.20f);
		gridFetcher = new ImageFetcher(this, 0);
		// 载入默认图片
		InputStream loading = getRes().openRawResource(R.drawable.empty_photo1);
		InputStream empty = getRes().openRawResource(R.drawable.empty_photo);
		gridFetcher.setLoadingImage(BitmapFactory.decodeStream(loading), BitmapFactory
				.decodeStream(empty));
		try {
			loading.close();
			empty.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The cache is attached before getImageCache is used on the next line, and it is then
		// given the screen's pixel width and height.
		gridFetcher.addImageCache(cacheParams);
		DisplayMetrics dm = getRes().getDisplayMetrics();
		gridFetcher.getImageCache().setImageSize(dm.widthPixels,
				dm.heightPixels);
	}

	public static boolean activityIsFinishing(Activity activity) {
		Context act = activity.getApplicationContext();
		// True when the activity is finishing or has no application context.
		return act == null || activity.isFinishing();
	}
	
	public boolean hasSend(){
		// False until setSend stores true; commit writes synchronously.
		return sp.getBoolean("hassend", false);
	}
	
	public void setSend(){
		sp.edit().putBoolean("hassend", true).commit();
	}
	
	public long getTotal(){
		return sp.getLong("total", 0L);
	}
	
	public boolean isVip(){
		// VIP once the stored total reaches VIP_MONEY (600): a total of 600 gives true, 599 gives
		// false.
		if(getTotal() >= Constant.VIP_MONEY){
			return true;
		}else{
			return false;
		}
	}
	
	public void setTotal(long total){
		sp.edit().putLong("total", total).commit();
	}
	
	public boolean isShowYeSe(){
		// True only when all four hold: showYese is nonzero, setting s1 is false, play count s6 is
		// at least 3, and PACKAGE_YESE is not installed. For example, s6 = 2 returns false.
		if(mControl.showYese == 0){
			return false;
		}else{
			boolean disableGame = SuperSetting.getInstance().get("s1", false);
			if(disableGame){
				return false;
			}else{
				int gamePlays = SuperSetting.getInstance().get("s6", 0);
				if(gamePlays < 3){
					return false;
				}else{
					boolean existPackage = existPackage(Constant.PACKAGE_YESE);
					if(existPackage){
						return false;
					}else{
						return true;
					}
				}
			}
		}
	}
	
    public void startPackage(String pkgName){
    	Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
    	// Nothing happens when the package has no launch intent.
    	if(intent != null){
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
    	}
    }
    
	public boolean existPackage(String packName){
		boolean result = true;
		try {
			// Throws NameNotFoundException when the package is not installed, which turns the
			// result to false.
			getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
    
    public String getYeseName(){
    	return mControl.yeseName;
    }
    
    public String getYeseApkUrl(){
    	return mControl.yeseApkUrl;
    }
    
    public boolean isShowOffer(){
    	// With the default showOffer of 99, version code 99 gives true and 100 gives false.
    	if(versionCode <= mControl.showOffer){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public boolean isShowGame(){
    	boolean disableGame = SuperSetting.getInstance().get("s1", false);
    	return !disableGame;
    }

	/**
	 * Default switch values; showYese 0 keeps isShowYeSe false.
	 */
	public class Control {
		public int showYese = 0;
		public String yeseName = "";
		public String yeseApkUrl = "";
		public int showOffer = 99;
	}
}
