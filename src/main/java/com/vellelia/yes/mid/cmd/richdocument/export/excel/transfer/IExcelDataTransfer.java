/*
 * Contract for converting one raw value to its export form using the control's properties object.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IExcelDataTransfer {
	
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject metaObj) throws Throwable;
}
