package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An SQL statement of a table or query (element Statement); Dynamic statements are built at run time.
 */
public class MetaStatement extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Statement";

	private String content = "";
	/**
	 * Empty means the statement applies to any database type.
	 */
	private String DBType = "";
	private boolean dynamic = false;

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The database type the statement is written for (a DBType name); empty for any. */
	public String getDBType() {
		return this.DBType;
	}

	public void setDBType(String DBType) {
		this.DBType = DBType;
	}

	public boolean isDynamic() {
		return this.dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * The statement type: 1 for a dynamic statement (a formula evaluated at run time to the SQL or
	 * table name), 0 for plain SQL text.
	 */
	public Integer getType() {
		return this.dynamic ? 1 : 0;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * The three fields are a string, a string and a boolean, so the copy is independent.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaStatement newObject = new MetaStatement();
		newObject.content = this.content;
		newObject.DBType = this.DBType;
		newObject.dynamic = this.dynamic;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatement();
	}
}
