/*
 * Describes the handle of a grid group: a type code, a cell position and span, style classes for
 * the expanded and collapsed states, and an optional Format child. createChildMetaObject builds
 * the MetaFormat for a Format tag, and getChildMetaObjects passes that format on through addAll2.
 * clone copies each field and gives the copy its own clone of the format.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

public class MetaHandle extends AbstractMetaObject {
	public static final String TAG_NAME = "Handle";
	/**
	 * Starts as the code of MetaHandleEnum.DEFAULT; setType takes any int and does not check it
	 * against the enum.
	 */
	private int type = MetaHandleEnum.DEFAULT.getType();
	private MetaFormat format = null;

	/**
	 * x, y, xSpan and ySpan all start at -1 and keep it unless a setter runs; no range check is
	 * made on what is set.
	 */
	private int x = -1;
	private int y = -1;
	private int xSpan = -1;
	private int ySpan = -1;
	/**
	 * Both style classes default to empty strings, not null.
	 */
	private String expandStyleClass = "";
	private String collapseStyleClass = "";

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getxSpan() {
		return xSpan;
	}

	public void setxSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	public int getySpan() {
		return ySpan;
	}

	public void setySpan(int ySpan) {
		this.ySpan = ySpan;
	}

	public String getExpandStyleClass() {
		return expandStyleClass;
	}

	public void setExpandStyleClass(String expandStyleClass) {
		this.expandStyleClass = expandStyleClass;
	}

	public String getCollapseStyleClass() {
		return collapseStyleClass;
	}

	public void setCollapseStyleClass(String collapseStyleClass) {
		this.collapseStyleClass = collapseStyleClass;
	}

	public MetaFormat getFormat() {
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, format);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated Format tag replaces the earlier format; other tags give null.
		if ("Format".equals(tagName)) {
			format = new MetaFormat();
			return format;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaHandle newObject = new MetaHandle();
		newObject.setX(x);
		newObject.setY(y);
		newObject.setxSpan(xSpan);
		newObject.setySpan(ySpan);
		newObject.setExpandStyleClass(expandStyleClass);
		newObject.setCollapseStyleClass(collapseStyleClass);
		// The format is cloned so the copy and this handle never share one MetaFormat.
		newObject.setFormat(format == null ? null : (MetaFormat) format.clone());
		newObject.setType(type);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHandle();
	}
}
