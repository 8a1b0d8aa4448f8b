package com.vellelia.yes.excel.filter;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * Decides per form component whether it goes into an Excel export.
 */
public interface IExportFilter {
	/**
	 * 判断当前控件是否导出
	 * 
	 * @param component
	 *            当前判断的表单控件
	 * @return 是否导出，true 导出，false 不导出
	 */
	public boolean isExportedComponent(IComponent component);
}
