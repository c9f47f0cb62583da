/*
 * File categories for feedback. Each carries the MIME type used for signing and for the upload,
 * and UploadTask uses it to place the URL in the images or the file field.
 */
package app.feedback;

public enum FileType {
  IMAGES("image/jpeg"),
  FILES("application/octet-stream");

  public String mimeType;

  private FileType(String mimeType) {
    this.mimeType = mimeType;
  }
}
