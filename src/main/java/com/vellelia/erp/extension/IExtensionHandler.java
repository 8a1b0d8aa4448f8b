/*
 * Hooks around a proxied call: before sees the arguments, after receives the result and by default
 * returns null.
 */
package com.vellelia.erp.extension;

import java.lang.reflect.Method;

public interface IExtensionHandler {
    default void before(Object source, Method method, Object[] args) throws Throwable {
    }

    default Object after(Object source, Method method, Object[] args, Object returnValue) throws Throwable {
        return null;
    }
}
