/*
 * Classifies every public method of DataTable, including overloads and the inherited methods that
 * getMethods returns, into one of three treatments for intercepted calls. Cursor moves, filtering,
 * sorting, row inserts and deletes, state changes and comparator helpers are forbidden. Metadata
 * access and typed setters go to DataTableHandler, and reads, position queries, JSON output and
 * lookups pass unchanged. A name that is not listed aborts class initialization, so this table has
 * to be extended whenever DataTable gains a public method.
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
	 * Keys are Method objects, so each overload of a name gets its own entry; values are handler
	 * instances or, for one group, a handler class.
	 */
	private static final Map<Object, Object> AccessControls = new HashMap<>();
	
	static {
		Method[] methods = DataTable.class.getMethods();
		for(Method m : methods) {
			String mName = m.getName();
			if(ObjectAccessControl.ObjectMethods.contains(mName)) {
				//object类方法，放行
				AccessControls.put(m, UnchangedHandler.instance);
			}else {
				switch(mName) {
				
				case "addColumn" :
				case "removeColumn" :
				case "setFilter" :
				case "setFilterEval" :
				case "filter" :
				case "setSort" :
				case "getSortCriteria" :
				case "clearCriteria" :
				case "sort" :
				case "setShowDeleted" :
				case "setShowDeletedFlag" :
				case "clearFilter" :
				case "readExternal" :
				case "setPos" :
				case "beforeFirst" :
				case "afterLast" :
				case "next" :
				case "previous" :
				case "first" :
				case "last" :
				case "impl_getObject" :
				case "insert" :
				case "append" :
				case "delete" :
				case "forceRemove" :
				case "deleteAll" :
				case "recoverRow" :
				case "batchUpdate" :
				case "clearOriginalData" :
				case "setState" :
				case "compare" :
				case "applyNewBookMark" :
				case "setParentBookmark" :
				case "setBookmark" :
				case "isBookmarkExist" :
				case "getKey" :
				case "fromJSON" :
				case "clear" :
				case "getRowByIndex" :
				case "setNew" :
				case "impl_getRow" :
				case "newHandler" :
				case "putAttr" :
				case "impl_SetBookmarkSeed" :
				case "endHandler":
				case "endChildHandler" :
				case "setCache":
				case "getCache":
				case "close":
				case "updateIndexRowByBookmark" :
				case "fastSort" :
				case "deleteRows" :
				case "reversed" :
				case "thenComparing" :
				case "thenComparingDouble" :
				case "thenComparingInt" :
				case "thenComparingLong" :
					AccessControls.put(m, ForbiddenHandler.instance);
					break;
					
				case "getMetaData" :
				case "setObject" :
				case "setInt" :
				case "setString" :
				case "setDateTime" :
				case "setNumeric" :
				case "setBinary" :
				case "setLong" :
				case "setBoolean" :
					// These entries hold DataTableHandler.class itself rather than an instance, so
					// a lookup for a typed setter or getMetaData returns a Class object.
					AccessControls.put(m, DataTableHandler.class);
					break;
					
					
				case "getFilter" :
				case "getfilterRet" :
				case "writeExternal" : 
				case "deepClone" :
				case "getPos" :
				case "size" :
				case "isEmpty" :
				case "isBeforeFirst" :
				case "isAfterLast" :
				case "isFirst" :
				case "isLast" :
				case "isValid" :
				case "getOriginalObject" :
				case "getObject" :
				case "getInt" :
				case "getString" :
				case "getDateTime" :
				case "getNumeric" :
				case "getBinary" :
				case "getLong" :
				case "getBoolean" :
				case "getState" :
				case "getBookmark" :
				case "getParentBookmark" :
				case "getRowIndexByBookmark" :
				case "setKey" :
				case "toJSONWithNoData" :
				case "toJSON" :
				case "isShowDeleted" : 
				case "findRow" :
				case "toString" :
				case "appendString" :
				case "cloneEmpty" :
				case "fastFindFirst" :
				case "fastFilter" :
				case "fastDistinctValues" :
					AccessControls.put(m, UnchangedHandler.instance);
					break;
					
				default : 
					// Reached for any name that is not listed; the exception makes the static
					// initializer fail, so the class cannot be used until the name is classified.
					throw new RuntimeException("未被枚举的方法" + mName + "，产品组需要提前确定控制范围！");
				}
			}
		}
	}
	
	/**
	 * Object-method names go straight to UnchangedHandler; a Method from another class is not in
	 * the map and yields null.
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
