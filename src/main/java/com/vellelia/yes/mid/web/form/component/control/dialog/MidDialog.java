/*
 * A message dialog component whose message, type and title are set by callers. Callers register
 * one callback per option number and attach the dialog to a form through setOwner, which also
 * registers the dialog with that form. When an event arrives, dealWithEvent reads the chosen
 * option, runs the matching callback if there is one, and then clears the form's dialog. toJson
 * serializes the message, type and title, while build and show do nothing.
 */
package com.vellelia.yes.mid.web.form.component.control.dialog;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MidDialog extends BaseComponent implements IDialog{
	
	public MidDialog(Object owner) {
		// Site and parent are passed as null, and the callback map starts empty.
		super(null, null);
		this.owner = owner;
		this.eventCallback = new HashMap<Integer, Callback<Integer, Boolean>>();
	}
	
	private int type = 0;	
	private String msg = null;
	private String title = null;
	private Map<Integer, Callback<Integer, Boolean>> eventCallback = null;
	private MetaBaseScript exceptionHandler = null;

	private Object owner = null;

	@Override
	public void setMessage(String msg) {
		this.msg = msg;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void build() {
		
	}
	
	@Override
	public boolean canReceiveFocus(){
		return false;
	}	

	@Override
	public void show() {
		
	}
	
	@Override
	public void regEventCallback(int option, Callback<Integer, Boolean> callback){
		// Registering the same option twice keeps only the last callback.
		this.eventCallback.put(option, callback);
	}
	
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// The option is read from the "option" parameter and converted to an integer. An option
		// with no callback is skipped. setDialog(null) runs after the callback, so a callback that
		// throws leaves the dialog set on the form.
		int option = TypeConvertor.toInteger(paras.get("option"));
		Callback<Integer, Boolean> callback = this.eventCallback.get(option);
		if(callback != null)
		{
			callback.call(option);
		}
		form.setDialog(null);
	}
	
	public JSONObject toJson() throws Throwable{
		
		JSONObject jsonObj = new JSONObject();
		// msg goes through JSONHelper with "" as its fallback. title is put directly, and
		// org.json's put with a null value leaves the key out.
		JSONHelper.writeToJSON(jsonObj, "msg", msg, "");
		jsonObj.put("msgType", type);
		jsonObj.put("title", title);
		return jsonObj;
	}

	public void setTitle(String title) {
		this.title = title;		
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
	
	private IForm form = null;
	
	@Override
	public void setOwner(IForm form) {
		// Both casts require the owner to be a Form.
		this.form = (Form)form;
		((Form)this.form).setDialog(this);
	}
	
	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	public void regExceptionHandler(MetaBaseScript exp){
		this.exceptionHandler = exp;
	}
}
