/*
 * Server-side message dialog. Callers set its message, type and title, register callbacks by
 * option number, and attach it to a Form with setOwner, which makes it that form's current dialog.
 * toJson writes msg, msgType and title for the client. When an answer arrives, dealWithEvent runs
 * the callback registered for the chosen option, if there is one, and then clears the form's
 * dialog. build and show do nothing here.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dialog;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("serial")

public class MidDialog extends BaseComponent implements IDialog {

	private int type = 0;
	private String msg = null;
	private String title = null;
	/**
	 * One callback per option number; registering the same option again replaces the earlier
	 * handler.
	 */
	private Map<Integer, Callback<Integer, Boolean>> eventCallback = null;
	@SuppressWarnings("unused")
	private MetaBaseScript exceptionHandler = null;
	@SuppressWarnings("unused")
	private Object owner = null;
	private IForm form = null;

	public MidDialog(Object owner) {
		super(null, null);
		this.owner = owner;
		this.eventCallback = new HashMap<Integer, Callback<Integer, Boolean>>();
	}

	@Override
	public void setMessage(String message) {
		this.msg = message;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void build() {
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public void show() {
	}

	@Override
	public void regEventCallback(int option, Callback<Integer, Boolean> eventHandler) {
		eventCallback.put(option, eventHandler);

	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// The option parameter is converted to an integer and used as the map key. An option with
		// no registered handler is skipped without error.
		int option = TypeConvertor.toInteger(paras.get("option"));
		Callback<Integer, Boolean> callback = this.eventCallback.get(option);

		if (callback != null) {
			callback.call(option);
		}

		// Runs after the callback, so the dialog is still set on the form while the callback
		// works. If the callback throws, the exception propagates and this line is not reached.
		form.setDialog(null);
	}

	public JSONObject toJson() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		JSONHelper.writeToJSON(jsonObj, "msg", msg, "");
		jsonObj.put("msgType", type);
		// With org.json, putting a null value removes the key, so a dialog without a title sends
		// no "title" field.
		jsonObj.put("title", title);
		return jsonObj;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void requestFocus() {

	}

	@Override
	public String getTagName() {
		return "Dialog";
	}

	@Override
	public void setOwner(IForm form) {
		// The owner must be a Form, since this line and the next both cast to it. The dialog then
		// registers itself as that form's dialog.
		this.form = (Form) form;
		((Form) this.form).setDialog(this);
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public int getComponentType() {
		return 248;
	}

	public void regExceptionHandler(MetaBaseScript exceptionHandler) {
		this.exceptionHandler = exceptionHandler;

	}

}
