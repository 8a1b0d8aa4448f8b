/*
 * Represents an li item that may hold one nested component, built when a child tag names a
 * component kind. It exposes that component through the single-child component methods, counting
 * zero or one, and lists it after the common children. Its getText and setText use its own text
 * field, and cloning copies that text and a clone of the component.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaHtml_LI extends MetaHtmlElement {
	public static final String TAG_NAME = "li";

	private String text = "";
	private MetaComponent component = null;

	/**
	 * The component the item holds, or null.
	 */
	public MetaComponent getComponent() {
		return component;
	}

	public void setComponent(MetaComponent component) {
		this.component = component;
	}

	@Override
	public int getComponentCount() {
		// The count is 0 or 1 because only one component is kept.
		return component == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Only index 0 is valid, and only when a component is present; any other index, or 0 on an
		// empty item, throws IndexOutOfBoundsException.
		if (index != 0 || component == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return component;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, component);
	}

	/**
	 * A component tag makes the item's component; other tags go to the common component children.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		// Component tags are tried only after the common children decline the tag; a second
		// component tag overwrites the first, so only the last is kept.
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			component = MetaComponentFactory.getInstance().newComponent(tagName);
			component.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = component;
		}
		return metaObject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaHtml_LI newObject = (MetaHtml_LI) super.clone();
		newObject.setText(text);
		newObject.setComponent(component == null ? null : (MetaComponent) component.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_LI();
	}
}
