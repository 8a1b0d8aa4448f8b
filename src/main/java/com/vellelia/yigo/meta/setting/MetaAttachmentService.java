/*
 * Collects attachment providers keyed by their keys, together with a default provider name, a
 * maximum size and an allowed-types string. Parsing goes through createChildMetaObject, which
 * turns each AttachmentProvider element into a provider and adds it to the collection. clone takes
 * the collection copy from super.clone and then copies the three scalar settings onto it.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Where attachments are kept (element AttachmentService of setting.xml): the providers, keyed by key, the default one, and size and type limits.
 */
public class MetaAttachmentService extends GenericKeyCollection<MetaAttachmentProvider> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AttachmentService";

	private String defaultProvider = "";
	/**
	 * Starts at -1 until set; nothing in this class checks the value.
	 */
	private long maxSize = -1;
	private String allowedTypes = "";

	public String getDefaultProvider() {
		return this.defaultProvider;
	}

	public void setDefaultProvider(String defaultProvider) {
		this.defaultProvider = defaultProvider;
	}

	public long getMaxSize() {
		return this.maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public String getAllowedTypes() {
		return this.allowedTypes;
	}

	public void setAllowedTypes(String allowedTypes) {
		this.allowedTypes = allowedTypes;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaAttachmentProvider.TAG_NAME.equals(tagName)) {
			MetaAttachmentProvider item = new MetaAttachmentProvider();
			// add runs only after preProcessMetaObject returns, so a MetaException there leaves
			// the collection unchanged; any other tag returns null and adds nothing.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires super.clone() to return a MetaAttachmentService; the three own fields
		// are copied onto whatever it already copied.
		MetaAttachmentService newObject = (MetaAttachmentService) super.clone();
		newObject.defaultProvider = this.defaultProvider;
		newObject.maxSize = this.maxSize;
		newObject.allowedTypes = this.allowedTypes;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachmentService();
	}
}
