/*
 * Public entry point for CDK activation that routes every activate call through a
 * java.lang.reflect.Proxy to a CdkActivatorImpl built in the constructor.
 */
package com.wellevia.global.core.cdk;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CdkActivatorProxy implements CdkActivator {

  private final CdkActivator target;

  private static class SingletonHolder {

    /**
     * Created on the first getInstance call through the holder-class idiom; the public constructor
     * still allows other instances.
     */
    private static final CdkActivatorProxy INSTANCE = new CdkActivatorProxy();
  }

  public static CdkActivatorProxy getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void activate(Activity activity, String uid, String token, String serverId, CdkActivationCallback callback) {
    target.activate(activity, uid, token, serverId, callback);
  }

  public CdkActivatorProxy() {
    final CdkActivatorImpl impl = new CdkActivatorImpl();

    // dynamic proxy that forwards every call to the real implementation
    target = (CdkActivator) Proxy.newProxyInstance(CdkActivatorImpl.class.getClassLoader(),
        CdkActivatorImpl.class.getInterfaces(), new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // method.invoke wraps any exception thrown by impl, so callers of activate see it
            // wrapped rather than as the original exception.
            return method.invoke(impl, args);
          }
        });
  }
}
