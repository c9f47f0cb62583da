/*
 * Main-thread step after a download. A null or empty script falls back to the asset copy through
 * loadScript. Otherwise the text is stored in the shared static cylaLixScript and then run through
 * executeScript.
 */
package e.u.a.a.cache;

import app.common.utils.core.CommonUtils;

public class ScriptLoadRunnable  implements Runnable{

    public final String script;
    public final ScriptDownloadCallback owner;

    public ScriptLoadRunnable(ScriptDownloadCallback owner, String s){
        this.owner = owner;
        this.script = s;
    }

    @Override
    public void run() {
        if (CommonUtils.isNullOrEmpty(this.script)){
            CylaLixScriptLoader.loadScript(this.owner.loader, this.owner.listener);
        } else {
            CylaLixScriptLoader.cylaLixScript = this.script;
            this.owner.loader.executeScript(CylaLixScriptLoader.cylaLixScript, this.owner.listener);
        }
    }
}
