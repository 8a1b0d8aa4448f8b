/*
 * Tracks, for each local-variable slot of one method's bytecode, the ObjectValue held by each
 * variable entry, so an analyzer can merge values into a slot at a pc and read them back. The
 * constructor copies the entries of the LocalVariableTable attribute and adds a placeholder for
 * each slot below maxLocals that has none. mergeValue and getValue then search the entries by slot
 * and pc range. copy gives a table whose entries are copied one by one, so the two tables' values
 * can change separately.
 */
package com.vellelia.yes.erp.scope;

import com.mchange.util.AssertException;

import java.util.ArrayList;
import java.util.List;

import javassist.bytecode.CodeAttribute;
import javassist.bytecode.LocalVariableAttribute;

/**
 * 局部变量。
 * <p>
 * 局部变量的Slot不是单一的，有可能是多个变量复现使用该slot，因此分析时，将这些可能对同一slot的使用，都罗列在一起。
 * 单个slot可以有多个对象皆可对其操作，因此操作该slot的变量有可能不是最后一个添加的。
 * </p>
 * 
 * @see javassist.bytecode.LocalVariableAttribute
 */
class LocalVariableTable {

	final String owner;
	/**
	 * Count of entries that searches and copy look at; mergeValue appends and increments it, which
	 * relies on it matching the list length.
	 */
	int size;
	final int maxLocals;
	final List<LocalVariable> variables;

	LocalVariableTable(String owner, CodeAttribute codeAttr) {
		this.owner = owner;
		LocalVariableAttribute lvTable = (LocalVariableAttribute) codeAttr.getAttribute("LocalVariableTable");
		maxLocals = codeAttr.getMaxLocals();

		// Without the attribute (no debug info) there are no entries, so the loop below gives
		// every slot a placeholder.
		int count = lvTable == null ? 0 : lvTable.tableLength();
		List<LocalVariable> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			final LocalVariable lv = new LocalVariable(lvTable.startPc(i), lvTable.codeLength(i), lvTable.index(i), lvTable.variableName(i));
			list.add(lv);
		}
		// 如果某slot没有变量，则加一个覆盖整个方法的空变量
		for (int i = 0; i < maxLocals; i++) {
			boolean found = false;
			for (int j = list.size() - 1; j >= 0; j--) {
				final LocalVariable lv = list.get(j);
				if (lv.index == i) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Placeholder range is [-1, 0x100000), e.g. slot 2 with no entry gets (start -1,
				// length 0x100000, index 2, name null), so getValue finds it for any pc in that
				// range.
				final LocalVariable lv = new LocalVariable(-1, 0x100000, i, null);
				list.add(lv);
			}
		}

		this.size = list.size();
		this.variables = list;
	}

	LocalVariableTable(String owner, int size, int maxLocals, List<LocalVariable> variables) {
		this.owner = owner;
		this.maxLocals = maxLocals;
		this.size = size;
		this.variables = variables;
	}

	/**
	 * 为slot赋值。<p/>
	 * 
	 * 在slot对应的变量中查找，如果当前程序计数器落在变量的范围内（起始位置前移2），则将要赋的值与这个变量的值合并。<br/>
	 * 如果未找到slot对应的变量，则在{@link #variables}中加入一个起始位为-2的新变量。
	 */
	public void mergeValue(int slot, int pc, ObjectValue var) throws Throwable {
		LocalVariable lv;
		for (int i = 0; i < size; i++) {
			lv = variables.get(i);
			// The lower bound allows a pc up to 2 bytes before startPc; with startPc 10 and
			// codeLength 5 the entry takes pc 8 to 14, and the first matching entry in list order
			// wins.
			if (lv.index == slot && pc >= lv.startPc - 2 && pc < lv.startPc + lv.codeLength) {
				lv.value = ObjectValue.merge(lv.value, var);
				return;
			}
		}

		// No entry of this slot matched, so a new entry starting at -2 is appended and given var
		// directly; get(size) is this new entry only while size equals the list length.
		variables.add(new LocalVariable(-2, 0x100000, slot, null));
		variables.get(size).value = var;
		size++;
	}

	/** 获取变量的值。如果对应变量尚无值，则合并同一slot所有变量的值。 */
	public ObjectValue getValue(int slot, int pc) throws Throwable {
		for (int i = 0; i < size; i++) {
			LocalVariable lv = variables.get(i);
			if (lv.index != slot) {
				continue;
			}
			// covers has no 2-byte slack, so a value merged at pc 8 into an entry starting at 10
			// is read only from pc 10 on.
			if (covers(lv, pc)) {
				ObjectValue objectValue = lv.value;

				if (objectValue == null) {
					// An entry with no value yet falls back to merging every entry of the same
					// slot, whatever its range; the result stays null if all of them are null.
					for (int j = 0; j < size; j++) {
						LocalVariable lv2 = variables.get(j);
						if (lv2.index != slot) {
							continue;
						}
						objectValue = ObjectValue.merge(objectValue, lv2.value);
					}
				}

				return objectValue;
			}
		}

		// Reached when no entry of the slot covers pc.
		throw new AssertException("取局部变量失败");
	}

	private boolean covers(LocalVariable localVariable, int pc) {
		return //
				pc >= localVariable.startPc && pc < localVariable.startPc + localVariable.codeLength;
	}

	/**
	 * Only the first size entries are copied, each through its own copy.
	 */
	public LocalVariableTable copy() {
		List<LocalVariable> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			list.add(variables.get(i).copy());
		}
		return new LocalVariableTable(owner, size, maxLocals, list);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * i is a position in variables, not a slot number.
	 */
	protected void mergeVariable(int i, ObjectValue var) throws Throwable {
		LocalVariable localVariable = variables.get(i);
		localVariable.value = ObjectValue.merge(localVariable.value, var);
		return;
	}

	protected ObjectValue getVariableValue(int i) {
		final LocalVariable lv = variables.get(i);
		return lv.value;
	}

	@Override
	public String toString() {
		return variables.toString();
	}
}
