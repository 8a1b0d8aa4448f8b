/*
 * Applies a client's edit of one control value on a session form and returns the resulting view
 * changes as a JSON diff. Both checkSecurity and process find the form in the session view
 * container by the Env's client ID and the formID argument. checkSecurity runs the inherited
 * session check only when the form's metadata asks for authentication. process first stores the
 * form's JSON in the inherited formMap and installs a callback that stores JSON for further forms
 * touched during evaluation. It then writes the new value and asks JSONDiffUtil to compare the
 * current forms against those stored snapshots.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.json.JSONDiffUtil;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IViewEvalCallback;

import org.json.JSONArray;

/**
 * Registered under the name ValueChanged; process is overridden directly, so the command table,
 * default command and prototype hooks all return null and play no part in this service's own
 * process.
 */
public class ValueChangedService extends WebUIBaseService {

	@Override
	public String getServiceName() {
		return "ValueChanged";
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
	public void checkSecurity(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {//控制权限
		if (!arguments.containsKey("formID")) {
			throw new RuntimeException("formID不存在，请检查。");
		}
		// formID arrives as a String; a non-numeric value makes parseInt throw
		// NumberFormatException, and a non-String value fails the cast.
		int formID = Integer.parseInt((String) arguments.get("formID"));
		
		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();
		SessionViewInfoContainer sessionViewInfoContainer = (SessionViewInfoContainer) SessionViewInfoContainerHolder.getInstance();
		SessionViewInfo sessionViewInfo = (SessionViewInfo) sessionViewInfoContainer.get(clientID);
		Form form = ((Form)(sessionViewInfo.findForm(formID).getForm()));
		MetaForm meta = form.getMetaForm();
		// The inherited session check runs only for forms whose metadata is marked authenticate;
		// any other form passes once the lookup above succeeds.
		if (meta.isAuthenticate()) {
			super.checkSecurity(context, cmd, arguments);
		}
	}

	@Override
	public IServiceCmd<ViewContext> getPrototype(ViewContext context, String cmd) {
		return null;
	}

	@Override
	public Object process(ViewContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		
		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();
		if (!arguments.containsKey("formID")) {//不存在formID，不处理
			return null;
		}
		int formID = Integer.parseInt((String) arguments.get("formID"));
		String controlKey = (String) arguments.get("controlKey");
		Object newValue = arguments.get("newValue");//newValue可能为空
		
		//client发生变化的时候，formMap也应该是变化的
		SessionViewInfoContainer sessionViewInfoContainer = (SessionViewInfoContainer) SessionViewInfoContainerHolder.getInstance();
		SessionViewInfo sessionViewInfo = (SessionViewInfo) sessionViewInfoContainer.get(clientID);
		Form form = ((Form)(sessionViewInfo.findForm(formID).getForm()));
		// The edited form is stored before any value changes, keyed by its form ID, so the final
		// diff has a baseline; this replaces any earlier snapshot held under the same ID.
		formMap.put(form.getFormID(), new JsonPolicyFactory(form, form).toJSON());
		
        // 计算过程中首次涉及的表单（状态为2）先记录其JSON快照
        form.getFormSite().setEvalCallback(new IViewEvalCallback() {
            // Called for forms touched during evaluation; only forms with a positive ID whose
            // state equals 2 are captured, and only on the first touch, because later touches find
            // the ID already in formMap and keep that first snapshot.
            public void preTouch(IForm pForm) throws Throwable {
            	if (pForm != null && pForm.getFormID() > 0) {
                    if (((Form) pForm).getFormState() != 2) {
                        return;
                    }
                    if (!formMap.containsKey(pForm.getFormID())) {
                        formMap.put(pForm.getFormID(), new JsonPolicyFactory(pForm, (Form) pForm).toJSON());
                    }
            	}
            }
        });
		
		try {
			// The component's type code picks how the value is written: list views and grids also
			// need a row and a column from the arguments, and every other component takes the
			// value directly; all three paths pass true as the last argument.
			BaseComponent control = form.getComponent(controlKey);
			
			switch (control.getComponentType()) {
				case 216: // ListView
					ListView lv = (ListView) control;
					// The list view receives the client's rowID as is, with no mapping to a row
					// index.
					int lvrowID = TypeConvertor.toInteger(arguments.get("rowID"));
					int lvcolIndex = TypeConvertor.toInteger(arguments.get("colIndex"));
					lv.setValueAt(lvrowID, lvcolIndex, newValue, true);
					break;
				case 217: // Grid
					Grid gd = (Grid) control;
					int rowID = TypeConvertor.toInteger(arguments.get("rowID"));
					// The grid needs a row index, so the client's rowID is mapped first; -1 means
					// no row has that ID, and then nothing is written but a diff is still
					// returned.
					int rowIndex = gd.getRowIndexByRowID(rowID);
					if (rowIndex != -1) {
						int colIndex = TypeConvertor.toInteger(arguments.get("colIndex"));
						gd.setValueAt(rowIndex, colIndex, newValue, true);
					}
					break;
				default:
					control.setValue(newValue, true);
					break;
			}
		} catch (Throwable e) {
			// Any failure while writing the value is rethrown unchecked, with the original kept as
			// its cause.
			throw new RuntimeException(e);
		}
		
		// Compares the current state of every form held in formMap with its stored JSON, and the
		// resulting changes become the service result.
		JSONArray ds = JSONDiffUtil.getChangedResult(env, formMap);
		return ds;
	}

	@Override
	public ViewContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		// Unlike the base newServiceContext, this one attaches no dictionary cache to the new VE.
		return new ViewContext(veFactory.createVE());
	}

	@Override
	public void dealWithEnv(ViewContext context, String cmd, IServiceEnvData data) throws Throwable {
	}

	public IServiceProvider<ViewContext> newInstance() {
		// Each call yields a fresh service with its own empty formMap.
		return new ValueChangedService();
	}
}
