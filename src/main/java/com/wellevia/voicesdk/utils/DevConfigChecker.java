/*
 * Reports whether a debug properties file sits at the root of external storage.
 */
package com.wellevia.voicesdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * 检查开发环境的配置
 *
 */
public class DevConfigChecker {

  /**
   * 检查是否有sdk开发调试用的配置文件
   *
   * @return true 有开发配置文件
   */
  public static boolean hasDevelopConfig() {
    // Holds the class lock, so concurrent callers check one at a time.
    synchronized (DevConfigChecker.class) {
      // Unmounted storage returns false without looking for the file.
      if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        return false;
      }
      String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gme_sdk_develop.properties";
      File file = new File(dir);
      return file.exists();
    }
  }
}
