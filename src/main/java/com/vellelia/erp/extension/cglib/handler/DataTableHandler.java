/*
 * Checks write calls on a proxied DataTable against a DataTableAccessControl before they run, and
 * wraps the metadata a table returns in another proxy. before works out the target row and column
 * from the argument shape of setObject and the typed setters, then throws unless both are allowed;
 * every other method passes with no check. after replaces only getMetaData results, routing each
 * metadata call through DataTableMetaDataMethodAccessControl.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.erp.extension.cglib.DataTableAccessControl;
import com.vellelia.erp.extension.cglib.DataTableMetaDataMethodAccessControl;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

public class DataTableHandler implements IExtensionHandler {

	private DataTableAccessControl accessControl;

	public DataTableHandler(DataTableAccessControl accessControl) {
		this.accessControl = accessControl;
	}

	@Override
	public void before(final Object target, Method method, final Object[] args) throws Throwable {
		String methodName = method.getName();
		DataTable dataTable = (DataTable) target;
		DataTableMetaData metaData = dataTable.getMetaData();

		// -1 marks an index the argument shapes below could not resolve; it fails the check unless
		// the control also lists -1.
		int rowIndex = -1;
		int colIndex = -1;

		if (methodName.equals("setObject")) {
			// Two arguments mean (column, value) on the row at the current bookmark; three or more
			// mean (row, column, value), with the column given as an index or a key.
			if (args.length == 2) {
				rowIndex = dataTable.getBookmark();
				if (args[0] instanceof String) {
					colIndex = metaData.findColumnIndexByKey((String) args[0]);
				} else if (args[0] instanceof Integer) {
					colIndex = (Integer) args[0];
				}
			} else if (args.length >= 3 && args[0] instanceof Integer && args[1] instanceof Integer) {
				rowIndex = (Integer) args[0];
				colIndex = (Integer) args[1];
			} else if (args.length >= 3 && args[0] instanceof Integer && args[1] instanceof String) {
				rowIndex = (Integer) args[0];
				colIndex = metaData.findColumnIndexByKey((String) args[1]);
			}
		} else if (methodName.equals("setInt") || methodName.equals("setString") || methodName.equals("setDateTime")
				|| methodName.equals("setNumeric") || methodName.equals("setBinary") || methodName.equals("setLong") || methodName.equals("setBoolean")) {
			if (args.length == 2) {
				rowIndex = dataTable.getBookmark();
				if (args[0] instanceof String) {
					colIndex = metaData.findColumnIndexByKey((String) args[0]);
				} else if (args[0] instanceof Integer) {
					colIndex = (Integer) args[0];
				}
			} else if (args.length == 3) {
				rowIndex = (Integer) args[0];
				if (args[1] instanceof String) {
					colIndex = metaData.findColumnIndexByKey((String) args[1]);
				} else if (args[1] instanceof Integer) {
					colIndex = (Integer) args[1];
				}
			}
		}else{
			return;
		}

		// In either set, -1 acts as a wildcard allowing any index. Example: rows {0, 2}, columns
		// {-1}; setInt(1, "Qty", 5) gives row 1, which is not listed, so it throws " unmodifiable
		// row 1".
		if (!accessControl.getModifiableRowIndexes().contains(rowIndex)&&!accessControl.getModifiableRowIndexes().contains(-1)) {
			throw new RuntimeException(" unmodifiable row " + rowIndex);
		}
		if (!accessControl.getModifiableColumnIndexes().contains(colIndex)&&!accessControl.getModifiableColumnIndexes().contains(-1)) {
			throw new RuntimeException(" unmodifiable column " + colIndex);
		}

	}

	@Override
	public Object after(Object target, Method method, Object[] args, Object result) throws Throwable {
		String methodName = method.getName();
		if (methodName.equals("getMetaData")) {
			return wrapMetaData((DataTableMetaData) result);
		}
		return result;
	}

	/**
	 * A new proxy is built on each getMetaData call, and cglib's create() needs an accessible
	 * no-argument DataTableMetaData constructor. Calls go to the real metadata with
	 * InvocationTargetException unwrapped, so callers see the original exception; only before is
	 * run, never after.
	 */
	private Object wrapMetaData(final DataTableMetaData metaData) {
		Enhancer enhancer = new Enhancer();
		enhancer.setCallback(new InvocationHandler() {

			@Override
			public Object invoke(Object target, Method method, Object[] args) throws Throwable {
				Object handler = DataTableMetaDataMethodAccessControl.findMethodExtensionHandler(method);
				IExtensionHandler h = null;
				if (handler != null && handler instanceof IExtensionHandler) {
					h = (IExtensionHandler) handler;
				}
				if(h!=null)
				{
					h.before(target, method, args);
				}
				try {
					return method.invoke(metaData, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
		enhancer.setSuperclass(DataTableMetaData.class);
		return enhancer.create();
	}

}
