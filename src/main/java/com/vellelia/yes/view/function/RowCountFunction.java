/*
 * Counts the rows of the grid or list view named by p[0]. For a grid (type 217), p[1] omitted or
 * true returns getRowCount. False counts only rows whose row type is 2 and which are not empty. A
 * list view (type 216) always returns its row count, and any other component type returns 0.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

/*
 * 获取控件（表格\列表）的行数量
 */
final class RowCountFunction extends BaseViewFunctionImpl
{
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	RowCountFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
	throws Throwable {

		IForm form = ctx.getForm();
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}

        String componentKey = TypeConvertor.toString(p[0]);
		IComponent component;
		// An unknown key throws with the key as the message argument.
		if ((component = form.findComponent(componentKey)) == null) {
			throw new ViewException(29, 
					ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		
		// true: 所有行; false: 仅非空数据行
		boolean dataRow =true;
		if(p.length > 1){
			dataRow = TypeConvertor.toBoolean(p[1]);
		}
		int rc = 0;
		
		switch (component.getComponentType()) {
			case 217: // 表格
				IGrid grid = (IGrid)component;
				if (dataRow) {
					rc = grid.getRowCount();
				}else {
					// For example, five rows of which four have row type 2 and one of those is
					// empty give 3.
					int drc = grid.getRowCount();
					for (int i = 0; i < drc; i++) {
						IGridRow row = grid.getRowAt(i);
						if (row.getRowType() == 2 && !row.isEmptyRow()) {
							rc++;
						}
					}
				}
				
			break;
			case 216: // 列表
				IListView listview = (IListView)component;
				// The p[1] flag has no effect for list views.
				rc = listview.getRowCount();
			break;
		}
		// Stays 0 when the component type matches neither case.
		return rc;
	}
}
