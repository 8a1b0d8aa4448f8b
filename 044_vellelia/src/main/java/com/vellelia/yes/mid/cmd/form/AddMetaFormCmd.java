/*
 * Adds a form to a project's metadata as a service command: dealArguments reads five named
 * arguments (formType as int, the rest as strings) into fields, and doCmd passes them to
 * AddMetaForm.add with the context.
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
	private int formType;
	private String formText;
	private String filePath;

	public AddMetaFormCmd(){}
	
	public AddMetaFormCmd(String projectKey, String formKey, int formType, String formText, String filePath) {
		super();
		this.projectKey = projectKey;
		this.formKey = formKey;
		this.formType = formType;
		this.formText = formText;
		this.filePath = filePath;
	}
   
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> aArgs) throws Throwable {
		this.projectKey = TypeConvertor.toString(aArgs.get("projectKey"));
		this.formKey = TypeConvertor.toString(aArgs.get("formKey"));
		this.formType = TypeConvertor.toInteger(aArgs.get("formType"));
		this.formText = TypeConvertor.toString(aArgs.get("formText"));
		this.filePath = TypeConvertor.toString(aArgs.get("filePath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Any exception from add propagates to the caller, so the true below is returned only on
		// success.
		new AddMetaForm(this.projectKey,this.formKey,this.formType,this.formText,this.filePath).add(context);
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// New instance with no arguments set; dealArguments fills it.
		return new AddMetaFormCmd();
	}

    @Override
    public String getCmd() {
        // Name identifying this command, matching the class name without its Cmd suffix.
        return "AddMetaForm";
    }

}
