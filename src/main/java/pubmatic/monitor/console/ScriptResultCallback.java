/*
 * Receives the value returned by evaluating a broadcast script, as a String.
 */
package pubmatic.monitor.console;

import android.webkit.ValueCallback;

public class ScriptResultCallback implements ValueCallback {

	@Override
	public void onReceiveValue(Object o) {
		String result = (String) o;
	}
}
