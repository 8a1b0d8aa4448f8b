/*
 * Imports an Excel file through a DTS service proxy and merges the result into the form's own
 * document. importData must run before show: it fills tgtDocument and importFields from the
 * service's JSON reply, and show reads both. show first overwrites the first row of each imported
 * head table with the imported values. It then appends imported detail rows, after clearing the
 * old rows if requested. Finally it stores the keys of the bound controls as IgnoreKeys and
 * redisplays the form.
 */
package com.vellelia.yes.excel.util;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.display.data.ShowMapData;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleImportExcelProxy {
	private IForm form = null;
	private MetaDataObject metaDataObject = null;
	private File file = null;
	private String postServiceImportName = null;
	private String importServiceName = null;
	/**
	 * Null until importData runs; afterwards it holds the service's imported data in the form's
	 * schema.
	 */
	private Document tgtDocument = null;
	private boolean clearOriginalData = false;
	/**
	 * Maps a table key to the column keys the service reported as imported, and drives every loop
	 * in show and getIgnoreKeys.
	 */
	private HashMap<String, ArrayList<String>> importFields = new HashMap<String, ArrayList<String>>();

	public SingleImportExcelProxy(IForm form, File file, String postServiceImportName, String importServiceName,
			boolean clearOriginalData) {
		super();
		this.file = file;
		this.form = form;
		this.postServiceImportName = postServiceImportName;
		this.importServiceName = importServiceName;
		this.clearOriginalData = clearOriginalData;
		// Cached so the imported document and every table lookup use the same metadata as the
		// form's document.
		this.metaDataObject = form.getDocument().getMetaDataObject();
	}

	public void importData() throws Throwable {
		IDTSServiceProxy proxy = DTSServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		JSONObject jsonObject = proxy.singleImportExcel(this.form, this.postServiceImportName, this.importServiceName,
				this.clearOriginalData, this.file);
		// 保存结果
		JSONObject documentJson = jsonObject.optJSONObject("document");
		// A new document is built even when the reply has no document, so tgtDocument is non-null
		// after importData returns.
		this.tgtDocument = new Document(metaDataObject, -1L);

		if (documentJson != null) {
			this.tgtDocument.fromJSON(documentJson);
		}

		// 保存导入字段结果
		if (!jsonObject.isNull("importFields")) {
			JSONObject importFiledsJson = jsonObject.getJSONObject("importFields");
			// The map is replaced rather than extended, so a repeated importData call drops the
			// earlier field lists.
			importFields = new HashMap<String, ArrayList<String>>();

			for (String key : JSONObject.getNames(importFiledsJson)) {
				JSONArray jsonArray = importFiledsJson.getJSONArray(key);
				ArrayList<String> list = new ArrayList<String>();
				importFields.put(key, list);

				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
			}
		}
	}

	public void show() throws Throwable {
		Long now = System.currentTimeMillis();
		Document document = this.form.getDocument();
		MetaTable metaTable = null;
		Iterator<String> it = importFields.keySet().iterator();

		while (it.hasNext()) {
			String tableKey = it.next();
			metaTable = this.metaDataObject.getTable(tableKey);

			// Only the first row is touched, column by column; columns missing from the import
			// list keep their current values.
			if (metaTable.isHead()) {
				DataTable originalTable = document.get(tableKey);
				originalTable.first();

				DataTable table = tgtDocument.get(tableKey);
				table.first();
				ArrayList<String> columnKeyList = importFields.get(tableKey);

				for (String columnKey : columnKeyList) {
					originalTable.setObject(columnKey, table.getObject(columnKey));
				}
			}
		}

		// A second pass applies detail tables after all head tables, whatever the HashMap
		// iteration order.
		it = importFields.keySet().iterator();

		while (it.hasNext()) {
			String tableKey = it.next();
			metaTable = this.metaDataObject.getTable(tableKey);

			if (!metaTable.isHead()) {
				DataTable originalTable = document.get(tableKey);
				DataTable table = tgtDocument.get(tableKey);

				// With clearOriginalData the imported rows replace the existing ones; without it
				// they are added after them.
				if (this.clearOriginalData) {
					originalTable.deleteAll();
				}

				DataTableUtil.append(table, originalTable, metaTable);
			}
		}

		// The control keys bound to imported fields are recorded on the form before it is
		// redisplayed.
		this.form.setSysExpandValue("IgnoreKeys", getIgnoreKeys());
		ShowMapData show = new ShowMapData((IImplForm) this.form, null);
		show.show();
		// Prints the elapsed milliseconds of the merge and the redisplay.
		System.out.println("ShowData:" + (System.currentTimeMillis() - now.longValue()));
	}

	/**
	 * Resolves each imported table/field pair to the key of the form element bound to it. Table
	 * mode 0 resolves to a component and mode 1 to a grid cell. Unbound fields and tables in other
	 * modes add nothing.
	 */
	private ArrayList<String> getIgnoreKeys() throws Throwable {
		ArrayList<String> list = new ArrayList<String>();
		MetaForm metaForm = this.form.getMetaForm();

		Iterator<String> itTables = importFields.keySet().iterator();
		while (itTables.hasNext()) {
			String tableKey = itTables.next();
			MetaTable metaTable = this.metaDataObject.getMetaTable(tableKey);
			Iterator<String> itFields = importFields.get(tableKey).iterator();

			while (itFields.hasNext()) {
				String fieldKey = itFields.next();

				// 0: 头表, 1: 明细表
				switch (metaTable.getTableMode()) {
				case 0:
					MetaComponent component = metaForm.getComponentByDataBinding(tableKey, fieldKey);
					if (component != null) {
						list.add(component.getKey());
					}
					break;
				case 1:
					MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, fieldKey);
					if (metaGridCell != null) {
						list.add(metaGridCell.getKey());
					}
					break;
				default:
					break;
				}
			}
		}

		return list;
	}
}
