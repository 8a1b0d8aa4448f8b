/*
 * Decides whether a component is exported: it must be non-null, visible and have one of the listed
 * numeric type codes.
 */
package com.vellelia.yes.excel.filter;

import com.vellelia.yigo.view.model.base.IComponent;

public class ExportedStateFilter implements IExportFilter {

	@Override
	public boolean isExportedComponent(IComponent comp) {
		boolean ret = false;
		// Null or hidden components return false without reading their type.
		if(comp != null && comp.isVisible()) {
			switch(comp.getComponentType()) {
			//需要导出的组件类型
			case 201 :
			case 202 :
			case 204 :
			case 205 :
			case 206 :
			case 209 :
			case 210 :
			case 213 :
			case 214 :
			case 215 :
			case 216 :
			case 217 :
			case 241 :
			case 242 :
			case 246 :
				ret = true;
				break;
			}
		}
		return ret;
	}
}
