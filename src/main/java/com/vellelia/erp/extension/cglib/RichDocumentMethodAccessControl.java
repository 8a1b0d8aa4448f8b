/*
 * Builds, once at class load, a fixed table that maps each public method of RichDocument to the
 * handler that governs calls from extension code, and answers lookups against it. The static
 * initializer walks RichDocument.class.getMethods() and sorts each method by name into one of
 * three groups: ForbiddenHandler.instance, the RichDocumentHandler class object, or
 * UnchangedHandler.instance. Names found in ObjectAccessControl.ObjectMethods go to
 * UnchangedHandler before the switch is consulted. Any other public method name that is not listed
 * aborts initialization, so a new public method on RichDocument needs its name added here.
 * findMethodExtensionHandler is the only way the table is read from outside.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.cglib.handler.ForbiddenHandler;
import com.vellelia.erp.extension.cglib.handler.RichDocumentHandler;
import com.vellelia.erp.extension.cglib.handler.UnchangedHandler;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 富文档类的方法访问权限控制, 所有方法均加以枚举，严格控制扩展插件可用方法
 */
public class RichDocumentMethodAccessControl {
    
    // 只对原始对象方法列表做定义
    // <方法，IExtensionHandler>
    private static final Map<Method, Object> AccessControls = new HashMap<Method, Object>();

    /**
     * 通过 RichDocument 获取所有方法
     */
    private static void addRichDocumentExtensionHandle() {
        // getMethods returns public methods including inherited ones, so every overload is visited
        // separately; overloads share a name and therefore always land in the same group.
        Method[] methods = RichDocument.class.getMethods();
        for (Method method : methods) {
            String name = method.getName();
            // A name in ObjectAccessControl.ObjectMethods takes precedence over the switch, so
            // such a name never reaches the exception in the default branch.
            if (ObjectAccessControl.ObjectMethods.contains(name)) {
                AccessControls.put(method, UnchangedHandler.instance);
            } else {
                // Matching is by name only, not by signature, so one case covers every overload of
                // that name.
                switch (name) {
                case "setNeedUnLock":
                case "setForm_OperationState":
                case "setNormal":
                case "setNew":
                case "setModified":
                case "setDelete":
                case "setFullData":
                case "isFullData":
                case "fireValueChanged":
                case "execValueChanged":
                case "execDefaultFormulaValue":
                case "deleteRowChanged":
                case "getGridAffectItems":
                case "fireOnClick":
                case "addDelayUIFormula":
                case "addDelayDefaultFormulaValue":
                case "setValueNoChanged":
                case "calcDelayFormula":
                case "calcDelayUIFormula":
                case "gridEmptyRow":
                case "setDefaultValue4NewRow":
                case "appendChildDetail":
                case "deleteDetail":
                case "setExpandValue":
                case "getExpandValue":
                case "setDataTable":
                case "removeDelayDefaultFormulaValueByKey":
                case "fireOperationAction":
                case "setDcitionaryCaption":
                case "fromJSON":
                case "setWFMapping":
                case "appendDetail":
                case "appendDetailByRowIndex":
                case "setTableFilter":
                case "setTableFilterParasMap":
                case "setTableFilterParas":
                case "setTableFilterMap":
                case "getDelayDefaultFormulaValue":
                case "setDelayDefaultFormulaValue":
                case "saveContainer":
                case "isSaveContainer":
                case "clear":
                case "calcEmptyRowIndependGrids":
                case "setContext":
                case "copyDataFromOtherDoc":
                case "copyNewDocument":
                case "setHeadFieldValue":
                case "setCloseFlag":
                case "addNeedRebuildComp":
                case "checkValid":
                case "addDirtyTableFlag":
                case "setNeedRebuildComp":
                case "getNeedRebuildComp":
                case "setDataIsFromTemporary":
                case "setMetaForm":
                case "setGridRow":
                case "restoreGridRow":
                case "setFilterMap":
                case "setCurrentBookMark":
                case "setCurrentOID":
                case "setCurTableKey":
                case "add":
                case "remove":
                case "addShadowTable":
                case "getShadowTable":
                case "clearAllShadow":
                case "put":
                case "reSetIDValue":
                case "setVERID":
                case "setDVERID":
                case "setOID":
                case "setObjectKey":
                case "getObjectKey":
                case "setPOID":
                case "setDocumentType":
                case "iterator":
                case "getAllExpandData":
                case "putExpandData":
                case "removeExpandData":
                case "getDocumentTrack":
                case "setMetaDataObject":
                case "setWithShadow":
                case "batchUpdate":
                case "clearOriginalData":
                case "moveFirst":
                case "newHandler":
                case "putAttr":
                case "endHandler":
                case "endChildHandler":
                case "close":
                case "getContext":
                case "setFormEntryKey":    
                case "setInSaveObject": 
                case "setDictionaryCaption": 
                case "processHeadDefaultFormulaValueItem":
                case "processDtlDefaultFormulaValueItem":
                case "ensureRowManager":
                case "setIgnoreArithmeticException":
                case "removeDictValue":                    
                    // Each name in this group maps to the shared ForbiddenHandler instance, whose
                    // before hook throws unless a whitelisted caller is on the stack.
                    AccessControls.put(method, ForbiddenHandler.instance);
                    break;
                case "setValue":
                    // Unlike the other groups this stores a Class object rather than a handler
                    // instance, so whatever consumes findMethodExtensionHandler's result must tell
                    // a Class apart from a handler.
                    AccessControls.put(method, RichDocumentHandler.class);
                    break;
                case "getDataTable":
                case "get":
                	// Resolves to the same value as setValue, RichDocumentHandler.class.
                	AccessControls.put(method, RichDocumentHandler.class);
                	break;
                case "isNeedUnLock":
                case "getForm_OperationState":
                case "getFormEntryKey":
                case "isSubDetail":
                case "getValue":
                case "getOldValue":
                case "getOIDs":
                case "convert":
                case "isEquals":
                case "getRowStatus":
                case "getComboBoxItems":
                case "toJSON":
                case "isWFMapping":
                case "getBookMarkByOID":
                case "getTableFilter":
                case "getTableFilterMap":
                case "getTableFilterParasMap":
                case "getTableFilterParas":
                case "getDictFilter":
                case "getHeadFieldValue":
                case "getID":
                case "evaluate":
                case "deepCloneRichDocument":
                case "setMessage":
                case "dataIsFromTemporary":
                case "getExpandModel":
                case "isExpandTable":
                case "getMetaForm":
                case "getOids":
                case "getFilterMap":
                case "getCurrentOID":
                case "getCurrentBookMark":
                case "getCurTableKey":
                case "size":
                case "getVERID":
                case "getDVERID":
                case "getOID":
                case "getPOID":
                case "isNew":
                case "isModified":
                case "isDelete":
                case "getState":
                case "getDocumentType":
                case "getExpandData":
                case "getMetaDataObject":
                case "withShadow":
                case "headTableToJSON":
                case "deepClone":
                case "appendUICommand":
                case "isInSaveObject":
                case "getExpandDataDirtyJSON":
                case "getParentBookmark":
                case "getSonBookmarks":
                case "getBookmarks":
                case "get_impl":
                case "shadowKeys":
                case "content":
                case "checkContent":
                case "checkComboxItemValue":
                case "checkItems":
                case "getGridEmptyRowValue":
                case "getMessage":
                case "isIgnoreArithmeticException":
                    // These names get UnchangedHandler.instance, the same value used for Object
                    // methods.
                    AccessControls.put(method, UnchangedHandler.instance);
                    break;
                // This throw happens inside the static initializer, so one unlisted public method
                // name makes the class fail to load with ExceptionInInitializerError, and later
                // uses fail with NoClassDefFoundError.
                default:
                    // 抛出异常，如果有需要，由产品组做扩充
                    throw new RuntimeException("未被枚举的方法" + name + "，产品组需要提前确定控制范围！");
                }
            }
        }
    }

    /**
     * Object method names short-circuit by name for any Method passed in; any other Method not
     * produced by RichDocument.class.getMethods(), for example one declared on a subclass, yields
     * null, because HashMap lookup uses Method.equals, which compares declaring class, name,
     * parameter types and return type.
     */
    public static Object findMethodExtensionHandler(Method method) {
        String name = method.getName();
        if (ObjectAccessControl.ObjectMethods.contains(name)) {
            return UnchangedHandler.instance;
        }
        return AccessControls.get(method);
    }

    static {  // 类加载时初始化方法控制表
    	// This runs after AccessControls is initialized only because the field's declaration comes
    	// earlier in the class text; moving this block above it would call put on a null map.
    	addRichDocumentExtensionHandle();
	}
    

    public static void main(String[] args) {
    }
}
