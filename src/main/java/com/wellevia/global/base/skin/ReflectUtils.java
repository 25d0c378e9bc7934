/*
 * Reflection helpers that read and write fields and call methods by name, including non-public
 * ones. The class comes from a fully qualified name or from the target object. Field lookups climb
 * the superclass chain up to Object, and method lookup tries public methods, inherited ones
 * included, before declared ones. Most failures are caught: the stack trace is printed and null is
 * returned, so null can mean either a failure or a null value. getEnclosingInstance follows the
 * synthetic field that points an inner class object to its outer object.
 */
package com.wellevia.global.base.skin;

import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * <pre>
 *   反射工具,可访问Android隐藏的API
 * </pre>
 */
public class ReflectUtils {

	private static final String TAG = "b";

	/**
	 * 当final字段经过编译器处理后，该字段会同时拥有SYNTHETIC(4096)、FINAL(16)两个标志位，
	 * field.isSynthetic()与field.isAccessible()将同时起作用，而此时的setAccessible(true);突破的是final 16的限制,
	 * 而并不能突破对 SYNTHETIC（4096）的限制，所以要单独判定是否为SYNTHETIC类型
	 */
	private static final int FINAL = Modifier.FINAL;
	/**
	 * The access-flag bit that marks a synthetic member.
	 */
	private static final int SYNTHETIC = 0x00001000;
	private static final int SYNTHETIC_FINAL = FINAL | SYNTHETIC;

	private static boolean isSyntheticFinal(int modifiers) {
		// True only when both bits are set. For a synthetic final field, 0x1010 & 0x1010 equals
		// 0x1010; for a plain final field, 0x0010 & 0x1010 gives 0x0010 and the check fails.
		return (modifiers & SYNTHETIC_FINAL) == SYNTHETIC_FINAL;
	}


	/**
	 * The cast to T is unchecked, so a wrong T fails only when the caller assigns the result.
	 */
	public static <T> T getEnclosingInstance(Object innerObj) {
		return getEnclosingInstanceByName(innerObj, null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T getEnclosingInstanceByName(Object innerObj, String name) {
		Class<?> clazz = innerObj.getClass();
		if (name == null || name.isEmpty()) {
			// The usual name of the synthetic field in which an inner class instance keeps its
			// outer object.
			name = "this$0";
		}
		Field field;
		try {
			// Only the runtime class's own fields are searched; if the name is missing, the trace
			// is printed and null is returned.
			field = clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return null;
		}

		field.setAccessible(true);
		int modifiers = field.getModifiers();
		// If a field of this name exists but is not synthetic final, the search repeats with '$'
		// appended (this$0, then this$0$, and so on) until a synthetic final field is found or the
		// name is missing.
		if (!isSyntheticFinal(modifiers)) {
			return getEnclosingInstanceByName(innerObj, name + "$");
		}

		try {
			return (T) field.get(innerObj);
		} catch (IllegalAccessException e) {
			// An access failure here is rethrown unchecked, unlike in the other helpers.
			throw new RuntimeException(e);
		}
	}


	/**
	 * 反射获取字段对象，自动适配对象静态字段和实例字段
	 *
	 * @param targetObj 可以是该类的静态字段对象或者该类实例的字段对象
	 */
	public static Object getField(Object targetObj, String field) {
		// targetObj supplies both the class and the instance; static fields read the same way,
		// because Field.get ignores the instance for them.
		return getFieldByName(null, targetObj, field);
	}

	/**
	 * 反射获取类的静态字段对象
	 */
	public static Object getStaticField(String classAllPath, String field) {
		// No instance is passed, so only static fields can be read; for an instance field,
		// Field.get throws NullPointerException, which is caught below and gives null.
		return getFieldByName(classAllPath, null, field);
	}

	/**
	 * 获取指定类中声明的字段的值
	 *
	 * @param targetClass 字段所在的类，可选
	 * @param classAllPath 未传入targetClass时使用的全路径名
	 * @param field 字段名
	 * @param targetObj 对象,如果反射获取的是静态字段,那么可以为空.
	 */
	public static Object getFieldWithClass(Class<?> targetClass, String classAllPath, String field, Object targetObj) {
		try {
			Class<?> clazz = targetClass;
			if (clazz == null) {
				// classAllPath is used only when targetClass is null.
				clazz = Class.forName(classAllPath);
			}
			// Only fields declared directly on clazz are found, with no superclass walk as
			// getField has; a missing field throws, is caught as Throwable and gives null.
			Field declaredField = clazz.getDeclaredField(field);
			if (declaredField == null) {
				return null;
			}
			declaredField.setAccessible(true);
			return declaredField.get(targetObj);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通过类在类加载器flash跟路径地址中的全路径名(包名＋类名)静态字段的值或者targetObj类实例的字段的值
	 *
	 * @param classAllPath 类在类加载器flash跟路径地址中的全路径名(包名＋类名)
	 * @param targetObj 对象,如果反射获取的是静态字段,那么可以为空.
	 * @param field 字段名
	 */
	private static Object getFieldByName(String classAllPath, Object targetObj, String field) {
		Class<?> clazz = null;

		// A non-empty class path takes priority over targetObj. If that class cannot be loaded,
		// clazz stays null and the method returns null instead of falling back to targetObj's
		// class.
		if (!TextUtils.isEmpty(classAllPath)) {
			try {
				clazz = Class.forName(classAllPath);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (targetObj != null) {
			clazz = targetObj.getClass();
		}
		if (clazz == null) {
			return null;
		}

		try {
			Field findField = findField(clazz, field);
			if (findField == null) {
				return null;
			}
			findField.setAccessible(true);
			// targetObj may be null for a static field; for an instance field, the resulting
			// NullPointerException is caught and null is returned.
			return findField.get(targetObj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks up from clazz through its superclasses until one declares the field or Object is
	 * reached. For example, a field declared in A and looked up on B extends A checks B first,
	 * then A, and returns A's field.
	 */
	private static Field findField(Class<?> clazz, String field) {
		try {
			return clazz.getDeclaredField(field);
		} catch (final NoSuchFieldException e) {
			if (clazz.equals(Object.class)) {
				LogUtil.logError(TAG + e.toString());
				return null;
			} else {
				return findField(clazz.getSuperclass(), field);
			}
		}
	}

	/**
	 * 设置类的字段,该类为非静态类
	 */
	public static Object setField(Object targetObj, String field, Object value) {
		try {
			// targetObj must not be null, because its class is where the lookup starts.
			Field findField = findField(targetObj.getClass(), field);
			if (findField == null) {
				return null;
			}
			findField.setAccessible(true);
			// The old value is read before the write and returned, so the caller can restore it.
			// Writing a static final field throws IllegalAccessException, and a value of the wrong
			// type throws IllegalArgumentException; both give null.
			Object oldValue = findField.get(targetObj);
			findField.set(targetObj, value);

			return oldValue;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 给字段设置值
	 */
	public static Object setFieldByClassName(String classAllPath, Object targetObj, String field, Object value) {
		try {
			// The class comes only from the path, so targetObj may be null when the field is
			// static.
			Class<?> clazz = Class.forName(classAllPath);
			Field findField = findField(clazz, field);
			if (findField == null) {
				return null;
			}
			findField.setAccessible(true);
			Object oldValue = findField.get(targetObj);
			findField.set(targetObj, value);
			return oldValue;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置指定对象的成员变量的值
	 */
	public static Object setFieldOf(Class<?> clazz, Object targetObj, String field, Object value) {
		try {
			// Because the walk starts at an explicit clazz, a caller can reach a field that a
			// subclass hides with a field of the same name.
			Field findField = findField(clazz, field);
			if (findField == null) {
				return null;
			}
			findField.setAccessible(true);
			Object oldValue = findField.get(targetObj);
			findField.set(targetObj, value);
			return oldValue;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 调用指定类实例的方法
	 */
	public static Object invokeMethod(Object targetObj, String method, Object... args) {
		// The method is looked up on targetObj's runtime class and called on that object.
		return invokeMethodByName(null, targetObj, method, args);
	}

	/**
	 * 调用指定类的静态方法
	 */
	public static Object invokeStaticMethod(String classAllPath, String method, Object... args) {
		// No instance is passed, so the method found must be static; for an instance method,
		// invoke throws NullPointerException, which is not caught below.
		return invokeMethodByName(classAllPath, null, method, args);
	}

	/**
	 * 执行某对象方法
	 *
	 * @param classAllPath 全包名
	 * @param targetObj 对象
	 * @param method 方法名
	 * @param args 无数个参数
	 */
	private static Object invokeMethodByName(String classAllPath, Object targetObj, String method, Object... args) {
		Class<?> clazz = null;
		if (!TextUtils.isEmpty(classAllPath)) {
			try {
				clazz = Class.forName(classAllPath);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (targetObj != null) {
			clazz = targetObj.getClass();
		}
		if (clazz == null) {
			return null;
		}

		try {
			// The first method whose parameters accept the runtime args wins, so when several
			// overloads fit, the choice follows the order in which getMethods lists them.
			Method findMethod = findPublicMethod(clazz, method, args);
			if (findMethod == null) {
				return null;
			}
			// Needed for non-public methods found by findDeclaredMethod.
			findMethod.setAccessible(true);
			// An exception thrown inside the called method arrives as InvocationTargetException
			// and ends as a null result.
			return findMethod.invoke(targetObj, args);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getMethods includes inherited public methods, so these are tried first; non-public methods
	 * up the hierarchy are searched only when none of them matches.
	 */
	private static Method findPublicMethod(Class<?> clazz, String method, Object... args) {
		Method m = null;
		for (Method eachMethod : clazz.getMethods()) {
			if (matchesMethod(eachMethod, method, args)) {
				m = eachMethod;
				break;
			}
		}
		if (m == null) {
			m = findDeclaredMethod(clazz, method, args);
		}
		return m;
	}


	/**
	 * Same superclass walk as findField, but for methods of any access level; the first match in
	 * the nearest class wins.
	 */
	private static Method findDeclaredMethod(Class<?> clazz, String method, Object... args) {
		Method m = null;
		for (Method eachMethod : clazz.getDeclaredMethods()) {
			if (matchesMethod(eachMethod, method, args)) {
				m = eachMethod;
				break;
			}
		}
		if (m == null) {
			if (clazz.equals(Object.class)) {
				return null;
			} else {
				return findDeclaredMethod(clazz.getSuperclass(), method, args);
			}
		}
		return m;
	}

	private static boolean matchesMethod(Method method, String methodName, Object... args) {
		if (!methodName.equals(method.getName())) {
			return false;
		}

		Class<?>[] parameterTypes = method.getParameterTypes();
		// With args given, the counts must be equal, and each non-null arg must be an instance of
		// its parameter type when that type is a reference type. A primitive parameter accepts
		// its wrapper or one that widens to it. Null args are not checked: ("a", null) matches
		// both m(String, Integer) and m(CharSequence, int).
		if (args != null && args.length != 0) {
			if (parameterTypes.length != args.length) {
				return false;
			}
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];

				Class<?> parameterType = parameterTypes[i];
				if (arg != null && (parameterType.isPrimitive() ? !acceptsPrimitive(parameterType, arg) : !parameterType.isInstance(arg))) {
					return false;
				}
			}
			return true;
		} else {
			// No args, whether null or an empty varargs array, matches only methods with no
			// parameters.
			return parameterTypes == null || parameterTypes.length == 0;
		}
	}

	private static boolean acceptsPrimitive(Class<?> type, Object arg) {
		if (type == boolean.class || type == char.class) {
			return type == boolean.class ? arg instanceof Boolean : arg instanceof Character;
		}
		Class<?>[] types = {byte.class, short.class, int.class, long.class, float.class, double.class};
		Class<?>[] boxes = {Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class};
		int target = Arrays.asList(types).indexOf(type);
		int source = arg instanceof Character ? 2 : Arrays.asList(boxes).indexOf(arg.getClass());
		return source >= 0 && source <= target;
	}

	/**
	 * 调用指定的方法
	 *
	 * @param targetClass 当反射获取的是静态变量，可以传入该参数，可选
	 * @param classAllPath 当反射获取的是静态变量，未传入targetClass，可以传入该参数，可选
	 * @param targetObj 当反射的变量属于该类实例对象属性，传入该参数，可选
	 * @param methodName 方法名
	 * @param types 方法的参数类型
	 * @param args 参数
	 */
	public static Object invokeMethodWithTypes(
			Class<?> targetClass, String classAllPath, String methodName,
			Object targetObj, Class[] types, Object... args) {
		try {
			Class<?> clazz = targetClass;
			if (clazz == null) {
				clazz = Class.forName(classAllPath);
			}
			// Looks up the exact signature among clazz's own declared methods, with no superclass
			// walk; giving the types avoids the loose matching that matchesMethod does for nulls.
			Method method = clazz.getDeclaredMethod(methodName, types);
			method.setAccessible(true);
			// Every failure, including one thrown inside the method, is caught as Throwable and
			// gives null.
			return method.invoke(targetObj, args);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
