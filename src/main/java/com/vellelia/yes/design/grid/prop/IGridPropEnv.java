/*
 * Config environment that adds the form, which grid property editors cast to for metadata access.
 */
package com.vellelia.yes.design.grid.prop;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yigo.view.model.IForm;

public interface IGridPropEnv extends IConfigEnv {
	IForm getForm();
}
