/*
 * Error consumer for a day cell's load chain that prints the throwable's stack trace; the adapter
 * passed in is not kept.
 */
package app.ui.challenge.calendar;

    public class LoadErrorConsumer implements io.reactivex.functions.Consumer
    {
        public LoadErrorConsumer(ChallengeDayAdapter adapter)
        {
        }

        @Override
        public void accept(Object it) throws Exception
        {
            Throwable throwable = (Throwable) it;
            throwable.printStackTrace();
        }
    }
