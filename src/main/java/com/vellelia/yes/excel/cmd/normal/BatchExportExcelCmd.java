/*
 * Service command "BatchExportExcel" that exports the rows of one table of a form's document to
 * Excel. dealArguments reads the keys and options, and parses the document, filter map and
 * condition from JSON strings. If a table of the form is shown with page load type 2, doCmd
 * reloads the document through LoadMultiPageDocument; otherwise it rewinds the cursors of the
 * supplied document. The chosen table then goes to BatchExportExcel, or to
 * BatchExportExcelWithTemplate when a template key is given. The exporter's data is passed to
 * ExportExcelUtil.answerExport, whose result is returned.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

public class BatchExportExcelCmd extends DefaultServiceCmd {

    private String formKey = null;
    private String exportFormKey = null;
    private String tableKey = null;
    private String OIDFieldKey = null;
    private FilterMap filterMap = null;
    private ConditionParas condParameters = null;
    private String templateKey = null;
    private String postExportServiceName = null;
    private Document document = null;
    private String exportFileName = null;
    private boolean needDownload = false;

    @Override
    public void dealArguments(DefaultContext c, StringHashMap<Object> args)
            throws Throwable {
        // Each argument is read with toString, so every key used here must be present or a
        // NullPointerException follows; only needDownload goes through TypeConvertor.
        formKey = args.get("formKey").toString();
        exportFormKey = args.get("exportFormKey").toString();
        tableKey = args.get("tableKey").toString();
        OIDFieldKey = args.get("OIDFieldKey").toString();
        templateKey = args.get("templateKey").toString();
        postExportServiceName = args.get("postExportServiceName").toString();
        exportFileName = args.get("exportFileName").toString();
        needDownload = TypeConvertor.toBoolean(args.get("needDownload"));

        JSONObject docJson = new JSONObject(args.get("document").toString());
        // A fresh Document is filled from the sent JSON; doCmd uses it only when no paged table
        // forces a reload.
        document = new Document(null, -1L);
        document.fromJSON(docJson);

        filterMap = new FilterMap();
        String filterMapStr = args.get("filterMap").toString();

        filterMap.fromJSON(new JSONObject(filterMapStr));
        String condition = args.get("condition").toString();
        // An empty condition leaves condParameters null, and that null is passed as is to
        // LoadMultiPageDocument.
        if (condition != null && !condition.isEmpty()) {
            condParameters = new ConditionParas();
            condParameters.fromJSON(new JSONObject(condition));
        }

    }

    @Override
    public Object doCmd(DefaultContext c) throws Throwable {
        IExport export;

        IMetaFactory metaFactory = c.getVE().getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        MetaDataObject metaDataObject = metaForm.getDataSource()
                .getDataObject();
        boolean need = isNeedLoadData(metaForm, metaDataObject);
        // The document is loaded again on a copy of the context, using the sent filter map and
        // condition, and replaces the one sent by the client.
        if(need) {
        	LoadMultiPageDocument loadDoc = new LoadMultiPageDocument(
        			new DefaultContext(c), filterMap, condParameters);
        	document = loadDoc.reloadDocument(metaForm);
        } else {
        	for(MetaTable metaTable : metaDataObject.getTableCollection()) {
        		// Moves every table's cursor before its first row so the exporter reads from the
        		// start; every table of the data object must exist in the sent document, since a
        		// null from get would throw here.
        		document.get(metaTable.getKey()).beforeFirst();
        	}
        }
        DataTable dt = document.get(tableKey);
        // An empty template key picks the plain exporter; otherwise the template is looked up
        // under the form's project key.
        if (templateKey.isEmpty()) {
            export = new BatchExportExcel(c, dt, OIDFieldKey,
                    exportFormKey, postExportServiceName,
                    exportFileName, true);
        } else {
            MetaExcelWorkbook template = metaFactory.getExcelTemplate(
                    metaForm.getProject().getKey(), templateKey);

            export = new BatchExportExcelWithTemplate(c, template, dt,
                    OIDFieldKey, exportFormKey, postExportServiceName,
                    exportFileName, true);
        }

        return ExportExcelUtil.answerExport(c, exportFormKey, export.exportData(), needDownload);
    }

    // 表格是否为分页加载(pageLoadType == 2)，是则需要重新加载数据
    public boolean isNeedLoadData(MetaForm metaForm, MetaDataObject metaDataObject) {
    	boolean needLoad = false;
    	for(MetaTable metaTable : metaDataObject.getTableCollection()) {
    		// Only tables with mode 1 are checked. For each one, the component bound to the table
    		// is looked up and, for control type 305, 216 or 217, cast to an edit view, list view
    		// or grid to read its page load type.
    		switch(metaTable.getTableMode()) 
    		{
    			case 1 :
    				MetaComponent component = metaForm.findComponentByTable(metaTable.getKey());
	    			if(component != null) {
	    				switch(component.getControlType()) {
	    					case 305 :
	    						MetaEditView metaEditView = (MetaEditView) component;
	    						if(metaEditView.getPageLoadType() == 2) {
	    							needLoad = true;
	    						}
	    						break;
	    					case 216 :
	    						
	    						MetaListView metaListView = (MetaListView) component;
	    						if(metaListView.getPageLoadType() == 2) {
	    							needLoad = true;
	    						}
	    						break;
	    					case 217 :
	    						
	    						MetaGrid metaGrid = (MetaGrid) component;
	    						if(metaGrid.getPageLoadType() == 2) {
	    							needLoad = true;
	    						}
	    						
	    						
	    						break;
	    					default :
	    						break;
	    				}
	    			}
	    			break;
    			default :
    				break;
    		}
    	}
    	// The loop does not stop at the first match, and a single paged table is enough to return
    	// true.
    	return needLoad;
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new BatchExportExcelCmd();
    }

    @Override
    public String getCmd() {
        return "BatchExportExcel";
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }

}
