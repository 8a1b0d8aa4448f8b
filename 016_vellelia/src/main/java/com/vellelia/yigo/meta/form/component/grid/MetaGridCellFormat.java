package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaFont;

import java.util.LinkedList;

public class MetaGridCellFormat extends AbstractMetaObject {
	public static final String TAG_NAME = "CellFormat";
	private MetaFont font = null;

	private int hAlign = HAlignment.parse("Left");
	private int vAlign = VAlignment.parse("Center");
	private boolean leftBorder = false;
	private boolean topBorder = false;
	private boolean rightBorder = false;
	private boolean bottomBorder = false;

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public boolean isLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(boolean leftBorder) {
		this.leftBorder = leftBorder;
	}

	public boolean isTopBorder() {
		return topBorder;
	}

	public void setTopBorder(boolean topBorder) {
		this.topBorder = topBorder;
	}

	public boolean isRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(boolean rightBorder) {
		this.rightBorder = rightBorder;
	}

	public boolean isBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(boolean bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public MetaFont getFont() {
		return font;
	}

	public void setFont(MetaFont font) {
		this.font = font;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, font);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("Font".equals(tagName)) {
			font = new MetaFont();
			return font;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridCellFormat newObject = new MetaGridCellFormat();
		newObject.setHAlign(hAlign);
		newObject.setVAlign(vAlign);
		newObject.setLeftBorder(leftBorder);
		newObject.setTopBorder(topBorder);
		newObject.setRightBorder(rightBorder);
		newObject.setBottomBorder(bottomBorder);
		newObject.setFont(font == null ? null : (MetaFont) font.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridCellFormat();
	}
}
