/*
 * Creates the dictionary query pane for an item key. When the control settings name a provider
 * class for that key, the class is loaded through the thread's context class loader and built with
 * its no-argument constructor. A missing or empty name, or any failure (including a class that is
 * not an IDictQueryPane), yields the default DictQueryPane.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.ext.AppExtSetting;
import com.vellelia.yes.fxapp.ext.ControlSetting;

public class DictQueryPaneFactory {
	public static IDictQueryPane createDictQueryPane(String itemKey) {
		IDictQueryPane pane = null;
		
		ControlSetting setting = AppExtSetting.getInstance().getControlSetting();
		String impl = null;
		if (setting != null) {
			impl = setting.getDictQueryPaneProvider(itemKey);
		}
		
		if (impl != null && !impl.isEmpty()) {
			try {
				Class<?> clazz = Class.forName(impl, true, Thread.currentThread().getContextClassLoader());
				pane = (IDictQueryPane)clazz.newInstance();
			} catch (Throwable e) {
				e.printStackTrace();
				pane = new DictQueryPane();
			}
		}
		else {
			pane = new DictQueryPane();
		}
	
		return pane;
	}
}
