/*
 * Records what the solution scan learned about one report: key, caption, the resource path within
 * its project, the form it serves, its group key, the default flag, and the project it came from.
 * The report object is attached later through setReport and stays null until then. clone copies
 * every field, taking the project and report by reference, so a clone points at the same project
 * and report objects.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A report found by the solution scan: key, caption, the form it is for, its group, whether it is the default one, and the report once read.
 */
public class MetaReportProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	private String caption = "";
	/**
	 * Starts null, unlike the other string fields, which start empty.
	 */
	private String resource = null;
	private String formKey = "";
	private String group = "";
	private boolean defaultReport = false;
	/**
	 * Null until set; together with resource it ties the profile to a file in a project.
	 */
	private IMetaProject project = null;
	/**
	 * Stays null until setReport is called; nothing in this class reads the file itself.
	 */
	private MetaReport report = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** The file within its project. */
	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getGroup() {
		return this.group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/** True for the report used when none is named. */
	public boolean isDefault() {
		return this.defaultReport;
	}

	public void setDefault(boolean defaultReport) {
		this.defaultReport = defaultReport;
	}

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	/** The loaded object once read; null before. */
	public MetaReport getReport() {
		return this.report;
	}

	public void setReport(MetaReport report) {
		this.report = report;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// The tag name is a literal here; this class exposes no TAG_NAME constant.
		return "ReportProfile";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A profile has no child elements; every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportProfile newObject = new MetaReportProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.resource = this.resource;
		newObject.formKey = this.formKey;
		newObject.group = this.group;
		newObject.defaultReport = this.defaultReport;
		// Project and report are shared with the original, so changes made inside that report
		// object are seen through both profiles, while a later setReport on one profile does not
		// change the other.
		newObject.project = this.project;
		newObject.report = this.report;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportProfile();
	}
}
