package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The columns of one table that a form binds, keyed by column key; the binding itself is keyed
 * by the table key.
 */
public class MetaTableBinding extends GenericKeyCollectionWithKey<MetaColumnBinding> {
	public static final String TAG_NAME = "TableBinding";
	private String key = "";

	/**
	 * The table key lives in this class's own field, which clone copies.
	 */
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Every column binding is a child object, in collection order; nothing else is listed.
		for (MetaColumnBinding binding : this) {
			list.add(binding);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A ColumnBinding tag adds a column (its key read before it is added); other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaColumnBinding.TAG_NAME.equals(tagName)) {
			MetaColumnBinding binding = new MetaColumnBinding();
			binding.preProcessMetaObject(env, doc, node, flag, runType);
			add(binding);
			return binding;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTableBinding newObject = new MetaTableBinding();
		newObject.setKey(key);
		// Each column binding is deep-copied and added to the copy in the same order, and the copy
		// keeps the table key.
		for (MetaColumnBinding binding : this) {
			newObject.add((MetaColumnBinding) binding.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableBinding();
	}
}
