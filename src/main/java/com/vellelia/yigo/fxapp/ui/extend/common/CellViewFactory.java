package com.vellelia.yigo.fxapp.ui.extend.common;

import com.vellelia.yes.common.util.ReflectUtil;

/**
 * Makes the cell view factory a custom cell's meta names by its class.
 */
public class CellViewFactory {

	public static ICellViewFactory getCellViewFactory(String className) throws Throwable {
		// A class that does not implement ICellViewFactory throws ClassCastException here.
		return (ICellViewFactory) ReflectUtil.newInstance(className);
	}
}
