package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The key of the form that the relations of a form (argument "formKey") map for a sub-form
 * (argument "subFormKey"); null when the form has no relations.
 */
class GetRelationFormKeyImpl extends DefaultServiceCmd {

	private String formKey = null;

	private String subFormKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.subFormKey = TypeConvertor.toString(arguments.get("subFormKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The form is dereferenced at once, so formKey must name an existing form. Only a missing
		// relation collection is turned into a null answer.
		MetaFormRelationCollection relations = context.getVE().getMetaFactory().getMetaForm(formKey)
				.getFormRelationCollection();
		// Both cases answer null: a form with no relations, and a sub-form key that the relations
		// do not map.
		return relations == null ? null : relations.getFormKey(subFormKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetRelationFormKeyImpl();
	}

	@Override
	public String getCmd() {
		return "GetRelationFormKey";
	}
}
