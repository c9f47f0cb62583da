/*
 * Holds a public static set of 29 upper-case two-letter country codes, filled once when the class
 * is first initialised. Lookups are case-sensitive, so callers must pass codes in upper case to
 * get a match.
 */
package ads.model.error;

import java.util.HashSet;
import java.util.Set;

public class EuCountries {

    /**
     * The set stays mutable after loading, so any caller's add or remove changes it for the whole
     * process.
     */
    public static Set<String> euCountryCodes = new HashSet<>();

    static {
        euCountryCodes.add("AT");
        euCountryCodes.add("BE");
        euCountryCodes.add("BG");
        euCountryCodes.add("HR");
        euCountryCodes.add("CY");
        euCountryCodes.add("CZ");
        euCountryCodes.add("DK");
        euCountryCodes.add("EE");
        euCountryCodes.add("FI");
        euCountryCodes.add("FR");
        euCountryCodes.add("DE");
        euCountryCodes.add("EL");
        euCountryCodes.add("HU");
        euCountryCodes.add("IE");
        euCountryCodes.add("IT");
        euCountryCodes.add("LV");
        euCountryCodes.add("LT");
        euCountryCodes.add("LU");
        euCountryCodes.add("MT");
        euCountryCodes.add("NL");
        euCountryCodes.add("PL");
        euCountryCodes.add("PT");
        euCountryCodes.add("RO");
        euCountryCodes.add("SK");
        euCountryCodes.add("SI");
        euCountryCodes.add("ES");
        euCountryCodes.add("SE");
        euCountryCodes.add("UK");
        euCountryCodes.add("CH");
    }


}
