/*
 * Overlays a draggable monitor button on an activity's content view. The constructor inflates the
 * layout, styles the floating and close buttons, places the inner view and attaches itself to the
 * content view right away. Touches on the inner view drag it with the finger, and a release within
 * 20 pixels of where the drag started counts as a tap that asks the listener to show the dialog.
 * The close button removes the overlay and tells the listener. getTouchPointLocation returns the
 * current position as a Point, the same form the constructor takes.
 */
package pubmatic.monitor.console;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.utils.core.CommonUtils;

import com.pubmatic.sdk.monitor.R;

/**
 * {@linkplain FloatingMonitorView} Draws monitor button with provided activity view.
 */
public class FloatingMonitorView extends RelativeLayout implements View.OnTouchListener {

	@NonNull
	public RelativeLayout monitorView;
	public ViewGroup parent;
	@Nullable
	public ClickListener listener;

	public float downX;
	public float downY;
	public float touchOffsetX;
	public float touchOffsetY;
	public Point position;


	/**
	 * Adds itself on top of the activity's content view, filling it and drawn above the
	 * views already there.
	 */
	public FloatingMonitorView(Activity activity, Point position) {
		super(activity);
		this.position = position;
		parent = activity.findViewById(android.R.id.content);
		// Inflate monitor view
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout root's own layout params are not applied; the
		// params built below are used when it is added.
		monitorView = (RelativeLayout) inflater.inflate(R.layout.pob_monitor_view, null);

		Button floationgBtn = monitorView.findViewById(R.id.pob_monitor_floating_btn);
		GradientDrawable btnBgDrawable = new GradientDrawable();
		btnBgDrawable.setCornerRadius(CommonUtils.dpToPx(16));
		btnBgDrawable.setColor(getResources().getColor(R.color.pob_monitor_background));
		floationgBtn.setBackground(btnBgDrawable);

		Button closeBtn = monitorView.findViewById(R.id.pob_monitor_close_btn);
		closeBtn.setOnClickListener(new CloseButtonListener(this));
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(getResources().getColor(R.color.pob_monitor_close_background));
		closeBtn.setBackground(drawable);

		monitorView.setX(this.position.x);
		monitorView.setY(this.position.y);
		monitorView.setOnTouchListener(this);

		// A position of (0,0) is treated as no saved location, and the button is then anchored
		// bottom-right with 80 dp and 100 dp margins; any other position relies only on the setX
		// and setY calls above.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Setting monitor view initial location
		if (this.position.x == 0 && this.position.y == 0){
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageParams.rightMargin = CommonUtils.dpToPx(80);
			imageParams.bottomMargin = CommonUtils.dpToPx(100);
		}
		addView(monitorView, imageParams);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(this, layoutParams);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = view.getX();
				downY = view.getY();
				// Stores the gap between the view's position and the raw screen touch. For
				// example, a view at x=100 touched at rawX=130 gives an offset of -30, so a move
				// to rawX=200 puts the view at 170.
				touchOffsetX = downX - event.getRawX();
				touchOffsetY = downY - event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				view.setY(event.getRawY() + touchOffsetY);
				view.setX(event.getRawX() + touchOffsetX);
				break;

			case MotionEvent.ACTION_UP:
				float newX = view.getX();
				float newY = view.getY();
				// Moves of up to 20 pixels on both axes count as a tap; a longer drag just leaves
				// the view where it was dropped.
				if (Math.abs(newX - downX) <= 20 && Math.abs(newY - downY) <= 20 && listener != null) {
					listener.showDialog();
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Current location of the monitor view.
	 *
	 * @return {@link Point} location.
	 */
	public Point getTouchPointLocation() {
		Point location = new Point();
		location.set((int) monitorView.getX(), (int) monitorView.getY());
		return location;
	}

	public void setListener(@Nullable ClickListener listener) {
		this.listener = listener;
	}

	public interface ClickListener {
		void showDialog();

		void invalidateMonitorConsole();
	}
}
