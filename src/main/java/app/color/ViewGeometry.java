/*
 * Measures a View and a TextView into shared int arrays on one process-wide instance, reached
 * through Shared.instance. Each updateGeometry call overwrites the arrays in place, so readers see
 * only the latest update.
 */
package app.color;

import android.view.View;
import android.widget.TextView;

public class ViewGeometry {
    public static class Shared {
        public static ViewGeometry instance = new ViewGeometry();
    }

    public int[] scaledSize = new int[2];
    public int[] textViewSize = new int[2];
    public int[] viewLocation = new int[2];
    public int[] textViewLocation = new int[2];

    private ViewGeometry() {
    }

    public void updateGeometry(View theView, TextView theTextView) {
        // The result is a square whose side is 70% of the layout width.
        scaledSize[0] = (int)((float)theView.getLayoutParams().width * 0.7f);
        scaledSize[1] = scaledSize[0];
        theView.getLocationInWindow(viewLocation);
        // Height goes in index 0 and width in index 1, the reverse of scaledSize's order.
        textViewSize[0] = theTextView.getLayoutParams().height;
        textViewSize[1] = theTextView.getLayoutParams().width;
        theTextView.getLocationInWindow(textViewLocation);
    }    
}
