/*
 * Names of the public methods of java.lang.Object, which each method access control checks by name
 * before its own table, so overloads and overrides match too.
 */
package com.vellelia.erp.extension.cglib;

import java.util.ArrayList;
import java.util.List;

public class ObjectAccessControl {

    public static final List<String> ObjectMethods = new ArrayList<>();

    static {
        ObjectMethods.add("wait");
        ObjectMethods.add("equals");
        ObjectMethods.add("hashCode");
        ObjectMethods.add("getClass");
        ObjectMethods.add("notify");
        ObjectMethods.add("notifyAll");
        ObjectMethods.add("toString");
    }
}
