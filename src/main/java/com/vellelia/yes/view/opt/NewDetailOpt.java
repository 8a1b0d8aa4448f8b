/*
 * Builds an empty detail document for the data source's ref table and stamps it with the OID,
 * VERID and DVERID given to the constructor. The document is installed on the form, and both
 * operation states are set to 1. Unlike NewOpt, it applies for no OID and does not redisplay the
 * form. Without a data source nothing changes.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;

/**
 * <font color="FF0000">新增明细操作</font>
 * 
 */
public class NewDetailOpt implements IOpt {

	/**
	 * 表单
	 */
	private IForm form = null;
	/**
	 * 系统OID
	 */
	private long OID = -1;
	/**
	 * 版本
	 */
	private int VERID = -1;
	/**
	 * 数据版本
	 */
	private int DVERID = -1;

	/**
	 * 构造函数
	 */
	public NewDetailOpt(IForm form, long OID, int VERID, int DVERID) {
		this.form = form;
		this.OID = OID;
		this.VERID = VERID;
		this.DVERID = DVERID;
	}

	/**
	 * 执行新增操作
	 */
	public void doOpt() throws Throwable {
		MetaDataSource metaDataSource = this.form.getMetaForm().getDataSource();
		if (metaDataSource == null) {
			return;
		}
		Document document = DocumentUtil.newDetailDocument(metaDataSource.getDataObject(),
				metaDataSource.getRefTableKey());
		document.setOID(OID);
		document.setVERID(VERID);
		document.setDVERID(DVERID);

		// 为Document设置相关状态
		this.form.setDocument(document);
		// 设置操作状态
		form.setInitOperationState(1);
		form.setOperationState(1);
	}

}
