/*
 * Describes an embed control: the key of the form it shows, a root key, a flag for including the
 * data table, and an optional collection of variables. Reading a VarCollection tag puts a fresh
 * collection in the field and returns it for filling; every other tag falls through to the
 * component base. The variable collection follows the base's child objects in getChildMetaObjects
 * and is copied through its own clone on clone.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEmbed extends MetaComponent {
	public static final String TAG_NAME = "Embed";
	private String formKey = "";
	private String rootKey = "";
	private boolean includeDataTable = false;
	/**
	 * Null until a VarCollection tag is read or setVars is called; clone keeps a null value null.
	 */
	private MetaEmbedVarCollection vars = null;

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getRootKey() {
		return rootKey;
	}

	public void setRootKey(String rootKey) {
		this.rootKey = rootKey;
	}

	public boolean isIncludeDataTable() {
		return includeDataTable;
	}

	public void setIncludeDataTable(boolean includeDataTable) {
		this.includeDataTable = includeDataTable;
	}

	public MetaEmbedVarCollection getVars() {
		return vars;
	}

	public void setVars(MetaEmbedVarCollection vars) {
		this.vars = vars;
	}

	@Override
	public int getControlType() {
		return ControlType.EMBED;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, vars);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second VarCollection tag drops the first collection and keeps only the new one.
		if ("VarCollection".equals(tagName)) {
			vars = new MetaEmbedVarCollection();
			return vars;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEmbed newObject = (MetaEmbed) super.clone();
		newObject.setFormKey(formKey);
		newObject.setRootKey(rootKey);
		newObject.setIncludeDataTable(includeDataTable);
		newObject.setVars(vars == null ? null : (MetaEmbedVarCollection) vars.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEmbed();
	}
}
