/*
 * Stand-in for the expansion-file downloader fork's result listener (not served).
 */
package com.google.android.vending.expansion.downloader;

import java.util.List;

public interface IDownLoadListener {
    void success(List<ObbFileInfo> list);

    void failed(int code);
}
