/*
 * Names one argument position of a macro; two instances are equal only for the same MetaMacro
 * object and the same index.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yigo.meta.common.MetaMacro;

/** 宏参数 */
public class MacroArgument { 
	/** 宏 */
	public final MetaMacro macro;
	/** 宏参数序号 */
	public final int argumentIndex;

	public MacroArgument(MetaMacro macro, int argumentIndex) {
		super();
		this.macro = macro;
		this.argumentIndex = argumentIndex; 
	} 

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof MacroArgument)) {
			return false;
		}
		final MacroArgument arg = (MacroArgument)obj;
		// Reference comparison: equal keys on different MetaMacro objects do not match.
		if(macro != arg.macro) {
			return false;
		}
		return argumentIndex == arg.argumentIndex;
	}
	
	@Override
	public String toString() {
		// For example, index 2 of a macro whose key is K prints as "2@K".
		return argumentIndex + "@" + macro.getKey();
	}
}
