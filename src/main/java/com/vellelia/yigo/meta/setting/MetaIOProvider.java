/*
 * Describes one document reader and writer by a key and a driver string, plus an optional
 * MetaParas child. When parsing meets a Paras tag, createChildMetaObject makes a new MetaParas,
 * stores it in the paras field and returns it. getChildMetaObjects passes that child on, and clone
 * copies it deeply, so a copy's parameters stay separate from the original's.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaParas;

import java.util.LinkedList;

/**
 * A class that reads and writes documents (element IOProvider), with its parameters (child Paras).
 */
public class MetaIOProvider extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IOProvider";

	private String key = "";
	private String driver = "";
	/**
	 * Stays null until a Paras child is created or setParas runs.
	 */
	private MetaParas paras = null;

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

	/** The provider's parameters; null when it has none. */
	public MetaParas getParas() {
		return this.paras;
	}

	public void setParas(MetaParas paras) {
		this.paras = paras;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.paras);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaParas.TAG_NAME.equals(tagName)) {
			// The field holds one MetaParas, so a second Paras tag replaces the first.
			return this.paras = new MetaParas();
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIOProvider newObject = new MetaIOProvider();
		newObject.key = this.key;
		newObject.driver = this.driver;
		// The parameters are cloned, not shared, so editing the copy's parameters leaves the
		// original's unchanged; null stays null.
		newObject.paras = this.paras == null ? null : (MetaParas) this.paras.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIOProvider();
	}
}
