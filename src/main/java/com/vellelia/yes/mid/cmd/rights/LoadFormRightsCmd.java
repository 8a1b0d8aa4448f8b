/*
 * Loads the rights of a form for a form key, OID and workitem ID by filling the RightsContext and
 * firing FormRightsLoader with a new RightEvent. Before loading, doCmd may run
 * LicenseValidator.checkRights. That depends on whether the VE is authenticated and on the static
 * Counter, which every instance and call shares.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultRightsCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yes.mid.right.FormRightsLoader;
import com.vellelia.yes.mid.rights.chain.RightEvent;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.struct.document.Document;

public class LoadFormRightsCmd extends DefaultRightsCmd {

	private String formKey = "";
	/**
	 * Defaults to -1 when neither the argument nor the setter supplies a value.
	 */
	private long OID = -1;
	private Long workitemID = -1L;
	/**
	 * Set only through setDocument. When null, the context's document is left as it was.
	 */
	private Document document = null;

	public LoadFormRightsCmd() {
	}

	@Override
	public void dealArguments(RightsContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.OID = TypeConvertor.toLong(args.get("OID"));
		this.workitemID = TypeConvertor.toLong(args.get("workitemID"));
		Object obj = args.get("document");

		CmdUtil.resolveDocument(context, TypeConvertor.toString(obj));
	}

	@Override
	public Object doCmd(RightsContext context) throws Throwable {

		LicenseValidator at = new LicenseValidator(this);

		EncodedConstants v = new EncodedConstants(at.command);
		at.settings = v;
		MidVE ve = (MidVE) ((IServiceContext) context).getVE();
		// 未认证且已通过校验时，每 10000 次调用才重新校验一次
		if (ve.isAuthenticate() || (Counter.count == 0) || !Counter.passed) {
			at.checkRights((IServiceContext) context);
		} else {
			// When unauthenticated and already passed, the check runs only on multiples of 10000.
			// For example, count 20000 runs it and 20001 skips it.
			if ((Counter.count % 10000 == 0)) {
				at.checkRights((IServiceContext) context);
			}
		}
		// Incremented on every call after the check decision, whichever branch ran.
		Counter.count++;
		if (this.document != null) {
			context.setDocument(document);
		}
		context.setFormKey(this.formKey);
		context.setOID(OID);
		context.setWorkitemID(workitemID);
		// The loader reads the form key, OID, workitem ID and document from the context set above.
		FormRightsLoader loader = new FormRightsLoader(context);
		return loader.fireLoad(newEvent());
	}

	
	@Override
	public IServiceEvent newEvent() {
		return new RightEvent();
	}

	@Override
	public IServiceCmd<RightsContext> newInstance() {
		return new LoadFormRightsCmd();
	}

	@Override
	public String getCmd() {
		return "LoadFormRights";
	}

	public void setOID(long oID) {
		OID = oID;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}
}
