/*
 * Extends the configuration environment so grid property code can also obtain an IForm.
 */
package com.vellelia.yes.design.template.excel.grid.prop;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yigo.view.model.IForm;

public interface IGridPropEnv extends IConfigEnv{
	public IForm getForm();
}
