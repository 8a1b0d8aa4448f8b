/*
 * Keeps a stack of context entries (CommonInfo labels and DebugInfo method/offset pairs) only when
 * SLF4J debug logging is enabled. When it is disabled, every mutator returns at once, entries
 * stays null, and the factories return one shared placeholder. Callers push an entry on entering a
 * context and pop it on leaving. setMethodOffset updates the top entry in place, and snapShot
 * copies the stack so that later offset updates do not reach the copy.
 */
package com.vellelia.yes.erp.scope;

import java.util.Stack;

import javassist.CtBehavior;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugInfos {
	
	private static final Logger logger = LoggerFactory.getLogger(DebugInfos.class);
	
	/**
	 * Evaluated once at class initialization; every instance and method branches on this value.
	 */
	public static boolean isDebug = logger.isDebugEnabled();
	
	Stack<Object> entries;
	
	private static DebugInfos noDebug;
	
	public DebugInfos() {
		this.entries = isDebug ? new Stack<Object>() : null;
	}
	
	public void popInfo() {
		if (!isDebug) return;
		this.entries.pop();
	}
	
	public void pushInfo(Object... infos) {
		if (!isDebug) return;
		CommonInfo info = new CommonInfo(infos);
		this.entries.push(info);
	}
	
	public void pushMethodAndOffset(CtBehavior behavior, int codeIndex) {
		if (!isDebug) return;
		DebugInfo info = new DebugInfo(behavior, codeIndex); 
		this.entries.push(info);
	}
	
	public void setMethodOffset(CtBehavior behavior, int codeIndex) {
		if (!isDebug) return;
		// An empty stack is ignored; otherwise the top entry must be a DebugInfo pushed by
		// pushMethodAndOffset, or the cast throws.
		if (this.entries.size() == 0) return;
		DebugInfo info = (DebugInfo)this.entries.peek();
		if (info.behavior != behavior) {
		}
		info.offset = codeIndex;
	}
	
	public static DebugInfos getDebugInfos(Object... infos) {
		if (!isDebug) {
			return getNoDebug();
		} else {
			DebugInfos debugInfos = new DebugInfos();
			debugInfos.pushInfo(infos);
			return debugInfos;
		}
	}
	
	public static DebugInfos getNoDebug() {
		// Only valid in non-debug mode, where entries is null and pushInfo is a no-op.
		if (isDebug) throw new AssertionError();
		// Created lazily once and then shared by every non-debug caller.
		if (noDebug == null) {
			DebugInfos debugInfos = new DebugInfos();
			debugInfos.pushInfo("org.slf4j.Logger.isDebugEnabled()=false，无调试信息。");
			noDebug = debugInfos;
		}
		return noDebug;
	}
	
	public DebugInfos snapShot() {
		if (!isDebug) return getNoDebug(); 
		DebugInfos result = new DebugInfos();
		// CommonInfo entries are shared, while each DebugInfo is copied because its offset is
		// mutable.
		for (int i = 0, size = this.entries.size(); i < size; i++) {
			Object item = this.entries.get(i);
			if (item instanceof CommonInfo) {
				result.entries.add(item);
			} else {
				DebugInfo debugInfo = (DebugInfo)item;
				result.entries.add(new DebugInfo(debugInfo.behavior, debugInfo.offset));
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		if (!isDebug) return "非调试状态下无信息";
		StringBuilder result = new StringBuilder(512);
		for (Object item : this.entries) {
			result.append(item).append("\n");
		}
		return result.toString();
	}
	
}
