/*
 * Error consumer that prints the throwable's stack trace; the adapter argument is not kept.
 */
package app.ui.challenge.calendar;

public class ThumbErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object it) throws Exception {
        Throwable throwable = (Throwable) it;
        throwable.printStackTrace();
    }

    public ThumbErrorConsumer(ChallengeDayAdapter adapter) {
    }
}
