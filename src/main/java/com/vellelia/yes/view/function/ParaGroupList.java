/*
 * Expression function that resolves the parameter group named by its first argument through
 * MetaUtil, using the form's meta factory and meta form. It returns the group's items as a
 * PairItemList of value and caption pairs, in the group's iteration order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;

final class ParaGroupList extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	ParaGroupList(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		if (args.length <= 0) {
			// The group key is required, so no arguments raises ViewException 117 with the
			// function name.
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String key = TypeConvertor.toString(args[0]);
		PairItemList list = null;
		MetaParaGroup paraGroup;
		// An unknown group returns null rather than an empty list, while a known group with no
		// items returns an empty list, so callers must tell the two cases apart.
		if ((paraGroup = MetaUtil.getParaGroup(form.getVE().getMetaFactory(), form.getMetaForm(), key)) != null) {
			list = new PairItemList();
			for (Iterator iterator = paraGroup.iterator(); iterator.hasNext();) {
				MetaParaItem item = (MetaParaItem) iterator.next();
				list.add(new PairItem(item.getValue(), item.getCaption()));
			}
		}
		return list;
	}

}
