package mraid.command;

import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;

import org.json.JSONObject;

/**
 * JavaScript interface used to call native code to close. Finally to dismiss the view.
 */
public class CloseCommand implements MraidCommand {

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
            boolean shouldInvokeExpose) {
        ((MraidController) target).onClose();
        return null;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
