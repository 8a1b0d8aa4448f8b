/*
 * Carries a font's name, size and bold and italic flags as plain values read from the template; it
 * has no child elements and clone copies all four fields.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The font of a template cell (element Font).
 */
public class MetaExcelFont extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Font";

	private String name = "";
	/**
	 * A Font element without these attributes reports size 0, an empty name and both flags false.
	 */
	private int size = 0;
	private boolean bold = false;
	private boolean italic = false;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return this.size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isBold() {
		return this.bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return this.italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for every tag, so elements nested under Font produce no objects.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * A field-by-field copy is complete here because every field is a primitive or an immutable
	 * String.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaExcelFont newObject = new MetaExcelFont();
		newObject.name = this.name;
		newObject.size = this.size;
		newObject.bold = this.bold;
		newObject.italic = this.italic;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelFont();
	}
}
