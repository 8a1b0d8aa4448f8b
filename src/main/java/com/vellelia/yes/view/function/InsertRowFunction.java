/*
 * Inserts a row into the component named by p[0] and returns the resulting row index. The position
 * comes from p[1] if given, otherwise from the grid's focus row. Only components of type 217 get a
 * row. For any other type the requested index, or -1 when none was given, is returned unchanged.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;

/*
 * 插入表格行
 */
final class InsertRowFunction extends BaseViewFunctionImpl
{
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	InsertRowFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}
	
	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)  throws Throwable {
		// The context form must implement IImplForm for this cast to succeed.
		IImplForm form = (IImplForm) ctx.getForm();
		
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		
		String componentKey = TypeConvertor.toString(p[0]);
		IComponent component;
		// An unknown component key throws, carrying the key as its message argument.
		if ((component = form.findComponent(componentKey)) == null) {
			throw new ViewException(29, 
					ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		
		int newRow = -1;//不指定表格插入行
		if(p.length > 1){
			newRow = TypeConvertor.toInteger(p[1]);
		}
		
		switch (component.getComponentType()) {
			case 217: // 表格
				IGrid grid = (IGrid)component;
				// An explicit -1 in p[1] is treated the same as omitting it.
				if(newRow == -1){
					newRow = grid.getFocusRowIndex();//插入行默认为焦点行，
				}
				// The caller gets the index that insertRow reports, which replaces the requested
				// position.
				newRow = grid.insertRow(newRow);
			break;
		}
		return newRow;
	}
}
