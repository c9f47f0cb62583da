/*
 * One file to upload, given either as a File or as a content Uri, together with its FileType and
 * whether it should be deleted after a successful upload. Equality and hash cover all four fields.
 */
package app.feedback;

import android.net.Uri;

import java.io.File;
import java.util.Objects;

/**
 * 上传文件的数据
 */
public final class UploadFileData {

    public Uri uri;
    public File file;
    public boolean deleteAfterUpload;
    public FileType type;

    public UploadFileData(Uri uri, File file, boolean deleteAfterUpload,  FileType type) {
        this.uri = uri;
        this.file = file;
        this.deleteAfterUpload = deleteAfterUpload;
        this.type = type;
    }

    @Override
    public String toString() {
        return "UploadFileData(uri=" + this.uri + ", file=" + this.file + ", deleteAfterUpload=" + this.deleteAfterUpload + ", type=" + this.type + ")";
    }

    @Override
    public int hashCode() {
        int result = this.uri != null ? this.uri.hashCode() : 0;
        result *= 31;
        File file = this.file;
        result = (result + (file != null ? file.hashCode() : 0)) * 31;
        result += this.deleteAfterUpload ? 1 : 0;
        result *= 31;
        FileType type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once. Otherwise all four fields must match, with null equal to
        // null.
        if (this != obj) {
            if (obj instanceof UploadFileData) {
                UploadFileData other = (UploadFileData)obj;
                if (Objects.equals(this.uri, other.uri) && Objects.equals(this.file, other.file)
                        && this.deleteAfterUpload == other.deleteAfterUpload
                        && Objects.equals(this.type, other.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
