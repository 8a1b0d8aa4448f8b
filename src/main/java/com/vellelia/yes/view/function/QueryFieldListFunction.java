/*
 * Expression function that lists the query fields of the form named by its first argument as key
 * and caption pairs in a PairItemList. Ordinary components marked as query fields are added
 * directly. A grid instead contributes those cells of its detail row that are marked as query
 * fields.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;
import java.util.List;

final class QueryFieldListFunction extends BaseViewFunctionImpl {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Without a form key argument it raises ViewException 117 naming the function; an unknown
		// form key yields an empty list instead.
		if (paras.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		
		String formKey = TypeConvertor.toString(paras[0]);
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		PairItemList list = new PairItemList();
		if (metaForm != null) {
			MetaComponent cp;
			MetaGridCell cell;
			// The raw double cast only retypes the component list for the typed iterator.
			for (Iterator<MetaComponent> iter = ((List<MetaComponent>) (List) metaForm.getAllComponents()).iterator(); iter.hasNext();) {
				cp = iter.next();
				// 表格控件取其明细行中作为查询字段的单元格
				if (cp.getControlType() == 217) {
					for (Iterator<MetaGridCell> iterator = ((MetaGrid) cp).getDetailMetaRow().iterator(); iterator.hasNext();) {
						cell = iterator.next();
						if (cell.isAsQuery()) {
							list.add(cell.getKey(), cell.getCaption());
						}
					}
					// The grid's own query flag is never checked, so the grid itself is not
					// listed; only its flagged cells are.
					continue;
				}

				if (cp.isAsQuery()) {
					list.add(cp.getKey(), cp.getCaption());
				}
			}
		}

		return list;
	}

	private ViewQueryFunction queryFunction;

	QueryFieldListFunction(ViewQueryFunction queryFunction) {
		super();
		this.queryFunction = queryFunction;
	}

}
