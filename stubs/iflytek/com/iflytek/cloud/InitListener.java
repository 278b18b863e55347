// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told the result of starting the
// recognizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
