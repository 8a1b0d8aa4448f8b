package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

/**
 * The components standing on a tool bar, in design order.
 */
public class MetaToolBarItemCollection extends GenericNoKeyCollection<MetaComponent> {
	public static final String TAG_NAME = "ToolBarItemCollection";

	/**
	 * Unlike the menu collections, the held components are listed as children, one by one in
	 * collection order.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		for (MetaComponent item : this) {
			list.add(item);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each child tag is a component made by the component factory (its key read before it is
	 * added).
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Any tag name is handed to the factory; what it does with a tag it does not know is up to
		// the factory.
		MetaComponent component = MetaComponentFactory.getInstance().newComponent(tagName);
		component.preProcessMetaObject(env, doc, node, flag, runType);
		// Every child tag adds one component, duplicates included, in the order the tags are read.
		add(component);
		return component;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToolBarItemCollection();
	}
}
