/*
 * Writes a form's document data to a CSV file in the server work directory and returns it as
 * FileData. export picks the tables to write (every table of the form's data object, or the
 * comma-separated keys given) and then either rewinds the caller's document or, for a paginated
 * form when more than the current page is wanted, fills filter parameters and reloads the full
 * document. Each table is dispatched by table mode and component type to a writer that emits
 * caption, value and blank separator lines through one shared writer. The file is then converted
 * to FileData, passed to an optional post-export service, and returned only when download is
 * requested.
 */
package com.vellelia.yes.csv.cmd.normal;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.excel.datatransfer.DataTransferUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.util.ExcelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds the inputs for one export; the fields are set only in the constructor, but
 * processParameter and export change the contents of the shared filterMap.
 */
public class ExportCSV{
	/**
	 * Line terminator appended after every CSV line; each table block ends with two more of them
	 * as a separator.
	 */
	private static String EndingSymbol = "\n";

	private DefaultContext context = null;
	private Document document = null;
	private MetaForm metaForm = null;
	private String exportTable = null;
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;
	/**
	 * When true, a paginated form exports only the rows already in the document instead of
	 * reloading them.
	 */
	private boolean onlyCurrentPage = false;
	/**
	 * Name passed to ExcelUtils.getPostExtProcess; when that yields a processor, it receives the
	 * finished FileData.
	 */
	private String postExportServiceName = null;
	private String exportFileName = null;
	/**
	 * When false, export still writes the file and runs post-processing but returns an empty
	 * FileData.
	 */
	private boolean needDownload = false;

	public ExportCSV(DefaultContext context, Document _document, FilterMap filterMap, ConditionParas condParameters,
			MetaForm meta, String exportTable, boolean onlyCurrentPage, String postExportServiceName,
			String exportFileName, boolean needDownload) {
		this.context = context;
		this.document = _document;
		this.filterMap = filterMap;
		this.metaForm = meta;
		this.exportTable = exportTable;
		this.condParameters = condParameters;
		this.onlyCurrentPage = onlyCurrentPage;
		this.postExportServiceName = postExportServiceName;
		this.exportFileName = exportFileName;
		this.needDownload = needDownload;
	}
	
	/**
	 * Returns null if no document was given, and an empty FileData when none of the requested
	 * table keys exist, in both cases before any file is created.
	 */
	public FileData export() throws Throwable {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		File outputFile = null;
		if (this.document == null) {
			return null;
		}
		// The name joins the form key with the current milliseconds, e.g. key Order at millis 123
		// gives Order123.CSV under the CSV folder of the work directory.
		String filePath = SvrInfo.getWorkDir() + File.separator + "CSV" + File.separator + metaForm.getKey() + System.currentTimeMillis() + ".CSV";

		MetaDataObject metaData = this.metaForm.getDataSource().getDataObject();
		// A null or empty exportTable selects every table; otherwise the keys are used exactly as
		// split on commas, without trimming, and keys the data object does not know are skipped.
		boolean allTables = exportTable == null || exportTable.isEmpty();
		ArrayList<MetaTable> metaTalbeList = new ArrayList<MetaTable>();
		if (allTables) {
			Iterator<?> tableIter = metaData.getTableCollection().iterator();
			while (tableIter.hasNext()) {
				metaTalbeList.add(((MetaTable) tableIter.next()));
			}
		} else {
			String[] exportTableKeys = this.exportTable.split(",");
			for (String exportTableKey : exportTableKeys) {
				MetaTable metaTalbe = metaData.getTable(exportTableKey);
				if(metaTalbe != null) {
					metaTalbeList.add(metaTalbe);
				}
			}
		}
		if (metaTalbeList.size() == 0) {
			return new FileData();
		}
		// When the form counts as paginated for these tables, the document in hand may not hold
		// every row, which is why the else branch reloads it.
		boolean special = DocumentUtil.isPaginationForm(this.metaForm, metaTalbeList.iterator());

		Document doc = this.document;

		try {
			if (!special || onlyCurrentPage) {
				for (MetaTable metaTalbe : metaTalbeList) {
					// Rewinds each table so the writers, which advance with next(true), start at
					// the first row.
					doc.get(metaTalbe.getKey()).beforeFirst();
				}
			} else {
				// Parameter values must be stored in filterMap before LoadFormData runs, since the
				// load is built from that same map.
				this.processParameter(this.context, metaTalbeList);
				// reload every page through a cursor, without a row limit
				 this.filterMap.setUseCursor(true);
				 // The double cast only re-types the map's values; null entries are skipped.
				 for(TableFilterDetail tableFilterDetail : (Collection<TableFilterDetail>) (Collection) this.filterMap.values()) {
					 TableFilterDetail tableFilterDetail_after = tableFilterDetail;
					 if(tableFilterDetail_after != null) {
						 tableFilterDetail_after.setMaxRows(0);
					 }
				 }
				// The reloaded document replaces doc and is the one written below, while the
				// caller's document is left untouched.
				doc = (new LoadFormData(this.metaForm.getKey(), this.filterMap, this.condParameters)).load(this.context,
						null);
			}

			outputFile = new File(filePath);
			File file = outputFile;
			File directory = file.getParentFile();
			// Creates the CSV folder under the work directory on first use.
			if (directory != null)
				directory.mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			
			fos = new FileOutputStream(file,true);
			// Text is encoded as GBK; both streams are closed in finally whether or not writing
			// succeeds.
			osw = new OutputStreamWriter(fos, "gbk");

			// Tables are written in list order into the one file.
			for (MetaTable metaTalbe : metaTalbeList) {
				DataTable dataTable = doc.get(metaTalbe.getKey());
				exportTable(osw, this.metaForm, metaTalbe, dataTable);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Rethrown after printing, so no FileData is built on failure, while finally still
			// closes the streams.
			throw e;
		} finally {

			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}

				// Only a document created by the reload is closed here; the caller's own document
				// stays open.
				if (doc != this.document) {
					doc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.context.setDocument(doc);
		FileData returnFileData = new FileData();
		// convertCsvToFileData packs the written file using the form key and the requested export
		// name.
		returnFileData = ExcelFileUtil.convertCsvToFileData(metaForm.getKey(),this.exportFileName, outputFile);
		// Post-processing runs before the needDownload check, so it sees the file data even when
		// the caller gets an empty FileData back.
		IExportPostProcess process = ExcelUtils.getPostExtProcess(context, this.postExportServiceName);
		if(process != null) {
			process.process(this.context, returnFileData);
		}
		if(this.needDownload) {
			return returnFileData;
		}else {
			return new FileData();
		}
		
	}

	/**
	 * Tables with any other mode write nothing.
	 */
	private void exportTable(OutputStreamWriter osw, MetaForm metaForm, MetaTable metaTalbe, DataTable dataTable)
			throws Throwable {
		// table mode: 0 = head, 1 = detail
		switch (metaTalbe.getTableMode()) {
		case 0: {
			exportHeadTable(osw, metaForm, metaTalbe, dataTable);
			break;
		}
		case 1: {
			exportDetailTable(osw, metaForm, metaTalbe, dataTable);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Writes nothing when no component is bound to the table or its control type is none of the
	 * three handled; each code is paired with the class the component is cast to.
	 */
	private void exportDetailTable(OutputStreamWriter osw, MetaForm metaForm, MetaTable metaTalbe, DataTable dataTable)
			throws Throwable {
		MetaComponent component = metaForm.findComponentByTable(metaTalbe.getKey());
		if (component == null) {
			return;
		}

		switch (component.getControlType()) {
		case 216: {
			exportListViewTable(osw, metaForm, (MetaListView) component, metaTalbe, dataTable);
			break;
		}
		case 217: {
			exportGridTable(osw, metaForm, (MetaGrid) component, metaTalbe, dataTable);
			break;
		}
		case 305:{
			exportEditViewTable(osw, metaForm, (MetaEditView) component, metaTalbe, dataTable);
			break;
		}
		default:
			break;
		}

	}
	
	/**
	 * Only table columns that some list view column binds by data column key are written, in the
	 * table's column order rather than the view's; if two view columns bind one key, the later one
	 * wins.
	 */
	private void exportListViewTable(OutputStreamWriter osw, MetaForm metaForm, MetaListView lv, MetaTable metaTalbe,
			DataTable dataTable) throws Throwable {
		HashMap<String, MetaListViewColumn> columnsMap = new HashMap<>();

		Iterator<?> iterColumns = lv.getColumnCollection().iterator();
		while (iterColumns.hasNext()) {
			MetaListViewColumn col = (MetaListViewColumn) iterColumns.next();
			columnsMap.put(col.getDataColumnKey(), col);
		}

		String titles = "";
		String values = "";
		int dataTableIndex = 0;
		// The caption line is built while reading the first row and written just before that row's
		// values, so captions cover exactly the columns that get values.
		while (dataTable.next(true)) {
			Iterator<?> iter = metaTalbe.iterator();
			while (iter.hasNext()) {
				MetaColumn column = (MetaColumn) iter.next();
				String colKey = column.getKey();
				MetaListViewColumn lvc = columnsMap.get(colKey);
				if (lvc != null) {
					Object value = DataTransferUtil.convertFieldValue(this.context.getVE(), this.metaForm,
							lvc.getColumnType(), lvc.getProperties(), dataTable, colKey);
					value = TypeConvertor.toString(value);
					// Every cell, the last one included, is followed by a comma, e.g. captions
					// Name and Qty with values Pen and 2 give the lines Name,Qty, and Pen,2,.
					value = CSVUtil.convertCSVValue(column, (String) value); 
					values = values + value + ",";
					if (dataTableIndex == 0) {
						String columnName = column.getCaption();
						columnName = CSVUtil.convertCSVValue(null,columnName);
						titles = titles + columnName + ",";
					}
				}
			}
			if (dataTableIndex == 0) {
				osw.append(titles + EndingSymbol);
			}
			osw.append(values + EndingSymbol);
			values = "";
			++dataTableIndex;
		}

		// With no rows titles is still empty, so the caption line is built here from the same
		// bound columns; an empty table yields only that line.
		if (titles.isEmpty()) {
			Iterator<?> iter = metaTalbe.iterator();
			while (iter.hasNext()) {
				MetaColumn column = (MetaColumn) iter.next();
				if (columnsMap.containsKey(column.getKey())) {
					String columnName = column.getCaption();
					columnName = CSVUtil.convertCSVValue(null,columnName);
					titles = titles + columnName + ",";
				}
			}
			
			osw.append(titles + EndingSymbol);
		}
		// Closes the table block with two line breaks, leaving blank lines before the next table.
		osw.append(EndingSymbol + EndingSymbol);
	
	
		
	}

	/**
	 * Same layout as exportListViewTable, with edit view columns deciding which table columns are
	 * written.
	 */
	private void exportEditViewTable(OutputStreamWriter osw, MetaForm metaForm, MetaEditView ev, MetaTable metaTalbe,
			DataTable dataTable) throws Throwable {
		HashMap<String, MetaEditViewColumn> columnsMap = new HashMap<>();

		Iterator<?> iterColumns = ev.getColumnCollection().iterator();
		while (iterColumns.hasNext()) {
			MetaEditViewColumn col = (MetaEditViewColumn) iterColumns.next();
			columnsMap.put(col.getDataColumnKey(), col);
		}

		String titles = "";
		String values = "";
		int dataTableIndex = 0;
		while (dataTable.next(true)) {
			Iterator<?> iter = metaTalbe.iterator();
			while (iter.hasNext()) {
				MetaColumn column = (MetaColumn) iter.next();
				String colKey = column.getKey();
				MetaEditViewColumn lvc = columnsMap.get(colKey);
				if (lvc != null) {
					Object value = DataTransferUtil.convertFieldValue(this.context.getVE(), this.metaForm,
							lvc.getColumnType(), lvc.getProperties(), dataTable, colKey);
					value = TypeConvertor.toString(value);
					value = CSVUtil.convertCSVValue(column, (String) value);  
					values = values + value + ",";
					if (dataTableIndex == 0) {
						String columnName = column.getCaption();
						columnName = CSVUtil.convertCSVValue(null,columnName);
						titles = titles + columnName + ",";
						
					}
				}
			}
			if (dataTableIndex == 0) {
				osw.append(titles + EndingSymbol);
			}
			osw.append(values + EndingSymbol);
			values = "";
			++dataTableIndex;
		}

		if (titles.isEmpty()) {
			Iterator<?> iter = metaTalbe.iterator();
			while (iter.hasNext()) {
				MetaColumn column = (MetaColumn) iter.next();
				if (columnsMap.containsKey(column.getKey())) {
					String columnName = column.getCaption();
					columnName = CSVUtil.convertCSVValue(null,columnName);
					titles = titles + columnName + ",";
				}
			}

			osw.append(titles + EndingSymbol);
		}
		osw.append(EndingSymbol + EndingSymbol);
	}

	/**
	 * Only cells of rows whose type is 2 and whose table key equals this table's key are
	 * collected, keyed by column key.
	 */
	private void exportGridTable(OutputStreamWriter osw, MetaForm metaForm, MetaGrid metaGrid, MetaTable metaTalbe,
			DataTable dataTable) throws Throwable {
		HashMap<String, MetaGridCell> cellsMap = new HashMap<>();
		Iterator<?> iter = metaGrid.getRowCollection().iterator();
		while (iter.hasNext()) {
			MetaGridRow row = (MetaGridRow) iter.next();
			if (row.getRowType() == 2) {
				Iterator<?> iterCell = row.iterator();
				while (iterCell.hasNext()) {
					MetaGridCell cell = (MetaGridCell) iterCell.next();
					if (metaTalbe.getKey().equals(cell.getTableKey())) {
						cellsMap.put(cell.getColumnKey(), cell);
					}
				}
			}
		}

		String titles = "";
		String values = "";
		int dataTableIndex = 0;
		while (dataTable.next(true)) {
			Iterator<?> iterCol = metaTalbe.iterator();
			while (iterCol.hasNext()) {
				MetaColumn column = (MetaColumn) iterCol.next();
				String colKey = column.getKey();
				MetaGridCell cell = cellsMap.get(colKey);
				if (cell != null) {
					Object value = DataTransferUtil.convertFieldValue(this.context.getVE(), this.metaForm,
							cell.getCellType(), cell.getProperties(), dataTable, colKey);
					value = TypeConvertor.toString(value);
					value = CSVUtil.convertCSVValue(column, (String) value); 
					values = values + value + ",";
					if (dataTableIndex == 0) {
						String columnName = column.getCaption();
						columnName = CSVUtil.convertCSVValue(null,columnName);
						titles = titles + columnName + ",";
					}
				}
			}
			if (dataTableIndex == 0) {
				osw.append(titles + EndingSymbol);
			}
			osw.append(values + EndingSymbol);
			values = "";
			++dataTableIndex;
		}

		if (titles.isEmpty()) {
			Iterator<?> iterCol = metaTalbe.iterator();
			while (iterCol.hasNext()) {
				MetaColumn column = (MetaColumn) iterCol.next();
				if (cellsMap.containsKey(column.getKey())) {
					String columnName = column.getCaption();
					columnName = CSVUtil.convertCSVValue(null,columnName);
					titles = titles + columnName + ",";
				}
			}
			osw.append(titles + EndingSymbol);
		}

		// values is always empty after the loop, so this writes just the two separator line
		// breaks, as the other writers do.
		osw.append(values + EndingSymbol + EndingSymbol);
	
	}

	/**
	 * A head table becomes one caption line and one value line; components anywhere in the form
	 * bound to this table supply the types used for conversion.
	 */
	private void exportHeadTable(OutputStreamWriter osw, MetaForm metaForm, MetaTable metaTalbe, DataTable dataTable)
			throws Throwable {

		HashMap<String, MetaComponent> componentsMap = new HashMap<>();
		Iterator<MetaComponent> iter = ((List<MetaComponent>) (List) metaForm.getAllComponents()).iterator();
		while (iter.hasNext()) {
			MetaComponent mc = iter.next();
			if (metaTalbe.getKey().equals(mc.getTableKey())) {
				// Keyed by column key, so a later component bound to the same column replaces an
				// earlier one.
				componentsMap.put(mc.getColumnKey(), mc);
			}
		}

		String titles = "";
		String values = "";
		// Only the first row is read; any later rows of a head table are not written.
		dataTable.next(true);
		Iterator<?> iterCol = metaTalbe.iterator();
		while (iterCol.hasNext()) {
			MetaColumn column = (MetaColumn) iterCol.next();
			String colKey = column.getKey();
			MetaComponent component = componentsMap.get(colKey);
			if (component != null) {
				Object value = DataTransferUtil.convertFieldValue(this.context.getVE(), this.metaForm,
						component.getControlType(), component.getProperties(), dataTable, colKey);
				value = TypeConvertor.toString(value);
				value = CSVUtil.convertCSVValue(column, (String) value); 
				values = values + value + ",";
				String columnName = column.getCaption();
				columnName = CSVUtil.convertCSVValue(null,columnName);
				titles = titles + columnName + ",";
			}
		}

		// Unlike the detail writers, the caption line is written here even when the table has no
		// row.
		osw.append(titles + EndingSymbol);
		osw.append(values + EndingSymbol);
		osw.append(EndingSymbol + EndingSymbol);
	}

	/**
	 * For each table with parameters, builds one value per parameter in declaration order and
	 * stores the list on that table's filter detail, creating and registering a detail when
	 * filterMap has none.
	 */
	private void processParameter(DefaultContext context, ArrayList<MetaTable> metaTalbeList) throws Throwable {
		for (MetaTable metaTalbe : metaTalbeList) {
			MetaTable mt = metaTalbe;
			MetaParameterCollection mpc = mt.getParameterCollection();
			if (mpc == null) {
				continue;
			}
			TableFilterDetail tfd = (TableFilterDetail) this.filterMap.get(mt.getKey());
			if (tfd == null) {
				tfd = new TableFilterDetail(mt.getKey());
				this.filterMap.put(mt.getKey(), tfd);
			}

			ArrayList<Object> paraValues = new ArrayList<>();
			Iterator<?> iter = mpc.iterator();
			while (iter.hasNext()) {
				MetaParameter mp = (MetaParameter) iter.next();
				// source type: 0 = constant, 1 = formula
				if (mp.getSourceType() == 0) {
					Object value = ConstUtil.getValue(mp.getValue(), mp.getDataType());
					paraValues.add(value);
				} else if (mp.getSourceType() == 1) {
					// Formula parameters are evaluated with the context's parser; data type -1
					// keeps the raw result unconverted.
					Object value = context.getMidParser().eval(0, mp.getFormula());
					if (mp.getDataType() != -1) {
						value = TypeConvertor.toDataType(mp.getDataType(), value);
					}
					paraValues.add(value);
				} else {
					// Other source types add null, so each later value stays at its own
					// parameter's position.
					paraValues.add(null);
				}
			}
			tfd.setParaValues(paraValues);
		}
	}

	

	
}
