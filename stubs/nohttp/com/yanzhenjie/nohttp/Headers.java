// Stand-in for NoHttp (not served by any registry): status code and header fields of a response.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Offers only the status code and Content-Type, whereas the library's Headers adds getters such as
 * getContentLength.
 */
public class Headers {

    private final int responseCode;
    private final Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(int responseCode, Map<String, List<String>> fields) {
        this.responseCode = responseCode;
        if (fields != null) {
            for (Map.Entry<String, List<String>> field : fields.entrySet())
                if (field.getKey() != null) this.fields.put(field.getKey(), field.getValue());
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContentType() {
        List<String> values = fields.get("Content-Type");
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
