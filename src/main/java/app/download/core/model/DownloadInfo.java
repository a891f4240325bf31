/*
 * Mutable record of one download task: identity, URL and save path, progress counters, retry and
 * backup-URL bookkeeping, and three enums that track the stage of delayed retry, byte-error retry
 * and forbidden-URL handling. Every field is public, and only curBytes is built for access from
 * several threads.
 */
package app.download.core.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The state of one download task.
 */
public class DownloadInfo {
    public enum RetryDelayStatus {
        DELAY_RETRY_NONE,
        DELAY_RETRY_WAITING,
        DELAY_RETRY_DOWNLOADING,
        DELAY_RETRY_DOWNLOADED
    }

    public enum ByteErrorRetryStatus {
        BYTE_ERROR_RETRY_NONE,
        BYTE_ERROR_RETRY_WAITING,
        BYTE_ERROR_RETRY_DONE
    }

    public enum ForbiddenHandlerStatus {
        FORBIDDEN_NONE,
        FORBIDDEN_HANDLING,
        FORBIDDEN_HANDLED
    }

    public int id;
    public String name;
    public String url;
    public String savePath;
    public String pkgName;
    public String md5;
    public String taskId;
    public String extra;
    public String eventPage;
    public String headConnectionErrorMsg;
    /** Written by the download threads while the task runs. */
    public final AtomicLong curBytes = new AtomicLong();
    public long totalBytes;
    public long downloadTime;
    public long downloadDuration;
    public String networkQuality;
    public int chunkCount;
    public int retryCount;
    public int curRetryTime;
    public int lastHeadStatusCode;
    public int curBackupUrlIndex;
    public List<String> backupUrls;
    public List<String> forbiddenUrls;
    public int[] monitorStatuses;
    public boolean monitorEnabled;
    public boolean onlyWifi;
    public boolean needHttpsDegrade;
    public boolean httpsDegradeRetryUsed;
    public boolean isForce;
    public boolean needReuseFirstConnection;
    public boolean defaultHttpServiceBackup;
    public boolean backupUrlUsed;
    public boolean needIndependentProcess;
    public boolean addListenerToSameTask;
    /**
     * Each status field starts at its NONE constant, so a newly created task shows no delayed
     * retry, byte-error retry or forbidden handling in progress.
     */
    public RetryDelayStatus retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    public ByteErrorRetryStatus downloadByteErrorRetryStatus = ByteErrorRetryStatus.BYTE_ERROR_RETRY_NONE;
    public ForbiddenHandlerStatus forbiddenHandlerStatus = ForbiddenHandlerStatus.FORBIDDEN_NONE;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the AtomicLong, so a value that a download thread has just written is seen; the other
     * getters read plain fields that have no such guarantee.
     */
    public long getCurBytes() {
        return curBytes.get();
    }

    public long getDownloadDuration() {
        return downloadDuration;
    }
}
