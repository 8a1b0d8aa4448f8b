/*
 * Holds a bytecode range start:end together with a snapshot of the locals and the operand stack.
 * mergeState later combines that snapshot into the stack of a path reaching the same point.
 * saveState must run before mergeState, and the two stacks must have equal depth.
 */
package com.vellelia.yes.erp.scope;

import java.util.Stack;

class Branch {
	int start;
	int end;
	LocalVariableTable savedLocals;
	Stack<ObjectValue> savedStack;

	public Branch(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Stack entries are cloned, so later changes to the live stack leave the snapshot intact.
	 * Locals are kept by reference. Returns this so it can be chained after the constructor.
	 */
	public Branch saveState(LocalVariableTable locals, Stack<ObjectValue> stack) {
		this.savedLocals = locals;
		int size = stack.size();
		savedStack = new Stack<>();
		for (int i = 0; i < size; i++) {
			ObjectValue ov = stack.get(i);
			savedStack.push(ov.clone());
		}
		return this;
	}

	/**
	 * 合并branch堆栈中的值, 传入的stack会被修改.
	 */
	public void mergeState(LocalVariableTable locals, Stack<ObjectValue> stack) throws Throwable {
		int size = stack.size();
		if (size != this.savedStack.size()) {
			throw new AssertionError();
		}
		for (int i = 0; i < size; i++) {
			ObjectValue ov1 = stack.get(i);
			ObjectValue ov2 = savedStack.get(i);
			// An entry is replaced only when merge returns an object other than the live entry.
			ObjectValue ovR = ObjectValue.merge(ov1, ov2);
			if (ovR != ov1) {
				stack.set(i, ovR);
			}
		}
	}

	@Override
	public String toString() {
		return start + ":" + end;
	}
}
