/*
 * Script function StartInstance: starts a BPM process for the current form's document. args[0] is
 * the process key and args[1] an options string that ModalCallbackUtil.split turns into a map of
 * pattern, saveDoc, auditResult and keepParts. The pattern "transit" calls dirStartInstance on the
 * instance ID stored in the document's "BPM" table. Any other pattern calls startInstance with the
 * form key and document OID. Both paths then clear the cached WorkitemInfo and reload the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.HashMap;
import java.util.Map;

final class StartInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	StartInstanceFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		String processKey = "";
		String options = "";
		// Starts as an empty map so that with no options string the defaults below apply: pattern
		// "", saveDoc false, auditResult 1, keepParts true.
		Object optionMap = new HashMap();
		if (args.length > 0) {
			processKey = TypeConvertor.toString(args[0]);
		}

		if (args.length > 1) {
			// Cast rather than converted, so args[1] must already be a String; null or empty skips
			// the split.
			options = (String) args[1];
		}

		if (options != null && options.length() != 0) {
			optionMap = ModalCallbackUtil.split(options);
		}

		String pattern = "";
		boolean saveDoc = false;
		int auditResult = 1;
		boolean keepParts = true;
		// Each option is applied only if its key maps to a non-null value. For example, a map
		// {pattern=transit, saveDoc=true} gives pattern "transit", saveDoc true, auditResult 1 and
		// keepParts true.
		if (!((Map) optionMap).isEmpty()) {
			if (((Map) optionMap).get("pattern") != null) {
				pattern = (String) ((Map) optionMap).get("pattern");
			}

			if (((Map) optionMap).get("saveDoc") != null) {
				saveDoc = TypeConvertor.toBoolean(((Map) optionMap).get("saveDoc")).booleanValue();
			}

			if (((Map) optionMap).get("auditResult") != null) {
				auditResult = TypeConvertor.toInteger(((Map) optionMap).get("auditResult")).intValue();
			}

			if (((Map) optionMap).get("keepParts") != null) {
				keepParts = TypeConvertor.toBoolean(((Map) optionMap).get("keepParts")).booleanValue();
			}
		}

		Document document;
		DataTable bpmTable = (DataTable) (document = form.getDocument()).getExpandData("BPM");
		Long id;
		IBPMServiceProxy proxy;
		// "transit" starts the existing instance directly instead of creating a new one
		if (pattern.equalsIgnoreCase("transit")) {
			// getLong is called without first(), so it reads the table's current row. The table is
			// fetched before the pattern check but only used on this path.
			id = bpmTable.getLong("InstanceID");
			proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm());
			// saveDoc decides whether the document itself goes with the call; when false, null is
			// sent in its place.
			if (saveDoc) {
				proxy.dirStartInstance(id.longValue(), auditResult, document, keepParts);
			} else {
				proxy.dirStartInstance(id.longValue(), auditResult, (Document) null, keepParts);
			}

			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(context.getForm());
		} else {
			proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);
			// The new instance is keyed by the form key and the document's OID. processKey from
			// args[0] is used only on this path; the transit path ignores it.
			id = document.getOID();
			// As in the transit branch, saveDoc chooses between passing the document and passing
			// null.
			if (saveDoc) {
				proxy.startInstance(form.getKey(), id.longValue(), processKey, document);
			} else {
				proxy.startInstance(form.getKey(), id.longValue(), processKey, (Document) null);
			}

			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(form);
		}

		return Boolean.TRUE;
	}

	public final String getFunctionName() {
		return "StartInstance";
	}
}
