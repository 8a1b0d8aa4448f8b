/*
 * Pairs a behavior with a bytecode offset and prints its long name followed by the source line
 * when a LineNumberTable exists, or by the raw offset otherwise.
 */
package com.vellelia.yes.erp.scope;

import javassist.CtBehavior;
import javassist.bytecode.CodeAttribute;

class DebugInfo {

	final CtBehavior behavior;
	int offset;

	public DebugInfo(CtBehavior behavior, int codeIndex) {
		this.behavior = behavior;
		this.offset = codeIndex;
	}

	@Override
	public String toString() {
		// Stays -1 when the behavior has no code attribute or no line table, giving output such as
		// "Foo.run(int)@offset:12".
		int lineNumber = -1;
		CodeAttribute codeAtt = behavior.getMethodInfo().getCodeAttribute();
		if (codeAtt != null) {
			if (codeAtt.getAttribute("LineNumberTable") != null) {
				lineNumber = behavior.getMethodInfo().getLineNumber(this.offset);
			}
		}
		return behavior.getLongName() + "@" + (lineNumber >= 0 ? ("lineNumber:" + lineNumber) : ("offset:" + offset));
	}

}
