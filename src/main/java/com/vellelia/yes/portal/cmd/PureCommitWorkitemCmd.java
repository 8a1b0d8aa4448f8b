/*
 * Commits a BPM workitem and returns the form of the document it belongs to. dealArguments takes
 * either a ready workitem-info JSON string or, when a workitem ID is given, builds one from the
 * ID, audit result and user info. doCmd runs CommitWorkitemCmd in a BPM context, reads the
 * document ID and form key from that context's active instance, and commits. It then builds a web
 * form for that document, clears its WorkitemInfo values, and returns the document JSON, plus the
 * form JSON unless noForm is set.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.service.cmd.CommitWorkitemCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class PureCommitWorkitemCmd extends DefaultServiceCmd {

	/**
	 * -1 means no ID was supplied; dealArguments uses this value to choose between the two
	 * argument forms.
	 */
	private long WID = -1;

	private String workitemInfo = null;

	private boolean noForm = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.WID = TypeConvertor.toLong(arguments.get("WID"));

		// With WID -1 the caller's "workitemInfo" string is used unchanged; otherwise WID 42 with
		// AuditResult 1 becomes the JSON of a WorkitemInfo holding ID 42, result 1 and the
		// UserInfo text.
		if (this.WID == -1) {
			this.workitemInfo = (String) arguments.get("workitemInfo");
		} else {
			WorkitemInfo info = new WorkitemInfo();
			info.setWorkitemID(this.WID);
			int auditResult = TypeConvertor.toInteger(arguments.get("AuditResult"));
			info.setAuditResult(auditResult);
			String userInfo = (String) arguments.get("UserInfo");
			info.setUserInfo(userInfo);
			this.workitemInfo = info.toJSON().toString();
		}

		this.noForm = TypeConvertor.toBoolean(arguments.get("noForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		CommitWorkitemCmd cmd = new CommitWorkitemCmd(workitemInfo, null);

		BPMContext bpmContext = new BPMContext(context);
		// 提交流程
		cmd.doCmd(bpmContext);

		// 获得加载后的表单的单据ID以及表单Key
		long OID = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getOID();
		// Both values come from the instance the BPM context holds as active after the commit
		// command ran, and they are read before bpmContext.commit below.
		String formKey = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getFormKey();

		bpmContext.commit();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		// No LoadOpt is queued on this form; the built form's document is read directly further
		// down.
		builder.setOperationState(0);

		Form empty = builder.newEmpty();

		FilterMap fm = empty.getFilterMap();

		fm.setOID(OID);

		Form form = builder.build(empty);

		// WorkitemInfo is cleared in two places before serialization: here as a system expand
		// value on the form, and below as expand data on the document.
		form.setSysExpandValue("WorkitemInfo", null);

		form.getImplParas().setHostUIStatusProxy(null);

		// 检查WorkitemInfo扩展数据是否存在，如果存在则移除
		Object b = form.getDocument().getExpandData("WorkitemInfo");
		if (b != null) {
			form.getDocument().putExpandData("WorkitemInfo", null);
		}

		JSONObject jsonObj = new JSONObject();
		// 返回form
		if (!noForm) {
			// "hasForm" is written only together with "form"; when noForm is true the response
			// holds just "document".
			jsonObj.put("hasForm", true);
			jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {

		return new PureCommitWorkitemCmd();
	}

	@Override
	public String getCmd() {

		return "PureCommitWorkitem";
	}
}
