/*
 * Carries the settings of one list view column that ListView consults when reading and writing
 * cells. These are the unit converter applied to every written value, the sequence flag that makes
 * ListView show row numbers instead of stored data, and display settings such as width, caption
 * and the enable and visible flags. As a model object, it supplies its name in the parent and its
 * style format to the model tree.
 */
package com.vellelia.yes.mid.mobile.web.form.component.listview;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.Format;
import com.vellelia.yes.mid.mobile.web.form.component.converter.IUnitConverter;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;

import java.util.LinkedList;

public class ListViewColumn extends AbstractModelObject implements IListViewColumn {

	public static final String TAGNAME = "ListViewColumn";

	private String key = "";
	private String caption = "";
	private String width = null;
	private String dataColKey = "";

	/**
	 * New columns start disabled and visible.
	 */
	private boolean enable = false;
	private boolean visible = true;

	private int type;

	private IUnitConverter unitConverter = null;

	private boolean isSequence = false;
	
	private String nameInParent;
	private Object metaObject = null;

	@Override
	public void setNameInParent(String name) {
		nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// A null or empty name falls back to the tag name in lower case, "listviewcolumn".
		if (nameInParent == null || nameInParent.isEmpty()) {

			return getTagName().toLowerCase();
			
		}else {
			return nameInParent;
		}
	}
	private Format styleFormat;

	public void setWidth(String width) {
		this.width = width;
	}

	public String getWidth() {
		return this.width;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	
	public void setDataColumnKey(String dateKey) {
		this.dataColKey = dateKey;
	}

	public String getDataColumnKey() {
		return this.dataColKey;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
	
	public void setSequence(boolean b) {
		this.isSequence = b;
	}

	public boolean isSequence() {
		return this.isSequence;
	}

	public void setUnitConverter(IUnitConverter iuc) {
		this.unitConverter = iuc;

	}

	public IUnitConverter getUnitConverter() {
		return this.unitConverter;
	}

	public Format getStyleFormat() {
		return styleFormat;
	}

	public void setStyleFormat(Format styleFormat) {
		this.styleFormat = styleFormat;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	public String getWidthResult()
	{
		// Every "px" is stripped, so "120px" becomes "120" while "50%" comes back unchanged; width
		// starts as null, so setWidth must run before this is called.
		if(width.endsWith("px"))
		{
			return width.replace("px", "");
		}
		else
		{
			return width;
		}
	}
	
	
	public int getColumnType() {
		return this.type;
	}

	public void setColumnType(int columnType) {
		this.type = columnType;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> objects) {
		// The style format is added even when it was never set, so the list may receive null.
		objects.add(this.getStyleFormat());
	}
	
	public Object getMetaObject()
	{
		return metaObject;
	}
	
	public void setMetaObject(Object metaListViewColumn)
	{
		this.metaObject = metaListViewColumn;
	}
	
	
	public boolean singleSelect() {
		// Always false here, so for columns of this class ListView.doSelect treats a shift-select
		// as a range and otherwise writes the cell directly.
		return false;
	}

	
}
