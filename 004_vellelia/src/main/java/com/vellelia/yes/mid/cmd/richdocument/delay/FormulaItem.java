/*
 * Models one pending formula: a default value, a default formula value for a target column, or a
 * value-changed formula on a source column. Each item carries its scope analysis, its location
 * (table and bookmark), and a hierarchical int sequence that orders it and filters it against a
 * triggering formula. It also keeps the chain of ancestor formulas, an enable flag, and the
 * session stamp used by the collectors. The factory methods pick how the scope is obtained. The
 * setters check that target or source tables agree with the location. isDepend decides whether a
 * change at a table, column and row affects this formula.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import com.vellelia.yes.erp.scope.DependScopeInDoc;
import com.vellelia.yes.erp.scope.EffectScopeInDoc;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class FormulaItem {
	public static final int INT_EmptyRowBookmark=-1; //空表的行Bookmark
	public static final int INT_NotExistSingleTableBookmark=-2; //还未创建的单行表
	
	final MetaForm form;
	String fieldKey;//设置默认值的目标字段
	String targetTableKey;//设置默认值的目标表
	String targetColumnKey;
	String sourceTableKey;//值变化公式的源表
	String sourceColumnKey;
	final String formula;
	final String[] formulaArgs;
	FormulaScope scope;
	/**
	 * 公式所在的表和行
	 */
	TableKeyAndBookmark tableBookmark;
	/**
	 * Compared element by element, so [1,2] sorts before [1,2,0], which sorts before [1,3].
	 */
	int[] sequence;//公式的序号
	/**
	 * Incremented by each getSubSequence call, so sibling children receive 0, 1, 2 and so on.
	 */
	int subSequenceCounter;//产生子序号的序号
	/**
	 * Full ancestor chain, with the root first and the direct parent last.
	 */
	FormulaItem[]  parents; //母公式的列表
	
	boolean enable=true;//false表示公式已失效
	/**
	 * Starts at 0, so the first collection with any positive session sequence picks the item up.
	 */
	int collectedOrder=0;
	boolean defaultValue;
	public List<ArrayListSetValueItem> refCells; 	 	//公式执行后效果所引用的设置值列表
	 	
	private FormulaItem(MetaForm form, String formula, FormulaItem parent, boolean defaultValue, String... formulaArgs) {
		this.form=form;
		this.formula=formula;
		this.formulaArgs = formulaArgs;
		this.defaultValue=defaultValue;
		if(parent!=null){
			// The child copies the parent's chain and appends the parent. Root A gives B the chain
			// [A], and B gives its child C the chain [A,B].
			FormulaItem[] tmp=parent.parents;
			if(tmp==null){
				this.parents=new FormulaItem[] {parent};
			}
			else {
				this.parents=new FormulaItem[tmp.length+1];
				System.arraycopy(tmp, 0, this.parents, 0, tmp.length);
				this.parents[tmp.length]=parent;
			}
		}
	}
	 
	/**
	 * 构造
	 * @param parent 母公式，可为null
	 */
	static public FormulaItem DefaultFormulaValue(MetaForm form, String formula, FormulaItem parent, String... formulaArgs) throws Throwable {
		// The scope comes from the form-level cache keyed by form and formula text; the
		// defaultValue flag stays false.
		FormulaItem item=new FormulaItem(form, formula, parent, false, formulaArgs);
		item.scope=MetaFormAllFormulScopeCache.instance.getScope(form, formula);
		return item;
	}
	
	/**
	 * 构造
	 * @param parent 母公式，可为null
	 */
	static public FormulaItem DefaultValue(MetaForm form, String formula, FormulaItem parent, String... formulaArgs) throws Throwable {
		FormulaItem item=new FormulaItem(form, formula, parent, true, formulaArgs);
		// A fresh, empty FormulaScope for the form is used instead of the cache.
		item.scope=new FormulaScope(form);
		return item;
	}
	
	/**
	 * 构造
	 */
	static public FormulaItem ValueChanged(MetaForm form, String formula, FormulaItem parent, String... formulaArgs) throws Throwable{
		FormulaItem item=new FormulaItem(form, formula, parent, false, formulaArgs);
		item.scope=MetaFormAllFormulScopeCache.instance.getValueChangedScope(form, formula);	
		return item;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setDefaultFormlaValueTarget(String fieldKey, String targetTableKey, String targetColumnKey){
		this.fieldKey=fieldKey;
		this.targetTableKey = targetTableKey;
		// If the location is already set, its table must equal the target table, or an
		// AssertionError is raised.
		if(tableBookmark!=null) {
			if(!tableBookmark.tableKey.equals(targetTableKey)) {
				throw new AssertionError();
			}
		}
		this.targetColumnKey = targetColumnKey;
	}
	
	public String getFieldKey() {
		return this.fieldKey;
	}

	public String getTargetTableKey() {
		return this.targetTableKey;
	}
	
	public String getTargetColumnKey() {
		return this.targetColumnKey;
	}
	
	/**
	 * 是否是默认公式
	 */
	public boolean isDefaultFormulaValue() {
		// Decided by a non-empty target column, not by which factory built the item.
		return this.targetColumnKey!=null && this.targetColumnKey.length()>0;
	}
	
	/**
	 * @return 是否是由DefaultValue构造的公式
	 */
	public boolean isDefaultValue(){
		return this.defaultValue;
	}
	
	public void setValueChangedSource(String sourceTableKey, String sourceColumnKey){
		this.sourceTableKey = sourceTableKey;
		if(tableBookmark!=null) {
			if(!tableBookmark.tableKey.equals(sourceTableKey)) {
				throw new AssertionError();
			}
		}
		this.sourceColumnKey = sourceColumnKey;
	}
	
	public String getSourceColumnKey(){
		return this.sourceColumnKey;
	}
	
	/**
	 * 是否是值变化公式
	 */
	public boolean isValueChanged() {
		return this.sourceColumnKey!=null && this.sourceColumnKey.length()>0;
	}

	/**
	 * 是否是指定表、列、行的值变化公式
	 */
	public boolean isValueChangedSource(String tableKey, String columnKey, int bookmark){
		// A null tableKey matches only a null source table, by reference. columnKey must not be
		// null, and tableBookmark must already be set.
		return (tableKey==this.sourceTableKey || tableKey!=null&&tableKey.equals(this.sourceTableKey)) 
				&& columnKey.equals(this.sourceColumnKey) && bookmark==tableBookmark.bookmark;
	}

	public boolean isEnable() {
		return this.enable;
	}
	
	public void setEnable(boolean enable) {
		this.enable=enable;
		if(!enable) {
			// A disabled formula drops its references to set-value lists.
			this.refCells=null;//清除引用缓存
		}
	}
	public void setSequence(int[] sequence) {
		this.sequence=sequence;
	}
	public int[] getSequence() {
		return this.sequence;
	}
	public int[] getSubSequence() {
		// Requires sequence to be set. For example, [3,1] with the counter at 0 yields [3,1,0],
		// and the next call yields [3,1,1].
		int[] result=new int[this.sequence.length+1];
		System.arraycopy(this.sequence, 0, result, 0, this.sequence.length);
		result[result.length-1]=this.subSequenceCounter++;//末尾是新的子序号
		return result;
	}

	/**
	 * @return 返回公式的各种范围分析
	 */
	public FormulaScope getScope() {
		return this.scope;
	}

	public int compareSquence(FormulaItem anotherFormula) {
		int result = this.compareSequence(anotherFormula.sequence);
		// Two distinct items must never share an identical sequence; equality raises
		// AssertionError.
		if(result==0) {
			//两个公式对象是同一个。
			throw new AssertionError();
		}
		return result;
	}
	
	/**
	 * @param anotherSquence
	 * @return 负数表示this公式比参数公式sequences小，
	 */
	private int compareSequence(int[] anotherSquence){
		int[] a=this.sequence;
		int[] b=anotherSquence;
		int size=Integer.min(a.length, b.length);
		for (int i = 0; i < size; i++) {
			int aid=a[i];
			int bid=b[i];
			int c = Integer.compare(aid, bid);
			if(c!=0) {
				return c;
			}		
		}
		// When one sequence is a prefix of the other, the shorter sorts first.
		return Integer.compare(a.length, b.length);
	}

	/**
	 * @param anotherSquence 要比较的序号
	 */
	public boolean isSquenceSonOrBefore(int[] anotherSquence) {
		int[] a=this.sequence;
		int[] b=anotherSquence;
		int size=Integer.min(a.length, b.length);
		for (int i = 0; i < size; i++) {
			int aid=a[i];
			int bid=b[i];
			int c = Integer.compare(aid, bid);
			if(c<0) {
				return false;//this序号小
			}
			else if(c>0) {
				return true; //this序号大
			}		
		}
		return a.length<b.length; //参数序号是this序号的子级
	}
	
	/**
	 * 设置公式所在的表和行
	 */
	public void setTableBookmark(TableKeyAndBookmark tableBookmark){
		// Only the value-changed source table is checked against the new location; the
		// default-value target is checked in its own setter.
		this.tableBookmark=tableBookmark;
		if(this.sourceTableKey!=null) {
			if(!tableBookmark.tableKey.equals(this.sourceTableKey)) {
				throw new AssertionError();
			}
		}
	}

	/**
	 * @return 公式所在的表和行
	 */
	public TableKeyAndBookmark getTableBookmark() {
		return this.tableBookmark;
	}
	
	public boolean isSameFormulaLocation(FormulaItem otherItem) {
		// Matches on formula text and location; formulaArgs are not compared.
		return this.formula.equals(otherItem.formula) && this.tableBookmark.isSame(otherItem.tableBookmark);
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder(512);
		if(!enable) {
			sb.append("/*");
		}
		if(this.targetColumnKey!=null) {
			sb.append(this.fieldKey).append("(").append(this.targetTableKey).append(".").append(this.targetColumnKey).append(")=");
		}
		sb.append(formula).append("@").append(ArrayUtils.toString(formulaArgs));
		if (parents!=null) {
			sb.append(" Parents:");
			for (FormulaItem parentItem:parents) {
				sb.append(parentItem.formula).append("@").append(ArrayUtils.toString(parentItem.formulaArgs)).append("; ");
			} 
		}
		if(!enable) {
			sb.append("*/");
		}
		return sb.toString();
	}

	/**
	 * 添加执行后效果到控件的一个操作的引用
	 * @param setValueItem
	 */
	public void addRefCell(ArrayListSetValueItem setValueItem) {
		if(this.refCells==null) {
			this.refCells=new ArrayList<>();
		}
		this.refCells.add(setValueItem);
	}
	
	/**
	 * @return 返回执行后效果到控件的一个操作的引用
	 */
	public List<ArrayListSetValueItem> getRefCells() {
		return this.refCells;
	}

	/**
	 * 判断公式是否依赖tableKey, columnKey, bookmark
	 */
	public boolean isDepend(String tableKey, String columnKey, int bookmark, RichDocument document) {
		DependScopeInDoc tableScope=this.scope.depend;
		// Dependence on the whole document or the whole table is reported without looking at rows.
		if(tableScope.isIncludeDocument()||tableScope.hasTableKey(tableKey)) {//依赖表范围
			return true;
		}
		else if(tableScope.hasTableColumnKey(tableKey, columnKey)) {//依赖表的列
			// A null tableKey matches only a null location table.
			if(tableKey==this.tableBookmark.tableKey || tableKey!=null&&tableKey.equals(this.tableBookmark.tableKey)){//同一张表，比较行
				return bookmark==this.tableBookmark.bookmark;
			}
			else {
				TableRelation tableRelation=TableRelation.getTableRelation(this.form.getDataSource().getDataObject());
				TableRelation.Relation relation=tableRelation.relation(tableKey, this.tableBookmark.tableKey);
				if(relation==TableRelation.Relation.noRelation) {
					return true;//无关系的表按依赖处理
				}
				else {
					String sonTableKey;
					String parentTableKey;
					int parentBookmark;
					int sonBookmark;
					// The relation decides which side fills the parentTableKey/parentBookmark
					// variables and which fills sonTableKey/sonBookmark before the chain walk.
					if(relation==TableRelation.Relation.parent) {							
						parentTableKey=this.tableBookmark.tableKey;
						parentBookmark=this.tableBookmark.bookmark;
						sonTableKey=tableKey;
						sonBookmark=bookmark;						
					}
					else {
						parentTableKey=tableKey;
						parentBookmark=bookmark;
						sonTableKey=this.tableBookmark.tableKey;
						sonBookmark=this.tableBookmark.bookmark;
					}
					String[] upperTableChain = tableRelation.getParentTableKeys(parentTableKey);
					int tableChainLen=upperTableChain.length;
					int sonTalbeIndex=ArrayUtils.indexOf(upperTableChain, sonTableKey);
					// Starting from parentTableKey, each step replaces the bookmark with that
					// row's parent bookmark and moves one entry up the chain until reaching
					// sonTableKey's index. For example, with chain [H, D] and son H at index 0,
					// the walk goes from the start table to D to H. The result is true when the
					// final bookmark equals sonBookmark.
					while(tableChainLen>sonTalbeIndex) {
						DataTable parentTable= document.get_impl(parentTableKey);
						int parentRow=parentTable.getRowIndexByBookmark(parentBookmark);
						parentBookmark=parentTable.getParentBookmark(parentRow);
						parentTableKey=upperTableChain[tableChainLen-1];
						tableChainLen--;
					}
					if(!sonTableKey.equals(parentTableKey)) {
						throw new AssertionError();
					}
					return sonBookmark==parentBookmark;
				}
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * True only when an effect scope exists and reports parameters.
	 */
	public boolean isImmediatelyCalc() {
		EffectScopeInDoc effect = this.scope.effect;
		return effect!=null&&effect.hasPara();
	}
 }
