/*
 * Casts each element of an untyped List object to a given class, returning an empty list for
 * non-list input; a mismatched element throws ClassCastException.
 */
package com.wellevia.gateway.core.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
  public static <T> List<T> castList(Object obj, Class<T> clazz)
  {
    List<T> result = new ArrayList<T>();
    if(obj instanceof List<?>)
    {
      for (Object o : (List<?>) obj)
      {
        result.add(clazz.cast(o));
      }
      return result;
    }
    return result;
  }
}
