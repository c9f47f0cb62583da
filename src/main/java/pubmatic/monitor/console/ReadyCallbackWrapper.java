package pubmatic.monitor.console;

/**
 * 'ReadyCallbackWrapper' marks the web view as loaded and passes the callback through.
 */
public class ReadyCallbackWrapper implements MonitorWebView.LoadCallback {

	public final MonitorWebView owner;
	public final MonitorWebView.LoadCallback delegate;
	public ReadyCallbackWrapper(MonitorWebView owner, MonitorWebView.LoadCallback delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onLoad() {
		// Set before the delegate runs, so the delegate already sees the view as loaded.
		owner.loaded = true;
		delegate.onLoad();
	}
}
