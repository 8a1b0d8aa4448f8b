/*
 * Groups the cell-type definitions that belong to one form, and uses the form key as the group's
 * own key. Each "CellTypeDef" child tag is pre-processed and then added as it is read.
 * Post-processing is passed on to every stored definition.
 */
package com.vellelia.yigo.meta.form.component.grid.dynamic;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * 单元格格式集（模板集）
 *
 */
public class MetaCellTypeGroup extends GenericKeyCollectionWithKey<MetaCellTypeDef> {
	
	/**
	 * Also serves as the collection key returned by getKey, and stays empty until setFormKey is
	 * called.
	 */
	private String formKey = "";
	public static final String TAG_NAME = "CellTypeGroup";

	@Override
	public String getKey() {
		return this.formKey;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> refs) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object current, String tagName,
			Object domAccess, int version) throws MetaException {
		AbstractMetaObject child = null;
		if ("CellTypeDef".equals(tagName)) {
			MetaCellTypeDef cellTypeDef = new MetaCellTypeDef();
			// Pre-processing runs on the new definition before it is added, using the same
			// context, document, node and version the caller passed in.
			cellTypeDef.preProcessMetaObject(context, doc, current, domAccess, version);
			this.add(cellTypeDef);
			
			child = cellTypeDef;
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCellTypeGroup();
	}
	
	/**
	 * super.doPostProcess is not called, so only the contained definitions are processed, each
	 * with the same run type and filter.
	 */
	@Override
	public void doPostProcess(int runType, Callback<AbstractMetaObject, Boolean> processFilter) throws MetaException {
		for (MetaCellTypeDef cellTypeDef : this) {
			cellTypeDef.doPostProcess(runType, processFilter);
		}
	}
}
