package pubmatic.monitor.console;

import android.view.View;

public class CloseButtonListener implements View.OnClickListener {

	/**
	 * Overlay to be removed.
	 */
	public final FloatingMonitorView overlay;

	/**
	 * Constructor for {@link CloseButtonListener}.
	 *
	 * @param overlay is {@link FloatingMonitorView} to be removed.
	 */
	public CloseButtonListener(FloatingMonitorView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// Detaches the whole overlay from its parent, then lets the listener, if set, reset the
		// console.
		overlay.parent.removeView(overlay);
		if (overlay.listener != null) {
			overlay.listener.invalidateMonitorConsole();
		}
	}
}
