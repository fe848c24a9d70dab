/*
 * Loads one chapter's text from a numbered asset file, decodes it as GBK, and passes it through
 * TextFormatter before returning it.
 */
package com.veldalio.book.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.veldalio.core.TextFormatter;
import com.veldalio.prefs.AppLog;

public class ChapterReader {
    private Context context;
    private String chapterDir;
    private String encoding;

    public ChapterReader(Context context) {
        this.context = context;
        this.chapterDir = "1/txt" + File.separator;
        this.encoding = "GBK";
    }

    public String readChapter(int chapterNum) {
        // For chapterNum 3 this builds "1/txt/3.txt".
        String chapterPath = this.chapterDir + chapterNum + ".txt";
        // Stays empty if the asset cannot be opened or read, and the formatter then receives an
        // empty string.
        String chapterText = "";
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(chapterPath)) {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count = 0;
            byte[] buf = new byte[1024];
            // All bytes are gathered before decoding, so a two-byte GBK character split across two
            // 1024-byte reads is never decoded in halves.
            while (-1 != (count = bis.read(buf))) {
                baos.write(buf, 0, count);
            }
            chapterText = new String(baos.toByteArray(), this.encoding);
            AppLog.logDebug(getClass(), "parse text ok");
        } catch (IOException e) {
            AppLog.logDebug(getClass(), chapterPath + " open error");
            AppLog.showToast(context, "未读取到正文文件");
            e.printStackTrace();
        }
        return TextFormatter.format(chapterText);
    }

}
