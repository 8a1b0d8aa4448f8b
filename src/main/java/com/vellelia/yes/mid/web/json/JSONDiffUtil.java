package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.form.component.control.dialog.MidDialog;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.viewcache.SessionForm;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfo;
import com.vellelia.yigo.struct.env.Env;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web tree's JSON diffs: the form and object diffs are the mobile tree's; the command list for
 * the client is built from the web view cache and the web forms.
 */
public class JSONDiffUtil extends com.vellelia.yes.mid.mobile.web.json.JSONDiffUtil {

	/**
	 * The client's changes since the snapshots in formMap: a "diff" for each snapshot form that
	 * changed, then an "add" for each new form, a "del" for each closed one and a "dialog" for each
	 * form showing a dialog.
	 */
	public static JSONArray getChangedResult(Env env, TreeMap<Integer, JSONObject> formMap) throws Throwable {
		JSONArray changedArray = new JSONArray();
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getInstance().get(env.getClientID());
		for (int formID : formMap.keySet()) {
			Form form = (Form) viewInfo.findForm(formID).getForm();
			// a closed form is reported by its "del" below
			if (form.getFormState() != 1) {
				JSONObject diff = getFormDiff(formMap.get(formID), new JsonPolicyFactory(form, form).toJSON());
				if (diff.length() > 0) {
					changedArray.put(command("diff", form.getFormID(), diff));
				}
			}
		}
		Iterator<SessionForm> it = viewInfo.iteratorForm();
		while (it.hasNext()) {
			Form form = (Form) it.next().getForm();
			switch (form.getFormState()) {
			case 0:
				changedArray.put(command("add", parentID(form), new JsonPolicyFactory(form, form).toJSON())
						.put("comKey", containerKey(form)));
				break;
			case 1:
				changedArray.put(command("del", parentID(form), form.getFormID()).put("comKey", containerKey(form)));
				break;
			default:
				MidDialog dialog = (MidDialog) form.getDialog();
				if (dialog != null) {
					changedArray.put(command("dialog", form.getFormID(), dialog.toJson()));
				}
			}
		}
		return changedArray;
	}

	private static JSONObject command(String cmd, Object formID, Object value) {
		JSONObject obj = new JSONObject();
		obj.put("cmd", cmd);
		obj.put("pFormID", formID);
		obj.put("value", value);
		return obj;
	}

	private static Integer parentID(Form form) {
		return form.getParentForm() == null ? null : Integer.valueOf(((Form) form.getParentForm()).getFormID());
	}

	private static String containerKey(Form form) {
		return form.getContainer() == null ? null : ((Container) form.getContainer()).getKey();
	}
}
