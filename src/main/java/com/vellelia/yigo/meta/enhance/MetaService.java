/*
 * Holds one named service entry as a flat key pair object with a name, a description and the class
 * that implements it, all starting as empty strings. The name doubles as the key through getKey
 * and setKey, so setting either one changes what the other returns. It has no child elements, and
 * its clone copies the three strings into a fresh object.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A service class registered in Enhance.xml (element Service), known by its name.
 */
public class MetaService extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Service";

	private String name = "";
	private String description = "";
	private String impl = "";

	@Override
	public String getKey() {
		return this.name;
	}

	@Override
	public void setKey(String key) {
		this.name = key;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The class that implements the service. */
	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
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

	/**
	 * Service elements carry no nested elements, so every tag yields null and the reader has
	 * nothing to fill below a service.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * Builds the copy through newInstance rather than new MetaService, so subclasses such as
	 * MetaImportService that override only newInstance still clone into their own type.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaService newObject = (MetaService) this.newInstance();
		newObject.name = this.name;
		newObject.description = this.description;
		newObject.impl = this.impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaService();
	}
}
