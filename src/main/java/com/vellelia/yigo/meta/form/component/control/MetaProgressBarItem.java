/*
 * Describes one colored stretch of a progress bar as metadata: a start position, an end position
 * and a color string. It is a leaf, since it reports no children and builds no child objects, and
 * clone copies the three values into a fresh instance.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A stretch of a progress bar drawn in its own color: from StartPos to EndPos.
 */
public class MetaProgressBarItem extends AbstractMetaObject {
	public static final String TAG_NAME = "ProgressBarItem";
	private int startPos = 0;
	private int endPos = 0;
	/**
	 * Defaults to an empty string rather than null, but setColor stores whatever it is given, null
	 * included.
	 */
	private String color = "";

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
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
		// Returning null for every tag means no nested element is turned into a child object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new rather than super.clone, so only the three fields set below are carried
		// into the copy.
		MetaProgressBarItem newObject = new MetaProgressBarItem();
		newObject.setStartPos(startPos);
		newObject.setEndPos(endPos);
		newObject.setColor(color);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressBarItem();
	}
}
