/*
 * Records one attachment storage backend by key: a driver class name and an external configuration
 * string, both empty until set. MetaAttachmentService builds these from its AttachmentProvider
 * child elements, adds them to itself by key and keeps a default provider name beside them.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A place attachments are kept (element AttachmentProvider): its driver class and configuration.
 */
public class MetaAttachmentProvider extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AttachmentProvider";

	private String key = "";
	/**
	 * Held as text only; nothing in this class loads or checks the class it names.
	 */
	private String driver = "";
	private String externalConfig = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDriver() {
		return this.driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getExternalConfig() {
		return this.externalConfig;
	}

	public void setExternalConfig(String externalConfig) {
		this.externalConfig = externalConfig;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		// No nested element is turned into an object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaAttachmentProvider newObject = new MetaAttachmentProvider();
		// All three fields are Strings, so copying the references gives a separate clone.
		newObject.key = this.key;
		newObject.driver = this.driver;
		newObject.externalConfig = this.externalConfig;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachmentProvider();
	}
}
