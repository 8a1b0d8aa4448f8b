/*
 * Looks up one macro by name for a form. It searches the common definition of the form's project
 * first, then the solution-wide one requested with the empty key. A hit returns key, argument
 * list, content and the project it came from. If neither collection holds the name, the result is
 * null.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class GetMacroCmd extends DefaultServiceCmd {

	private String formKey = null;

	private String macroName = null;

	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable { // 处理参数
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.macroName = TypeConvertor.toString(args.get("macroName"));
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable{ // 处理请求
		IMetaFactory metaFactory = cxt.getVE().getMetaFactory();
		MetaForm form = metaFactory.getMetaForm(this.formKey);
		MetaMacro macro = null;
		MetaProject project = form.getProject();
		String projectKey = null;
		MetaCommonDef commondef = null;
		// projectKey is set as soon as the project has a macro collection, even if the name is
		// missing there. It only reaches the output when a macro is found.
		if ((commondef = metaFactory.getCommondDef(project.getKey())) != null) {
			MetaMacroCollection macroList = commondef.getMacroCollection();
			if (macroList != null) {
				// A name found here wins, and the solution-wide definition is not consulted.
				macro = macroList.get(macroName);
				projectKey = project.getKey();
			}
		}
		// fall back to the solution-wide common definition
		if (macro == null) {
			if ((commondef = metaFactory.getCommondDef("")) != null) {
				MetaMacroCollection macroList = commondef.getMacroCollection();
				if (macroList != null) {
					macro = macroList.get(macroName);
					projectKey = null;
				}
			}
		}
		if (macro != null) {
			JSONObject json = new JSONObject();
			json.put("key", macro.getKey());
			json.put("args", macro.getArgsList());
			json.put("content", macro.getContent());
			// This is null when the macro came from the solution-wide definition, and the project
			// key otherwise.
			json.put("project", projectKey);
			return json;
		}
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMacroCmd();
	}

	@Override
	public String getCmd() {
		return "GetMacro";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
