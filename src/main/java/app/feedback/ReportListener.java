package app.feedback;

/**
 * Receiver of an upload's result; ResultHandler hands the result to it.
 */
public interface ReportListener {
}
