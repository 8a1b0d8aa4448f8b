/*
 * Property bag for a process graph control, naming the view tag, table key, process key, process
 * version and process path, and an OID, all strings starting empty. It has no tag name and lists
 * and creates no children. clone copies the six strings into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBPMGraphProperties extends AbstractMetaObject {
	private String viewTag = "";
	private String tableKey = "";
	private String processKey = "";
	/**
	 * The version is kept as a string, so no numeric parsing or ordering happens here.
	 */
	private String processVer = "";
	private String processPath = "";
	private String oid = "";

	public String getViewTag() {
		return viewTag;
	}

	public void setViewTag(String viewTag) {
		this.viewTag = viewTag;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessVer() {
		return processVer;
	}

	public void setProcessVer(String processVer) {
		this.processVer = processVer;
	}

	public String getProcessPath() {
		return processPath;
	}

	public void setProcessPath(String processPath) {
		this.processPath = processPath;
	}

	/**
	 * Accessor names use OID in capitals while the field is oid.
	 */
	public String getOID() {
		return oid;
	}

	public void setOID(String oid) {
		this.oid = oid;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Each string goes through its setter into a new instance. Strings are immutable, so
		// sharing them does not tie the two objects' state together.
		MetaBPMGraphProperties newObject = new MetaBPMGraphProperties();
		newObject.setViewTag(viewTag);
		newObject.setTableKey(tableKey);
		newObject.setProcessKey(processKey);
		newObject.setProcessVer(processVer);
		newObject.setProcessPath(processPath);
		newObject.setOID(oid);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMGraphProperties();
	}
}
