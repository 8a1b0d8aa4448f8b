/*
 * Loads a one-to-many detail form: the DOID given to the constructor becomes the OID filter on the
 * data source's ref table, and the inherited load script then runs. A form without a data source
 * is left untouched.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.IForm;

/**
 * <font color="FF0000">一对多的明细加载操作</font>
 * 
 */
public class LoadDetailOpt extends LoadOpt {

	/**
	 * 明细对象的OID
	 */
	private long DOID = -1;

	/**
	 * 构造函数
	 * 
	 * @param form
	 * @param DOID
	 */
	public LoadDetailOpt(IForm form, long DOID) {
		super(form);
		this.DOID = DOID;
	}

	/**
	 * 执行函数
	 */
	@Override
	public void doOpt() throws Throwable {
		/* 查找到当前明细的相关meta对象以及表标识key */
		MetaDataSource metaDataSource = this.form.getMetaForm().getDataSource();
		if (metaDataSource == null) {
			return;
		}
		String refTableKey = metaDataSource.getRefTableKey();
		FilterMap filterMap = this.form.getFilterMap();
		// The filter is set before super.doOpt, so it is already present when the load script is
		// evaluated.
		filterMap.getTableFilterNotNull(refTableKey).setOID(this.DOID);

		super.doOpt(); // 执行加载的脚本
	}
}
