/*
 * Turns a stored LTV JSON string into a days object and a list of repeat values, and never throws:
 * each field gets an empty default before parsing, so a failure leaves whatever was read so far.
 */
package ad.config.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UacLtvData {
    public JSONObject ltvDays;

    public List<Double> ltvRepeats;

    public static UacLtvData parse(String localLtvData) {
        UacLtvData data = new UacLtvData();
        data.ltvDays = new JSONObject();
        data.ltvRepeats = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(localLtvData);
            jo.optString("uacVersionId", "0");

            JSONObject matchConfig = jo.optJSONObject("uacLtvDays");
            if (matchConfig == null) {
                matchConfig = new JSONObject();
            }

            data.ltvDays = matchConfig;

            // A missing or non-array uacLtvRepeat leaves the list empty; for example
            // {"uacLtvRepeat":[0.5,1.2]} gives [0.5, 1.2] and an empty days object.
            JSONArray ar = jo.optJSONArray("uacLtvRepeat");
            if (ar != null) {
                for (int i = 0; i < ar.length(); i++) {
                    double ltvByIndex = ar.getDouble(i);
                    data.ltvRepeats.add(ltvByIndex);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return data;
    }
}
