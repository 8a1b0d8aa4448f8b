/*
 * Service command that collects a project key, form key, caption, integer form type, form text and
 * file path, and passes them to AddMetaForm.add with the request context under the command name
 * "AddMetaForm". The fields come either from the full constructor or from dealArguments, and doCmd
 * uses whatever they hold at the time it runs.
 */
package com.vellelia.yes.mid.cmd.form;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.form.AddMetaForm;

public class AddMetaFormCmd extends DefaultServiceCmd {

	private String projectKey;
	private String formKey;
	private String caption;
	private int formType;
	private String filePath;
	private String formText;

	public AddMetaFormCmd() {
		super();
	}

	/**
	 * The form text comes before the file path here, which is the same order AddMetaForm receives
	 * them in doCmd.
	 */
	public AddMetaFormCmd(String projectKey, String formKey, String caption, int formType, String formText, String filePath) {
		super();
		this.projectKey = projectKey;
		this.formKey = formKey;
		this.caption = caption;
		this.formType = formType;
		this.formText = formText;
		this.filePath = filePath;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		this.projectKey = TypeConvertor.toString(argsMap.get("projectKey"));
		this.formKey = TypeConvertor.toString(argsMap.get("formKey"));
		this.caption = TypeConvertor.toString(argsMap.get("caption"));
		// formType is the only argument converted to int; the rest are read as strings.
		this.formType = TypeConvertor.toInteger(argsMap.get("formType"));
		this.formText = TypeConvertor.toString(argsMap.get("formText"));
		this.filePath = TypeConvertor.toString(argsMap.get("filePath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		new AddMetaForm(this.projectKey, this.formKey, this.caption, this.formType, this.formText, this.filePath).add(context);
		// true is reached only after add completes; a throw from add skips it.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new AddMetaFormCmd();
	}

	@Override
	public String getCmd() {
		return "AddMetaForm";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
