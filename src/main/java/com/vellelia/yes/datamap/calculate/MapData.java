/*
 * Maps one source document into a target document in two passes that share the fields of one
 * instance. prePrecess checks the map condition and builds the document parser and helper. It then
 * walks each primary source row, or that row's expanded rows, and records in focusFieldValue the
 * focus value for each primary OID that passes the checks. doMap walks the same rows and maps only
 * OIDs recorded there: it creates a target primary row, copies fields through mapRow's recursion
 * over child edges, and then writes the focus value and source back-references. doMap reads the
 * parser, helper and map that prePrecess fills, so prePrecess is called first.
 */
package com.vellelia.yes.datamap.calculate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.document.src.IMapSrcRow;
import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.AbstractTgtRow;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.struct.document.DocumentParser;
import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.parser.IEval;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 执行数据映射
 */
public class MapData {

	private SrcDocument srcDoc;

	private TgtDocument tgtDoc;

	private MetaMap meta;

	/**
	 * Apportion base values keyed by primary OID; null means no apportioning is done and each
	 * passing row is recorded with a null focus value.
	 */
	private MapValueResult mapValueResult;

	private MetaMapParas dataMapParas = null;

	/**
	 * Parsed expressions keyed by expression text, so each formula is parsed once for the life of
	 * this instance.
	 */
	private StringHashMap<SyntaxTree> syntaxTreeMap = new StringHashMap<SyntaxTree>();

	private IMetaFactory factory;

	/**
	 * Primary OID to the focus value computed in prePrecess; having a key, even with a null value,
	 * is what lets mapPrimaryRow map that row.
	 */
	private HashMap<Long, Object> focusFieldValue = new HashMap<Long, Object>();

	/**
	 * Document parser over the source document; it is null until prePrecess runs.
	 */
	private IEval<?> eval;

	private MapDataHelper helper = null;

	/**
	 * The factory parameter is named meta; it is kept in factory for later lookups of per-row maps
	 * and data objects.
	 */
	public MapData(SrcDocument srcDoc, String mapKey, IMetaFactory meta) throws Throwable {
		this.factory = meta;
		this.srcDoc = srcDoc;
		// 获取映射规则元数据
		this.meta = meta.getDataMap(mapKey);
		//初始化映射规则的基本参数
		this.dataMapParas = this.meta.getDataMapParas(meta);
	}
	
	/**
	 * 前处理，计算分摊聚焦字段的值和跳过选择一些不符合要求的单据
	 * @param eval
	 * @param formulaProxy
	 * @param mapValueResult
	 * @return 
	 * @throws Throwable
	 */
	public Boolean prePrecess(IEval<?> eval, IFormulaProxy formulaProxy, MapValueResult mapValueResult) throws Throwable {
		this.mapValueResult = mapValueResult;
		// 进行映射规则过滤
		if (this.meta.getMapCondition() != null && this.meta.getMapCondition().length() > 0) {
			// Uses the caller's eval, not the document parser built below; a false result returns
			// before any row is examined, leaving focusFieldValue empty.
			if (!(Boolean) this.eval(eval, this.meta.getMapCondition())) {
				return false;
			}
		}
		// 获取映射规则的参数设置
		String primarySourceTableKey = this.dataMapParas.getPrimarySourceTableKey();
		String primaryRowFilterExp = this.meta.getSourceTable(primarySourceTableKey).getCondition();
		// Created here and kept in the field, so doMap's field mapping evaluates with this same
		// parser.
		this.eval =  new DocumentParser(this.srcDoc.getDocument(), formulaProxy);
		this.helper = new MapDataHelper(this.eval);
		// 迭代主表分组和主表
		for (PrimarySrcRow primarySrcRow : this.srcDoc.getPrimaryRowList()) {
			// 如果没有展开行则为原表，否则为展开的分组明细 针对一单多行情况
			int expandRowCount = primarySrcRow.getExpandRowCount();
			// A row with expanded rows is never processed itself; only each expanded row is.
			if (expandRowCount > 0) {
				for (int i = 0; i < expandRowCount; i++) {
					this.prePrecessPrimaryRow(primarySourceTableKey, primarySrcRow.getExpandRow(i), primaryRowFilterExp);
				}
			} else {
				this.prePrecessPrimaryRow(primarySourceTableKey, primarySrcRow, primaryRowFilterExp);
			}
		}
		// True only if at least one primary row got an entry; a false result means doMap would map
		// nothing.
		return this.focusFieldValue.size() > 0;
	}
	
	/**
	 * 计算主表的分摊聚焦字段值
	 * @param primarySourceTableKey
	 * @param primarySrcRow
	 * @param primaryRowFilterExp
	 * @throws Throwable
	 */
	private void prePrecessPrimaryRow(String primarySourceTableKey, IMapSrcRow primarySrcRow, String primaryRowFilterExp) throws Throwable {
		// The row is positioned before the filter is evaluated and before any of its values are
		// read.
		primarySrcRow.setPos();
		// 计算主表过滤条件的值,如果为假则跳过
		if (primaryRowFilterExp != null && primaryRowFilterExp.length() > 0) {
			// Evaluated through eval.eval(0, text) directly, so the syntaxTreeMap cache is
			// bypassed; a false result leaves the OID unrecorded, and doMap then skips the row
			// too.
			if (!(Boolean) this.eval.eval(0, primaryRowFilterExp)) {
				return;
			}
		}
		//取出动态的映射关系公式值，如果没有取出原映射关系的映射关系公式
		MetaMap mapMeta = this.meta;
		String formulaResult = this.meta.getKey();
		// With a map key field, the map is chosen per row from that field's value; a null value
		// passes a null key to getDataMap. mapMeta is used only for getAvailableValue.
		if (this.dataMapParas.getMapKeyField() != null) { // 动态主表映射关系
			Object formula = this.helper.getSrcFieldValue(primarySrcRow, this.dataMapParas.getPrimarySourceTableKey(), this.dataMapParas.getMapKeyField());
			formulaResult = (formula == null) ? null : formula.toString();
			mapMeta = factory.getDataMap(formulaResult);
		}
		Object focusFieldFormulaResult = null;
		Long primaryRowOID = TypeConvertor.toLong(primarySrcRow.getValue(primarySourceTableKey, "OID"));
		// Without a MapValueResult, this block is skipped and the OID is recorded with a null
		// value, so the row is still mapped.
		if (this.mapValueResult != null) {
			// 如果传递分摊基础数据，那么取分配的结果，计算分别
			int primaryRowFocusFieldDataType;
			BigDecimal primaryRowFocusFieldValue;
			BigDecimal baseValue;
			BigDecimal value;
			String focusFieldDefinition = this.dataMapParas.getFocusField().getDefinition();//分摊聚焦字段定义
			// The column type of the focus field in the source data object's primary table; it is
			// used below to convert the available value back to that type.
			primaryRowFocusFieldDataType = factory.getDataObject(this.meta.getSrcDataObjectKey()).getMetaTable(this.dataMapParas.getPrimarySourceTableKey()).get(focusFieldDefinition).getDataType(); 
			Object formulaFocusField = primarySrcRow.getValue(primarySourceTableKey, focusFieldDefinition);//取出聚焦字段的值
			// A null focus value skips the row without recording its OID.
			if (formulaFocusField == null) {//非空判断
				return;
			}
			primaryRowFocusFieldValue = TypeConvertor.toBigDecimal(formulaFocusField);//聚焦字段的值转为BigDecimal
			// getValue returns zero for an OID with no entry, so the whole focus value is treated
			// as unapportioned.
			baseValue = this.mapValueResult.getValue(primaryRowOID);//分摊基础值
			// A remainder push formula replaces the default difference; its result must be
			// non-null and non-zero, or the whole pass fails.
			if (this.meta.getRemainderPushValue() != null && this.meta.getRemainderPushValue().length() > 0) { //尾差推算公式
				value = TypeConvertor.toBigDecimal(this.eval(this.eval, this.meta.getRemainderPushValue()));
				if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
					throw new MidDataMapException(3, StringTable.getString(null, "", "RemainderPushValueError")); //尾差推算公式的值不能为空或0
				}
			} else {//默认按照分摊值为 聚焦字段值 减去 分摊基础值
				// Example: a focus value of 100 with a base of 30 gives 70 still to apportion.
				value = primaryRowFocusFieldValue.subtract(baseValue);
			}
			// A null available value drops this row from mapping.
			Object availableValue = this.helper.getAvailableValue(mapMeta, mapMeta, value, primaryRowFocusFieldValue);//获取可用值
			if (availableValue == null) {//可用值为空则跳到下一个主表行的计算
				return;
			}
			// 设置该oid的主表布局字段值 
			focusFieldFormulaResult = TypeConvertor.toDataType(primaryRowFocusFieldDataType, availableValue);
		}
		// A later row with the same OID overwrites the value stored for an earlier one.
		this.focusFieldValue.put(primaryRowOID, focusFieldFormulaResult);
	}

	/**
	 * doMap数据映射
	 * @param tgtDocument
	 * @throws Throwable
	 */
	public void doMap(TgtDocument tgtDocument) throws Throwable {
		Long t1 = System.currentTimeMillis();
		this.tgtDoc = tgtDocument;
		String primarySourceTableKey = this.dataMapParas.getPrimarySourceTableKey();
		String primaryRowFilterExp = this.meta.getSourceTable(primarySourceTableKey).getCondition();
		// Same traversal as prePrecess, so the OIDs looked up here match those recorded there.
		for (PrimarySrcRow primarySrcRow : this.srcDoc.getPrimaryRowList()) {
			// 如果没有展开行则为原表，否则为展开的分组明细 针对一单多行
			int expandRowCount = primarySrcRow.getExpandRowCount();
			if (expandRowCount > 0) {
				for (int i = 0; i < expandRowCount; i++) {
					this.mapPrimaryRow(primarySourceTableKey, primarySrcRow.getExpandRow(i), primaryRowFilterExp);
				}
			} else {
				this.mapPrimaryRow(primarySourceTableKey, primarySrcRow, primaryRowFilterExp);
			}
		}
	}

	/**
	 * 映射主表行
	 * @param primarySourceTableKey
	 * @param primarySrcRow
	 * @param primaryRowFilterExp
	 * @throws Throwable
	 */
	private void mapPrimaryRow(String primarySourceTableKey, IMapSrcRow primarySrcRow, String primaryRowFilterExp) throws Throwable {
		primarySrcRow.setPos();
		
		MetaMapParas dataMapParas = this.dataMapParas;
		MetaMap mapMeta = this.meta;

		// The key is worked out as in prePrecess, but only to be written to the MapKey column;
		// fields are still mapped with this.meta.
		String mapKey = this.meta.getKey();
		if (this.dataMapParas.getMapKeyField() != null) {
			Object formula = this.helper.getSrcFieldValue(primarySrcRow, this.dataMapParas.getPrimarySourceTableKey(), this.dataMapParas.getMapKeyField());
			mapKey = (formula == null) ? null : formula.toString();
		}
		MetaMapEdge primaryMapEdge = this.dataMapParas.getPrimaryMapEdge();
		Long primaryRowOID = TypeConvertor.toLong(primarySrcRow.getValue(primarySourceTableKey, "OID"));
		Long primaryRowSOID = TypeConvertor.toLong(primarySrcRow.getValue(primarySourceTableKey, "SOID"));
		
		// 如果前处理结果中不包含主表OID，则跳过
		if (!this.focusFieldValue.containsKey(primaryRowOID)) {
			// Rows that prePrecess filtered out, or that produced no available value, end here.
			return;
		}
		// 定义了分摊字段但未传递分摊结果，则跳过
		if (this.mapValueResult == null && this.dataMapParas.getFocusField() != null) {
			return;
		}
		
		// 获取分摊字段的值
		Object focusFieldFormulaResult = (this.focusFieldValue.get(primaryRowOID));
		
		// 新建主表行
		AbstractTgtRow primaryTgtRow = this.tgtDoc.createNewPrimaryRow(this.dataMapParas, primaryMapEdge);

		// 映射主表独立格式字段
		for (RefFieldMap refFieldMap : this.dataMapParas.getRefFieldMap().values()) {
			// Each reference field map's source table fields are written to the new primary row
			// before the regular mapRow pass.
			String tableTypeKey = refFieldMap.getTableKey();
			// 获取分组主表或明细主表的独立格式字段
			MetaSourceTable distributeSourceTable = this.meta.getSourceTableCollection().get(tableTypeKey);
			for (MetaSourceField field : distributeSourceTable) {
				this.mapField(this.eval, primarySrcRow, primaryTgtRow, tableTypeKey, field);
			}
		}

		// 映射主表行
		this.mapRow(this.eval, primarySrcRow, primaryTgtRow, primaryMapEdge);

		// 如果传递了分摊结果，则需要填写分摊字段的值
		if (this.mapValueResult != null) {
			// Example: 70 becomes -70. Negating produces a BigDecimal, so a negated value is
			// always converted back to the target focus type.
			if (dataMapParas.isNegtive()) {
				focusFieldFormulaResult = TypeConvertor.toBigDecimal(focusFieldFormulaResult).negate();
			}
			if (this.dataMapParas.getFocusField().isNeedTypeConvert() || this.dataMapParas.isNegtive()) {
				focusFieldFormulaResult = TypeConvertor.toDataType(dataMapParas.getTgtFocusFieldDataType(), focusFieldFormulaResult);
			}
			// 设置该oid的主表布局字段值 
			primaryTgtRow.setValue(this.dataMapParas.getFocusField(), focusFieldFormulaResult);
		}
		
		// 如果不是只映射取数据，则需要对相关记录进行简单处理
		if (!meta.isPullDataOnly()) {
			// The map key and source OID/SOID are written only when the map is not pull-data-only.
			primaryTgtRow.setValue(primaryMapEdge.getTargetTableKey(), "MapKey", mapKey);
			primaryTgtRow.setValue(primaryMapEdge.getTargetTableKey(), "SrcOID", primaryRowOID);
			primaryTgtRow.setValue(primaryMapEdge.getTargetTableKey(), "SrcSOID", primaryRowSOID);
		}
	}

	/**
	 * 映射行
	 * @param eval
	 * @param srcRow
	 * @param tgtRow
	 * @param tgtRowGroup
	 * @throws Throwable
	 */
	private void mapRow(IEval<?> eval, IMapSrcRow srcRow, AbstractTgtRow tgtRow, MetaMapEdge tgtRowGroup) throws Throwable {
		// Order: head table fields first, then this edge's own source tables, then child edges.
		// For each child source row, a new target child row is created under tgtRow and filled
		// recursively.
		srcRow.setPos();
		// 映射其对应的前表数据
		for (String tableTypeKey : this.dataMapParas.getSourceHeadTableList()) {
			for (MetaSourceField field : this.meta.getSourceTableCollection().get(tableTypeKey)) {
				this.mapField(eval, srcRow, tgtRow, tableTypeKey, field);
			}
		}
		// 映射当前分组的相应字段
		for (String tableTypeKey : tgtRowGroup.getSourceTableList()) {
			MetaSourceTable sourceTable = this.meta.getSourceTableCollection().get(tableTypeKey);
			// Table keys of the edge that have no source table definition are skipped.
			if (sourceTable != null) {
				for (MetaSourceField field : sourceTable) {
					this.mapField(eval, srcRow, tgtRow, tableTypeKey, field);
				}
			}
		}
		// 递归映射子分组
		for (MetaMapEdge edge : tgtRowGroup.getChildEdgeMap().values()) {
			String tableTypeKey = edge.getSourceTableKey();
			// Child rows are counted in the source table named by the child edge, so the number of
			// target child rows equals the number of source child rows.
			int srcRowChildRowCount = srcRow.getChildrenRowCount(tableTypeKey);
			for (int i = 0; i < srcRowChildRowCount; i++) {
				this.mapRow(eval, srcRow.getChildrenRow(tableTypeKey, i), this.tgtDoc.createNewChildrenRow(edge, tgtRow), edge);
			}
		}
	}

	/**
	 * 映射字段
	 * @param eval
	 * @param srcRow
	 * @param tgtRow
	 * @param tableTypeKey
	 * @param srcField
	 * @throws Throwable
	 */
	private void mapField(IEval<?> eval, IMapSrcRow srcRow, AbstractTgtRow tgtRow, String tableTypeKey, MetaSourceField srcField) throws Throwable {
		// Fields with no target key are never written.
		if (srcField.getTargetFieldKey() == null || srcField.getTargetFieldKey().length() == 0) {
			return;
		}

		// 如果不满足过滤条件则跳过
		String sourceFieldFilterExp = srcField.getCondition();
		if (sourceFieldFilterExp != null && sourceFieldFilterExp.length() > 0) {
			if (!(Boolean) this.eval(eval, sourceFieldFilterExp)) {
				return;
			}
		}

		// 如果是基础参数直接在之前获取并直接返回
		if (srcField.getEdgeType() == 1 || srcField.getEdgeType() == 3) { 
			// Edge types 1 and 3 return here, after the filter but before the source value is
			// read.
			return;
		}

		// The value is read for every remaining field, but only operator sign 1 writes it; 0 and
		// any other sign leave the target unchanged.
		Object formulaResult = this.helper.getSrcFieldValue(srcRow, tableTypeKey, srcField);

		// 判断运算符类型,赋值类型的字段直接赋值
		if (srcField.getOpSign() != 0) {
			if (srcField.getOpSign() == 1) {
				tgtRow.setValue(srcField, formulaResult);
			}
		}
	}

	/**
	 * 执行表达式解析并运算，其中使用预解析
	 * @param eval
	 * @param expression
	 * @return
	 * @throws Throwable
	 */
	private Object eval(IEval<?> eval, String expression) throws Throwable {
		// The cache key is the expression text alone, so a tree parsed by one IEval is reused when
		// another IEval evaluates the same text.
		SyntaxTree tree = this.syntaxTreeMap.get(expression);
		if (tree == null) {
			tree = eval.parser(expression);
			this.syntaxTreeMap.put(expression, tree);
		}
		return eval.eval(tree);
	}
}
