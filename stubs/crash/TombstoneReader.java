// Stand-in for the xCrash library's tombstone parser: a log's sections by their "name:" header lines.
package crash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class TombstoneReader {
    /**
     * Unlike xCrash, which also splits head lines into fields such as the crash type, this keeps
     * each section's raw text.
     */
    public static Map<String, String> parse(String logPath, String emergency) throws Exception {
        Map<String, String> sections = new LinkedHashMap<>();
        String key = "head";
        StringBuilder value = new StringBuilder();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.endsWith(":") && !line.startsWith(" ")) {
                        sections.put(key, value.toString());
                        key = line.substring(0, line.length() - 1);
                        value.setLength(0);
                    } else {
                        value.append(line).append('\n');
                    }
                }
            }
        }
        sections.put(key, value.toString());
        if (emergency != null) {
            sections.put("emergency", emergency);
        }
        return sections;
    }
}
