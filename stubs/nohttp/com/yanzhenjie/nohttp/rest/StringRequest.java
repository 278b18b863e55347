// Stand-in for NoHttp (not served by any registry): a request whose result is the body as text,
// in the charset the answer names (UTF-8 when it names none).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringRequest extends Request<String> {

    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers headers, byte[] body) {
        String contentType = headers.getContentType();
        Matcher matcher = CHARSET.matcher(contentType == null ? "" : contentType);
        return new String(body, matcher.find() ? Charset.forName(matcher.group(1)) : Charset.forName("UTF-8"));
    }
}
