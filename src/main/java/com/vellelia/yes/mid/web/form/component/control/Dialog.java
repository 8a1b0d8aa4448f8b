/*
 * Models a message dialog of type prompt or error, with a message and four buttons keyed OK, YES,
 * NO and Cancel. Callers register an IFormCallback under a button key; when an event arrives, its
 * itemKey picks the callback, which runs against the form. toJson writes the message, key, type
 * and every button into one JSON object. The dialog is built with a null site and parent, has no
 * value and refuses focus.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.IFormCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog extends BaseComponent {

	public static final String DIALOG_PROMPT = "prompt";
	public static final String DIALOG_ERROR = "error";

	private String type = DIALOG_PROMPT;
	private String message = null;

	/**
	 * A LinkedHashMap keeps the buttons in insertion order, which is the order toJson writes them.
	 */
	private LinkedHashMap<String, DialogItem> items = null;

	/**
	 * One dialog button: its key, its caption and whether it is visible.
	 */
	class DialogItem {
		private String key = null;
		private String caption = null;
		private boolean visible = true;

		public DialogItem() {

		}
		
		public DialogItem(String key, String caption, boolean isActive) {
			this.key = key;
			this.caption = caption;
			this.visible = isActive;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean isActive) {
			this.visible = isActive;
		}
		
		/**
		 * Defaults of empty key, empty caption and visible true are passed to
		 * JSONHelper.writeToJSON with each field.
		 */
		public JSONObject toJson() throws Throwable {
			JSONObject jsonObj = new JSONObject();
			JSONHelper.writeToJSON(jsonObj, "key", key, "");
			JSONHelper.writeToJSON(jsonObj, "caption", caption, "");
			JSONHelper.writeToJSON(jsonObj, "visible", visible, true);
			return jsonObj;
		}
	};

	public Dialog() {
		super(null, null);
		items = new LinkedHashMap<String, DialogItem>();
		// Each map key equals its item's key, so setItemVisible and the event itemKey use the same
		// names.
		items.put("OK", new DialogItem("OK", "确定(O)", true));
		items.put("YES", new DialogItem("YES", "是(Y)", true));
		items.put("NO", new DialogItem("NO", "否(N)", true));
		items.put("Cancel", new DialogItem("Cancel", "取消(C)", true));
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "Dialog";
	}

	@Override
	public int getComponentType() {
		return 248;
	}

	public void setItemVisible(String key, boolean visible) {
		// The key must be one of OK, YES, NO or Cancel; any other key yields a null item and a
		// NullPointerException.
		DialogItem item = items.get(key);
		item.setVisible(visible);
	}

	/*** 事件监听 ***/
	private Map<String, IFormCallback> eventCallback = null;

	public void regEventCallback(String key, IFormCallback callback) {
		// The callback map is created on first registration, and registering the same key again
		// replaces the earlier callback.
		if (eventCallback == null) {
			eventCallback = new HashMap<String, IFormCallback>();
		}
		eventCallback.put(key, callback);
	}

	public IFormCallback getEventCallback(String key) {
		IFormCallback cb = null;
		if (eventCallback != null) {
			cb = eventCallback.get(key);
		}
		return cb;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// A missing itemKey, or one with no registered callback, leaves the event unhandled.
		String key = (String) paras.get("itemKey");
		IFormCallback callback = getEventCallback(key);
		if (callback != null) {
			// 发起回调
			callback.doTask(form, null);
		}
	}

	public JSONObject toJson() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		JSONHelper.writeToJSON(jsonObj, "msg", message, "");
		
		// This class declares no key field, so the value written here comes from BaseComponent.
		JSONHelper.writeToJSON(jsonObj, "key", key, "");
		JSONHelper.writeToJSON(jsonObj, "msgType", type, "");
		
		JSONArray arr = new JSONArray();
		// Every button is written whether visible or not; each item's own JSON carries its visible
		// flag.
		for (DialogItem item : items.values()) {
			arr.put(item.toJson());
		}
		jsonObj.put("items", arr);
		return jsonObj;
	}

	public Object getOldValue() {
		return null;
	}

}
