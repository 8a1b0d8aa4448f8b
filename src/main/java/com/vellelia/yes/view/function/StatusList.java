/*
 * Expression function listing the statuses of a status collection as value and caption pairs in a
 * PairItemList. The collection key defaults to the form's meta form key and is replaced by the
 * first argument when one is given.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;

final class StatusList extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	StatusList(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		PairItemList list = null;
		IForm form = ctx.getForm();
		// The default key is read before the arguments are checked, so getMetaForm is called even
		// when an explicit key follows.
		String key = form.getMetaForm().getKey();
		if (args.length > 0) {
			key = TypeConvertor.toString(args[0]);
		}

		MetaStatusCollection statusCollection;
		// An unknown collection returns null, not an empty list.
		if ((statusCollection = MetaUtil.getStatusCollection(form.getVE().getMetaFactory(), key)) != null) {
			list = new PairItemList();
			for (Iterator iterator = statusCollection.iterator(); iterator.hasNext();) {
				MetaStatus status = (MetaStatus) iterator.next();
				list.add(status.getValue(), status.getCaption());
			}
		}
		return list;
	}

}
