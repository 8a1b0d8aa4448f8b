/*
 * Fills in data a form document needs and adjusts which tables load, using static helpers with no
 * shared state. The default-value routine walks the form's field lookup in two passes. First, head
 * and other fields get their default formulas run when the form is new or the field is empty. Then
 * grids either receive an empty row (new documents) or have their empty cells recomputed row by
 * row. Other helpers add a row to detail tables of grid-less forms, rebuild tables of source type
 * 2 or 3, copy non-persisted head columns between dirty records, and mark tables to skip loading
 * in a filter map.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Iterator;
import java.util.List;

public class RichDocumentUtil {

	/**
	 * Acts only on forms with more than one table and no detail control. It skips the first table
	 * in the collection; each later persisted table that is not isT is created if missing and
	 * given one new row if empty, so each ends with at least one row.
	 */
	public static void addNewRow4NoGridForm(RichDocument document) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return;
		}

		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			return;
		}

		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() <= 1) {
			return;
		}

		if (IDLookup.getIDLookup(metaForm).hasDetailControl()) {
			return;
		}

		for (int i = 1, size = tableCollection.size(); i < size; i++) {
			MetaTable table = tableCollection.get(i);
			if (!table.isPersist()) {
				continue;
			}

			DataTable dt = document.get(table.getKey());
			if (table.isT()) {
				continue;
			}

			if (dt == null) {
				dt = DataTableUtil.newEmptyDataTable(table);
				document.add(table.getKey(), dt);
			}

			if (dt.size() == 0) {
				DocumentUtil.newRow(table, dt);
			}
		}

	}

	/**
	 * 用于设置默认值【包含计算字段和直接层次赋值】
	 */
	public static void dealDefaultValue(RichDocumentContext context, RichDocument tmpDocRef, MetaForm metaForm,
			Document doc, boolean isNew) throws Throwable {
		// A plain Document is converted through DocumentRecordDirty against the form; a null doc
		// stays null, which the next step treats as a new form when isNew is set.
		RichDocument doc_temp = null;
		if (doc instanceof RichDocument) {
			doc_temp = (RichDocument) doc;
		} else if (doc != null) {
			doc_temp = DocumentRecordDirty.getDocumentFromDoc(doc, metaForm);
		}
		RichDocumentUtil.dealDefaultValue(context, tmpDocRef, doc_temp, isNew);
	}

	public static void dealDefaultValue(RichDocumentContext context, RichDocument tmpDocRef, RichDocument doc,
			boolean isNew) throws Throwable {
		RichDocumentUtil.dealDefaultValue(context, tmpDocRef, doc, isNew, null);
	}

	public static void dealDefaultValue(RichDocumentContext context, RichDocument finalDocument, RichDocument pureDoc,
			boolean isNew, FilterMap filterMap) throws Throwable {

		// With a filter map of type 2, default formulas run only for tables whose filter exists
		// and is not ignore-load; with any other filter map, or none, every table is processed.
		boolean simpleLoad = (filterMap != null && filterMap.getType() == 2);
		// The form counts as new when the IsFormShowing parameter is true, or when isNew is set
		// and there is no document or its OID is 0.
		boolean isNewForm = TypeConvertor.toBoolean(context.getPara("IsFormShowing")).booleanValue()
				|| (isNew && (pureDoc == null || pureDoc.getOID() == 0L));

		MetaForm metaForm = finalDocument.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaDataSource dataSource = metaForm.getDataSource();
		for (String fieldKey : idLookup.getFieldKeys()) {
			if (isBlank(fieldKey))
				continue;

			String dtlKey = idLookup.getGridKeyByFieldKey(fieldKey);
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);

			// Keeps only fields that are not grid cells and either are other fields or belong to a
			// table; grid cells are handled after this loop.
			if (!(IDLookup.isOtherField(fieldKey) || !isBlank(tableKey)) || !isBlank(dtlKey)) {
				continue;
			}

			// Other fields, one-time-compute components and components with a condition are
			// dropped, but only when the form is not new.
			if (!isNewForm && isFieldSkipped(metaForm, fieldKey)) {
				continue;
			}

			MetaColumn column = null;
			MetaTable table = null;
			if (!isBlank(tableKey)) {
				table = dataSource.getDataObject().getMetaTable(tableKey);
				column = table.get(idLookup.getColumnKeyByFieldKey(fieldKey));
			}

			DataTable dt = finalDocument.get_impl(tableKey);
			boolean needLoad = true;

			if (simpleLoad && filterMap != null) {
				TableFilterDetail tableFilter = filterMap.getTableFilter(tableKey);
				needLoad = tableFilter != null && !tableFilter.isIgnoreLoad();
			}

			// New documents, unbound or non-persisted fields, and head tables with no row fall
			// through to the default formula; otherwise the stored value decides.
			if (isNew || table == null || column == null || !column.isPersist()
					|| (table.isHead() && (dt == null || dt.size() == 0))) { // 新单据时，包括计算字段
			} else {
				Object fieldValue = finalDocument.getFieldValue(
						FieldLocationUtil.getFieldLocation(finalDocument, fieldKey, 0), false);
				// Skips the field, keeping its stored value, whenever that value is non-null; for
				// the three listed data types a non-blank value also skips it.
				if ((column.getDataType().intValue() == 1002
						|| column.getDataType().intValue() == 1012
						|| column.getDataType().intValue() == 1011) && !StringUtil.isBlankOrNull(fieldValue)
						|| fieldValue != null) {
					continue;
				}
			}

			if (needLoad) {
				finalDocument.processHeadDefaultFormulaValueItem(fieldKey,
						" com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil.dealDefaultValue()");
			}
		}

		List<MetaGrid> grids = idLookup.getMetaGrids();
		if (grids == null) {
			return;
		}

		if (isNew) {
			for (MetaGrid meta : grids) {
				if (meta.getDetailMetaRow() == null) {
					continue;
				}

				// The new-empty-row formula is evaluated before the parent-grid check, so it also
				// runs for child grids that are then skipped.
				Object obj = context.getMidParser().eval(0, meta.getNewEmptyRow());
				Boolean ret = TypeConvertor.toBoolean(obj);
				Boolean hasOpt = meta.hasOpt("insert");

				if (!isBlank(meta.getParentGridKey())) {
					continue;
				}

				// A top-level grid gets an empty row in its table when the formula yields true or
				// the grid allows the insert operation.
				if (ret || hasOpt) {
					finalDocument.gridEmptyRow(meta, meta.getTableKey());
				}
			}

		} else {
			for (MetaGrid meta : grids) {
				MetaGridRow row = meta.getDetailMetaRow();
				if (row == null)
					continue;

				String tableKey = row.getTableKey();
				MetaTable table = dataSource.getDataObject().getMetaTable(tableKey);
				if (table == null) {
					continue;
				}

				DataTable dt = finalDocument.get_impl(tableKey);
				if (dt == null) {
					continue;
				}

				boolean needLoad = true;
				if (simpleLoad && filterMap != null) {
					TableFilterDetail tableFilter = filterMap.getTableFilter(tableKey);
					needLoad = tableFilter != null && !tableFilter.isIgnoreLoad();
				}

				// Every row bookmark is paired with every cell of the detail row. A cell with no
				// column key or a non-persisted column always gets its default formula; a
				// persisted cell with a non-null value is skipped, as the continue moves to the
				// next cell.
				for (int i = 0; i < dt.size(); i++) {
					for (Iterator<?> iter = (Iterator<?>) row.iterator(); iter.hasNext();) {
						MetaGridCell cell = (MetaGridCell) iter.next();
						MetaDataBinding binding = cell.ensureDataBinding();
						if (isBlank(cell.ensureDataBinding().getColumnKey())) {
						} else {
							MetaColumn column = table.get(binding.getColumnKey());
							if (column.isPersist()) {

								Object fieldValue = finalDocument.getValue(cell.getKey(), dt.getBookmark(i));
								if ((column.getDataType().intValue() == 1002
										|| column.getDataType().intValue() == 1012
										|| column.getDataType().intValue() == 1011)
										&& !StringUtil.isBlankOrNull(fieldValue) || fieldValue != null) {
									continue;
								}

							}
						}

						if (needLoad) {
							finalDocument.processDtlDefaultFormulaValueItem(cell.getKey(), dt.getBookmark(i),
									new String[] {
											" com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil.dealDefaultValue()" });
						}
					}
				}

			}
		}
	}

	/**
	 * True for other fields, one-time-compute components and components whose condition sign is
	 * not -1; a key with no component is never skipped.
	 */
	private static boolean isFieldSkipped(MetaForm metaForm, String fieldkey) throws Exception {
		if (IDLookup.isOtherField(fieldkey)) {
			return true;
		}

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaComponent c = idLookup.getComponentByKey(fieldkey);
		if (c == null) {
			return false;
		}
		Boolean oneTimeCompute = c.getOneTimeCompute();
		if (Boolean.TRUE.equals(oneTimeCompute)) {
			return true;
		}

		MetaCondition cond = c.getCondition();
		if (cond == null || cond.getSign() == -1) {
			return false;
		}
		return true;
	}

	private static boolean isBlank(String s) {
		if (s == null || s.length() == 0)
			return true;
		return false;
	}

	/**
	 * Emptiness depends on the data type: for 1002 a null or zero-length string is empty, for 1010
	 * a null or zero long is, and otherwise only null is. For example, (1010, 0L) gives true and
	 * (1002, "x") gives false.
	 */
	public static boolean isEmptyOrOther(int dbDataType, Object fieldValue) {
		if (dbDataType == 1002) {
			return !(fieldValue != null && TypeConvertor.toString(fieldValue).length() > 0);
		} else if (dbDataType == 1010) {
			return !(fieldValue != null && TypeConvertor.toLong(fieldValue) != 0);
		} else {
			return !(fieldValue != null);
		}
	}

	/**
	 * Each present table of source type 2 or 3 is copied into a fresh empty table built from its
	 * metadata. batchUpdate is called on the copy, which then replaces the original under the same
	 * key.
	 */
	public static void processCustomSourceTypeTable(Document commonDoc) throws Throwable {
		MetaDataObject metaObj = commonDoc.getMetaDataObject();
		if (metaObj == null) {
			return;
		}

		for (Iterator<MetaTable> iterator = metaObj.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = iterator.next();
			if (table.getSourceType() != 2
					&& table.getSourceType() != 3) {
				continue;
			}

			DataTable dt = commonDoc.get(table.getKey());
			if (dt == null) {
				continue;
			}

			DataTable tempDt = DataTableUtil.newEmptyDataTable(table);
			DataTableUtil.append(dt, tempDt, table);
			tempDt.batchUpdate();
			commonDoc.add(table.getKey(), tempDt);
		}
	}

	/**
	 * For each non-empty head table in oldDirty, copies columns that exist in the metadata but are
	 * neither persisted nor I18n-supported from its current row into the same table of newDirty.
	 */
	public static void copyHeadNoDbColumns(RichDocumentContext context, DocumentRecordDirty newDirty,
			DocumentRecordDirty oldDirty) throws Throwable {

		MetaDataObject metaObj = newDirty.getMetaForm().getDataSource().getDataObject();

		for (Iterator<MetaTable> iterator = metaObj.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = iterator.next();
			if (!table.isHead()) {
				continue;
			}

			String tableKey = table.getKey();
			DataTable oldDt = oldDirty.get_impl(tableKey);
			if (oldDt == null || oldDt.size() <= 0) {
				continue;
			}

			DataTableMetaData metaData = oldDt.getMetaData();
			int count = metaData.getColumnCount();
			for (int j = 0; j < count; j++) {
				String columnKey = metaData.getColumnInfo(j).getColumnKey();
				MetaColumn column = table.get(columnKey);
				if (column == null || column.isPersist() || column.isSupportI18n()) {
					continue;
				}

				Object value = oldDt.getObject(columnKey);

				// When newDirty has no usable table, oldDirty's table object itself is rekeyed and
				// put into newDirty, so setObject writes into that shared table.
				DataTable newDt = newDirty.getDataTable(tableKey);
				if (newDt == null || newDt.size() <= 0) {
					newDt = oldDirty.get(tableKey);
					newDt.setKey(tableKey);
					newDirty.put(tableKey, newDt);
				}
				newDt.setObject(columnKey, value);

			}
		}
	}

	/**
	 * Does nothing for an empty list or a data object without tables. Otherwise it marks
	 * ignore-load on every table that is neither the main table (matched ignoring case) nor in the
	 * list. With Head (main), A and B and the list [A], only B is marked.
	 */
	public static void dealWithFilterMap(FilterMap filterMap, MetaDataObject metaObject,
			List<String> opNotNeedLoadTables) {
		if (opNotNeedLoadTables.isEmpty()) {
			return;
		}

		if (metaObject.getTableCollection() == null) {
			return;
		}

		for (Iterator<MetaTable> iterator = metaObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = iterator.next();
			if (table.getKey().equalsIgnoreCase(metaObject.getMainTableKey())) {
				continue;
			}
			if (!opNotNeedLoadTables.contains(table.getKey())) {
				filterMap.setIgnoreLoad(table.getKey(), true);
			}
		}
	}
}
