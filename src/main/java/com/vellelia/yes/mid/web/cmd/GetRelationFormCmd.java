/*
 * Lists the forms related to a given form as one string of "key,caption" pairs joined by
 * semicolons. Each caption is localized through MetaUtil.getString with the context locale. The
 * form key comes from dealArguments, which must run before doCmd.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class GetRelationFormCmd extends DefaultServiceCmd {
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.formKey = TypeConvertor.toString(paramMap.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		MetaFormRelationCollection formRelationColl = metaForm.getFormRelationCollection();
		// Each pair is prefixed with ";" and the first one is stripped afterwards, so relations A
		// ("Alpha") and B ("Beta") give ";A,Alpha;B,Beta", then "A,Alpha;B,Beta".
		String str = "";
		if (formRelationColl != null) {
			for (Iterator iterator = formRelationColl.iterator(); iterator.hasNext();) {
				MetaFormRelation metaFormRelation = (MetaFormRelation) iterator.next();
				String formKey = metaFormRelation.getFormKey();
				MetaForm innerMetaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
				// The project key comes from the outer form, not the related one, so every caption
				// is resolved in the outer form's project.
				String projectKey = metaForm.getProjectKey();
				String sCaption = MetaUtil.getString(metaFactory, context.getEnv().getLocale(), projectKey,
						innerMetaForm.getCaption());
				str = str + ";" + formKey + "," + sCaption;
			}
		}
		// With no relation collection, or an empty one, str stays "" and is returned without the
		// substring step.
		if (str.length() > 0) {
			str = str.substring(1);
		}
		return str;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetRelationFormCmd();
	}

	@Override
	public String getCmd() {
		return "GetRelationForm";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
