/*
 * Runnable that calls pmMonitor.broadcast in a MonitorWebView with the escaped message, passing a
 * ScriptResultCallback to receive the result.
 */
package pubmatic.monitor.console;

public class ScriptBroadcaster implements Runnable {

	public final MonitorWebView webView;
	public final String message;

	public ScriptBroadcaster(MonitorWebView webView, String message) {
		this.webView = webView;
		this.message = message;
	}


	@Override
	public void run() {
		String jsCallString = String.format("pmMonitor.broadcast('%s')", escapeForJsString(message));
		webView.evaluateJavascript(jsCallString, new ScriptResultCallback());
	}

	// Keeps the message inside the single-quoted JavaScript string literal.
	private static String escapeForJsString(String value) {
		if (value == null) {
			// A null message passes through, and String.format then writes it as the text null.
			return null;
		}
		// Backslashes are doubled first; doing it later would double the ones added for quotes and
		// line breaks. For example, a'b becomes a\'b.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}
}
