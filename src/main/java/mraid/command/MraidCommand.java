package mraid.command;

import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;

import org.json.JSONObject;

/**
 * Interface to define method for instances of executed commands.
 */
public interface MraidCommand {

    /**
     * Returns an ApiError when the command cannot be handled and null otherwise.
     */
    @Nullable
    ApiError execute(JSONObject command,
          MraidCommandTarget target, boolean shouldInvokeExpose);

    //  whether this instance will process the command asynchronously
    boolean isAsync();
}
