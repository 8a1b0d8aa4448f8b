/*
 * Holds a description, a provider and an ordered list of MetaPara parameters. getKey returns the
 * provider, so keyed lookups find it by provider. Parameters arrive through add or through
 * createChildMetaObject, and iteration follows insertion order. clone yields an independent copy,
 * cloning each parameter.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaPara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A formula function provider registered in Enhance.xml (element Function): the class that
 * provides the functions; the provider class is its key. Its Para children are the parameters handed
 * to the provider, in file order.
 */
public class MetaFunction extends KeyPairMetaObject implements Iterable<MetaPara> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Function";

	/**
	 * Both strings default to empty rather than null, and they stay so unless a setter passes
	 * null.
	 */
	private String description = "";
	private String provider = "";
	private ArrayList<MetaPara> paras = new ArrayList<MetaPara>();

	@Override
	public String getKey() {
		return this.provider;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Appends the parameter exactly as given, with none of the preprocessing that
	 * createChildMetaObject applies.
	 */
	public void add(MetaPara para) {
		this.paras.add(para);
	}

	@Override
	public Iterator<MetaPara> iterator() {
		return this.paras.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.paras);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A Para tag gives a preprocessed parameter appended to paras; any other tag returns null
		// and adds nothing.
		if (MetaPara.TAG_NAME.equals(tagName)) {
			MetaPara para = new MetaPara();
			para.preProcessMetaObject(env, doc, node, flag, runType);
			this.paras.add(para);
			return para;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Going through newInstance means a subclass that overrides it gets a copy of its own
		// class. The fields are then filled here, with each parameter cloned so the copy's list
		// shares no MetaPara with this one.
		MetaFunction newObject = (MetaFunction) this.newInstance();
		newObject.description = this.description;
		newObject.provider = this.provider;
		for (MetaPara para : this.paras) {
			newObject.paras.add((MetaPara) para.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFunction();
	}
}
