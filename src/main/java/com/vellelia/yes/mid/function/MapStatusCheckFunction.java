/*
 * Returns FALSE only when the first row of the main table is in modified state and its Status
 * drops below the original value and to or below the minimum status resolved for the event key in
 * the first argument. A new document, a missing or empty main table and any other row state all
 * return TRUE.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

final class MapStatusCheckFunction extends BaseMidFunctionImpl {
	private MidMapFunction owner;

	MapStatusCheckFunction(MidMapFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		Document document = context.getDocument();
		if (document.isNew()) { // 新增单据不判断
			return Boolean.TRUE;
		}
		MetaDataObject dataObject = context.getDataObject();
		String mainTableKey = dataObject.getMainTableKey();
		DataTable dt = document.get(mainTableKey);
		IMetaFactory factory = context.getVE().getMetaFactory();
		if (dt == null || !dt.first()) {
			return Boolean.TRUE;
		}

		int state = dt.getState();
		if (state != 2) { // 非修改状态不判断
			return Boolean.TRUE;
		}
		String eventKey = TypeConvertor.toString(args[0]);
		// The threshold is the status value that MetaUtil resolves for this data object and event
		// key.
		Integer minStatus = MetaUtil.getStatusNotNull(factory, dataObject, eventKey).getValue();

		Integer oldStatus = (Integer) dt.getOriginalObject("Status");
		Integer newStatus = (Integer) dt.getObject("Status");
		// Example: original 30, new 20 and minimum 20 give FALSE, while new 25 with the same
		// original and minimum gives TRUE because 25 is above the minimum. A null Status fails
		// when it is unboxed.
		if (newStatus < oldStatus && newStatus <= minStatus) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
}
