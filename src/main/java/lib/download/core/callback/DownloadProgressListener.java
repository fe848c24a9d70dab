package lib.download.core.callback;

public interface DownloadProgressListener {

    int STATUS_RUNNING = 0;
    int STATUS_DONE = 1;
    int STATUS_FAILED = 2;

    /**
     * Called on the downloading thread as the bytes arrive (when the size is known), once more at
     * the end with totalDownload equal to totalSize, or with error true when the download fails.
     */
    void onProgress(int totalDownload, int totalSize, int status, boolean error);
}
