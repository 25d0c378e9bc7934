/*
 * Looks up the expansion (OBB) files registered for the app, checks whether each one is already
 * present in the app's OBB directory with the expected size, and reports the outcome to the SDK
 * tracker and the caller. fetchObbFileInfo queries through ObbDownLoadClient using the public key
 * and the device id. On success it builds an ObbFileStatus list and passes it to checkObbMatch for
 * tracking before handing it to the callback. An empty list and a query failure are each tracked
 * as check failures with their own label.
 */
package com.wellevia.global.core.moudle.obb;

import android.app.Activity;

import com.google.android.vending.expansion.downloader.IDownLoadListener;
import com.google.android.vending.expansion.downloader.ObbDownLoadClient;
import com.google.android.vending.expansion.downloader.ObbFileInfo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.ObbFileStatus;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.utils.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供获取obb信息的方法和实现
 *
 **/

public class ObbFileManager {

    private static final String TAG = "---ObbFileManager---";

    /**
     * 向谷歌拉取obb信息的方法
     * @param context
     * @param base64publicKey
     * @param callback
     */
    public static void fetchObbFileInfo(final Activity context, String base64publicKey, final IGlobalSdkAPICallback.IGetExternalFilesCallback callback) {

        ObbDownLoadClient downloadClient = new ObbDownLoadClient();
         downloadClient.getObbFileInfo(context, base64publicKey, DeviceUtil.getCurrentDeviceId(context), new IDownLoadListener() {
             @Override
             public void success(List<ObbFileInfo> list) {
                 // An empty list means no expansion file is registered, which is tracked as
                 // "noObb" and reported through its own callback rather than onObbInfo.
                 if (list.isEmpty()) {
                     RecordRegistry.getSdkTracker().recordObbUnmatch("noObb");
                     callback.noObbFileInGooglePlay();
                 } else {
                     List<ObbFileStatus> obbFileStatus = new ArrayList<>();
                     for (int i = 0; i < list.size(); i++) {
                         File obbFile = new File(context.getObbDir(), list.get(i).getFileName());
                         LogUtil.logDebug(TAG+list.get(i).getFileName() + "   :" + list.get(i).getFileSize());
                         LogUtil.logDebug(TAG+list.get(i).getFileUrl());
                         // A file matches only if it exists and its byte length equals the
                         // reported size. Example: reported 1000 bytes, local copy 999 bytes, so
                         // isMatching is false and the caller is expected to download it.
                         boolean isMatching = obbFile.exists() && obbFile.length() == list.get(i).getFileSize();
                         LogUtil.logDebug(TAG+"isMatching   :"+isMatching);
                         obbFileStatus.add(new ObbFileStatus(list.get(i),isMatching));
                     }
                     // Tracking happens before the callback, so the report is sent even if the
                     // callback throws.
                     checkObbMatch(obbFileStatus);
                     callback.onObbInfo(obbFileStatus);
                 }
             }

             @Override
             public void failed(int errorCode) {
                 // The error code is folded into the tracking label, for example "failed: 3".
                 RecordRegistry.getSdkTracker().recordObbUnmatch("failed: " + errorCode);
                 callback.onFailed(errorCode);
         }
         });
     }

    /**
     * 根据游戏文件的完整性，给出对应的日志
     * main 和 patch 都匹配时上报成功，否则上报：
     * true false     :    " mainObbMatch" / 仅main文件匹配
     * false true     :    "patchObbMatch" / 仅patch文件匹配
     * false false    :    "unmatchAll" / 都不匹配
     * @param obbFileStatus
     */
    private static void checkObbMatch(List<ObbFileStatus> obbFileStatus) {
         // Both flags start false; a list without a "patch" file needs only a matching main file.
         boolean isMainObbMatch=false;
         boolean isPatchObbMatch=false;
         boolean hasPatchObb=false;

         for(int i=0; i<obbFileStatus.size();i++){
             // Files are classified by a substring of the name, and when several names contain the
             // same word the last one decides.
             if (obbFileStatus.get(i).getFileName().contains("main")){
                 isMainObbMatch = obbFileStatus.get(i).isMatching();
             }
             if (obbFileStatus.get(i).getFileName().contains("patch")){
                 hasPatchObb = true;
                 isPatchObbMatch =obbFileStatus.get(i).isMatching();
             }
         }

      if (isMainObbMatch && (isPatchObbMatch || !hasPatchObb)) {
          RecordRegistry.getSdkTracker().recordObbMatch();
      } else {
          String label = "unmatchAll";
          if (isMainObbMatch) {
              // The leading space is part of the reported label.
              label = " mainObbMatch";
          } else if (isPatchObbMatch) {
              label = "patchObbMatch";
          }
          RecordRegistry.getSdkTracker().recordObbUnmatch(label);
      }
    }
}
