/*
 * Holds a map of extra values created by AnimationUtils2.createMap; the constructor does not store
 * the format it receives.
 */
package melvovia.partner;

import androidx.annotation.NonNull;

import java.util.Map;

import ad.bidder.AdFormats;
import app.util.AnimationUtils2;

public class PartnerExtras implements AdFormats {

    @NonNull
    public Map<String, ?> extras = AnimationUtils2.createMap();

    public PartnerExtras(@NonNull Format format) {

    }
}
