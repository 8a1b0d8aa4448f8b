/*
 * Describes one formula queued for delayed evaluation: its text and arguments, its computed scope,
 * the table row it runs against and its place in the evaluation order. The three factories differ
 * in where the scope comes from and in the defaultValue flag. The setters for target, source and
 * table bookmark check against each other that they name the same table. A sequence array orders
 * items: children extend their parent's array through getSubSequence, and compareSquence and
 * isSquenceSonOrBefore compare arrays element by element. The collection passes in
 * EffectScopeTable and EffectScopeRow read enabled, visitMark and refCells directly.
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
	/**
	 * Marker bookmarks that the whole-table collect passes keep even when the DataTable has no row
	 * with that bookmark.
	 */
	public static final int INT_EmptyRowBookmark = -1;
	public static final int INT_NotExistSingleTableBookmark = -2;

	final MetaForm form;
	String targetTableKey;// 设置了字段默认值
	String targetColumnKey;
	String sourceTableKey;// 字段值改变事件触发公式
	String sourceColumnKey;
	final String formula;
	final String[] args;
	FormulaScope scope;
	TableKeyAndBookmark tableBookmark;
	/**
	 * Position in evaluation order; arrays compare element by element, and a prefix orders before
	 * its extensions.
	 */
	int[] sequence;
	/**
	 * Supplies the last element of the next array that getSubSequence hands out.
	 */
	int subSequenceCounter;
	/**
	 * Ancestors from the root down to the immediate parent, as built in the constructor.
	 */
	FormulaItem[] parents;
	boolean enabled = true;
	/**
	 * Mark of the last collection pass that took this formula; a pass takes it only while this
	 * value is below the pass mark.
	 */
	int visitMark = 0;
	boolean defaultValue;
	public List<ArrayListSetValueItem> refCells;// 这个公式赋值到的所有单元格

	private FormulaItem(MetaForm form, String formula, FormulaItem parent, boolean defaultValue, String... args) {
		this.form = form;
		this.formula = formula;
		this.args = args;
		this.defaultValue = defaultValue;
		// Example: A has no parent, B built from A gets [A], and C built from B gets [A, B].
		if (parent != null) {
			FormulaItem[] tmp = parent.parents;
			if (tmp == null) {
				this.parents = new FormulaItem[1];
				this.parents[0] = parent;
			} else {
				this.parents = new FormulaItem[tmp.length + 1];
				System.arraycopy(tmp, 0, this.parents, 0, tmp.length);
				this.parents[tmp.length] = parent;
			}
		}
	}

	public static FormulaItem DefaultFormulaValue(MetaForm form, String formula, FormulaItem parent, String... args)
			throws Throwable {
		FormulaItem formulaItem = new FormulaItem(form, formula, parent, false, args);
		// The scope comes from the form-wide formula scope cache, and defaultValue stays false.
		formulaItem.scope = MetaFormAllFormulScopeCache.instance.getScope(form, formula);
		return formulaItem;
	}

	public static FormulaItem DefaultValue(MetaForm form, String formula, FormulaItem parent, String... args) throws Throwable {
		FormulaItem item = new FormulaItem(form, formula, parent, true, args);
		// A plain default value gets a new FormulaScope for the form instead of a cached one.
		item.scope = new FormulaScope(form);
		return item;
	}

	public static FormulaItem ValueChanged(MetaForm form, String formula, FormulaItem parent, String... args) throws Throwable {
		FormulaItem formulaItem = new FormulaItem(form, formula, parent, false, args);
		formulaItem.scope = MetaFormAllFormulScopeCache.instance.getValueChangedScope(form, formula);
		return formulaItem;
	}

	public String getFormula() {
		return formula;
	}

	public void setDefaultFormlaValueTarget(String tableKey, String columnKey) {
		this.targetTableKey = tableKey;
		// When the table bookmark is already set it must be on the target table; the target key is
		// stored before the check runs.
		if (tableBookmark != null && !tableBookmark.tableKey.equals(tableKey)) {
			throw new AssertionError();
		}
		this.targetColumnKey = columnKey;
	}

	public String getTargetTableKey() {
		return targetTableKey;
	}

	public String getTargetColumnKey() {
		return targetColumnKey;
	}

	public boolean isDefaultFormulaValue() {
		return targetColumnKey != null && targetColumnKey.length() > 0;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setValueChangedSource(String sourceTableKey, String sourceColumnKey) {
		this.sourceTableKey = sourceTableKey;
		if (tableBookmark != null && !tableBookmark.tableKey.equals(sourceTableKey)) {
			throw new AssertionError();
		}
		this.sourceColumnKey = sourceColumnKey;
	}

	public String getSourceColumnKey() {
		return sourceColumnKey;
	}

	public boolean isValueChanged() {
		return sourceColumnKey != null && sourceColumnKey.length() > 0;
	}

	public boolean isValueChangedSource(String tKey, String cKey, int bookmark) {
		// tableBookmark must be set before this is called, because its bookmark is read.
		return tKey.equals(sourceTableKey) && cKey.equals(sourceColumnKey) && bookmark == tableBookmark.bookmark;
	}

	public boolean isEnable() {
		return enabled;
	}

	public void setEnable(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			// A disabled formula drops its ref cells, so collectRefFormulas no longer walks from
			// it.
			refCells = null;
		}
	}

	public void setSequence(int[] sequence) {
		this.sequence = sequence;
	}

	public int[] getSequence() {
		return sequence;
	}

	/**
	 * Example: sequence [2,5] with counter 0 gives [2,5,0] and then [2,5,1]; sequence must be set
	 * first.
	 */
	public int[] getSubSequence() {
		int parentLength = this.sequence.length;
		int[] result = new int[parentLength + 1];
		System.arraycopy(this.sequence, 0, result, 0, parentLength);
		result[parentLength] = this.subSequenceCounter++;
		return result;
	}

	public FormulaScope getScope() {
		return scope;
	}

	/**
	 * 比较顺序号，逐位比较，前边全部相等时较短的（父）在前
	 * 
	 * @param other
	 * @return >0是this在other之后，<0是this在other之前；相等时抛出AssertionError
	 */
	public int compareSquence(FormulaItem other) {
		int result = this.compareWith(other.sequence);
		if (result == 0) {
			throw new AssertionError();
		}
		return result;
	}

	private int compareWith(int[] other) {
		int mySequenceLength = sequence.length;
		int otherSequenceLength = other.length;
		int compareLength = Integer.min(mySequenceLength, otherSequenceLength);

		for (int i = 0; i < compareLength; i++) {
			int compare = Integer.compare(this.sequence[i], other[i]);
			if (compare != 0) {
				return compare;
			}
		}
		// When one array is a prefix of the other, the shorter one comes first, so [1,2] orders
		// before [1,2,0].
		return Integer.compare(mySequenceLength, otherSequenceLength);
	}

	/**
	 * Examples against other [1,2]: [1,3] and [1] give true, while [1,1], [1,2] and [1,2,0] give
	 * false.
	 */
	public boolean isSquenceSonOrBefore(int[] other) {
		int mySequenceLength = sequence.length;
		int otherSequenceLength = other.length;
		int compareLength = Integer.min(mySequenceLength, otherSequenceLength);

		for (int i = 0; i < compareLength; i++) {
			int compare = Integer.compare(this.sequence[i], other[i]);
			if (compare < 0) {
				return false;
			}
			if (compare > 0) {
				return true;
			}
		}
		return mySequenceLength < otherSequenceLength;
	}

	public void setTableBookmark(TableKeyAndBookmark tableBookmark) {
		this.tableBookmark = tableBookmark;
		// Only the source table is checked here; a target table set earlier is not compared.
		if (sourceTableKey != null && !tableBookmark.tableKey.equals(sourceTableKey)) {
			throw new AssertionError();
		}
	}

	public TableKeyAndBookmark getTableBookmark() {
		return tableBookmark;
	}

	public boolean isSameFormulaLocation(FormulaItem other) {
		// tableBookmark must be set on this item; a null bookmark on the other item makes the two
		// locations differ.
		return formula.equals(other.formula) && tableBookmark.isSame(other.tableBookmark);
	}

	public String toString() {
		StringBuilder s = new StringBuilder(512);
		if (!enabled) {
			s.append("/*");
		}
		if (targetColumnKey != null) {
			s.append(targetTableKey).append(".").append(targetColumnKey).append("=");
		}
		s.append(formula).append("@").append(ArrayUtils.toString(args));
		if (this.parents != null) {
			s.append(" Parents:");
			for (FormulaItem parent : this.parents) {
				s.append(parent.formula).append("@").append(ArrayUtils.toString(parent.args)).append("; ");
			}
		}
		if (!enabled) {
			s.append("*/");
		}
		return s.toString();
	}

	public void addRefCell(ArrayListSetValueItem refCell) {
		if (null == refCells) {
			refCells = new ArrayList<>();
		}
		refCells.add(refCell);
	}

	public List<ArrayListSetValueItem> getRefCells() {
		return refCells;
	}

	/**
	 * Decides whether a change to fieldKey of tableKey at bookmark can affect this formula, and
	 * answers true whenever the row link cannot be traced.
	 */
	public boolean isDepend(String tableKey, String fieldKey, int bookmark, RichDocument richDocument) {
		DependScopeInDoc dependScope = this.scope.depend;
		if (dependScope.isIncludeDocument()) {
			return true;
		}
		if (dependScope.hasTableKey(tableKey)) {
			return true;
		}
		if (dependScope.hasTableColumnKey(tableKey, fieldKey)) {
			if (tableKey == null ? this.tableBookmark.tableKey == null
					: tableKey.equals(this.tableBookmark.tableKey)) {
				// Within the same table, only the same row counts as a dependency.
				return bookmark == this.tableBookmark.bookmark;
			}
			TableRelation relation = TableRelation.getTableRelation(this.form.getDataSource().getDataObject());
			TableRelation.Relation rel = relation.relation(tableKey, this.tableBookmark.tableKey);
			if (rel == TableRelation.Relation.noRelation) {
				return true;// 表不是上下级，找不到父，则假设影响
			}
			String sonPathTableKey;
			int sonBookmark;
			String parentTableKey;
			int parentBookmark;
			if (rel == TableRelation.Relation.parent) {
				sonPathTableKey = this.tableBookmark.tableKey;
				sonBookmark = this.tableBookmark.bookmark;
				parentTableKey = tableKey;
				parentBookmark = bookmark;
			} else {
				sonPathTableKey = tableKey;
				sonBookmark = bookmark;
				parentTableKey = this.tableBookmark.tableKey;
				parentBookmark = this.tableBookmark.bookmark;
			}

			// sonPath lists ancestors from the top table down to the direct parent. Example: for C
			// under B under A under H, sonPath is [H, A, B], and with A at index 1 the loop climbs
			// from C to B and then from B to A.
			String[] sonPath = relation.getParentTableKeys(sonPathTableKey);
			int sonPathLength = sonPath.length;
			int parentTableKeyIndex = ArrayUtils.indexOf(sonPath, parentTableKey);
			for (int pathIndex = sonPathLength; pathIndex > parentTableKeyIndex; pathIndex--) {
				DataTable sonTable = richDocument.get_impl(sonPathTableKey);
				sonBookmark = sonTable.getParentBookmark(sonTable.getRowIndexByBookmark(sonBookmark));
				sonPathTableKey = sonPath[pathIndex - 1];
			}
			if (!parentTableKey.equals(sonPathTableKey)) {
				throw new AssertionError();
			}
			return parentBookmark == sonBookmark;// 直系亲属，看是否同一个
		}
		return false;// 不影响
	}

	public boolean isImmediatelyCalc() {
		EffectScopeInDoc effect = this.scope.effect;
		// Immediate calculation applies only when an effect scope exists and hasPara reports true.
		return effect != null && effect.hasPara();
	}
}
