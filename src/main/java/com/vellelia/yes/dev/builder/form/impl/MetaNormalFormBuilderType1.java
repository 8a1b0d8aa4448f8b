/*
 * Builds and saves a plain form. doAction creates the form and gives it a body holding one root
 * block keyed "block". It then passes the form to the inherited save without setting a data
 * source.
 */
package com.vellelia.yes.dev.builder.form.impl;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

public class MetaNormalFormBuilderType1 extends MetaBaseFormBuilder {
	public MetaNormalFormBuilderType1(ResMetaFactory metaFactory,
			MetaProjectProfile project, String solutionPath, String foldPath,
			String key, String caption, int formType, String dataObjectKey) {
		this.metaFactory = metaFactory;
		this.project = project;
		this.solutionPath = solutionPath;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.formType = formType;
		this.dataObjectKey = dataObjectKey;
	}

	public void doAction() throws Throwable {
		MetaForm form = new MetaForm();
		form.setKey(this.key);
		form.setCaption(this.caption);
		form.setFormType(this.formType);
		MetaBody body = new MetaBody();
		form.setMetaBody(body);
		MetaBlock rootBlock = new MetaBlock();
		rootBlock.setKey("block");
		body.add(rootBlock);
		// save needs the metaFactory, project and solutionPath that the constructor copied in.
		this.save(form);
	}
}
