package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The data source of a form (element DataSource): either a reference to a data object defined
 * in its own file (RefObjectKey) or a data object written inside the form.
 */
public class MetaDataSource extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataSource";

	private String refObjectKey = "";
	private String refTableKey = "";
	private String refDetailTableKey = "";
	private MetaDataObject dataObject = null;

	public String getRefObjectKey() {
		return this.refObjectKey;
	}

	public void setRefObjectKey(String refObjectKey) {
		this.refObjectKey = refObjectKey;
	}

	/** True when the form uses a data object of its own file rather than an inline one. */
	public boolean isRefObject() {
		return this.refObjectKey != null && !this.refObjectKey.isEmpty();
	}

	public String getRefTableKey() {
		return this.refTableKey;
	}

	public void setRefTableKey(String refTableKey) {
		this.refTableKey = refTableKey;
	}

	public String getRefDetailTableKey() {
		return this.refDetailTableKey;
	}

	public void setRefDetailTableKey(String refDetailTableKey) {
		this.refDetailTableKey = refDetailTableKey;
	}

	public MetaDataObject getDataObject() {
		return this.dataObject;
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	/**
	 * Takes over the data source of a parent form: a data source without a data object gets the
	 * parent's (its reference or a copy of its inline data object); an inline data object merges
	 * the parent's inline one into itself. A referenced data object stays as it is.
	 */
	public void merge(MetaDataSource parent) {
		if (parent == null || isRefObject()) {
			return;
		}
		if (this.dataObject == null) {
			this.refObjectKey = parent.refObjectKey;
			this.refTableKey = parent.refTableKey;
			this.refDetailTableKey = parent.refDetailTableKey;
			this.dataObject = parent.dataObject == null ? null : (MetaDataObject) parent.dataObject.clone();
		} else if (parent.dataObject != null) {
			this.dataObject.merge(parent.dataObject);
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// A referenced data object lives in its own file and is not written into the form.
		if (!isRefObject()) {
			addAll(list, new Object[] { this.dataObject });
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaDataObject.TAG_NAME.equals(tagName)) {
			this.dataObject = new MetaDataObject();
			metaObject = this.dataObject;
		}
		return metaObject;
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		if (this.dataObject != null) {
			this.dataObject.doPostProcess(flag, callback);
		}
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataSource newObject = new MetaDataSource();
		newObject.refObjectKey = this.refObjectKey;
		newObject.refTableKey = this.refTableKey;
		newObject.refDetailTableKey = this.refDetailTableKey;
		newObject.dataObject = this.dataObject == null ? null : (MetaDataObject) this.dataObject.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataSource();
	}
}
