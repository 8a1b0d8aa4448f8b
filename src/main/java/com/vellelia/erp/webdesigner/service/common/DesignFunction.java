/*
 * Server functions for the designer UI that build choice lists from application metadata. Most
 * methods read forms, tables, statuses or projects from a meta factory and turn them into combo
 * item strings through ComboStringBuilder. getFormKeyTable4Workflow instead fills a DataTable
 * shaped like the grid of the BindFormKeyDialog form. Both form-list methods share one filter:
 * they skip forms of the webconfig project, keys starting with "Cond_" or ending with
 * "_Dic_Browser", and form types other than 0 or 1.
 */
package com.vellelia.erp.webdesigner.service.common;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

public class DesignFunction extends EntityContextAction {
	/**
	 * Names of the dialog form, its grid table and the two grid columns that
	 * getFormKeyTable4Workflow fills; they must match that form's metadata.
	 */
	private static final String FORM_BindFormKeyDialog = "BindFormKeyDialog";
	private static final String TABLE_FormKeyTable= "FormKeyTable";
	private static final String COLUMN_FormKey = "FormKey";
	private static final String COLUMN_FormCaption= "FormCaption";
	
	public DesignFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 返回符合条件的  表单列表
	 * @return 　FormKeyTable
	 * @throws Throwable
	 */
	public DataTable getFormKeyTable4Workflow(String query) throws Throwable {
		RichDocumentContext context = getMidContext();
		MetaForm metaFormKeyDialog = context.getMetaFactory().getMetaForm(FORM_BindFormKeyDialog);
		// The table layout comes from the dialog form, so the returned rows carry the columns the
		// dialog's grid expects.
		MetaTable gridMetaTable = metaFormKeyDialog.getDataSource().getDataObject().getMetaTable(TABLE_FormKeyTable);
		
		DataTable dataTable = DataTableUtil.newEmptyDataTable(gridMetaTable);
		// Forms to list are read from the global meta factory, while the dialog layout above came
		// from the context's factory.
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaFormList metaFormList = factory.getMetaFormList();  
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaForm metaForm = metaFormList.get(i).getForm();
			String projectKey = metaForm.getProject().getKey();
			if ("webconfig".equalsIgnoreCase(projectKey)) {
				continue;
			}
			if (metaForm.getKey().startsWith("Cond_")) {
				continue;
			}
			if (metaForm.getKey().endsWith("_Dic_Browser")) {
				continue;
			}
			// 只保留表单类型为0或1的表单
			if (metaForm.getFormType() == 1 || metaForm.getFormType() == 0) {
				// A non-blank query keeps only forms whose key or caption contains it,
				// case-sensitively; query "Sale" keeps key "SaleOrder" but not "saleorder". A
				// blank or null query keeps every form that passed the filters.
				if (!StringUtil.isBlankOrNull(query)
						&& (!metaForm.getKey().contains(query)
						&& !metaForm.getCaption().contains(query))) {
					continue;
				}
				dataTable.append();
				dataTable.setString(COLUMN_FormKey, metaForm.getKey());
				dataTable.setString(COLUMN_FormCaption, metaForm.getCaption());

				dataTable.setState(0);	//状态为普通,防止保存出错
			}
		}
		return dataTable;
	}
	

	public Object formatSqlString(String sqlString, String para1, String para2) throws Throwable {
		// The two parameters become the format arguments in this order.
		return SqlString.format(sqlString,new Object[]{para1,para2});
	}

	public String getStatusList() throws Throwable {
		// An empty key makes buildStatusString fall back to the Operator form's statuses.
		return getStatusList("");
	}
	
	/**
	 * 返回状态值及描述列表 
	 * @param fromKey 单据键
	 * @return 状态值及描述列表 
	 * @throws Throwable
	 */
	public String getStatusList( String fromKey) throws Throwable {
		return buildStatusString(fromKey, false);
	}
	
	/**
	 * 返回状态值列表 
	 * @param projectKey
	 * @return	状态值列表 
	 * @throws Throwable
	 */
	public String getStatusValueList(String projectKey) throws Throwable{
		// Same as getStatusList but each item is keyed by the status's numeric value instead of
		// its key; despite its name, the parameter is used as the form key.
		return buildStatusString(projectKey, true);
	}

	/**
	 * 获取来源列表
	 * @return
	 * @throws Throwable
	 */
	public String getSourceValueList(String formKey) throws Throwable {
		// 数据源列表
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		ComboStringBuilder csb = ComboStringBuilder.newInstance("","");
		MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
		for (int i = 0; i < tableCollection.size(); i++) {
			MetaTable metaTable = tableCollection.get(i);
			for (MetaColumn column : metaTable) {
				String key = column.getKey();
				// Every column of every table becomes one item. For example, column key "Amount"
				// with caption "Total" gives item "Amount" captioned "Amount Total".
				String caption = key + " " + column.getCaption();
				csb.addItem(key, caption);
			}
		}
		return csb.toString();
	}

	/**
	 * 获取状态字段列表
	 * @return
	 * @throws Throwable
	 */
	public String getStatusFieldList(String formKey) throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		ComboStringBuilder csb = ComboStringBuilder.newInstance("","");
		// A form key missing from the form list yields only the default Status item, so the list
		// is never empty.
		if( !metaFactory.getMetaFormList().containsKey(formKey)){
			csb.addItem("Status", "系统默认状态字段(Status)");
			return csb.toString();
		}
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		
		for (MetaComponent component : metaForm.getAllComponents()) {			
			// 204 为下拉框控件
			if (component.getControlType() == 204) {
				MetaComboBox metaComboBox = (MetaComboBox) component;
				MetaDataBinding metaBind = metaComboBox.getDataBinding();
				// Only combo boxes bound to a non-blank column and with source type 3 are offered,
				// each keyed by its bound column and captioned with the combo box's caption.
				if ( metaBind != null && !StringUtil.isBlankOrNull(metaBind.getColumnKey())
						&& metaComboBox.getSourceType()==3) {
					csb.addItem(metaBind.getColumnKey(), metaComboBox.getCaption());
				}
			}
		}
		return csb.toString();
	}

	/**
	 * 获取项目列表
	 * @return
	 * @throws Throwable
	 */
	public String getProjectList() throws Throwable {
		MetaSolution solution = MetaFactory.getGlobalInstance().getSolution();
		MetaProjectCollection projectCollection = solution.getProjectCollection();
		ComboStringBuilder csb = ComboStringBuilder.newInstance("","");
		// One item per project of the solution, in collection order.
		for (MetaProjectProfile project : projectCollection) {
			csb.addItem(project.getKey(), project.getCaption());
		}
		return csb.toString();
	}

	/**
	 * @param formKey	单据键
	 * @param bValue	为true时取状态值,否则取状态键
	 * @return			状态下拉列表字符串
	 * @throws Throwable
	 */
	private String buildStatusString(String formKey, boolean bValue) throws Throwable {

		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		// A blank or null form key means the Operator form, for both status methods.
		if(StringUtil.isBlankOrNull(formKey)) {
			formKey = "Operator";
		}
		MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, formKey);
		// If no status collection is found, the result is the empty string rather than an empty
		// builder's output.
		if (statusCollection != null) {
			ComboStringBuilder csb = ComboStringBuilder.newInstance("","");
			for (MetaStatus status : statusCollection) {
				// Values are turned into text by concatenation, so status value 10 becomes key
				// "10".
				csb.addItem(bValue ? status.getValue()+"" : status.getKey(), status.getCaption());
			}
			return csb.toString();
		}
		return "";
	}
	
	/**
	 * 返回注册的表单列表
	 * @return
	 * @throws Throwable
	 */
	public String getFormKeyList( ) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaFormList metaFormList = factory.getMetaFormList();
		ComboStringBuilder csb = ComboStringBuilder.newInstance("","");
		for( int i= 0; i < metaFormList.size(); i++){
			MetaForm metaForm = metaFormList.get(i).getForm();
			String projectKey = metaForm.getProject().getKey();
			if ("webconfig".equalsIgnoreCase(projectKey)) {
				continue;
			}
			if (metaForm.getKey().startsWith("Cond_")) {
				continue;
			}
			if (metaForm.getKey().endsWith("_Dic_Browser")) {
				continue;
			}
			// 只保留表单类型为0或1的表单
			if (metaForm.getFormType() == 1 || metaForm.getFormType() == 0) {
				// Same filter as getFormKeyTable4Workflow but with no query; the caption is the
				// key, two spaces, then the form caption.
				csb.addItem(metaForm.getKey(), metaForm.getKey()+"  "+metaForm.getCaption());
			}
		}
		return csb.toString();
	}
}
