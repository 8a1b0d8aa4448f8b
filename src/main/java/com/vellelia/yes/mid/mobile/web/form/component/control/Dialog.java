/*
 * Builds a message dialog with a type, a message and an ordered set of buttons, and turns it into
 * JSON for the client. The constructor fills in four buttons, OK, YES, NO and Cancel, all visible,
 * and setItemVisible hides or shows them by key. Callbacks are registered by button key and looked
 * up when the client reports a click; the matching one runs against the form. The dialog has no
 * site or parent, holds no value and takes no focus.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.IFormCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog extends BaseComponent {

	public static final String DIALOG_PROMPT = "prompt";
	public static final String DIALOG_ERROR = "error";

	public Dialog() {
		super(null, null);
		// A LinkedHashMap keeps insertion order, so toJson always lists the buttons as OK, YES,
		// NO, Cancel.
		this.items = new LinkedHashMap<String, DialogItem>();
		this.items.put("OK", new DialogItem("OK", "确定(O)", true));
		this.items.put("YES", new DialogItem("YES", "是(Y)", true));
		this.items.put("NO", new DialogItem("NO", "否(N)", true));
		this.items.put("Cancel", new DialogItem("Cancel", "取消(C)", true));
	}

	private String type = DIALOG_PROMPT;

	public String getType() {
		return this.type;
	}

	public void setType(String t) {
		this.type = t;
	}

	private String message = null;

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStringValue() {
		return null;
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

	private LinkedHashMap<String, DialogItem> items = null;

	public void setItemVisible(String key, boolean isVisible) {
		// The key must be one of the four keys the constructor puts; any other key finds no item
		// and the call throws a NullPointerException.
		items.get(key).setVisible(isVisible);
	}

	private Map<String, IFormCallback> eventCallback = null;

	public void regEventCallback(String key, IFormCallback callback) {
		// The map is created on the first registration, and registering a key again replaces its
		// earlier callback.
		if (this.eventCallback == null) {
			this.eventCallback = new HashMap<String, IFormCallback>();
		}
		this.eventCallback.put(key, callback);
	}

	public IFormCallback getEventCallback(String key) {
		IFormCallback cb = null;
		if (this.eventCallback != null) {
			cb = this.eventCallback.get(key);
		}
		return cb;
	}
	
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
		// The event type is not consulted; only the itemKey parameter picks the callback, and a
		// key with no registered callback does nothing.
		String key = (String) paras.get("itemKey");

		IFormCallback callback = this.getEventCallback(key);
		if (callback != null) {
			callback.doTask(form, null);
		}
	}

	public JSONObject toJson() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		// Each string property is written with an empty-string default; key is the component key
		// inherited from BaseComponent.
		JSONHelper.writeToJSON(jsonObj, "msg", this.message, "");
		JSONHelper.writeToJSON(jsonObj, "key", this.key, "");
		JSONHelper.writeToJSON(jsonObj, "msgType", this.type, "");
		JSONArray arr = new JSONArray();
		for (DialogItem item : this.items.values()) {
			arr.put(item.toJson());
		}
		jsonObj.put("items", arr);
		return jsonObj;
	}

	/**
	 * Button entry serialised by toJson; as a non-static inner class, each item is tied to its
	 * Dialog instance.
	 */
	class DialogItem {
		private String key = null;
		private String caption = null;
		private boolean visible = true;

		public DialogItem() {

		}

		public DialogItem(String key, String caption, boolean visible) {
			this.key = key;
			this.caption = caption;
			this.visible = visible;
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

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public JSONObject toJson() throws Throwable {
			JSONObject jsonObj = new JSONObject();
			JSONHelper.writeToJSON(jsonObj, "key", this.key, "");
			JSONHelper.writeToJSON(jsonObj, "caption", this.caption, "");
			// Visible takes true as its default, whereas key and caption take an empty string.
			JSONHelper.writeToJSON(jsonObj, "visible", this.visible, true);
			return jsonObj;
		}
	}

	public Object getOldValue() {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public boolean canReceiveFocus() {
		return false;
	}
}
