/*
 * Decides whether a component is exported. It returns true only when the component is non-null,
 * visible and its type code is in a fixed list; every other case returns false.
 */
package com.vellelia.yes.excel.filter;

import com.vellelia.yigo.view.model.base.IComponent;

public class ExportedStateFilter implements IExportFilter {

	@Override
	public boolean isExportedComponent(IComponent component) {
		// Starting at false lets a null or hidden component reach the return without any type
		// check.
		boolean result = false;

		if ((null != component)) {
			if (component.isVisible()) {
				int controlType = component.getComponentType();
				// 仅以下组件类型导出
				switch (controlType) {
				case 201:
				case 202:
				case 204:
				case 205:
				case 206:
				case 209:
				case 210:
				case 213:
				case 214:
				case 215:
				case 216:
				case 217:
				case 241:
				case 242:
				case 246:
					result = true;
					break;
				default:// 其他组件类型不支持
					result = false;
					break;
				}
			}
		}

		return result;
	}

}
