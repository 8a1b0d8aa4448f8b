/*
 * Classifies every public method of RichDocumentContext for intercepted calls on a context.
 * Lifecycle, transaction, document-setting, script-engine and DB-manager methods are forbidden.
 * getRichDocument and getDocument go to RichDocumentContextHandler, and value, parameter,
 * metadata, dictionary and ID lookups pass unchanged. A name that is not listed stops class
 * initialization.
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
	private static final Map<Method, Object> AccessControls = new HashMap<>();
	
	static {
		Method[] methods = RichDocumentContext.class.getMethods();
		for(Method m : methods) {
			String mName = m.getName();
			if(ObjectAccessControl.ObjectMethods.contains(mName)) {
				// Recorded as forbidden, although findMethodExtensionHandler returns
				// UnchangedHandler for these names before it consults the map.
				AccessControls.put(m, ForbiddenHandler.instance);
			}else {
				switch(mName) {
				
				case "applyNewBizLockFormInfo" :
				case "getParentRichDocument" :
				case "getParentContextEnsure" :
				case "evalMacro" :
				case "defaultDocument" :
				case "copyDocument" :
				case "dealDefaultValueforCopyNew" :
				case "getDirtyJSON" :
				case "checkMacro" :
				case "clear" :
				case "setDocument" :
				case "newMidContext" :
				case "getParentDocument" :
				case "setComplete" :
				case "setFail" :
				case "executeUpdate" :
				case "executePrepareUpdate" :
				case "getDefaultContext" :
				case "removePara" :
				case "setUILocationMap" :
				case "getUILocationMap" :
				case "getRichContext" :
				case "setDBManager" :
				case "setFormKey" :
				case "setOID" :
				case "setDataObject" :
				case "setOriginalValue" :
				case "setLoadWorkitemInfo" :
				case "getBPMDMDocument" :
				case "putBPMDMDocument" :
				case "getExtend" :
				case "doInitExtend" :
				case "getParentContext" :
				case "setParentContext" :
				case "ensureParas" :
				case "getSaveableContainer" :
				case "getContextContainer" :
				case "ensureScriptEngine" :
				case "getLoop" :
				case "evalObject" :
				case "getFunctionImplMap" :
				case "setConditionParas" :
				case "getConditionParas" :
				case "setHostHeap" :
				case "putOption" :
				case "getHeadInfos" :
				case "setHeadInfos" :
				case "addMidAction" :
				case "getMidActions" :
				case "doMidActions" :
				case "setVE" :
				case "commit" :
				case "rollback" :
				case "close" :
				case "setScope" :
				case "getScope" :
				case "build" :
				case "newDBManager" :
				case "getVE" :
				case "getEnv" :
				case "getDBManager" :
				case "setParas" :
				case "getParas" :
				case "isUpdateModify" :
				case "setSysTopic" :
				case "getDocumentRecordDirty" :
				case "setObject" :
					AccessControls.put(m, ForbiddenHandler.instance);
					break;
					
				case "getRichDocument" :
				case "getDocument" :
					// The handler class is stored rather than an instance, so lookups for these
					// two document getters return a Class object.
					AccessControls.put(m, RichDocumentContextHandler.class);
					break;
					
					
				case "getBizLockFormKey" :
				case "getBizLockFormUUID" :
				case "setValue" :
				case "getValue" :
				case "getMidParser" :
				case "evalWithTrace" :
				case "newDocument" :
				case "getClientID" :
				case "evalFormula" :
				case "getResultSet" :
				case "getPrepareResultSet" :
				case "getMetaFactory" :
				case "getDictCache" :
				case "getAutoID" :
				case "getDicItem" :
				case "getDBType" :
				case "getFormKey" :
				case "getOID" :
				case "getUserID" :
				case "getClusterid" :
				case "getDataObject" :
				case "applyNewOID" :
				case "applyNewMigrationDeltaID" :
				case "isOrignalValue" :
				case "isLoadWorkitemInfo" :
				// Classification goes by exact name: getPara and setPara pass unchanged, while
				// getParas, setParas and removePara are forbidden.
				case "getPara" :
				case "setPara" :
				case "getOption" :
				case "getHeadInfo" :
				case "getContextByDataObjectKey" :
				case "getSysTopic" :
				case "getObject" :
					AccessControls.put(m, UnchangedHandler.instance);
					break;
				
				default : 
					// Any unclassified name, such as a method newly added to RichDocumentContext,
					// throws here and makes class initialization fail.
					throw new RuntimeException("未被枚举的方法" + mName + "，产品组需要提前确定控制范围！");
				}
			}
		}
	}
	
	/**
	 * Object-method names go straight to UnchangedHandler; a Method not taken from
	 * RichDocumentContext yields null.
	 */
	public static Object findMethodExtensionHandler(Method m) {
		String mName = m.getName();
		if(ObjectAccessControl.ObjectMethods.contains(mName)) {
			return UnchangedHandler.instance;
		}
		
		return AccessControls.get(m);
	}

	public static void main(String[] args) {
		
	}
}
