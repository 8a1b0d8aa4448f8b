/*
 * Holds one toolbar button's key, caption, script, state flags and display details, and turns them
 * into a JSON object. It is filled either from a MetaButton through setMetaObject or from a
 * MetaOperation through setMetaOperation; both copy the key, caption, script type and content,
 * icon, and the visible and enable expressions. The base class has no menu entries: getItems
 * returns null and setMetaOperationCollection does nothing, and the dropdown and split subclasses
 * override both.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

import java.util.List;

import org.json.JSONObject;

public class ToolBarButton {

	private String key = null;

	private Object metaObject = null;

	private String caption = null;

	/**
	 * Stays -1 until a script is copied in; ToolBar passes it, together with action, to the form's
	 * eval.
	 */
	private int type = -1;

	private String action = null;

	private String preAction = null;

	private String excpAction = null;
	
	/**
	 * Protected so subclasses can set their own style, which toJson writes out.
	 */
	protected String style = "Button";

	/**
	 * enable and visible are the current states, set at construction or later by ToolBar, while
	 * enableContent and visibleContent hold the expressions from metadata as strings.
	 */
	private boolean enable = true;

	private boolean visible = true;

	private String visibleContent = null;

	private String enableContent = null;
	
	/**
	 * refKey, expand and expandSource are kept only through their accessors and are not written by
	 * toJson.
	 */
	private String refKey = "";
	
	private String tag = "";

	private String customKey = "";
	
	private String icon = "";
	
	private boolean expand = false;
	
	private String expandSource = "";
	
	public ToolBarButton() {
		
	}

	/**
	 * Sets only the two starting flags; every other field keeps its default.
	 */
	public ToolBarButton(boolean visible, boolean enable) {
		this.visible = visible;
		this.enable = enable;
	}
	


	/**
	 * metaObject must be a MetaButton or the cast throws ClassCastException; ToolBar keeps this
	 * object and reads its onClick again on each click.
	 */
	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
		MetaButton metaButton = (MetaButton) metaObject;
		this.setKey(metaButton.getKey());
		this.setCaption(metaButton.getCaption());
		MetaBaseScript onClick = metaButton.getOnClick();
		// When onClick is missing or empty, type and action stay at -1 and null.
		if (onClick != null) {
			if (!onClick.isEmpty()) {
				this.setType(onClick.getType());
				this.setAction(onClick.getContent());
			}
		}
		this.setIcon(metaButton.getIcon());
		this.setVisibleContent(metaButton.getVisible());
		this.setEnableContent(metaButton.getEnable());
	}

	public void setMetaOperation(MetaOperation meta) {
		this.setKey(meta.getKey());
		this.setCaption(meta.getCaption());
		this.setTag(meta.getTag());
		if (meta.getAction() != null) {
			this.setType(meta.getAction().getType());
			this.setAction(meta.getAction().getContent());
		}
		MetaBaseScript preAction = meta.getPreAction();
		if (preAction != null && !preAction.isEmpty()) {
			this.setPreAction(preAction.getContent());
		}
		// The exception handler script is trimmed here, while preAction is stored as given.
		MetaBaseScript excpAction = meta.getExceptionHandler();
		if (excpAction != null && !excpAction.isEmpty()) {
			this.setExcpAction(excpAction.getContent().trim());
		}
		this.setIcon(meta.getIcon());
		this.setVisibleContent(meta.getVisible());
		this.setEnableContent(meta.getEnable());
	}


	public void setMetaOperationCollection(MetaOperationCollection meta) {
		
	}

	public String getExcpAction() {
		return excpAction;
	}

	public void setExcpAction(String excpAction) {
		this.excpAction = excpAction;
	}

	public String getPreAction() {
		return preAction;
	}

	public void setPreAction(String preAction) {
		this.preAction = preAction;
	}

	public String getCustomKey() {
		return customKey;
	}

	public void setCustomKey(String customKey) {
		this.customKey = customKey;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		// Trims surrounding whitespace, so the argument must not be null.
		this.action = action.trim();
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

	public String getVisibleContent() {
		return visibleContent;
	}

	public void setVisibleContent(String visibleContent) {
		this.visibleContent = visibleContent;
	}

	public String getEnableContent() {
		return enableContent;
	}

	public void setEnableContent(String enableContent) {
		this.enableContent = enableContent;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getExpandSource() {
		return expandSource;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	

	/**
	 * Null here means no menu entries; ToolBar checks for null before walking them, and the
	 * subclasses return a real list.
	 */
	public List<ToolBarButton> getItems() {
		return null;
	}
	
	/**
	 * A null field, such as action on a button without a script, leaves its key out of the object,
	 * because org.json's put with a null value removes the key.
	 */
	public JSONObject toJson(){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("key", key);
		jsonObject.put("caption", caption);
		jsonObject.put("type", type);
		jsonObject.put("tag", tag);
		jsonObject.put("style", style);
		jsonObject.put("visible", visible);
		jsonObject.put("enable", enable);
		jsonObject.put("icon", icon);
		jsonObject.put("action", action);
		jsonObject.put("preAction", preAction);
		jsonObject.put("excpAction", excpAction);
		jsonObject.put("visibleCont", visibleContent);
		jsonObject.put("enableCont", enableContent);
		jsonObject.put("customKey", customKey);
		return jsonObject;
	}
}
