/*
 * Expression function that returns the comparison operators a query row may offer for one field,
 * as code and symbol pairs. It resolves the field in the named form's metadata as a component, or
 * else as a grid cell. It then picks the operator set by that control or cell type.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class QueryOperatorListFunction extends BaseViewFunctionImpl {

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		
		// Form key and field key are both required; otherwise ViewException 117 is raised with the
		// function name.
		if (paras.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		
		String formKey = TypeConvertor.toString(paras[0]);
		String cpKey = TypeConvertor.toString(paras[1]);
		
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		PairItemList list = new PairItemList();
		// Stays -1 when the form or field cannot be found, which falls through to the default set
		// with every operator.
		int cpType = -1;

		if (metaForm != null) {
			MetaComponent cp = metaForm.componentByKey(cpKey);
			if (cp != null) {
				cpType = cp.getControlType();
			} else {
				MetaGridCell cell = metaForm.metaGridCellByKey(cpKey);
				if (cell != null) {
					cpType = cell.getCellType();
				}
			}
		}

		// 按控件类型给出可用的比较符
		switch (cpType) {
		case 204:
		case 206: {
			// Every set starts with code -1 and an empty label, followed by code 0 for equality;
			// code 9 ("in") is the one QueryFieldKeyFunction turns into a ".in" key suffix.
			list.add(-1, "");
			list.add(0, "=");
			
			list.add(9, "in");
			break;
		}
		case 205: {
			list.add(-1, "");
			list.add(0, "=");

			list.add(1, ">");
			list.add(2, ">=");
			list.add(3, "<");
			list.add(4, "<=");

			list.add(5, "<>");
			break;
		}
		case 210: {
			list.add(-1, "");
			list.add(0, "=");

			list.add(1, ">");
			list.add(2, ">=");
			list.add(3, "<");
			list.add(4, "<=");

			list.add(5, "<>");
			break;
		}
		case 215: {
			list.add(-1, "");
			list.add(0, "=");

			list.add(7, "like");
			break;
		}
		default: { // 通用，全部显示
			list.add(-1, "");
			list.add(0, "=");

			list.add(1, ">");
			list.add(2, ">=");
			list.add(3, "<");
			list.add(4, "<=");

			list.add(5, "<>");

			list.add(7, "like");
			
			list.add(9, "in");
			break;
		}
		}

		return list;
	}

	private ViewQueryFunction queryFunction;

	QueryOperatorListFunction(ViewQueryFunction queryFunction) {
		super();
		this.queryFunction = queryFunction;
	}

}
