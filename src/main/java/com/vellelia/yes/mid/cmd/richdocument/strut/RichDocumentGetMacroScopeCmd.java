/*
 * Returns the dependency JSON of a macro's formula scope. metaFormKey is read again into a private
 * field that hides the base class field of the same name and holds the same parameter. doCmd
 * resolves that form through the global MetaFactory instance rather than the context's factory,
 * then asks MetaFormAllFormulScopeCache for the scope of metaMacroKey.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentGetMacroScopeCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentGetMacroScope";

	private String metaFormKey;

	private String metaMacroKey;

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);

		this.metaMacroKey = (String) param.get("metaMacroKey");
		this.metaFormKey = (String) param.get("metaFormKey");

	}

	public Object doCmd(DefaultContext context) throws Throwable {

		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm col = factory.getMetaForm(metaFormKey);
				
		return MetaFormAllFormulScopeCache.instance.getMacroScope(col, this.metaMacroKey).toDependJSON();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentGetMacroScopeCmd();
	}

	public String getCmd() {
		return CMD;
	}
}
