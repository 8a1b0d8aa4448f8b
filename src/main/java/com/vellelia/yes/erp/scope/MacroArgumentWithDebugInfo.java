/*
 * Pairs a macro argument with its DebugInfos; both are set once in the constructor.
 */
package com.vellelia.yes.erp.scope;

/** 带调试信息的宏参数 */
public class MacroArgumentWithDebugInfo {
	final MacroArgument macroArgument;
	final DebugInfos debugInfos;
	
	public MacroArgumentWithDebugInfo(MacroArgument macroArgument, DebugInfos debugInfos) {
		super();
		this.macroArgument = macroArgument;
		this.debugInfos = debugInfos;
	}
}
