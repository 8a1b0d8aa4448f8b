/*
 * Holds one ArchiveTarget element, a keyed leaf naming where archived data is written: two int
 * type codes, a data source name and a provider. It has no child elements, so
 * createChildMetaObject returns null and getChildMetaObjects adds nothing. clone copies all five
 * fields into a fresh instance.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Where archived data goes (element ArchiveTarget): type codes, data source and provider.
 */
public class MetaArchiveTarget extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ArchiveTarget";

	private String key = "";
	/**
	 * Both codes start at 0 and the strings start empty, so a target element that omits them keeps
	 * these defaults.
	 */
	private int type = 0;
	private int secondType = 0;
	private String dsn = "";
	private String provider = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSecondType() {
		return this.secondType;
	}

	public void setSecondType(int secondType) {
		this.secondType = secondType;
	}

	public String getDsn() {
		return this.dsn;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built as a fresh instance, so a field added to the class must also be copied here, or
		// the copy gets that field's default.
		MetaArchiveTarget newObject = new MetaArchiveTarget();
		newObject.key = this.key;
		newObject.type = this.type;
		newObject.secondType = this.secondType;
		newObject.dsn = this.dsn;
		newObject.provider = this.provider;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveTarget();
	}
}
