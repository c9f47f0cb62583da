/*
 * Reads the stored campaign id and sets LevelSelector.noStagePair from the two numbers that follow
 * "link_".
 */
package app.progress;

import android.util.Pair;

import app.color.LevelSelector;

import java.util.HashMap;

public class CampaignLinkParser {

    static {
        new HashMap<>();
    }

    public static void parseCampaignLink() {
        String campaignId = GamePrefs.getCampaignId();
        try {
            // For example, "abc_link_12_5" splits into "12_5", then into 12 and 5, giving the pair
            // (12, 5). An id without "link_", or with parts that are not numbers, throws; the
            // exception is printed and the pair is left unchanged.
            String[] s = campaignId.split("link_");
            s = s[1].split("_");
            LevelSelector.noStagePair = new Pair<>(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
