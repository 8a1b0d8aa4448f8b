/*
 * Gives a form a new document built from its data object, marks it new and sets both operation
 * states to 1. The form is redisplayed only when it was constructed with refreshUI true. Without a
 * data source nothing happens.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

/**
 * <font color="FF0000">新增数据</font>
 * 
 */
public class NewOpt implements IOpt {

	private IForm form = null;

	/**
	 * Stays false unless the two-argument constructor sets it, so the one-argument form never
	 * redisplays.
	 */
	private boolean refreshUI = false;

	/**
	 * 构造函数
	 * 
	 * @param form
	 */
	public NewOpt(IForm form) {
		this.form = form;
	}

	/**
	 * 构造函数
	 * 
	 * @param form
	 * @param refreshUI
	 */
	public NewOpt(IForm form, boolean refreshUI) {
		this.form = form;
		this.refreshUI = refreshUI;
	}
	
	/**
	 * 执行函数
	 */
	public void doOpt() throws Throwable {
		MetaForm metaForm = this.form.getMetaForm();
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if (metaDataSource == null) {
			return;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		Document document = DocumentUtil.newDocument(metaDataObject);
		// 主类型为0且存在主表时申请新的OID
		if ((metaDataObject.getPrimaryType() == 0) && (metaDataObject.getMainTable() != null)) {
			// A new OID is applied for only when the primary type is 0 and a main table exists. It
			// is written to the document and, if the main table has a first row, to that row's OID
			// column.
			Long OID = ServiceProxyFactory.getInstance().newProxy(form.getVE()).applyNewOID();
			document.setOID(OID);
			DataTable table = document.get(metaDataObject.getMainTableKey());
			if (table.first()) {
				table.setLong("OID", OID);
			}
		}
		// setNew comes after the OID step, so the document is marked new whether or not an OID was
		// applied.
		document.setNew();
		// 为Document设置相关状态
		this.form.setDocument(document);
		// 设置操作状态
		this.form.setInitOperationState(1);
		this.form.setOperationState(1);
		// 如果需要刷新,就显示
		if (refreshUI) {
			this.form.showDocument();
		}
	}

}
