/*
 * Row filter that keeps a row only when its SelectField value, converted to an integer, is greater
 * than zero; needCheck always requests the check and init does nothing.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 根据SelectField过滤数据
 */
final class SelectFieldFilterEval implements FilterEval {

	@Override
	public final boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public final void init(final DataTable value) throws Throwable {
	}

	@Override
	public final boolean filterCheck(final FilterRow row) throws Throwable {
		if (TypeConvertor.toInteger(row.getObject("SelectField")) > 0) {
			return true;
		}
		return false;
	}
}
