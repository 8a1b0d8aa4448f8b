/*
 * Adds a direction number and two child objects, Size and Position, to the BPM element base. Each
 * override does its own part and then passes to the base class, so the base's own fields and
 * children still load, list and clone.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;

import java.util.LinkedList;

/**
 * Swimline of the process graph: its direction, place and size.
 */
public class MetaSwimline extends com.vellelia.yigo.meta.bpm.AbstractBPMElement {

	public static final String TAG_NAME = "Swimline";

	/**
	 * Stored as a plain int that starts at zero; its values are not checked here.
	 */
	private int direction = 0;

	/**
	 * Null until a Size child is read or setSize is called; position works the same way.
	 */
	private MetaSwimlineSize size = null;

	private MetaSwimlinePosition position = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSwimline();
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public MetaSwimlineSize getSize() {
		return size;
	}

	public void setSize(MetaSwimlineSize size) {
		this.size = size;
	}

	public MetaSwimlinePosition getPosition() {
		return position;
	}

	public void setPosition(MetaSwimlinePosition position) {
		this.position = position;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Base children are listed first, then size and position, even when they are null.
		super.getChildMetaObjects(list);
		list.add(size);
		list.add(position);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Tags are tested ignoring case, and a repeated Size or Position child replaces the
		// earlier one.
		if (tagName.equalsIgnoreCase(MetaSwimlineSize.TAG_NAME)) {
			size = new MetaSwimlineSize();
			return size;
		}
		if (tagName.equalsIgnoreCase(MetaSwimlinePosition.TAG_NAME)) {
			position = new MetaSwimlinePosition();
			return position;
		}
		// Any other tag is left to the base element.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// Base fields come from super.clone; size and position are then cloned, not shared, and
		// null stays null.
		MetaSwimline newObject = (MetaSwimline) super.clone();
		newObject.direction = direction;
		newObject.size = size == null ? null : (MetaSwimlineSize) size.clone();
		newObject.position = position == null ? null : (MetaSwimlinePosition) position.clone();
		return newObject;
	}
}
