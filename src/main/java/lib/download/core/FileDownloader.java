/*
 * Fetches one url over HttpURLConnection into a file named after the url's last path segment,
 * resuming through DownloadDatabase. The saved byte count is sent as a Range only when the file on
 * disk has exactly that length. Progress is saved and reported at each whole-percent step, and the
 * row is deleted on success. On any exception the file's current length is saved for the next
 * start.
 */
package lib.download.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.download.core.callback.DownloadProgressListener;
import lib.file.FileUtil;

/**
 * Downloads a url into FileUtil.basePath/Download/, resuming where the database says an earlier
 * try stopped (when the server honours Range).
 */
public class FileDownloader {

    private final String url;
    private final DownloadDatabase database;
    private final DownloadProgressListener listener;
    private final String savePath;

    public FileDownloader(final Context context, final String url, final DownloadDatabase database, final DownloadProgressListener listener) {
        this.url = url;
        this.database = database;
        this.listener = listener;
        final String name = Uri.parse(url).getLastPathSegment();
        // With no last path segment the file is named by the url's hash in hex.
        savePath = FileUtil.basePath + "Download/" + (name == null ? Integer.toHexString(url.hashCode()) : name);
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Downloads on the calling thread (not the UI thread), reporting to the listener.
     */
    public void start() {
        final File file = new File(savePath);
        long done = database.getDone(url);
        long total = -1;
        try {
            file.getParentFile().mkdirs();
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // A saved count is used only when it matches the file's length; otherwise the whole
            // body is requested.
            if (done > 0 && file.length() == done) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            final int code = connection.getResponseCode();
            // Any answer but 206 carries the whole body, so counting restarts at 0 and the file is
            // overwritten; a status other than 200 then fails.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
            }
            final long length = connection.getContentLengthLong();
            // The response length covers only what is sent, so 4000 bytes held plus a 6000-byte
            // range gives a total of 10000; an unknown length stays -1 and suppresses progress.
            total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                final byte[] buffer = new byte[8192];
                int read;
                long reported = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // reported holds the last whole percent: with total 10000, a read taking done
                    // from 150 to 250 reports 2 once, and the final byte is left to STATUS_DONE.
                    if (total > 0 && done * 100 / total != reported && done < total) {
                        reported = done * 100 / total;
                        database.save(url, done);
                        listener.onProgress((int) done, (int) total, DownloadProgressListener.STATUS_RUNNING, false);
                    }
                }
            }
            database.delete(url);
            listener.onProgress((int) done, (int) done, DownloadProgressListener.STATUS_DONE, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Saves the bytes actually on disk, which the next start compares with the file
            // length.
            database.save(url, file.length());
            listener.onProgress((int) done, (int) total, DownloadProgressListener.STATUS_FAILED, true);
        }
    }
}
