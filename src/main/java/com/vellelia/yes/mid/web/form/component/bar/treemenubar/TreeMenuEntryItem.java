/*
 * Holds the data of one tree menu node: key, caption, icon, type, target form key and parameter
 * string, with visible and enable kept as strings. TreeMenuBar reads the type, form key and
 * parameters when a node is clicked. String fields start empty rather than null.
 */
package com.vellelia.yes.mid.web.form.component.bar.treemenubar;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class TreeMenuEntryItem extends AbstractModelObject implements ITreeMenuBarItem {
	
	public static final int TREEMENUENTRYITEM = 0;
	/**
	 * Type values checked by TreeMenuBar: 0 marks a leaf that opens a form, 1 marks an entry.
	 */
	public static final int TREEMENUENTRY = 1;
	
	public static final String TAGNAME = "TreeMenuEntryItem";
	
	public String getTagName() {
		return TAGNAME;
	}
	
	private String nameInParent;
	
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}
	
	public String getNameInParent() {
		// A null or empty name falls back to the lowercased tag name, treemenuentryitem.
		if (nameInParent == null || nameInParent.isEmpty()) {
			return getTagName().toLowerCase();
		}
		return this.nameInParent;
	}

	private String icon = "";
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	private String key = "";

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	
	private String caption = "";
	
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	private String shortKeys = "";
	
	public void setShortKeys(String shortKeys) {
		this.shortKeys = shortKeys;
	}
	
	public String getShortKeys() {
		return shortKeys;
	}
	
	/**
	 * The default -1 matches neither type constant, so a click on such a node opens nothing.
	 */
	private int type = -1;
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	private String formKey = "";
	
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	
	public String getFormKey() {
		return formKey;
	}
	
	private MetaBaseScript action = null;

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public MetaBaseScript getAction() {
		return action;
	}
	
	private String enable = "";
	
	public void setEnable(String enable) {
		this.enable = enable;
	}
	
	public String getEnable() {
		return enable;
	}
	
	private String visible = "";
	
	public void setVisible(String visible) {
		this.visible = visible;
	}
	
	public String getVisible() {
		return visible;
	}
	
	/**
	 * TreeMenuBar reads this as key=value pairs separated by semicolons; for example, a=1;b=2 sets
	 * parameters a and b on the opened form.
	 */
	private String parameters = "";

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String sParameters) {
		parameters = sParameters;
	}

	/**
	 * A node contributes no child meta objects.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}
}
