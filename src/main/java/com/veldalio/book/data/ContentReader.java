/*
 * Reads the table-of-contents asset as GBK text, one entry per line, into a raw ArrayList of
 * String.
 */
package com.veldalio.book.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import com.veldalio.prefs.AppLog;

public class ContentReader {
    private Context context;
    private String contentPath;
    private String encoding;

    public ContentReader(Context context) {
        this.context = context;
        this.contentPath = "1/content.txt";
        this.encoding = "GBK";
    }

    public ArrayList readLines() {
        // Returned as it is when reading fails, so a missing file gives an empty list, not null.
        ArrayList allLines = new ArrayList();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(contentPath);
            InputStreamReader isr = new InputStreamReader(inputStream, encoding);
            BufferedReader reader = new BufferedReader(isr);
            String line = null;
            while (null != (line = reader.readLine())) {
                // Only truly empty lines are dropped; a line holding only spaces is kept as an
                // entry.
                if (!line.equals("")) {
                    allLines.add(line);
                }
            }
            reader.close();
            AppLog.logDebug(getClass(), "parse content ok");
        } catch (IOException e) {
            AppLog.logDebug(getClass(), contentPath + " open error");
            AppLog.showToast(context, "未读取到目录文件");
            e.printStackTrace();
        }
        return allLines;
    }
}
