/*
 * Loads a one-to-many detail form from the row focused in its parent form's grid. It finds the
 * grid bound to the data source's ref table and builds a detail document from the data object and
 * the parent document's OID, copying the parent's POID, VERID and DVERID. The focused row is
 * copied into a one-row empty clone of the parent table. That row's OID becomes the ref table's
 * filter OID before the inherited load script runs. No focused row raises ViewException 16, and no
 * matching grid raises a MetaException naming this form's key.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

/**
 * <font color="FF0000">一对多明细,在Grid组件中加载明细数据</font>
 * 
 */
public class LoadDetailInGridOpt extends LoadOpt {

	/**
	 * 明细对象的OID
	 */
	private long DOID = -1;

	/**
	 * 构造函数
	 * 
	 * @param form
	 * @param DOID
	 */
	public LoadDetailInGridOpt(IForm form, long DOID) {
		super(form);
		this.DOID = DOID;
	}

	/**
	 * 执行函数
	 */
	@Override
	public void doOpt() throws Throwable {
		MetaForm metaForm = this.form.getMetaForm();
		FilterMap filterMap = this.form.getFilterMap();

		/* 查找到当前明细的相关meta对象以及表标识key */
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if (metaDataSource == null) {
			return;
		}
		String refTableKey = metaDataSource.getRefTableKey();

		/* 根据父窗体获取父窗体的Meta对象以及数据对象 */
		IForm parentForm = this.form.getParentForm();
		Document parentDocument = parentForm.getDocument();

		/* 获取明细内容存放表格,根据明细对应子表标识 */
		MetaGrid metaTableForDetailForm = (MetaGrid) parentForm.getMetaForm().findComponentByTable(refTableKey);

		if (metaTableForDetailForm == null) {
			throw new MetaException(MetaException.NO_TARGET_TABLE_4_DETAIL_FORM, SimpleStringFormat.format(
					StringTable.getString(this.form, "", "NoTargetTable4DetailForm"), metaForm.getKey()));
		}

		/* 获取父窗体对象grid */
		IImplGrid parentGrid = (IImplGrid) parentForm.findComponent(metaTableForDetailForm.getKey());
		/* 获取focus行索引 */
		int rowOrder = parentGrid.getFocusRowIndex();
		/* 如果有效 */
		if (rowOrder >= 0) {
			/* 根据focus行索引获取当前行对象 */
			IGridRow row = parentGrid.getRowAt(rowOrder);
			/* 获得该行书签 */
			IRowBkmk rowBookMark = row.getBookmark();
			int rowBookmark = rowBookMark.getBookmark();

			/* 根据父窗体的document创建明细document */
			Document detailDocument = new Document(metaDataSource.getDataObject(), parentDocument.getOID());
			detailDocument.setDocumentType(2);
			detailDocument.setPOID(parentDocument.getPOID());
			detailDocument.setVERID(parentDocument.getVERID());
			detailDocument.setDVERID(parentDocument.getDVERID());
			/* 父窗体对应子表 */
			DataTable parentDetailTable = parentDocument.get(refTableKey);

			/* 设置书签,找到该行数据 */
			parentDetailTable.setBookmark(rowBookmark);
			/* clone表结构 */
			DataTable detailTable = parentDetailTable.cloneEmpty();

			// cloneEmpty copies only the structure. One row is therefore appended and filled by
			// column position from the parent row chosen by the bookmark; the positions line up
			// because both tables share that structure.
			detailTable.append(); // 新增

			/* 复制数据 */
			int col_cnt = parentDetailTable.getMetaData().getColumnCount();
			for (int c = 0; c < col_cnt; c++) {
				detailTable.setObject(c, parentDetailTable.getObject(c));
			}
			// The DOID given to the constructor is replaced here by the copied row's OID, so on
			// this path the constructor value has no effect.
			this.DOID = (Long) parentDetailTable.getObject("OID");
			detailTable.batchUpdate(); // 批量更新
			detailDocument.add(refTableKey, detailTable);
			// The detail document and the filter OID are both in place before super.doOpt runs the
			// load script.
			this.form.setDocument(detailDocument);
			filterMap.getTableFilterNotNull(refTableKey).setOID(this.DOID);
			super.doOpt(); // 执行加载的脚本
			return;
		}
		throw new ViewException(16, ViewException.formatMessage(
				(IImplForm) this.form, 16));
	}
}
