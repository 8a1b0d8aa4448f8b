/*
 * Reacts to a cell value change in a list view. A change in the select-field column is first
 * passed to the list view's row selection. Only with fireEvent does the handler recompute the
 * select state and run the column's value-changed script, located at the changed cell.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.handler.IListCellValueHandler;
import com.vellelia.yigo.view.model.component.listview.IListView;

/**
 * 列表视图数据处理相关 
 *
 */
public class ListCellValueHandler implements IListCellValueHandler {

	private IImplForm form;
	private IListView listView;
	
	public ListCellValueHandler(IImplForm form, IListView listView) {
		this.form = form;
		this.listView = listView;
	}

	@Override
	public void changed(int rowIndex, int colIndex, Object newValue, boolean fireEvent) throws Throwable {
		MetaListViewColumn metaColumn = (MetaListViewColumn) listView.getColumn(colIndex).getMetaObject();
		//选中字段值改变，同步到列表数据集中
		if (colIndex == listView.getSelectFieldIndex()) {
			listView.getHandler().selectRow(rowIndex, newValue);
		}
		// Selection sync above happens even when events are suppressed; everything below is
		// skipped.
		if (!fireEvent) {
			return;
		}
		//一旦选中字段值变化，就需要重新计算选中状态
		if (colIndex == listView.getSelectFieldIndex()) {
			listView.checkSelectState();
		}
		String expValueChanged = null;
		MetaDataBinding dataBinding = metaColumn.getDataBinding();
		if (dataBinding != null) {
			expValueChanged = dataBinding.getValueChanged();
		}
		// Columns with no data binding or an empty expression stop here.
		if (expValueChanged == null || expValueChanged.isEmpty()) {
			return;
		}
		
		ViewEvalContext context = new ViewEvalContext(form);
		context.setLocation(listView.getKey(), new LocationInfo(listView.getKey(), rowIndex, colIndex));
		form.eval(0, expValueChanged, context, null);
	}

}
