/*
 * Builds, at class load, a lookup from every public RichDocument method to the handler a document
 * proxy applies to it, and serves it through findMethodExtensionHandler. Each value is a shared
 * UnchangedHandler or ForbiddenHandler instance, or the RichDocumentHandler class itself, which
 * the caller must instantiate with its own table controls. Methods are sorted by name, so all
 * overloads of a name share one entry.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.erp.extension.cglib.handler.ForbiddenHandler;
import com.vellelia.erp.extension.cglib.handler.RichDocumentHandler;
import com.vellelia.erp.extension.cglib.handler.UnchangedHandler;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RichDocumentMethodAccessControl {

	/**
	 * Keyed by Method, whose equality covers declaring class, name, parameter types and return
	 * type; filled only in the static block.
	 */
	private static final Map<Method, Object> AccessControls;

	static {
		AccessControls = new HashMap<>();
		// getMethods includes inherited public methods, so those from superclasses and Object are
		// sorted too.
		for (Method method : RichDocument.class.getMethods()) {

			String methodName = method.getName();
			if (ObjectAccessControl.ObjectMethods.contains(methodName)) {
				AccessControls.put(method, UnchangedHandler.instance);
			} else {
				// RichDocumentHandler.class is stored as a marker, not an instance; the document
				// proxy builds a handler per call with its own table controls.
				switch (methodName) {
				case "setValue":
					AccessControls.put(method, RichDocumentHandler.class);
					break;
				case "getDataTable":
				case "get":
					AccessControls.put(method, RichDocumentHandler.class);
					break;
				// These are blocked by ForbiddenHandler unless an allowed class is on the call
				// stack.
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
					AccessControls.put(method, ForbiddenHandler.instance);
					break;
				// These share the UnchangedHandler instance used for the ObjectMethods names.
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
					AccessControls.put(method, UnchangedHandler.instance);
					break;
				// A public method whose name is listed nowhere above makes the static initialiser
				// throw, so the class fails to load (ExceptionInInitializerError, then
				// NoClassDefFoundError on later use); a new RichDocument method needs its name
				// added here.
				default:
					throw new RuntimeException("未被枚举的方法" + methodName + "，产品组需要提前确定控制范围！");
				}
			}
		}
	}

	/**
	 * Names in ObjectMethods resolve to UnchangedHandler whatever class declares the Method;
	 * anything else comes from the map, with null for a Method not in it.
	 */
	public static Object findMethodExtensionHandler(Method method) {
		String methodName = method.getName();
		if (ObjectAccessControl.ObjectMethods.contains(methodName)) {
			return UnchangedHandler.instance;
		}
		return AccessControls.get(method);
	}

	/**
	 * Running this loads the class and so runs the enumeration; the message prints only if every
	 * method name was classified, since otherwise initialisation throws first.
	 */
	public static void main(String[] args) {
		System.err.println("测试方法是否枚举完成！");
	}
}
