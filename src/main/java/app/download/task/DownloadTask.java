package app.download.task;

import java.io.File;

/**
 * What to fetch and where to save it. The url is the task's key.
 */
public class DownloadTask {
    public String url;
    public String taskName;
    public String saveName;
    public String savePath;
    public String extraInfo;

    // Each set bit of mask gives the default for the matching argument: 2 taskName, 4 saveName,
    // 8 savePath, 16 extraInfo.
    public DownloadTask(String url, String taskName, String saveName, String savePath, String extraInfo, int mask) {
        this.url = url;
        this.taskName = (mask & 2) != 0 ? "" : taskName;
        this.saveName = (mask & 4) != 0 ? "" : saveName;
        this.savePath = (mask & 8) != 0 ? "" : savePath;
        this.extraInfo = (mask & 16) != 0 ? "" : extraInfo;
    }

    public boolean isEmpty() {
        return saveName == null || saveName.isEmpty() || savePath == null || savePath.isEmpty();
    }

    public File getFile() {
        return new File(savePath, saveName);
    }
}
