/*
 * Matches a newly installed package to an ad record, either by the MD5 of its APK file or by
 * package name and version. When a record is updated, it gets state 4, the change is broadcast
 * through StateChangeReceiver, and the install is reported on a background thread. Ad types 0 and
 * 2 report to the ad wall endpoint and other types to the announcement endpoint.
 */
package com.app.install;

import android.content.Context;
import android.content.pm.PackageInfo;

import lib.app.PackageUtil;
import lib.file.DigestUtil;
import lib.util.Logger;
import com.a.receiver.StateChangeReceiver;
import com.ads.net.AdService;
import com.ads.scheduler.AdManager;

public class InstallHandler {
	public void handleInstall(Context context, PackageInfo packageInfo) {
		// A null packageInfo does nothing.
		if(packageInfo!=null) {
			String sourceDir = packageInfo.applicationInfo.publicSourceDir;
			String packageName = packageInfo.packageName;
			int versionCode = packageInfo.versionCode;
			// Digest of the installed APK file at publicSourceDir.
			String md5 = DigestUtil.digest(sourceDir, "MD5");
			AdInstaller installer = new AdInstaller(context);
			boolean installedByMd5 = installer.hasMd5(md5);
			if(!installedByMd5) {
				installer.setMd5State(md5, 4);
				AdInfo ad = installer.getByMd5(md5);
				// status is also set on the returned object, so the broadcast carries 4.
				ad.status=4;
				StateChangeReceiver.sendStateChanged(context, ad);
				// Types 0 and 2 report to aer_install.php and all others to announce_install.php;
				// both send the user id, product code and ad id.
				if(ad.type==0||ad.type==2){
					String[] productInfo = PackageUtil.getProductInfo(context);
					String wallUrl=AdService.baseUrl+"aer_install.php?userid="+AdManager.getUserId(context)+"&product="+productInfo[0]+"&ad="+ad.adId;
					new AdwallPostThread(this, wallUrl).start();		
				}else{
					String[] productInfo = PackageUtil.getProductInfo(context);
					String  notifyUrl=	AdService.baseUrl+"announce_install.php?userid="+AdManager.getUserId(context)+"&product="+productInfo[0]+"&ad="+ad.adId;
					new NotifyPostThread(this, notifyUrl).start();
				}
				Logger.log(getClass(),"install by md5："+packageName);
			} else {
				// Reached when hasMd5 is true; if hasPackage is also true, no state changes and
				// nothing is reported.
				boolean installedByPackageName = installer.hasPackage(packageName, versionCode);
				if(!installedByPackageName) {
					installer.setPackageState(packageName, versionCode, 4);
					AdInfo ad = installer.getByPackage(packageName, versionCode);
					ad.status=4;
					StateChangeReceiver.sendStateChanged(context, ad);
					if(ad.type==0||ad.type==2){
						String[] productInfo = PackageUtil.getProductInfo(context);
						String wallUrl=AdService.baseUrl+"aer_install.php?userid="+AdManager.getUserId(context)+"&product="+productInfo[0]+"&ad="+ad.adId;
						new AdwallPostThread(this, wallUrl).start();
					}else{
						String[] productInfo = PackageUtil.getProductInfo(context);
						String  notifyUrl=	AdService.baseUrl+"announce_install.php?userid="+AdManager.getUserId(context)+"&product="+productInfo[0]+"&ad="+ad.adId;
						new NotifyPostThread(this, notifyUrl).start();				
					}
					Logger.log(getClass(),"install by packName："+packageName);	
				}
			}
		}
	}
}
