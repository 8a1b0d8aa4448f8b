/*
 * Identifies a function parameter by its position, with debug information attached. Equality and
 * the static list helpers compare only the position.
 */
package com.vellelia.yes.erp.scope;

import java.util.Iterator;
import java.util.List;

public class FunctionParameterWithDebugInfo {
	final int functionParameterIndex;
	DebugInfos debugInfos;
	public FunctionParameterWithDebugInfo(int functionParameterIndex, DebugInfos debugInfos) {
		this.functionParameterIndex = functionParameterIndex;
		this.debugInfos = debugInfos;
	}
	public int getFunctionParameterIndex() {
		return this.functionParameterIndex;
	}
	
	/**
	 * Two instances are equal when their positions match, whatever their debug infos.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FunctionParameterWithDebugInfo)) {
			return false;
		}
		return this.functionParameterIndex == ((FunctionParameterWithDebugInfo) obj).getFunctionParameterIndex();
	}
	
	@Override
	public String toString() {
		return String.valueOf(functionParameterIndex);
	}
	/**
	 * Linear scan by position; a null list counts as empty.
	 */
	public static boolean isListContains(List<? extends FunctionParameterWithDebugInfo> kds, int functionParameterIndex) {
		if (kds == null) {
			return false;
		}
		for (FunctionParameterWithDebugInfo k : kds) {
			if (k.getFunctionParameterIndex() == functionParameterIndex) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Removes every entry with this position through the iterator, not just the first; a null list
	 * is left alone.
	 */
	public static void listRemove(List<? extends FunctionParameterWithDebugInfo> kds, int functionParameterIndex) {
		if (kds == null) {
			return;
		}
		for (Iterator<? extends FunctionParameterWithDebugInfo> it = kds.iterator(); it.hasNext();) {
			FunctionParameterWithDebugInfo k = it.next();
			if (k.getFunctionParameterIndex() == functionParameterIndex) {
				it.remove();
			}
		}
	}
}
