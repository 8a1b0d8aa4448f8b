/*
 * Classifies every public method of RichDocumentContext for ExtensionProxy, in a table built once
 * when the class loads. Methods map to the shared ForbiddenHandler or UnchangedHandler instance,
 * or to the RichDocumentContextHandler class as a marker that ExtensionProxy turns into a new
 * handler per call whose after hook may replace the result. An unlisted public method name throws
 * from the static initializer, so the class cannot load until the switch covers it.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.cglib.handler.ForbiddenHandler;
import com.vellelia.erp.extension.cglib.handler.RichDocumentContextHandler;
import com.vellelia.erp.extension.cglib.handler.UnchangedHandler;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RichDocumentContextMethodAccessControl {

    /**
     * Keyed by Method; the value is a handler instance or a Class marker.
     */
    private static final Map<Method, Object> AccessControls = new HashMap<>();

    static {
        // getMethods also returns public methods inherited from superclasses, and their names must
        // be listed too.
        for (Method m : RichDocumentContext.class.getMethods()) {
            String name = m.getName();

            if (ObjectAccessControl.ObjectMethods.contains(name)) {
                // These entries are stored as forbidden, but findMethodExtensionHandler answers
                // Object method names with UnchangedHandler before it reads the table.
                AccessControls.put(m, ForbiddenHandler.instance);
                continue;
            }

            switch (name) {
                case "applyNewBizLockFormInfo":
                case "getParentRichDocument":
                case "getParentContextEnsure":
                case "evalMacro":
                case "defaultDocument":
                case "copyDocument":
                case "dealDefaultValueforCopyNew":
                case "getDirtyJSON":
                case "checkMacro":
                case "clear":
                case "setDocument":
                case "newMidContext":
                case "getParentDocument":
                case "setComplete":
                case "setFail":
                case "executeUpdate":
                case "executePrepareUpdate":
                case "getDefaultContext":
                case "removePara":
                case "setUILocationMap":
                case "getUILocationMap":
                case "getRichContext":
                case "setDBManager":
                case "setFormKey":
                case "setOID":
                case "setDataObject":
                case "setOriginalValue":
                case "setLoadWorkitemInfo":
                case "getBPMDMDocument":
                case "putBPMDMDocument":
                case "getExtend":
                case "doInitExtend":
                case "getParentContext":
                case "setParentContext":
                case "ensureParas":
                case "getSaveableContainer":
                case "getContextContainer":
                case "ensureScriptEngine":
                case "getLoop":
                case "evalObject":
                case "getFunctionImplMap":
                case "setConditionParas":
                case "getConditionParas":
                case "setHostHeap":
                case "putOption":
                case "getHeadInfos":
                case "setHeadInfos":
                case "addMidAction":
                case "getMidActions":
                case "doMidActions":
                case "setVE":
                case "commit":
                case "rollback":
                case "close":
                case "setScope":
                case "getScope":
                case "build":
                case "newDBManager":
                case "getVE":
                case "getEnv":
                case "getDBManager":
                case "setParas":
                case "getParas":
                case "isUpdateModify":
                    // Context lifecycle, transactions, database and environment access, parameter
                    // collections and parent links all share the forbidden handler. ExtensionProxy
                    // reads getVE from the original context, not through the proxy, when it builds
                    // the proxy.
                    AccessControls.put(m, ForbiddenHandler.instance);
                    break;
                case "getBizLockFormKey":
                case "getBizLockFormUUID":
                case "setValue":
                case "getValue":
                case "getMidParser":
                case "evalWithTrace":
                case "newDocument":
                case "getClientID":
                case "evalFormula":
                case "getResultSet":
                case "getPrepareResultSet":
                case "getMetaFactory":
                case "getDictCache":
                case "getAutoID":
                case "getDicItem":
                case "getDBType":
                case "getFormKey":
                case "getOID":
                case "getUserID":
                case "getClusterid":
                case "getDataObject":
                case "applyNewOID":
                case "applyNewMigrationDeltaID":
                case "isOrignalValue":
                case "isLoadWorkitemInfo":
                case "getPara":
                case "setPara":
                case "getOption":
                case "getHeadInfo":
                    // Value and single-parameter access, formula evaluation, and dictionary and ID
                    // lookups pass through unchanged.
                    AccessControls.put(m, UnchangedHandler.instance);
                    break;
                case "getRichDocument":
                case "getDocument":
                case "getDocumentRecordDirty":
                    // For these three, ExtensionProxy builds a RichDocumentContextHandler with the
                    // table access controls and returns its after result instead of the raw one.
                    AccessControls.put(m, RichDocumentContextHandler.class);
                    break;
                default:
                    // The exception aborts class initialization, so any later use of this class
                    // fails too.
                    throw new RuntimeException("未被枚举的方法" + name + "，产品组需要提前确定控制范围！");
            }
        }
    }

    public static Object findMethodExtensionHandler(Method method) {
        String name = method.getName();

        // Checked by name before the table, so overloads of these names need no entry.
        if (ObjectAccessControl.ObjectMethods.contains(name)) {
            return UnchangedHandler.instance;
        }

        // A method not in the table, including one declared by another class, yields null.
        return AccessControls.get(method);
    }

    /**
     * Running main forces the static initializer, so the message prints only if every method is
     * enumerated.
     */
    public static void main(String[] args) {
        System.err.println("测试方法是否枚举完成！");
    }
}
