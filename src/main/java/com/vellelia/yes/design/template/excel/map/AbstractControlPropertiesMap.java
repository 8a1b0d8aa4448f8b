/*
 * Base for the mappers that turn a control's properties into an Excel cell format; each subclass
 * casts p to its own properties type.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public abstract class AbstractControlPropertiesMap<T> {
	
	public AbstractControlPropertiesMap() {
	}	
	
	public abstract void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj);
}
