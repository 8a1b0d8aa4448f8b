/*
 * Describes one toolbar button: its key, caption, scripts, icon, style, and visibility and enable
 * settings. These are filled field by field or from a MetaOperation, and serialized to JSON for
 * the client. A plain button has no sub-items, which ToolBar learns from the null that getItems
 * returns; the dropdown subclass overrides getItems, setMetaOperationCollection and the style.
 * ToolBar's click handler takes the type and action from here unless the meta object is a
 * MetaButton.
 */
package com.vellelia.yes.mid.web.form.component.bar;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import java.util.List;

import org.json.JSONObject;

public class ToolBarButton {
	private String key = null;
	/**
	 * Set only by setMetaOperation; no setter exists, so it stays null otherwise.
	 */
	private Object metaObject = null;
	private String caption = null;
	/**
	 * Stays -1 until setType is called, for example when the operation has no action.
	 */
	private int type = -1;
	private String action = null;
	private String preAction = null;
	private String excpAction = null;
	/**
	 * Protected so the dropdown subclass can replace it; written to JSON as "style".
	 */
	protected String style = "Button";

	/**
	 * The enable and visible flags come only from the constructor and are read only by toJson.
	 */
	private boolean enable = true;
	private boolean visible = true;

	private String visibleContent = null;
	private String enableContent = null;
	private String refKey = "";
	private String tag = "";
	private String customKey = "";
	private String icon = "";
	/**
	 * The expand flag and its source, like refKey, are kept for callers but left out of toJson.
	 */
	private boolean expand = false;
	private String expandSource = "";

	public ToolBarButton(boolean aVisible, boolean aEnabled) {
		this.visible = aVisible;
		this.enable = aEnabled;
	}

	public void setMetaOperation(MetaOperation metaOperation) {
		this.metaObject = metaOperation;
		this.setKey(metaOperation.getKey());
		this.setCaption(metaOperation.getCaption());
		this.setTag(metaOperation.getTag());

		// Type and action are copied only when the operation has an action; otherwise they keep
		// their previous values.
		if (metaOperation.getAction() != null) {
			this.setType(metaOperation.getAction().getType());
			this.setAction(metaOperation.getAction().getContent());
		}

		MetaBaseScript preAction = metaOperation.getPreAction();
		// An empty pre-action script is skipped, leaving preAction as it was.
		if (preAction != null && !preAction.isEmpty()) {
			this.setPreAction(preAction.getContent());
		}

		MetaBaseScript excpAction = metaOperation.getExceptionHandler();
		if (excpAction != null && !excpAction.isEmpty()) {
			this.setExcpAction(excpAction.getContent().trim());// 去除脚本首尾的空白
		}

		this.setIcon(metaOperation.getIcon());
		this.setVisibleContent(metaOperation.getVisible());
		this.setEnableContent(metaOperation.getEnable());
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
		return this.key;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String text) {
		this.caption = text;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		// The argument must be non-null, since it is trimmed before being stored.
		this.action = action.trim();
	}

	public String getVisibleContent() {
		return visibleContent;
	}

	public void setVisibleContent(String content) {
		visibleContent = content;
	}

	public String getEnableContent() {
		return enableContent;
	}

	public void setEnableContent(String content) {
		enableContent = content;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String key) {
		refKey = key;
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
		return this.expand;
	}

	public void  setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getExpandSource() {
		return expandSource;
	}

	public void setExpandSource(String source) {
		this.expandSource = source;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	/**
	 * Null marks a button with no sub-items; ToolBar checks for it before registering sub-items.
	 */
	public List<ToolBarButton> getItems() {
		return null;
	}

	public JSONObject toJson() {
		// JSONObject.put drops a key whose value is null, so an unset caption, action, preAction,
		// excpAction and similar fields are absent from the output rather than null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("key", this.key);
		jsonObject.put("caption", this.caption);
		jsonObject.put("type", this.type);
		jsonObject.put("tag", this.tag);
		jsonObject.put("style", this.style);
		jsonObject.put("visible", this.visible);
		jsonObject.put("enable", this.enable);
		jsonObject.put("icon", this.icon);
		jsonObject.put("action", this.action);
		jsonObject.put("preAction", this.preAction);
		jsonObject.put("excpAction", this.excpAction);
		jsonObject.put("visibleCont", this.visibleContent);
		jsonObject.put("enableCont", this.enableContent);
		jsonObject.put("customKey", this.customKey);
		return jsonObject;
	}
}
