/*
 * Service command that loads form data by form key, optional template key, OID, JSON filter and
 * JSON condition, and delegates the load to LoadFormData. dealArguments fills the fields from
 * request parameters, and doCmd passes them on. getCmdId resolves the form's project key straight
 * from the raw parameters, so it does not depend on dealArguments having run.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

public class LoadFormDataCmd extends DefaultServiceCmd {
	private String formKey = "";
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;
	private String templateKey = null;

	public LoadFormDataCmd(String formKey, FilterMap filterMap, ConditionParas condParameters) {
		this.formKey = formKey;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	public LoadFormDataCmd() {

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		this.formKey = (String) inputParas.get("formKey");
		this.filterMap = new FilterMap();
		long oid;
		// containsKey is tested rather than the value, so a lowercase "oid" key wins whenever it
		// is present, even with a null value. "OID" is used only when it is absent.
		if (inputParas.containsKey("oid")) {
			oid = TypeConvertor.toLong(inputParas.get("oid"));
		} else {
			oid = TypeConvertor.toLong(inputParas.get("OID"));
		}
		filterMap.setOID(oid);
		String filterMapStr = (String) inputParas.get("filterMap");
		// The filter JSON is parsed only when StringUtil reports the string as neither blank nor
		// null.
		if (!StringUtil.isBlankOrNull(filterMapStr)) {
			filterMap.fromJSON(new JSONObject(filterMapStr));
		}

		String condition = (String) inputParas.get("condition");
		if (condition != null && !condition.isEmpty()) {
			this.condParameters = new ConditionParas();
			this.condParameters.fromJSON(new JSONObject(condition));
		}
		// templateKey is converted rather than cast, unlike formKey, and goes to LoadFormData as
		// its fourth argument.
		this.templateKey = TypeConvertor.toString(inputParas.get("templateKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadFormData loadFormData = new LoadFormData(formKey, filterMap, condParameters, templateKey);
		return loadFormData.load(context, null);
	}

	public String getCmd() {
		return "LoadFormData";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormDataCmd();
	}

	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		String formKey = (String) inputParas.get("formKey");
		// An unknown formKey yields whatever getMetaForm returns. A null result would fail on
		// getProject.
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		return metaForm.getProject().getKey();
	}
}
