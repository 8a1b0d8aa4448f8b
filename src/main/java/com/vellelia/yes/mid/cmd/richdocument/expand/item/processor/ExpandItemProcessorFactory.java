/*
 * Builds the processor that supplies expansion items for a source type.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item.processor;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.dict.IDictCache;

public class ExpandItemProcessorFactory {
	
	/**
	 * Source type 0 expands the values of the data table; any other type evaluates the source
	 * to a data table or a "value,caption;..." string.
	 */
	public static AbstractExpandItemProcessor create(int sourceType, int curBookMark, String source, DataTable dataTable,
			IDictCache dictCache, IEval<BaseContext> midParser) throws Throwable {
		AbstractExpandItemProcessor processor = null;
		if (sourceType == 0) {
			processor = new DataExpandItemProcessor(dataTable, dictCache);
		} else {
			if (StringUtil.isBlankOrNull(source)) {
				// A non-zero source type needs an expression; a blank one throws before anything
				// is evaluated.
				throw new MetaException(MetaException.NO_EXPAND_SOURCE_DEFINED, "Undefined expand source");
			}
			// The source expression is evaluated at the current bookmark, and the type of the
			// result chooses the processor.
			Object value = midParser.eval(curBookMark, source);
			if (value instanceof DataTable) {
				processor = new DataTableExpandItemProcessor((DataTable) value);
			} else if (value instanceof String) {
				processor = new StringExpandItemProcessor(TypeConvertor.toString(value));
			}
		}
		// Null when the expression yields neither a DataTable nor a String.
		return processor;
	}
	
}
