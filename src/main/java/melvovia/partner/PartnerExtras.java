package melvovia.partner;

import androidx.annotation.NonNull;

import java.util.Map;

import ad.bidder.AdFormats;
import app.support.util.outline.AnimationUtils2;

public class PartnerExtras implements AdFormats {

    /**
     * Starts as an empty map until replaced.
     */
    @NonNull
    public Map<String, ?> extras = AnimationUtils2.emptyMap();

    public PartnerExtras(@NonNull Format format) {

    }
}
