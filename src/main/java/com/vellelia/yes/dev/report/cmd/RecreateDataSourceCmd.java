/*
 * Undoable command that rebuilds the report data source from the tables of the aspect's source
 * form. doCmd saves the current tables and empties the source. When a form and its data object are
 * available, it adds one report table per form table, with one field per column, and then reloads
 * the aspect. undoCmd clears the source, re-adds the saved table objects and reloads. Failures
 * while reading the data object or reloading are printed, and doCmd still returns true.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.report.ReportDataSourceAspect;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RecreateDataSourceCmd implements ICmd {
	private ReportDataSourceAspect aspect = null;
	/**
	 * Holds the same table objects taken out of the source, so undo puts back those exact
	 * instances.
	 */
	private ArrayList<MetaReportDataTable> oldTableArray = null;

	public RecreateDataSourceCmd(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public boolean doCmd() {
		MetaReportDataSource dataSource = aspect.getDataSource();
		MetaForm sourceForm = aspect.getSourceForm();
		this.oldTableArray = new ArrayList<MetaReportDataTable>();

		// 记录旧表信息后清除所有表信息
		for (Iterator<?> iterator = dataSource.entryIterator(); iterator.hasNext();) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			MetaReportDataTable reportDataTable = (MetaReportDataTable) entry.getValue();
			oldTableArray.add(reportDataTable);
		}
		// Cleared after the snapshot; with no source form or no data object the source stays
		// empty.
		dataSource.clear();

		if (sourceForm != null) {
			MetaDataObject dataObject = null;
			try {
				// Any Throwable here leaves dataObject null, which skips the generation step
				// below.
				dataObject = DataObjectDesignerUtil.getDataObjectIncludeEmbed(sourceForm);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			MetaTableCollection tableCollection;
			// The assignment inside the condition reads the table collection once and tests it for
			// null.
			if (dataObject != null && (tableCollection = dataObject.getTableCollection()) != null) {
				// 重新自动生成表信息和相应的表字段
				for (Iterator<?> iterator = tableCollection.entryIterator(); iterator.hasNext();) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
					MetaTable metaTable = (MetaTable) entry.getValue();
					MetaReportDataTable reportDataTable = new MetaReportDataTable();
					reportDataTable.setKey(metaTable.getKey());
					reportDataTable.setCaption(metaTable.getCaption());
					// The database table name becomes the report table's DB table key.
					reportDataTable.setDBTableKey(metaTable.getDBTableName());
					reportDataTable.setSourceType(metaTable.getSourceType());

					// 获取字段信息
					for (Iterator<?> iterator2 = metaTable.entryIterator(); iterator2.hasNext();) {
						Map.Entry<?, ?> columnEntry = (Map.Entry<?, ?>) iterator2.next();
						MetaColumn metaColumn = (MetaColumn) columnEntry.getValue();
						MetaReportDataField reportDataField = new MetaReportDataField();
						reportDataField.setKey(metaColumn.getKey());
						reportDataField.setCaption(metaColumn.getCaption());
						reportDataField.setDescription(metaColumn.getDescription());
						// The column's DB name becomes the field's DB field key; key, caption and
						// description are copied unchanged.
						reportDataField.setDBFieldKey(metaColumn.getDBColumnName());
						reportDataTable.add(reportDataField);
					}
					dataSource.add(reportDataTable);
				}
			}
		}
		try {
			aspect.load();// 重新加载
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void undoCmd() {
		MetaReportDataSource dataSource = aspect.getDataSource();
		// With a null source nothing is restored, but the aspect is still reloaded.
		if (dataSource != null) {
			dataSource.clear();
			// Relies on doCmd having filled oldTableArray beforehand.
			for (MetaReportDataTable table : oldTableArray) {
				dataSource.add(table);
			}
		}
		try {
			aspect.load();// 重新加载
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
