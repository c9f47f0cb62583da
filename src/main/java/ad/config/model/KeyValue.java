/*
 * Mutable string pair whose constructor sets both fields as given.
 */
package ad.config.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
