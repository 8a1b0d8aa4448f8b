/*
 * Dictionary and workflow helpers. They create a dictionary group record and raise workflow
 * version cache entries. Formula evaluation and number generation pass through to
 * DesignShortNameFunction with the same context.
 */
package com.vellelia.erp.webdesigner.service.common;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.webdesigner.service.start.DBMetaService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class DictFunction extends EntityContextAction {

	public DictFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds a new document of the dictKey form with the given code and name, and NodeType and
	 * Enable set to 1. It saves and commits it, then returns the new OID.
	 */
	public long newDictGroup(String dictKey, String code, String name) throws Throwable {
		RichDocumentContext context = getMidContext();
		Document document = DocumentUtil.newDocument(dictKey, context.getMetaFactory());
		document.setNew();
		DataTable mainDataTable = document.get(0);
		mainDataTable.first();
		mainDataTable.setString("Code", code);
		mainDataTable.setString("Name", name);
		mainDataTable.setInt("NodeType", 1);
		mainDataTable.setInt("Enable", 1);
		// Saving and committing run in a separate context whose form key is dictKey.
		DefaultContext newContext = new DefaultContext(context);
		newContext.setFormKey(dictKey);
		SaveData saveData = new SaveData(document.getMetaDataObject(), null, document);
		saveData.save(newContext);
		newContext.commit();
		return document.getOID();
	}

	/**
	 * 源化特殊取值(数据字典)
	 * @param code
	 * @return
	 * @throws Throwable
	 */
	public Object RunDictFormula(String code) throws Throwable {
		DesignShortNameFunction function = new DesignShortNameFunction(_context);
		return function.RunDictFormula(code);
	}
	
	public void updateWorkflowVersionCache(long oid) {
		// The OID becomes the string key. update raises its version and the base counter, so the
		// next sync, such as the one HotDeployConfigJob runs, reports the change.
		DBMetaService.getWorkflowVesionCacheInstance().update(TypeConvertor.toString(oid));
	}
	
	public void updateWorkflowBindVersionCache(long oid) {
		DBMetaService.getWorkflowBindVesionCacheInstance().update(TypeConvertor.toString(oid));
	}

	/**
	 * 生成新的流程编号
	 * @param dataObjectKey
	 * @param prefix
	 * @return
	 * @throws Throwable
	 */
	public String GenNewNo(String dataObjectKey, String prefix) throws Throwable {
		// Uses the same ten-zero default format as DesignShortNameFunction, and the three-argument
		// form delegates to it.
		return GenNewNo(dataObjectKey, prefix, "0000000000");
	}
	
	/**
	 * 生成新的流程编号
	 * @param dataObjectKey
	 * @param prefix
	 * @param format
	 * @return
	 * @throws Throwable
	 */
	public String GenNewNo(String dataObjectKey, String prefix, String format) throws Throwable {
		DesignShortNameFunction f = new DesignShortNameFunction(_context);

		return f.GenNewNo(dataObjectKey, prefix, format);
	}
}
