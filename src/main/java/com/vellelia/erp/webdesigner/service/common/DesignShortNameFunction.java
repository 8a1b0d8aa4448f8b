/*
 * Short-name server functions for workflow design: they look up a form's main table name, generate
 * workflow numbers not yet in use, and evaluate dictionary formulas. GenNewNo loads existing
 * workflow keys with one query. getNewWorkFlowKey then draws sequence numbers until the formatted
 * key is not among them. RunDictFormula loads a DictFormula by key and, depending on its type and
 * source type, returns its operators, a boolean or literal, an SQL result, or a formula
 * evaluation.
 */
package com.vellelia.erp.webdesigner.service.common;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.webdesigner.service.dictformula.DictFormula;
import com.vellelia.erp.webdesigner.service.dictformula.DictFormulaManager;
import com.vellelia.erp.webdesigner.service.dictformula.EDictFormulaType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DesignShortNameFunction extends EntityContextAction {
	public DesignShortNameFunction(RichDocumentContext _context) {
		super(_context);
	}
	
	@FunctionRunOnlyInServer
	public Object GetMainTableName(String formKey) throws Throwable {
		MetaForm metaForm = this._context.getMetaFactory().getMetaForm(formKey);
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMainTable();
		// A blank database table name falls back to the table key.
		String mainTableName = StringUtil.isBlankOrNull(metaTable.getDBTableName()) ? metaTable.getKey() : metaTable.getDBTableName();
		return mainTableName;
	}

	/**
	 * 生成新的流程编号
	 * @param dataObjectKey
	 * @param prefix
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public String GenNewNo(String dataObjectKey, String prefix) throws Throwable {
		// The default format has ten zero digits.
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
	@FunctionRunOnlyInServer
	public String GenNewNo(String dataObjectKey, String prefix, String format) throws Throwable {
		OIDAllocator allocator = new OIDAllocator(getMidContext());
		RichDocument document = (RichDocument)getMidContext().getDocument();
		
		// Only keys of rows whose parent row has code '000' are loaded, so uniqueness is checked
		// against that set alone.
		String querySql = "select WorkflowKey from bpmn_workflow where ParentID = (select oid from bpmn_workflow where Code = '000')";
		DataTable table = this.getMidContext().getDBManager().execQuery(querySql);
		
		return getNewWorkFlowKey(allocator, document, table, dataObjectKey, prefix, format);
	}
	
	/**
	 * 获取新流程key
	 * @param allocator			分配器
	 * @param document	文档
	 * @param table				数据表
	 * @param dataObjectKey		数据对象key
	 * @param prefix			编码前缀
	 * @param format			编号格式
	 * @return
	 * @throws Throwable
	 */
	public String getNewWorkFlowKey(OIDAllocator allocator, RichDocument document, DataTable table, String dataObjectKey, 
									String prefix, String format) throws Throwable {
		// A number is drawn only for a new document; for an existing one the result is the empty
		// string and no sequence is consumed.
		if(document.isNew()) {
			int seq = allocator.applyNewSequenceID(dataObjectKey, prefix);
			// The pattern is the prefix followed by the format, passed to ERPStringUtil.formatNum
			// together with the drawn sequence.
			String newWorkFlowKey = ERPStringUtil.formatNum(seq, prefix + format);
			boolean flag = false;
			for(int i=0; i<table.size(); i++) {
				String workFlowKey = table.getString(i, "WorkFlowKey");
				if(newWorkFlowKey.equals(workFlowKey)) {
					flag = true;
					break;
				}
			}
			
			if(flag) {
				// On a collision the method recurses and draws the next sequence. The table is not
				// reloaded, so the loop ends once the allocator yields a key missing from it.
				return getNewWorkFlowKey(allocator, document, table, dataObjectKey, prefix, format);
			}
			return newWorkFlowKey;
		}
		return "";
	}
	
	/**
	 * 源化特殊取值(数据字典)
	 * @param code 这里存储的是表达式的Key
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public Object RunDictFormula( String code ) throws Throwable{
		DictFormula dictFormula = DictFormulaManager.getDictFormula(code, this._context);
		EDictFormulaType formulaType = dictFormula.getFormulaType();
		
		// Participator formulas with source type 4 return their operators without reading define.
		if (formulaType == EDictFormulaType.PARTICIPATOR && dictFormula.getFormulaSourceType() == 4) {
			return dictFormula.getOperators();
		}
		
		String define = dictFormula.getDefine();
		// A blank define yields the empty string for every remaining case.
		if( StringUtil.isBlankOrNull(define) ){
			return "";
		}

		// 返回逻辑判断
		Object result = "";
		if (dictFormula.getFormulaSourceType() == 3) {
			// The check trims and ignores case, so " TRUE " gives Boolean true; any other text is
			// returned as stored, untrimmed.
			if ("true".equals(define.trim().toLowerCase())) {
				result = true;
			} else if ("false".equals(define.trim().toLowerCase())) {
				result = false;
			} else {
				result = define;
			}
		} 
		//返回值为公式的描述的SQL表达式
		else if (dictFormula.getFormulaSourceType() == 2) {
			// All formula parameters are passed as a single format argument.
			SqlString sql = SqlString.format(define, new Object[]{dictFormula.getParas()});
			// Action formulas run as an update and return the empty string; every other type
			// returns the query's result set.
			if (dictFormula.getFormulaType() == EDictFormulaType.ACTION) {//SQL表达式如果是数据处理则执行
				this._context.executeUpdate(sql);
				result ="";
			} else {
				result = this._context.getResultSet(sql);//SQL公式一律返回一个数据集
			}
		} else {
			// Any other source type formats define with the parameters and evaluates it as a
			// formula in the current context.
			String formula = SimpleStringFormat.format(define, new Object[]{dictFormula.getParas()});
			result = this._context.evalFormula(formula, "");
		}
		return result;
	}
}
