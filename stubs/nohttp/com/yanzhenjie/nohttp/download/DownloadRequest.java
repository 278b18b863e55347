// Stand-in for NoHttp (not served by any registry): a GET whose body is saved as fileName in
// fileFolder. isRange resumes a partial file left by an earlier try; isDeleteOld downloads again
// over an existing file (otherwise the existing file is reported as finished).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {

    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, RequestMethod.GET);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
