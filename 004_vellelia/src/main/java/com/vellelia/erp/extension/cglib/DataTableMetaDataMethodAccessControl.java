/*
 * Maps each public method of DataTableMetaData to the handler that governs calls to it. Names in
 * ObjectAccessControl.ObjectMethods and read-only queries pass unchanged, while mutators,
 * serialization reads and handler callbacks are forbidden. Any other method name throws during
 * class initialization, so a new public method has to be listed before this class can load.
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
		Method[] methods = DataTableMetaData.class.getMethods();
		for(Method m : methods) {
			String mName = m.getName();
			if(ObjectAccessControl.ObjectMethods.contains(mName)) {
				AccessControls.put(m, UnchangedHandler.instance);
			}else {
				switch(mName) {
				case "addColumn" :
				case "removeColumn" :
				case "clear" :
				case "impl_findColumnIndexByKey" :
				case "writeExternal" :
				case "readExternal" :
				case "newHandler":
				case "putAttr" :
				case "endHandler" :
				case "endChildHandler" :
					AccessControls.put(m, ForbiddenHandler.instance);
					break;
				case "XXX" :
					break;
				case "constains" :
				case "findColumnIndexByKey" :
				case "getColumnInfo" :
				case "deepClone" :
				case "getColumnCount" :
					AccessControls.put(m, UnchangedHandler.instance);
					break;
				default : 
					throw new RuntimeException("未被枚举的方法" + mName + "，产品组需要提前确定控制范围！");
				}
			}
		}
	}
	
	/**
	 * Object-method names go straight to UnchangedHandler; any Method not collected from
	 * DataTableMetaData yields null.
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
