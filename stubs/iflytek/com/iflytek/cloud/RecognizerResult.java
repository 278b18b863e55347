// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): one piece of recognized speech, as JSON.
// RecognizerDialog hears nothing here, so none is ever made.
package com.iflytek.cloud;

public class RecognizerResult {
    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
