/*
 * Refreshes one displayed list view row from the form document's table. It points the table at the
 * row's bookmark, then walks the list view's column metadata. Bound columns get their value
 * through ComponentValueUtil. The select column gets its value from a shadow bookmark lookup or
 * from SelectField. Certain unbound column types get their localized caption.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.listview.IListView;

public class ListViewUtils {

	/**
	 * Returns without change when the list view's table key has no meta table. The row must be a
	 * valid index in gridView.
	 */
	public static void showDetailRow(IForm form, IListView gridView, int row) throws Throwable {

		String tableKey = gridView.getTableKey();
		if (ViewUtil.getMetaTable(form, tableKey) == null) {
			return;
		}
		
		// 获取当前单据体的值
		DataTable dt = form.getDocument().get(tableKey);
		// Must run first: every getObject and ComponentValueUtil read below works on the table's
		// current row.
		dt.setBookmark(gridView.getRow(row).getRowBookmark().getBookmark());

		// 更新行row上, listcolumn字段key为key的值
		MetaListView mlv = (MetaListView) gridView.getMetaObject();
		MetaListViewColumnCollection lvColCols = mlv.getColumnCollection();

		// 选择字段所在列的索引
		int fieldIndex = mlv.getSelectFieldIndex();
		for (int i = 0, count = lvColCols.size(); i < count; i++) {

			MetaListViewColumn lvCol = lvColCols.get(i);

			// 是否绑定到单据的字段上
			String colKey = lvCol.getDataColumnKey();

			// 非绑定字段
			if (colKey == null || colKey.isEmpty()) {
				// 如果是选择字段列
				if (i == fieldIndex) {
					// With page load type 2, the select cell is set to true only when a shadow
					// bookmark exists. It is never set to false here, so an earlier value stays.
					if (gridView.getPageLoadType() == 2) {
						if (ViewUtil.findShadowBkmk(form, dt) != -1) {
							gridView.setValueAt(row, lvCol.getKey(), true);
						}
					} else {
						Object selField = dt.getObject("SelectField");
						gridView.setValueAt(row, lvCol.getKey(), selField);
					}
				} else if (lvCol.getColumnType() == 208 || lvCol.getColumnType() == 200 || lvCol.getColumnType() == 209) {
					// The caption is localized by column key, with the metadata caption passed in.
					// Other unbound columns are left unchanged.
					gridView.setValueAt(row, lvCol.getKey(), ViewI18NUtil.checkString(form, "ListViewColumn", lvCol.getKey(), lvCol.getCaption()));
				}
			} else {
				// 获取值
				Object value = ComponentValueUtil.getListViewColumnValue(form, lvCol, dt);
				gridView.setValueAt(row, lvCol.getKey(), value);
			}
		}
	}
}
