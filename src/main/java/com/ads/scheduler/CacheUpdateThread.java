/*
 * Refreshes the ad wall on a background thread. It first reports the cached list through
 * onUpdated, then downloads the server list. Only when the server list's timestamp is newer does
 * it report that list through onLoaded and overwrite the cache with the encoded server text. Each
 * timestamp is read from the static AdInfo.dateline right after a parse and then reset to 0 so the
 * next parse starts from 0.
 */
package com.ads.scheduler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import lib.file.FileUtil;
import lib.util.Logger;
import com.ads.net.AdService;
import com.app.install.AdInfo;

class CacheUpdateThread extends Thread {
	final AdWallLoader loader;
	CacheUpdateThread(AdWallLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			ArrayList cacheAds= loader.readCache();
			// Read before the network parse changes the shared field; an empty or unreadable cache
			// gives 0, so a server list with any positive timestamp is newer.
			long fileDateline=AdInfo.dateline;
			Logger.log(this.getClass(), "showAdWallList：fileDateline--->"+fileDateline);
			AdInfo.dateline=0;
			if(loader.callback != null) {
				loader.callback.onUpdated(loader.filterValid(cacheAds));
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (InputStream is = loader.openStream(true)) {
	        byte[] buffer = new byte[1024];
	        int lenRead;
	        while ((lenRead = is.read(buffer)) != -1) {
	          baos.write(buffer, 0, lenRead);
	        }
			}
	        byte[] bytes = baos.toByteArray();
	        // The raw text, not the parsed list, is what gets encoded into the cache file, so
	        // readCache can parse it the same way.
	        String text = new String(bytes, "UTF-8");	        
        	InputStream sbs = new ByteArrayInputStream(bytes);
        	ArrayList urlAds = AdService.parseAdvertisements(sbs);
			long urlDateline=AdInfo.dateline;
			Logger.log(this.getClass(), "showAdWallList：urlDateline--->"+urlDateline);
			AdInfo.dateline=0;
			// Only a newer server list replaces the cache
			if(urlDateline > fileDateline){
				if(loader.callback != null) {
					loader.callback.onLoaded(loader.filterValid(urlAds));
				}
				if(FileUtil.isStorageReady()){
					File cacheDirTest=new File(loader.cacheDir);
					if(!cacheDirTest.exists()){
						cacheDirTest.mkdirs();
					}
					File file=new File(loader.cacheFile);
					if(!file.exists()){ 
						file.createNewFile();
					}
					FileOutputStream outputStream = new FileOutputStream(file); 
					text=AdWallLoader.encode(text);
					outputStream.write(text.getBytes("UTF-8"));
					outputStream.close();
				}
			}
		} catch (Exception e) {
			// Failures are only printed; the callback gets no error notice.
			e.printStackTrace();
		}
	}
}
