/*
 * Resolves a field key against a form and reads or writes its value. Without a table key, the key
 * is matched against grid cell locations and form components. The context's recorded location
 * supplies the row, and for expanding cells the column, when the cell location leaves them open.
 * With a table key, getValue reads through the grid bound to that table, or straight from the
 * document's table. setValue acts only when the table key is null.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

/*
 * 是以any形式来寻找的，是多种可能的，返回的是一个值
 * */
public class impl_ViewValueImpl implements IViewValueImpl {
	/**
	 * All lookups go through this form: its components, cell locations, table lookup and document.
	 */
	private IForm form = null;
		
	public impl_ViewValueImpl(IForm form) {
		this.form = form;
	}
	
	public void setValue(Object target, ViewEvalContext context, String tableKey, String fieldKey, Object value) throws Throwable {
		if (tableKey == null) {
			// A component match wins here, while getValue tries cell locations first. A key naming
			// both is written to the component but read from the cell.
			if(form.findComponent(fieldKey) != null){
				form.setValue(fieldKey, value, true);
			}else{
				CellLocation cellLocation = form.findCellLocation(fieldKey);
				if (cellLocation != null) {
					LocationInfo location = context.getLocation(cellLocation.getKey());
					int row = cellLocation.getRow();
					// A row of -1 means the cell is not tied to one row, so the context's current
					// row for that grid is used. For example, while a loop sits on row 4, the
					// write goes to row 4.
					if(row == -1){
						row = location.getRow();
					}
					
					form.setCellValue(cellLocation.getKey(), row, cellLocation.getColumn(), value, true);
				}else{
					// Neither a component nor a cell has this key, so error 29 is raised with the
					// key in its message.
					throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{fieldKey}));
				}
			}
		}
	}

	public Object getValue(Object target, ViewEvalContext context, String tableKey, String fieldKey) throws Throwable {
		CellLocation cellLocation = null;
		Object value = null;
		
		if (tableKey == null) {
			cellLocation = form.findCellLocation(fieldKey);
			if (cellLocation != null) {
				String formKey = cellLocation.getKey();
				int actionRow =cellLocation.getRow();
				int actionCol = cellLocation.getColumn();
				
				LocationInfo location = context.getLocation(formKey);
				
				int viewCol = actionCol;
				int viewRow = actionRow;
				// Same rule as in setValue: a row of -1 is replaced by the context's current row
				// for this grid.
				if(actionRow == -1){
					viewRow = location.getRow();
				}
				// For an expanding cell, the column also comes from the context's location instead
				// of the fixed column.
				if(cellLocation.isExpand()){
					viewCol = location.getColumn();
				}
				
				value = form.getCellValue(formKey, viewRow, viewCol);
				// Cell and component values both pass through ExprValueUtil.convertValue before
				// being returned.
				value = ExprValueUtil.convertValue(value);
			} else {
				IComponent component = form.findComponent(fieldKey);
				if(component != null){
					value = component.getValue();
					value = ExprValueUtil.convertValue(value);
				}else{
					throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{fieldKey}));
				}
			}
		}else{
			// Finds the component bound to this table, so the current row can be taken from that
			// component's location in the context.
			IComponent component = form.getLookup().getGridByTable(tableKey);
			if(component != null){
				LocationInfo location = context.getLocation(component.getKey());
				// Type 216: the context row is used directly as a row index into the document's
				// table.
				if(component.getComponentType() == 216){
					int row = location.getRow();
					DataTable dataTable = form.getDocument().get(tableKey);
					value = dataTable.getObject(row, fieldKey);
				}else if(component.getComponentType() == 217){
                    // Type 217: the grid row's bookmark maps the view row to a data row. A grid
                    // row without a bookmark yields null.
                    IRowBkmk bk = ((IImplGrid) component).getRowAt(location.getRow()).getBookmark();
					if(bk == null){
						return null;
					}
					
					int rowPos = bk.getBookmark();
					
					DataTable dataTable = form.getDocument().get(tableKey);
					// Moving the table to the bookmarked row is what makes getObject(fieldKey)
					// read that row. The table stays positioned there afterwards. Any other
					// component type leaves value null.
					dataTable.setBookmark(rowPos);
					
					value = dataTable.getObject(fieldKey);
				}
			}else{
				// No grid is bound to the table: read from the table's current position, or return
				// null when the document lacks the table.
				DataTable dataTable = form.getDocument().get(tableKey);
				if(dataTable != null){
					value = dataTable.getObject(fieldKey);
				}
			}
		}
		return value;
	}
}
