/*
 * Stores the process-wide Android Context and GME context as static fields; PTTImpl reads the GME
 * one.
 */
package com.wellevia.voicesdk.utils;

import android.content.Context;

import com.gme.TMG.ITMGContext;

public class SdkContext {
  private static Context context;
  private static ITMGContext gmeContext;
  
  public static Context getContext() {
    return context;
  }
  
  /**
   * Null clears the context; a non-null one is stored as its application context only while none
   * is set, so later calls are ignored.
   */
  public synchronized static void setContext(Context paramContext) {
    if (paramContext == null) {
      context = paramContext;
    } else if (context == null) {
      context = paramContext.getApplicationContext();
    }
  }

  public static void setGmeContext(ITMGContext gmeContext) {
    SdkContext.gmeContext = gmeContext;
  }

  public static ITMGContext getGmeContext() {
    return gmeContext;
  }
}
