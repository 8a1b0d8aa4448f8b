/*
 * Holds a RowAreaExpand script element with two integers, start and count, both zero until set. It
 * takes no child elements: it reports none, and createChildMetaObject returns null for every tag.
 * Cloning takes the script base's copy and then sets the two integers on it.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaRowAreaExpand extends MetaBaseScript {
	public static final String TAG_NAME = "RowAreaExpand";
	private int start = 0;
	private int count = 0;

	public MetaRowAreaExpand() {
		super(TAG_NAME);
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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
		// Start and count are copied after the base copy, so the clone carries the same two
		// values.
		MetaRowAreaExpand newObject = (MetaRowAreaExpand) super.clone();
		newObject.setStart(start);
		newObject.setCount(count);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowAreaExpand();
	}
}
