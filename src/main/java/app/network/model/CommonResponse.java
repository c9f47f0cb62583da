/*
 * Generic response wrapper whose toString returns fixed text showing null status and data.
 */
package app.network.model;

public class CommonResponse<T> {

    @Override
    public String toString() {
        return "CommonResponse{status=null, data=null}";
    }
}
