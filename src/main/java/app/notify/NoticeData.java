/*
 * Holder for one notice: its type, title and content string resource ids, and an optional format
 * argument for the title.
 */
package app.notify;

public class NoticeData {
    public int type;
    public int titleRes;
    public int contentRes;
    public Object extra;

    public NoticeData(int type, int titleRes, int contentRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }
}
