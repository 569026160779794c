/*
 * Pairs follow the map's iteration order; an empty map gives an empty string.
 */
package mapformat;

import java.util.Map;

/** Stand-in for the vendor's analytics formatter of a detail map: key=value pairs joined by commas. */
public class MapFormatter {
    public static String format(Map<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text.append(text.length() == 0 ? "" : ",").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
