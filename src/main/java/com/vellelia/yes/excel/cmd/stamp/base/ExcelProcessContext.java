/*
 * Holds the state shared while one form's Excel data is processed: the runtime context, form key
 * and data object given at construction, plus slots for the current template field, current
 * document and picture sheet builder that callers set as they go. Filter expressions run through
 * one JavaScript engine per instance, error text accumulates until read back, and storage services
 * are created by class name and then reused.
 */
package com.vellelia.yes.excel.cmd.stamp.base;

import com.vellelia.yes.common.storage.IStorageService;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder.AbstractPictureSheetBuilder;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.storage.DefaultStorageService;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ExcelProcessContext {
	private DefaultContext context = null;// 当前环境
	private String formKey = null;// 当前表单Key
	private MetaDataObject metaDataObject = null;// 表单对应的数据对象
	/**
	 * Looked up by name once; it stays null when the runtime has no JavaScript engine, and then
	 * check accepts every expression.
	 */
	private ScriptEngine engine = null;
	/**
	 * Collected error text; each recorded entry ends with a CRLF, so an empty buffer means no
	 * error has been recorded.
	 */
	private StringBuilder sbCheckResult = null;

	private ExcelTemplateField curTemplateField = null;

	private AbstractPictureSheetBuilder pictureSheetBuilder = null;

	private Document curDocument = null;

	private DefaultStorageService defaultStorageService = new DefaultStorageService();
	/**
	 * Storage services created by reflection, keyed by the exact class name string, so each class
	 * is instantiated once per context.
	 */
	private HashMap<String, IStorageService> mapUserDefineStoreServices = new HashMap<String, IStorageService>();

	public ExcelProcessContext(String formKey, MetaDataObject metaDataObject, DefaultContext context) {
		this.context = context;
		this.formKey = formKey;
		this.metaDataObject = metaDataObject;
		sbCheckResult = new StringBuilder("");
		ScriptEngineManager engineManager = new ScriptEngineManager();
		engine = engineManager.getEngineByName("JavaScript");
	}

	public DefaultContext getContext() {
		return this.context;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public MetaDataObject getMetaDataObject() {
		return this.metaDataObject;
	}

	/**
	 * Returns true for a blank expression, when no engine exists, or when evaluation throws a
	 * ScriptException; otherwise the script's result is converted to a boolean.
	 */
	public boolean check(String filterExpression) {
		if (StringUtil.isBlankOrNull(filterExpression))
			return true;
		if (engine != null) {
			try {
				return TypeConvertor.toBoolean(engine.eval(filterExpression));
			} catch (ScriptException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public void recordError(StringBuilder sbError) {
		sbCheckResult.append(sbError).append("\r\n");
	}

	public String getError() {
		return sbCheckResult.toString();
	}

	public boolean hasError() {
		if (sbCheckResult.length() > 0)
			return true;
		return false;
	}

	public void setPictureSheetBuilder(AbstractPictureSheetBuilder pictureSheetBuilder) {
		this.pictureSheetBuilder = pictureSheetBuilder;
	}

	public AbstractPictureSheetBuilder getPictureSheetBuilder() {
		return pictureSheetBuilder;
	}

	public void setCurTemplateField(ExcelTemplateField curTemplateField) {
		this.curTemplateField = curTemplateField;
	}

	public ExcelTemplateField getCurTemplateField() {
		return curTemplateField;
	}

	public void setCurDocument(Document curDocument) {
		this.curDocument = curDocument;
	}

	public Document getCurDocument() {
		return curDocument;
	}

	/**
	 * A blank name yields the shared default service. A class that fails to load or instantiate
	 * has its stack trace printed and is not cached, so the next call tries it again, and this
	 * call throws with the name in its message.
	 */
	public IStorageService getStorage(String className) throws Throwable {
		IStorageService storageService = null;
		if (StringUtil.isBlankOrNull(className))
			return defaultStorageService;
		if (!mapUserDefineStoreServices.containsKey(className)) {
			try {
				Class<?> classUserDefine = Class.forName(className);
				storageService = (IStorageService) classUserDefine.newInstance();
				mapUserDefineStoreServices.put(className, storageService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			storageService = mapUserDefineStoreServices.get(className);
		}
		if (storageService == null)
			throw new Throwable("unknow class name:".concat(String.valueOf(className)));
		return storageService;
	}
}
