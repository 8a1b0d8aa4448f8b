/*
 * Base class of the form-data export commands. It parses the request arguments they share into
 * protected fields, which the subclasses' doCmd reads. Subclasses call super.dealArguments first
 * and then read their own arguments. getNeedServiceRight returns true for every subclass that does
 * not override it.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

/**
 * What the exports of a form's data read from the client's request (RemoteDTSServiceProxy): the
 * form, its document, filter and condition, the post-export service, the file name, and whether
 * the file is downloaded.
 */
public abstract class ExportFormDataCmd extends DefaultServiceCmd {

	protected String formKey = null;
	protected Document document = null;
	protected FilterMap filterMap = null;
	protected ConditionParas condParameters = null;
	protected String postExportServiceName = null;
	protected String exportFileName = null;
	protected boolean needDownload = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = TypeConvertor.toString(args.get("formKey"));
		postExportServiceName = TypeConvertor.toString(args.get("postExportServiceName"));
		exportFileName = TypeConvertor.toString(args.get("exportFileName"));
		needDownload = TypeConvertor.toBoolean(args.get("needDownload"));

		// The document is created only for a non-empty JSON string and is first built with a null
		// argument and -1 before being filled from the JSON. Without a document string it stays
		// null, which ExportExcelCmd checks for.
		String docStr = TypeConvertor.toString(args.get("document"));
		if (!docStr.isEmpty()) {
			document = new Document(null, -1L);
			document.fromJSON(new JSONObject(docStr));
		}
		// filterMap is never null after this method; it is simply empty when no filter was sent.
		filterMap = new FilterMap();
		String filterMapStr = TypeConvertor.toString(args.get("filterMap"));
		if (!filterMapStr.isEmpty()) {
			filterMap.fromJSON(new JSONObject(filterMapStr));
		}
		String condition = TypeConvertor.toString(args.get("condition"));
		// Unlike filterMap, condParameters stays null when no condition is sent.
		if (!condition.isEmpty()) {
			condParameters = new ConditionParas();
			condParameters.fromJSON(new JSONObject(condition));
		}
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
