package newbie.guide;

/**
 * Told when the guide is done. Callers cast it to GuideCompleteCallback to report step progress.
 */
public interface GuideCallback {
    void onGuideComplete(String guideName);
}
