package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The data element definition of a solution (root element DataElementDef of the DataElement folder): its data elements.
 */
public class MetaDataElementDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataElementDef";

	/**
	 * Starts as an empty collection, so a definition without a DataElementCollection element still
	 * answers getDataElement with null rather than failing.
	 */
	private MetaDataElementCollection dataElementCollection = new MetaDataElementCollection();

	public MetaDataElementCollection getDataElementCollection() {
		return this.dataElementCollection;
	}

	public void setDataElementCollection(MetaDataElementCollection dataElementCollection) {
		this.dataElementCollection = dataElementCollection;
	}

	/**
	 * The data element of that key, null when the definition holds none.
	 */
	public MetaDataElement getDataElement(String key) {
		return this.dataElementCollection == null ? null : this.dataElementCollection.get(key);
	}

	/**
	 * Hands each data element to the callback (e.g. util.MetaDataElementDefProcess, which attaches
	 * the element's domain). A MetaException of the callback passes through.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		if (callback == null || this.dataElementCollection == null) {
			return;
		}
		for (MetaDataElement element : this.dataElementCollection) {
			// The first failing element stops the loop, and later elements are not handed to the
			// callback. A MetaException is rethrown as is; any other Throwable is wrapped in a
			// RuntimeException, because the method declares only MetaException.
			try {
				// The callback's Boolean result is not looked at.
				callback.call(element);
			} catch (MetaException e) {
				throw e;
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(this.dataElementCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaDataElementCollection.TAG_NAME.equals(tagName)) {
			// A DataElementCollection tag replaces the collection, discarding any elements held so
			// far.
			this.dataElementCollection = new MetaDataElementCollection();
			metaObject = this.dataElementCollection;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataElementDef newObject = new MetaDataElementDef();
		newObject.dataElementCollection = this.dataElementCollection == null ? null
				: (MetaDataElementCollection) this.dataElementCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataElementDef();
	}
}
