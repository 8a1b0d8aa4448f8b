/*
 * Imports one uploaded Excel file and merges the imported values into the document the client
 * posted. dealArguments takes the last uploaded file, reads the options, resolves the form's data
 * object and rebuilds the client document into fields. doCmd reads those fields, so it must run
 * after dealArguments. It writes the file to disk, runs the Excel import command on that path and
 * reads "document" and "importFields" from the import result. It then copies imported head columns
 * and appends imported detail rows into the original document, shows it on a freshly built form,
 * and returns only the merged document as JSON.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.UploadSingleImportExcelCmd;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.portal.util.UploadUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service command "PureSingleImportExcel": imports one uploaded Excel file and merges the imported
 * fields into the client's current document.
 */
public class PureSingleImportExcelCmd extends DefaultServiceCmd {
	/**
	 * These fields are filled by dealArguments and read by doCmd; fileInputStream holds the
	 * uploaded bytes until doCmd writes them out.
	 */
	private String fileName = null;
	private InputStream fileInputStream = null;
	private String formKey = null;
	private String postImportServiceName = null;
	private String importServiceName = null;;
	
	/**
	 * metaDataObject is shared with getIgnoreKeys, which looks up each imported table's mode
	 * through it.
	 */
	private boolean clearOriginalData = false;
	private MetaForm metaForm = null;	
	private MetaDataObject metaDataObject = null; 
	private Document originalDocument = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// The attachment servlet passes the form fields as arguments and the files as "fileDatas".
		StringHashMap<Object> paras = arguments;
		@SuppressWarnings("unchecked")
		List<FileData> fileDatas = (List<FileData>) arguments.get("fileDatas");
		// Only the last entry of fileDatas is imported, so at least one file is required.
		FileData fileData = fileDatas.get(fileDatas.size() - 1);
		// The bytes are wrapped in an in-memory stream so doCmd can pass them to UploadUtil later.
		fileInputStream = new ByteArrayInputStream(fileData.getData());
		// The client may send a full path, such as "C:\\a\\b.xlsx", so only "b.xlsx" is kept as
		// the stored file name.
		fileName = getBaseName(fileData.getFileName());
		clearOriginalData = TypeConvertor.toBoolean(paras.get("clearOriginalData"));
		importServiceName = TypeConvertor.toString(paras.get("importServiceName"));
		postImportServiceName = TypeConvertor.toString(paras.get("postImportServiceName"));
		formKey = TypeConvertor.toString(paras.get("formKey"));	
		// formKey must be among the form fields, because the metadata and the original document
		// are resolved here.
		metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		metaDataObject = metaForm.getDataSource().getDataObject();
		
		// The client's "document" field is required; it is rebuilt with OID -1 as the merge
		// target.
		JSONObject documentObj = new JSONObject(paras.get("document").toString());
		originalDocument = new Document(metaDataObject, -1);
		originalDocument.fromJSON(documentObj);		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable { 
		UploadUtil up = new UploadUtil();
		// The stream is written to a file under the "Import" argument, and that file's path is
		// what the import command reads.
		File file = up.upload(fileInputStream, fileName, "Import");
		String path = file.getPath();
		//调用服务别名执行服务
		UploadSingleImportExcelCmd cmd = new UploadSingleImportExcelCmd();
		cmd.setFilepath(path);
		cmd.setImportServiceName(importServiceName);
		cmd.setPostImportServiceName(postImportServiceName);
		cmd.setFormKey(formKey);
		
		// 获取导入结果（创建了Document）
		JSONObject jsonObject = (JSONObject) cmd.doCmd(context);	
		// The import result must hold a "document" object; it is parsed into a temporary document
		// that serves only as the source of imported values.
		JSONObject documentJson = (JSONObject)jsonObject.get("document");
		// 创建结果临时Document
		Document tgtDocument = new Document(metaDataObject, -1);
		if(documentJson != null) {
			tgtDocument.fromJSON(documentJson);
		}
		// 获得导入的字段
		HashMap<String, ArrayList<String>> importFields = new HashMap<String, ArrayList<String>>();
		// importFields maps each table key to the column keys the import filled, for example
		// {"Head":["Code","Name"]} becomes Head -> [Code, Name]; when the key is absent or null
		// the map stays empty and nothing is merged.
		if(!jsonObject.isNull("importFields")) {
			JSONObject importFiledsJson = jsonObject.getJSONObject("importFields");
			importFields = new HashMap<String, ArrayList<String>>();
			for(String key : JSONObject.getNames(importFiledsJson)) {
				JSONArray jsonArray = importFiledsJson.getJSONArray(key);
				ArrayList<String> list = new ArrayList<String>();
				importFields.put(key, list);
				for(int i = 0 ; i < jsonArray.length(); ++i) {
					list.add(jsonArray.getString(i));
				}
			}
		}	
		// 通过Form来更新原始数据
		IMetaFactory factory = context.getVE().getMetaFactory();
		MidVEHost veHost = new MidVEHost(context);
	    WebPureUIBuilder builder = new WebPureUIBuilder();
	    MetaForm metaForm = factory.getMetaForm(formKey);
	    builder.setTarget(1);
	    builder.setMetaForm(metaForm);
	    builder.setVEHost(veHost);
	    builder.setFormSite(new FormSite());
	    // The form is built only to host the merged document, and its UI state is reset before the
	    // document is shown.
	    IForm newForm = builder.newEmpty();
	    newForm.setOptQueue(new OptQueue(new IOpt[] {new NewOpt(newForm)}));
	    Form form = builder.build(newForm);
	    form.resetUIStatus(7);
	    
	    MetaTable metaTable = null;
	    // 更新表头字段
	    for(Iterator<String> it = importFields.keySet().iterator(); it.hasNext();) {
	    	String tableKey = it.next(); 	
	    	metaTable = metaDataObject.getTable(tableKey);
	    	// For head tables, only the imported columns of the first row are copied; other head
	    	// values are kept.
	    	if(metaTable.isHead()) {
				DataTable originalTable = originalDocument.get(tableKey);
				// first() moves both tables to their first row, so getObject and setObject act on
				// that row.
				originalTable.first();
				DataTable table = tgtDocument.get(tableKey);
				table.first();
				ArrayList<String> columnKeyList = importFields.get(tableKey);
				for(String columnKey : columnKeyList) {
					// Only the listed columns are overwritten, so head values the import did not
					// fill keep the client's input.
					originalTable.setObject(columnKey, table.getObject(columnKey));
				}
	    	}
	    }
	    // 更新表体字段（增行或清空并插入all）
	    for(Iterator<String> it = importFields.keySet().iterator(); it.hasNext();) {
	    	String tableKey = it.next(); 	
	    	metaTable = metaDataObject.getTable(tableKey);
	    	if(!metaTable.isHead()) {
				DataTable originalTable = originalDocument.get(tableKey);
				DataTable table = tgtDocument.get(tableKey);
				// 清除
				if(clearOriginalData) {
					originalTable.deleteAll();
				}		
				// DataTableUtil.append copies the imported rows from table into originalTable,
				// using metaTable for the table's layout.
				DataTableUtil.append(table, originalTable, metaTable);				
	    	}
	    }  	    
	    // 设置忽略字段
	    form.setSysExpandValue("IgnoreKeys", getIgnoreKeys(metaForm, importFields));	    
	    form.setDocument(originalDocument);
	    form.showDocument(true);	    
	    JSONObject result = new JSONObject();
	    // The response carries the merged document but no form JSON.
	    result.put("document", originalDocument == null ? null : originalDocument.toJSON());
		return result;	
	}
	
	/**
	 * Strips any '/' or '\' directory prefix from the name. Example: "C:\\a\\b.xlsx" gives
	 * "b.xlsx"; a name without a separator is returned unchanged.
	 */
	private static String getBaseName(String name) {
		if (name == null) {
			return null;
		}
		// Math.max picks whichever separator comes last; with neither present it is -1 and the
		// whole name is returned.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return index >= 0 ? name.substring(index + 1) : name;
	}
	
	/**
	 * Maps each imported field to its UI key: table mode 0 uses the bound component, mode 1 uses
	 * the bound grid cell. Other modes and unbound fields are skipped.
	 */
	private ArrayList<String> getIgnoreKeys(MetaForm metaForm, HashMap<String, ArrayList<String>> importFields) throws Throwable {
		ArrayList<String> list = new ArrayList<String>();
		
		for (Iterator<String> itTables = importFields.keySet().iterator(); itTables.hasNext();) {
			String tableKey = itTables.next();

			MetaTable metaTable = metaDataObject.getMetaTable(tableKey);

			for (Iterator<String> itFields = importFields.get(tableKey).iterator(); itFields.hasNext();) {
				String fieldKey = itFields.next();

				// The mode is checked per field, so every field of a table takes the same branch;
				// for example a mode 1 table with fields A and B adds the keys of the two grid
				// cells bound to A and B.
				switch (metaTable.getTableMode()) {
				case 0:
					// 表头字段对应控件
					MetaComponent component = metaForm.getComponentByDataBinding(tableKey, fieldKey);
					if (component != null) {
						list.add(component.getKey());
					}
					break;
				case 1:
					// 表体字段对应表格单元格
					MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, fieldKey);
					if (metaGridCell != null) {
						list.add(metaGridCell.getKey());
					}
					break;
				}

			}
		}

		return list;
	}	
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureSingleImportExcelCmd();
	}

	@Override
	public String getCmd() {
		return "PureSingleImportExcel";
	}
}
