/*
 * Describes one split size: a DefSize, an integer type and two collapse flags, one for the forward
 * side and one for the reverse side. It has no child meta objects: getChildMetaObjects adds
 * nothing, and createChildMetaObject returns null for every tag. clone builds a new instance and
 * copies all four fields, passing on the same DefSize reference.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSplitSize extends AbstractMetaObject {
	public static final String TAG_NAME = "SplitSize";
	private boolean forwardCollapased = false;
	private boolean reverseCollapased = false;
	private DefSize size = null;
	/**
	 * Starts at 0, the same number that MetaSplitSizeCollapaseTypeEnum gives None.
	 */
	private int type = 0;

	public DefSize getSize() {
		return size;
	}

	public void setSize(DefSize size) {
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isForwardCollapased() {
		return forwardCollapased;
	}

	public void setForwardCollapased(boolean forwardCollapased) {
		this.forwardCollapased = forwardCollapased;
	}

	public boolean isReverseCollapased() {
		return reverseCollapased;
	}

	public void setReverseCollapased(boolean reverseCollapased) {
		this.reverseCollapased = reverseCollapased;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new rather than through a superclass clone, so only the four fields set below
		// reach the copy.
		MetaSplitSize newObject = new MetaSplitSize();
		newObject.setSize(size);
		newObject.setType(type);
		newObject.setForwardCollapased(forwardCollapased);
		newObject.setReverseCollapased(reverseCollapased);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitSize();
	}
}
