/*
 * Checks through the class's own loader whether a class can be resolved, returning false instead
 * of throwing.
 */
package com.wellevia.global.core.moudle.pgs;

final class ClassAvailability {

    private ClassAvailability() {
    }

    // 只做类解析，不触发静态初始化。
    static boolean isClassPresent(final String className) {
        try {
            Class.forName(className, false, ClassAvailability.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError | SecurityException ignored) {
            return false;
        }
    }
}
