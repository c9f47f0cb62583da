/*
 * An empty ViewModel with no state or methods of its own.
 */
package app.feedback2;

import androidx.lifecycle.ViewModel;

public class FeedbackViewModel extends ViewModel {
}
