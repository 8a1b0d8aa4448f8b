/*
 * Contract for a message dialog of the client: the caller sets its owner form, title, message and
 * type, registers callbacks per option and an exception script, and then builds and shows it. It
 * can also be written out as JSON.
 */
package com.vellelia.yigo.view.model.component.dialog;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;
import org.json.JSONObject;

/**
 * A message dialog of the client.
 */
public interface IDialog {
	public void build();
	public boolean canReceiveFocus();
	public int getComponentType();
	public Object getOldValue();
	public String getStringValue();
	public String getTagName();
	public Object getValue();
	public boolean isSupportDataBinding();
	/**
	 * The callback takes the option as an Integer and returns a Boolean; DialogType holds the
	 * integer values of the options.
	 */
	public void regEventCallback(int option, Callback<Integer, Boolean> callback);
	public void regExceptionHandler(MetaBaseScript exceptionHandler);
	public void requestFocus();
	public void setMessage(String msg);
	public void setOwner(IForm form);
	public void setTitle(String title);
	public void setType(int type);
	public void show();
	public JSONObject toJson() throws Throwable;
}
