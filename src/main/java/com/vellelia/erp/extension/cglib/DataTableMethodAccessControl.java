/*
 * Classifies every public method of DataTable for the extension proxy, in a table built once when
 * the class loads. Each method maps to one of three markers: the shared ForbiddenHandler or
 * UnchangedHandler instance, or the DataTableHandler class object itself for the setters and
 * getMetaData. findMethodExtensionHandler answers Object method names by name and everything else
 * from the table; an unlisted public method name makes the static initializer throw, so the class
 * cannot load until the list is updated.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.cglib.handler.DataTableHandler;
import com.vellelia.erp.extension.cglib.handler.ForbiddenHandler;
import com.vellelia.erp.extension.cglib.handler.UnchangedHandler;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DataTableMethodAccessControl {

    /**
     * Keys are Method objects; values are either handler instances or a Class marker, hence Object
     * as the value type.
     */
    private static final Map<Object, Object> AccessControls = new HashMap<>();

    static {
        // getMethods includes public methods inherited from superclasses and interfaces, so those
        // names must also appear in a case below.
        for (Method m : DataTable.class.getMethods()) {
            String name = m.getName();

            // This check runs first, so the toString case in the switch below is never reached.
            if (ObjectAccessControl.ObjectMethods.contains(name)) {
                AccessControls.put(m, UnchangedHandler.instance);
                continue;
            }

            switch (name) {
                case "addColumn":
                case "removeColumn":
                case "setFilter":
                case "setFilterEval":
                case "filter":
                case "setSort":
                case "getSortCriteria":
                case "clearCriteria":
                case "sort":
                case "setShowDeleted":
                case "setShowDeletedFlag":
                case "clearFilter":
                case "readExternal":
                case "setPos":
                case "beforeFirst":
                case "afterLast":
                case "next":
                case "previous":
                case "first":
                case "last":
                case "impl_getObject":
                case "insert":
                case "append":
                case "delete":
                case "forceRemove":
                case "deleteAll":
                case "recoverRow":
                case "batchUpdate":
                case "clearOriginalData":
                case "setState":
                case "compare":
                case "applyNewBookMark":
                case "setParentBookmark":
                case "setBookmark":
                case "isBookmarkExist":
                case "getKey":
                case "fromJSON":
                case "clear":
                case "getRowByIndex":
                case "setNew":
                case "impl_getRow":
                case "newHandler":
                case "putAttr":
                case "impl_SetBookmarkSeed":
                case "endHandler":
                case "endChildHandler":
                case "setCache":
                case "getCache":
                case "close":
                case "updateIndexRowByBookmark":
                case "fastSort":
                case "deleteRows":
                case "reversed":
                case "thenComparing":
                case "thenComparingDouble":
                case "thenComparingInt":
                case "thenComparingLong":
                    // Cursor movement, row insertion and deletion, sorting and filtering,
                    // bookmarks and column changes all share the forbidden handler instance.
                    AccessControls.put(m, ForbiddenHandler.instance);
                    break;
                case "setObject":
                case "setInt":
                case "setString":
                case "setDateTime":
                case "setNumeric":
                case "setBinary":
                case "setLong":
                case "setBoolean":
                case "getMetaData":
                    // The class itself is stored rather than an instance, so a caller must tell it
                    // apart from the handler instances and build the handler itself, as
                    // ExtensionProxy does for the context marker.
                    AccessControls.put(m, DataTableHandler.class);
                    break;
                case "getFilter":
                case "getfilterRet":
                case "writeExternal":
                case "deepClone":
                case "getPos":
                case "size":
                case "isEmpty":
                case "isBeforeFirst":
                case "isAfterLast":
                case "isFirst":
                case "isLast":
                case "isValid":
                case "getOriginalObject":
                case "getObject":
                case "getInt":
                case "getString":
                case "getDateTime":
                case "getNumeric":
                case "getBinary":
                case "getLong":
                case "getBoolean":
                case "getState":
                case "getBookmark":
                case "getParentBookmark":
                case "getRowIndexByBookmark":
                case "setKey":
                case "toJSONWithNoData":
                case "toJSON":
                case "isShowDeleted":
                case "findRow":
                case "toString":
                case "appendString":
                case "cloneEmpty":
                case "fastFindFirst":
                case "fastFilter":
                case "fastDistinctValues":
                    // Read-only accessors, plus setKey, serialization output and cloning, pass
                    // through with the unchanged handler.
                    AccessControls.put(m, UnchangedHandler.instance);
                    break;
                default:
                    // The message names the method; the exception aborts class initialization.
                    throw new RuntimeException("未被枚举的方法" + name + "，产品组需要提前确定控制范围！");
            }
        }
    }

    public static Object findMethodExtensionHandler(Method method) {
        String name = method.getName();

        // Overloads such as wait(long) match here by name without a table lookup.
        if (ObjectAccessControl.ObjectMethods.contains(name)) {
            return UnchangedHandler.instance;
        }

        // Returns null for a method not in the table, such as one declared by another class.
        return AccessControls.get(method);
    }

    /**
     * Running main forces the static initializer, so the message prints only when every method is
     * enumerated.
     */
    public static void main(String[] args) {
        System.err.println("测试方法是否枚举完成！");
    }
}
