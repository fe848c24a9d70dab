/*
 * Builds the ad wall's data: it downloads the ad list from the server, keeps an encoded copy of
 * the raw text in a cache file and prepares lists for display. load starts a CacheUpdateThread,
 * which calls readCache, filterValid and openStream and reports through the shared AdWallCallback.
 * filterValid fills each ad's install state, and selectTop then relies on it. The list's timestamp
 * is passed through the static AdInfo.dateline, so callers read that field right after each parse.
 */
package com.ads.scheduler;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import lib.app.PackageUtil;
import lib.file.FileUtil;
import lib.http.HttpUtil;
import lib.time.TimeUtil;
import com.ads.net.AdService;
import com.app.install.AdInfo;

class AdWallLoader {
	AdWallCallback callback;
	private Context context;
	private PackageManager packageManager;
	String cacheDir;
	String cacheFile;

	protected AdWallLoader(Context context, AdWallCallback adListCallback){
		this.context = context;
		packageManager = context.getPackageManager();	
		// The cache file sits under FileUtil.basePath; CacheUpdateThread writes it and readCache
		// reads it.
		cacheDir=FileUtil.basePath+"Cache/FileCache/";
		cacheFile=cacheDir+"adwallcache";
		this.callback = adListCallback;
	}
	
	InputStream openStream(boolean showIntro) {
		String[] productInfo = PackageUtil.getProductInfo(context);		
		// showintro is sent as 1 or 0, and the product code is the first entry of the package's
		// product info.
		String wallUrl=AdService.baseUrl+"aer.php?userid="+AdManager.getUserId(context)+"&product="+productInfo[0]+"&showintro="+(showIntro?1:0);
		return HttpUtil.openStream(wallUrl);
	}

	private final static String EncryptKey= "fesfwofoLGTEJIGEIWSFEKP[HR51R51484EFW45GF41E8G4ES*&65432)-=FCSOJWsfhihviesdv";
	
	// Shifts each character up by the matching key character, cycling through the key
	public static String encode(String text) {
		String res = "";
		if (EncryptKey != null && EncryptKey.length() != 0 && !text.equals(null)) {
			int keyIndex = 0;
			StringBuilder sb = new StringBuilder();
			int keyLength = EncryptKey.length();
			int len = text.length();
			for (int i = 0; i < len; i++) {
				// Wraps the key index so the key repeats over texts longer than the key.
				if (keyIndex > keyLength - 1) {
					keyIndex %= keyLength;
				}
				// Each output char is the text char plus the key char, reduced by 65535 when it
				// goes above that; for example, 66000 becomes 465.
				int code = text.codePointAt(i) + EncryptKey.codePointAt(keyIndex);
				if (code > 65535) {
					code %= 65535;
				}
				sb.append((char) code);
				keyIndex++;
			}
			res = sb.toString();
		}
		return res;
	}
	
	// Reverses encode by shifting each character back by the matching key character
	public static String decode(String text) {
		String res = "";
		if (EncryptKey != null && EncryptKey.length() != 0
				&& !text.equals(EncryptKey)) {
			int keyIndex = 0;
			StringBuilder sb = new StringBuilder();
			int keyLength = EncryptKey.length();
			int len = text.length();
			for (int i = 0; i < len; i++) {
				if (keyIndex > keyLength - 1) {
					keyIndex %= keyLength;
				}
				// Adding 65535 before subtracting keeps the value positive, and the % takes it
				// back off; for example, text char 165 with key char 100 gives 165+65535-100 =
				// 65600, which reduces to 65, the char that encode shifted to 165.
				int code = text.codePointAt(i) + 65535
						- EncryptKey.codePointAt(keyIndex);
				if (code > 65535) {
					code %= 65535;
				}
				sb.append((char) code);
				keyIndex++;
			}
			res = sb.toString();
		}
		return res;
	}

	/**
	 * Compares the ad's versionCode with the installed package's: 1 means the ad's version is
	 * newer, 2 older and 3 the same. The value stays 0 when getPackageInfo throws, for example
	 * when the package isn't installed. status comes from AdManager.getChapterStatus for the ad's
	 * chapter.
	 */
	private void fillStatus(AdInfo ad) {
		String packName = ad.packageName;
		long versionCode = ad.versionCode;
		int installState = 0;
		try {
			int installed = packageManager.getPackageInfo(packName, 0).versionCode;
			if(versionCode>installed) {
				installState= 1;
			} else if (versionCode<installed) {
				installState= 2;
			} else {
				installState= 3;	
			}
		} catch(Exception e) {
		}
		ad.installState = installState;
		ad.status = AdManager.getChapterStatus(context, ad.chapter);
	}

	/**
	 * Returns at once; results arrive on the callback from the worker thread.
	 */
	protected void load() { 
		new CacheUpdateThread(this).start();
	}
	
	protected ArrayList readCache(){
		// The result is an empty list when storage isn't ready, when the file is missing (an empty
		// one is created), or on any read or parse error; AdInfo.dateline is then 0.
		AdInfo.dateline = 0;
		ArrayList ads= new ArrayList();
		boolean storageReady = FileUtil.isStorageReady();
		try {
			if(storageReady == true) {
				File cacheDirTest=new File(cacheDir);
				if(!cacheDirTest.exists()){
					cacheDirTest.mkdirs();
				}
				File cacheFileTest=new File(cacheFile);
				if(cacheFileTest.exists()){ 
					FileInputStream fis=new FileInputStream(cacheFileTest);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
			        byte[] buffer = new byte[1024];
			        int lenRead;
			        while ((lenRead = fis.read(buffer)) != -1) {
			          baos.write(buffer, 0, lenRead);
			        }
					fis.close();
			        byte[] bytes = baos.toByteArray();
			        // The file holds encoded text as UTF-8; it is decoded back to the server's
			        // text, turned into bytes again and parsed, and CacheUpdateThread reads
			        // AdInfo.dateline right after this call.
			        String text = new String(bytes, "UTF-8");
			        text=decode(text);
		        	InputStream sbs = new ByteArrayInputStream(text.getBytes("UTF-8"));
		        	ads = AdService.parseAdvertisements(sbs);
				}else{
					cacheFileTest.createNewFile();				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}
	
	/**
	 * Keeps enabled ads that aren't installed at the same version (installState 3), sorts them by
	 * AdInfo's natural order and returns the first five; for example, eight candidates give five
	 * and three give all three. Ads whose state was never filled have installState 0 and pass.
	 */
	protected static ArrayList selectTop(ArrayList adWallList) {
		ArrayList selected = new ArrayList();
		ArrayList candidates = new ArrayList();
		for(int i = 0; i < adWallList.size(); i ++) {
			AdInfo ad = (AdInfo) adWallList.get(i);
			if(ad.enabled == 1 && ad.installState != 3 ) {
				candidates.add(ad);
			}
		}
		Collections.sort(candidates);
		int selectedSize = 0;
		if (candidates.size() > 5){
			selectedSize = 5;
			for(int i = 0; i < selectedSize; i ++) {
				selected.add(candidates.get(i));
			}
		}
		else {
			// With five or fewer candidates, the sorted candidate list itself is returned.
			selected = candidates;

		}
		return selected;
	}

	@SuppressWarnings("unchecked")
	protected ArrayList filterValid(ArrayList ads) {
		ArrayList temps= new ArrayList();
		for(int k=0; k<ads.size(); k++){
			AdInfo ad = ((AdInfo) ads.get(k));
			if(ad.beginTime <= TimeUtil.now()) {
				fillStatus(ad);
				temps.add(ad);		
			}
		}
		Collections.sort(temps);
		return temps;
	}
}
