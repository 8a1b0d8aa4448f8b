/*
 * Creates a new report resource bound to a form. doAction first builds the report, either as a
 * default template generated from the form's data object and status collection or by cloning a
 * supplied template or a blank report. When formKey is set and resolves to a form with a data
 * object, it replaces the report's data source with one table per data-object table and one field
 * per column. It then makes sure the folder exists and requests a Report editor. Only when one is
 * returned does it register it, save the file, append a cache entry and load the editor.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.report.CacheReport;
import com.vellelia.yes.design.basis.cache.report.CacheReportList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.MetaUtil;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.report.MetaReportSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class CreateReportAction {

	private MetaProjectProfile metaProjectProfile = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private DesignWorkspace workSpace = null;

	private String formKey = null;

	/**
	 * When true, doAction first tries createDefault; a null result still falls back to the manual
	 * path.
	 */
	private boolean createDefaultTemplate = false;
	
	private String solutionPath = null;
	
	private String resource = null;

	public CreateReportAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption, String formKey, boolean createDefaultTemplate) {
		this.metaProjectProfile = metaProjectProfile;
		this.solutionPath = solutionPath;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		this.formKey = formKey;
		this.createDefaultTemplate = createDefaultTemplate;
	}
	
	/**
	 * Reads the form by key, resolves its data object from its data source and passes both, with
	 * the form's status collection, to ReportDomUtil to build the default report.
	 */
	private MetaReport createDefault(String reportKey, String reportCaption, String formKey) throws Throwable {
		//创建默认模板
		MetaForm metaForm = ResMetaReader.getForm(formKey);
		
		MetaDataSource dataSource = metaForm.getDataSource();
		
		MetaDataObject metaDataObject = DataObjectDesignerUtil.getDataObject(dataSource);
		
		// For example, solution path /sol and project key Sales give /sol/Sales on a system whose
		// separator is /.
		String solutionFolder = this.solutionPath + File.separator + this.metaProjectProfile.getKey(); 
		
		return ReportDomUtil.createDefaultReport(reportKey, reportCaption, metaForm, metaDataObject,
				MetaUtil.getStatusCollection(solutionPath, solutionFolder, formKey, metaDataObject));
	}
	
	/**
	 * reportTemplate may be null; it is used only when no default report was produced.
	 */
	public void doAction(MetaReport reportTemplate) throws Throwable {
		MetaReport report = null;
		
		if (this.createDefaultTemplate) {
			report = this.createDefault(this.key, this.caption, this.formKey);
		}
		
		// Reached when no default was requested or createDefault returned null; key, caption, form
		// key and sizes are then set here only.
		if (report == null) {
			report = new MetaReport();
			if (reportTemplate != null) {
				// A clone is used, so the caller's template object is not modified by the setters
				// below.
				report = (MetaReport)reportTemplate.clone();
			}
			report.setKey(key);
			report.setCaption(caption);
			report.setFormKey(formKey);
			// Page and paper are given the same width 595 and height 842.
			report.setPageWidth(595);
			report.setPageHeight(842);
			report.setPaperWidth(595);
			report.setPaperHeight(842);
		}
		
		Cache cache = Cache.getInstance();
		
		// 设置数据源
		if (formKey != null && !formKey.isEmpty()) {
			MetaForm metaForm = ResMetaReader.getForm(formKey);
			if (metaForm != null) {
				MetaDataSource metaDataSource = metaForm.getDataSource();
				if (metaDataSource != null) {
					MetaDataObject metaDataObject = null;
					String refObjectKey = metaDataSource.getRefObjectKey();
					// A non-empty reference key loads the shared data object by key; otherwise the
					// data object embedded in the data source is used.
					if (refObjectKey != null && !refObjectKey.isEmpty()) {
						metaDataObject = ResMetaReader.getDataObject(refObjectKey);
					}
					else {
						metaDataObject = metaDataSource.getDataObject();
					}
					
					if (metaDataObject != null) {
						MetaReportDataSource reportDataSource = new MetaReportDataSource();
						report.setDataSource(reportDataSource);
						MetaTableCollection metaTableCollection = metaDataObject.getTableCollection();
						if (metaTableCollection != null) {
							// Tables and their fields are added in the order the collection
							// iterators return them.
							Iterator<Map.Entry<String, MetaTable>> entryItr = metaTableCollection.entryIterator();
							while (entryItr.hasNext()) {
								Map.Entry<String, MetaTable> entry = entryItr.next();
								MetaTable metaTable = entry.getValue();
								
								MetaReportDataTable reportDataTable = new MetaReportDataTable();
								reportDataTable.setKey(metaTable.getKey());
								reportDataTable.setCaption(metaTable.getCaption());
								// Each report table keeps the metadata key and caption but points
								// at the physical database table name; fields do the same with the
								// column name.
								reportDataTable.setDBTableKey(metaTable.getDBTableName());
								reportDataTable.setSourceType(metaTable.getSourceType());
								Iterator<Map.Entry<String, MetaColumn>> colEntryItr = metaTable.entryIterator();
								while (colEntryItr.hasNext()) {
									MetaColumn metaColumn = colEntryItr.next().getValue();
									MetaReportDataField reportDataField = new MetaReportDataField();
									reportDataField.setKey(metaColumn.getKey());
									reportDataField.setCaption(metaColumn.getCaption());
									reportDataField.setDescription(metaColumn.getDescription());
									reportDataField.setDBFieldKey(metaColumn.getDBColumnName());
									reportDataTable.add(reportDataField);
								}
								reportDataSource.add(reportDataTable);
							}
						}
					}
				}
			}
		}

		IMetaResolver res = GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, metaProjectProfile.getKey());

		// For example, foldPath /sol/Sales/Report and key OrderPrint give
		// /sol/Sales/Report/OrderPrint.xml where the separator is /.
		resource = foldPath + File.separator + key + ".xml";

		//判断foldPath文件夹存不存在，不存在新建
		File file = new File(foldPath);
		// mkdir creates only the last folder, so its parent must already exist.
		if (!file.exists()) {
			file.mkdir();
		}

		//根据元数据的类型建立编辑器对象
		IPlugin rp = ProjectEditorFactory.getInstance(solutionPath).newEditor("", res, resource, "Report", workSpace, key, false,
				solutionPath);

		// The editor factory is called with an empty project key. Without an editor, nothing is
		// saved or cached.
		if (rp != null) {
			rp.setMetaObject(report);
			this.workSpace.getEditorContainer().addPlugin(rp);
			new MetaReportSave(report).save(res, resource);
			//更新缓存数据
			CacheReportList reportList = cache.getReportList();
			CacheReport report1 = new CacheReport();
			report1.setKey(report.getKey());
			report1.setCaption(report.getCaption());
			report1.setFormKey(report.getFormKey());
			report1.setProject(metaProjectProfile.getProject());
			report1.setSolutionPath(solutionPath);
			report1.setResource(resource);
			reportList.add(report1);

			rp.load();
		}
	}

	/**
	 * Null until doAction has run.
	 */
	public String getResource() {
		return resource;
	}
}
