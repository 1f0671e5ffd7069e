/*
 * Finds a declared method, including a private one, by name and parameter types anywhere up the
 * class chain.
 */
package com.iflytek.bla.utils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class BLAReflectionUtil {

    /**
     * 在对象的类及其父类中查找声明的方法(可为私有)，找不到时返回 null
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        // The search starts at the runtime class and stops at the first match, so a subclass
        // declaration hides a superclass method with the same signature.
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                // Marking the method accessible lets callers invoke it even when it is private or
                // protected.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 继续在父类中查找
            }
        }
        return null;
    }
}
