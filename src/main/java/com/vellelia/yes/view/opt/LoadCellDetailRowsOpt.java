/*
 * Copies rows from a parent form's detail table into the custom form's table named by the custom
 * data source's ref detail table key. It finds the parent grid bound to that key and reads the row
 * bookmark of that grid's focused cell. For each bookmark in it, one custom row is appended and
 * filled, column by column, from the matching parent row. An empty ref detail table key raises
 * ViewException 30, and a missing data source ends the call with no change.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.CustomDetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.opt.IOpt;

/**
 * <font color="FF0000">从集合视图中加载多个明细行数据</font>
 * 
 */
public class LoadCellDetailRowsOpt implements IOpt {

	/**
	 * 父窗体
	 */
	private IForm parentForm;
	/**
	 * 自定义窗体
	 */
	private IForm customForm;

	/**
	 * 构造函数
	 * 
	 * @param parentForm
	 * @param customForm
	 */
	public LoadCellDetailRowsOpt(IForm parentForm, IForm customForm) {
		this.parentForm = parentForm;
		this.customForm = customForm;
	}

	/**
	 * 执行业务逻辑
	 */
	public void doOpt() throws Throwable {
		MetaDataSource metaDataSource = this.customForm.getMetaForm().getDataSource();
		if (metaDataSource == null) {
			return;
		}
		String refDetailTableKey = metaDataSource.getRefDetailTableKey();

		if (refDetailTableKey.isEmpty())
			throw new ViewException(30, ViewException.formatMessage(
					this.parentForm, 30));

		Document customDocument = this.customForm.getDocument();
		DataTable customDetailTable = customDocument.get(refDetailTableKey);
		int cnt = customDetailTable.getMetaData().getColumnCount();

		MetaGrid metaGrid = (MetaGrid) this.parentForm.getMetaForm().findComponentByTable(refDetailTableKey);
		IImplGrid pGrid = (IImplGrid) this.parentForm.findComponent(metaGrid.getKey());

		String detailTableKey = pGrid.getTableKey();
		DataTable detailTable = this.parentForm.getDocument().get(detailTableKey);

		int row = pGrid.getFocusRowIndex();
		int col = pGrid.getFocusColIndex();

		CustomDetailRowBkmk rbkmk = (CustomDetailRowBkmk) pGrid.getRowAt(row).getCellAt(col).getRowBkmk();
		// A focused cell with no row bookmark leaves the custom table untouched.
		if (rbkmk != null) {
			for (int i = 0; i < rbkmk.size(); i++) {
				IRowBkmk rb = rbkmk.get(i);
				detailTable.setBookmark(rb.getBookmark());
				customDetailTable.append();
				for (int j = 0; j < cnt; j++) {
					// Values are read from the parent row by the custom column's key, so each
					// custom column key must also exist in the parent detail table. Every appended
					// row records the source bookmark as its parent bookmark.
					customDetailTable.setObject(j, detailTable.getObject(customDetailTable.getMetaData()
							.getColumnInfo(j).getColumnKey()));
					customDetailTable.setParentBookmark(rb.getBookmark());
				}
			}
			// batchUpdate runs once, after all bookmarked rows have been appended.
			customDetailTable.batchUpdate();
		}
	}

}
