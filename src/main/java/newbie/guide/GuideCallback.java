package newbie.guide;

/**
 * Has no methods. Callers cast it to GuideCompleteCallback to report progress and completion.
 */
public interface GuideCallback {
}
