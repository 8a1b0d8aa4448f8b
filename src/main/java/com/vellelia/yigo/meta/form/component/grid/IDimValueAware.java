/*
 * Lets a grid object store and hand back a multi-dimensional value.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yes.common.struct.report.MultiDimValue;

public interface IDimValueAware {
	public void setDimValue(MultiDimValue dimValue);
	public MultiDimValue getDimValue();
}
