/*
 * Maps each public method of DataTableMetaData to an access-control handler, in a table built once
 * when the class loads. Names shared with Object map to UnchangedHandler, each listed name maps to
 * ForbiddenHandler or UnchangedHandler, and any other name throws in the static initializer, so
 * the class cannot load until every public method is listed. Lookups go by Method object.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.cglib.handler.ForbiddenHandler;
import com.vellelia.erp.extension.cglib.handler.UnchangedHandler;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DataTableMetaDataMethodAccessControl {

    private static final Map<Method, Object> AccessControls = new HashMap<>();

    static {
        for (Method m : DataTableMetaData.class.getMethods()) {
            String name = m.getName();

            if (ObjectAccessControl.ObjectMethods.contains(name)) {
                AccessControls.put(m, UnchangedHandler.instance);
                continue;
            }

            switch (name) {
                case "addColumn":
                case "removeColumn":
                case "clear":
                case "impl_findColumnIndexByKey":
                case "writeExternal":
                case "readExternal":
                case "newHandler":
                case "putAttr":
                case "endHandler":
                case "endChildHandler":
                    AccessControls.put(m, ForbiddenHandler.instance);
                    break;
                // This name is matched but gets no entry, so a lookup for it returns null.
                case "XXX":
                    break;
                case "constains":
                case "findColumnIndexByKey":
                case "getColumnInfo":
                case "deepClone":
                case "getColumnCount":
                    AccessControls.put(m, UnchangedHandler.instance);
                    break;
                default:
                    throw new RuntimeException("未被枚举的方法" + name + "，产品组需要提前确定控制范围！");
            }
        }
    }

    public static Object findMethodExtensionHandler(Method method) {
        String name = method.getName();

        // Object method names are answered by name before the map, so every overload matches.
        if (ObjectAccessControl.ObjectMethods.contains(name)) {
            return UnchangedHandler.instance;
        }

        return AccessControls.get(method);
    }

    /**
     * Running main triggers the static initializer first, so it prints only when every method is
     * listed.
     */
    public static void main(String[] args) {
        System.err.println("测试方法是否枚举完成！");
    }
}
