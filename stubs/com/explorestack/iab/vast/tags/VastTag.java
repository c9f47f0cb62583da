// Stand-in for the Explorestack IAB VAST parser's root tag (not served by Maven Central): it keeps the
// attributes of the <VAST> element the parser stands on.
package com.explorestack.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class VastTag {
    public final Map<String, String> attributes = new HashMap<>();

    public VastTag(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }
}
