/*
 * Plain setters fill the profile's strings and int codes. The MetaForm starts null and is set only
 * through setForm, and the project is set only through setProject. The profile has no child meta
 * objects, and createChildMetaObject returns null for every tag. clone copies every field, sharing
 * the project but deep-cloning the form.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.LinkedList;

/**
 * What a solution knows of one form before loading it: key, caption, alias, file, form type, extended form and project; the loaded form is kept here once read.
 */
public class MetaFormProfile extends KeyPairMetaObject {
	public static final String TAG_NAME = "Form";

	private String key = "";
	private String caption = "";
	private String aliasKey = "";
	/**
	 * resource and sourceForm start as null rather than as empty strings, unlike the other string
	 * fields, so callers must check them for null before using them as text.
	 */
	private String resource = null;
	private int formType = 0;
	private String extend = "";
	private int platform = 0;
	private String sourceForm = null;
	/**
	 * A Boolean object, so setMergeToSource can store null; getMergeToSource then returns null,
	 * and unboxing that result throws NullPointerException.
	 */
	private Boolean mergeToSource = false;
	private MetaProject project = null;
	private MetaForm form = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getAliasKey() {
		return aliasKey;
	}

	public void setAliasKey(String aliasKey) {
		this.aliasKey = aliasKey;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public int getFormType() {
		return formType;
	}

	public void setFormType(int formType) {
		this.formType = formType;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getSourceForm() {
		return sourceForm;
	}

	public void setSourceForm(String sourceForm) {
		this.sourceForm = sourceForm;
	}

	public Boolean getMergeToSource() {
		return mergeToSource;
	}

	public void setMergeToSource(Boolean mergeToSource) {
		this.mergeToSource = mergeToSource;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaForm getForm() {
		return form;
	}

	public void setForm(MetaForm form) {
		this.form = form;
	}

	/**
	 * The key is read before the profile joins the form list.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFormProfile newObject = new MetaFormProfile();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setAliasKey(aliasKey);
		newObject.setResource(resource);
		newObject.setFormType(formType);
		newObject.setExtend(extend);
		newObject.setPlatform(platform);
		newObject.setSourceForm(sourceForm);
		newObject.setMergeToSource(mergeToSource);
		// The project is passed by reference, so the copy and this profile point at the same
		// MetaProject object.
		newObject.setProject(project);
		// The form is cloned so that edits on the copy's form do not reach this one. A profile
		// whose form was never set gives the copy null.
		newObject.setForm(form == null ? null : (MetaForm) form.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormProfile();
	}
}
