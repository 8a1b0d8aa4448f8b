/*
 * Handles a value change sent for one control of a mobile form and returns a JSON array built by
 * diffing form state. The form is found by formID in the client's SessionViewInfo, and its JSON is
 * snapshotted into the inherited formMap. An eval callback snapshots any other form touched while
 * the change is evaluated. The value is then written into a ListView cell, a Grid row or the
 * component itself. JSONDiffUtil then builds the result from formMap.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.grid.Grid;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
import com.vellelia.yes.mid.mobile.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IViewEvalCallback;

import org.json.JSONArray;

public class ValueChangedService extends WebUIBaseService {

	@Override
	public String getServiceName() {
		return "ValueChanged";
	}

	/**
	 * 仅对需要认证的表单检查权限
	 */
	@Override
	public void checkSecurity(ViewContext context, String cmd,
			StringHashMap<Object> arguments) throws Throwable {
		// Without formID the form cannot be located, so the check throws instead of letting the
		// request through.
		if (!arguments.containsKey("formID")) {
			throw new RuntimeException("formID不存在，请检查。");
		}
		// formID arrives as a string, so a non-numeric value makes parseInt throw
		// NumberFormatException.
		int formID = Integer.parseInt((String) arguments.get("formID"));
		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();

		SessionViewInfoContainer svic = (SessionViewInfoContainer) SessionViewInfoContainerHolder
				.getMobileInstance();
		SessionViewInfo svi = (SessionViewInfo) svic.get(clientID);
		Form f = (Form) svi.findForm(formID).getForm();
		MetaForm metaForm = f.getMetaForm();
		if (metaForm.isAuthenticate()) {
			super.checkSecurity(context, cmd, arguments);
		}
	}

	@Override
	public Object process(final ViewContext context, String cmd,
			StringHashMap<Object> arguments) throws Throwable {
		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();
		if (!arguments.containsKey("formID")) {
			// Unlike checkSecurity, a missing formID here returns null instead of throwing.
			return null;
		}
		int formID = Integer.parseInt((String) arguments.get("formID"));
		String controlKey = (String) arguments.get("controlKey");
		Object newValue = arguments.get("newValue");
		SessionViewInfo svi = (SessionViewInfo) SessionViewInfoContainerHolder
				.getMobileInstance().get(clientID);
		final Form f = (Form) svi.findForm(formID).getForm();
		// Snapshot taken before the value is set, so the later diff has a baseline for the edited
		// form itself.
		formMap.put(f.getFormID(), new JsonPolicyFactory(f, f).toJSON());

		// 记录计算过程中涉及到的其他表单的初始状态，用于之后计算差异
		f.getFormSite().setEvalCallback(new IViewEvalCallback() {
			@Override
			public void preTouch(IForm form) throws Throwable {
				if (form == null) {
					return;
				}
				// Only forms with a positive ID and state 2 are recorded. The containsKey test
				// keeps the first snapshot taken, so repeated touches of the same form do not
				// overwrite its baseline.
				if (form.getFormID() <= 0) {
					return;
				} else {
					Form f = (Form) form;
					if (f.getFormState() != 2) {
						return;
					}
					if (!formMap.containsKey(form.getFormID())) {
						formMap.put(form.getFormID(),
								new JsonPolicyFactory(form, (Form) form)
										.toJSON());
					}
				}
			}
		});
		try {
			BaseComponent comp = f.getComponent(controlKey);
			switch (comp.getComponentType()) {
			// Type 216 is handled as a ListView, whose setValueAt takes the rowID and colIndex
			// exactly as sent.
			case 216:
				ListView tv = (ListView) comp;
				int rowID = TypeConvertor.toInteger(arguments.get("rowID"));
				int colIndex = TypeConvertor
						.toInteger(arguments.get("colIndex"));
				tv.setValueAt(rowID, colIndex, newValue, true);
				break;
			case 217:
				Grid grid = (Grid) comp;
				int iRowID = TypeConvertor.toInteger(arguments.get("rowID"));
				// Grid writes use a row index, so the rowID is mapped first; an unknown rowID
				// gives -1, and the write is skipped without error.
				int iRowIndex = grid.getRowIndexByRowID(iRowID);
				if (iRowIndex != -1) {
					int index = TypeConvertor.toInteger(arguments
							.get("colIndex"));
					grid.setValueAt(iRowIndex, index, newValue, true);
				}
				break;
			default:
				comp.setValue(newValue, true);
			}

		} catch (Throwable e) {
			// Checked failures are wrapped so that they surface as a RuntimeException carrying the
			// original cause.
			throw new RuntimeException(e);
		}

		// formMap now holds the edited form's baseline plus each form the callback recorded, and
		// all of them are passed to the diff.
		JSONArray changedResult = JSONDiffUtil.getChangedResult(env, formMap);
		return changedResult;
	}

	@Override
	public ViewContext newServiceContext(IMidVEFactory veFactory)
			throws Throwable {
		return new ViewContext(veFactory.createVE());
	}

	@Override
	public void dealWithEnv(ViewContext context, String cmd,
			IServiceEnvData serviceEnvData) throws Throwable {
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<ViewContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<ViewContext> getPrototype(ViewContext context,
			String cmd) {
		return null;
	}

	public IServiceProvider<ViewContext> newInstance() {
		return new ValueChangedService();
	}

}
