/*
 * Holds a form's data source. It is either reference keys naming a data object kept in its own
 * file, or a data object parsed inline, together with the form's own load, save and delete process
 * scripts and an OID filter. Reading fills these through createChildMetaObject. Writing lists the
 * inline data object, only when no reference key is set, and then the processes through
 * getChildMetaObjects. merge lets a form take over its parent's source, clone deep-copies every
 * child, and post-processing reaches only the data object.
 */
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

	/**
	 * Empty by default. A non-empty value makes isRefObject true, which stops merge and keeps the
	 * data object out of the listed children.
	 */
	private String refObjectKey = "";
	private String refTableKey = "";
	private String refDetailTableKey = "";
	/**
	 * Set by parsing a DataObject element, through setDataObject, or by merge; null before that.
	 */
	private MetaDataObject dataObject = null;
	private MetaPreLoadProcess preLoadProcess = null;
	private MetaPostLoadProcess postLoadProcess = null;
	private MetaPreSaveProcess preSaveProcess = null;
	private MetaPostSaveProcess postSaveProcess = null;
	private MetaPreDeleteProcess preDeleteProcess = null;
	private MetaPostDeleteProcess postDeleteProcess = null;
	private MetaOIDFilter OIDFilter = null;

	public String getRefObjectKey() {
		return this.refObjectKey;
	}

	public void setRefObjectKey(String refObjectKey) {
		this.refObjectKey = refObjectKey;
	}

	/** True when the form uses a data object of its own file rather than an inline one. */
	public boolean isRefObject() {
		// Null and "" both mean no reference, so an unset key never makes the source a referenced
		// one.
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
		// A null parent leaves nothing to take. A referenced source keeps its own keys and object
		// even when the parent's differ.
		if (parent == null || isRefObject()) {
			return;
		}
		// Only a source with no data object copies the parent's keys. A parent with refObjectKey
		// "Sales" makes this source referenced to "Sales" as well.
		if (this.dataObject == null) {
			this.refObjectKey = parent.refObjectKey;
			this.refTableKey = parent.refTableKey;
			this.refDetailTableKey = parent.refDetailTableKey;
			// Cloned rather than shared, so later changes to this form's data object leave the
			// parent's intact. A parent with no data object leaves this one null.
			this.dataObject = parent.dataObject == null ? null : (MetaDataObject) parent.dataObject.clone();
		} else if (parent.dataObject != null) {
			// Both sides hold a data object, so the parent's is merged into this one. The parent's
			// reference keys are not copied in this branch, so this source stays inline.
			this.dataObject.merge(parent.dataObject);
		}
	}

	/*
	 * The form's own processing around its data object's (child PreLoadProcess ... PostDeleteProcess,
	 * run before / after the data object's) and its OID filter.
	 */
	public MetaPreLoadProcess getPreLoadProcess() {
		return this.preLoadProcess;
	}

	public void setPreLoadProcess(MetaPreLoadProcess preLoadProcess) {
		this.preLoadProcess = preLoadProcess;
	}

	public MetaPostLoadProcess getPostLoadProcess() {
		return this.postLoadProcess;
	}

	public void setPostLoadProcess(MetaPostLoadProcess postLoadProcess) {
		this.postLoadProcess = postLoadProcess;
	}

	public MetaPreSaveProcess getPreSaveProcess() {
		return this.preSaveProcess;
	}

	public void setPreSaveProcess(MetaPreSaveProcess preSaveProcess) {
		this.preSaveProcess = preSaveProcess;
	}

	public MetaPostSaveProcess getPostSaveProcess() {
		return this.postSaveProcess;
	}

	public void setPostSaveProcess(MetaPostSaveProcess postSaveProcess) {
		this.postSaveProcess = postSaveProcess;
	}

	public MetaPreDeleteProcess getPreDeleteProcess() {
		return this.preDeleteProcess;
	}

	public void setPreDeleteProcess(MetaPreDeleteProcess preDeleteProcess) {
		this.preDeleteProcess = preDeleteProcess;
	}

	public MetaPostDeleteProcess getPostDeleteProcess() {
		return this.postDeleteProcess;
	}

	public void setPostDeleteProcess(MetaPostDeleteProcess postDeleteProcess) {
		this.postDeleteProcess = postDeleteProcess;
	}

	public MetaOIDFilter getOIDFilter() {
		return this.OIDFilter;
	}

	public void setOIDFilter(MetaOIDFilter OIDFilter) {
		this.OIDFilter = OIDFilter;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// A referenced data object lives in its own file and is not written into the form.
		if (!isRefObject()) {
			addAll(list, new Object[] { this.dataObject });
		}
		// The processes and the filter are listed whether the data object is referenced or inline,
		// in the order given here.
		addAll(list, new Object[] { this.preLoadProcess, this.postLoadProcess, this.preSaveProcess, this.postSaveProcess,
				this.preDeleteProcess, this.postDeleteProcess, this.OIDFilter });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each recognised tag creates a fresh object, stores it in its field and returns it. A
		// repeated tag replaces the earlier object, and an unknown tag returns null.
		if (MetaDataObject.TAG_NAME.equals(tagName)) {
			this.dataObject = new MetaDataObject();
			metaObject = this.dataObject;
		} else if ("PreLoadProcess".equals(tagName)) {
			metaObject = this.preLoadProcess = new MetaPreLoadProcess();
		} else if ("PostLoadProcess".equals(tagName)) {
			metaObject = this.postLoadProcess = new MetaPostLoadProcess();
		} else if ("PreSaveProcess".equals(tagName)) {
			metaObject = this.preSaveProcess = new MetaPreSaveProcess();
		} else if ("PostSaveProcess".equals(tagName)) {
			metaObject = this.postSaveProcess = new MetaPostSaveProcess();
		} else if ("PreDeleteProcess".equals(tagName)) {
			metaObject = this.preDeleteProcess = new MetaPreDeleteProcess();
		} else if ("PostDeleteProcess".equals(tagName)) {
			metaObject = this.postDeleteProcess = new MetaPostDeleteProcess();
		} else if ("OIDFilter".equals(tagName)) {
			metaObject = this.OIDFilter = new MetaOIDFilter();
		}
		return metaObject;
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// Only the data object is post-processed; the form's process scripts and OID filter are
		// not passed on. With no data object nothing happens.
		if (this.dataObject != null) {
			this.dataObject.doPostProcess(flag, callback);
		}
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataSource newObject = new MetaDataSource();
		// The reference keys are strings and are copied as they are. Each child below is cloned,
		// so the copy can be changed without touching this source.
		newObject.refObjectKey = this.refObjectKey;
		newObject.refTableKey = this.refTableKey;
		newObject.refDetailTableKey = this.refDetailTableKey;
		newObject.dataObject = this.dataObject == null ? null : (MetaDataObject) this.dataObject.clone();
		newObject.preLoadProcess = this.preLoadProcess == null ? null : (MetaPreLoadProcess) this.preLoadProcess.clone();
		newObject.postLoadProcess = this.postLoadProcess == null ? null : (MetaPostLoadProcess) this.postLoadProcess.clone();
		newObject.preSaveProcess = this.preSaveProcess == null ? null : (MetaPreSaveProcess) this.preSaveProcess.clone();
		newObject.postSaveProcess = this.postSaveProcess == null ? null : (MetaPostSaveProcess) this.postSaveProcess.clone();
		newObject.preDeleteProcess = this.preDeleteProcess == null ? null : (MetaPreDeleteProcess) this.preDeleteProcess.clone();
		newObject.postDeleteProcess = this.postDeleteProcess == null ? null : (MetaPostDeleteProcess) this.postDeleteProcess.clone();
		newObject.OIDFilter = this.OIDFilter == null ? null : (MetaOIDFilter) this.OIDFilter.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataSource();
	}
}
