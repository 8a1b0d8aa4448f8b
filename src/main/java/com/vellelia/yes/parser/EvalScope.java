/*
 * Holds one level of evaluation state: named parameters, a Heap of its own, a link to the
 * enclosing scope and a control-flow marker that starts at -1.
 */
package com.vellelia.yes.parser;

import java.util.HashMap;

public class EvalScope implements Cloneable {
	private HashMap<String, Object> paras = null;
	private EvalScope parent = null;
	private Heap heap = null;
	private int ctrlFlow = -1;

	public EvalScope() {
		this.heap = new Heap();
	}
	
	public EvalScope(EvalScope parent) {
		this.parent = parent;
		this.heap = new Heap();
	}
	
	public void setCtrlFlow(int flow) {
		this.ctrlFlow = flow;
	}
	
	public int getCtrlFlow() {
		return this.ctrlFlow;
	}

	public Heap getHeap() {
		return this.heap;
	}
	
	public EvalScope getParent() {
		return this.parent;
	}
	
	/**
	 * The parameter map is created on the first add, so scopes that never receive parameters
	 * allocate nothing.
	 */
	public void addPara(String paraName, Object value) {
		if (this.paras == null) {
			this.paras = new HashMap<String, Object>();
		}
		this.paras.put(paraName, value);
	}
	
	/**
	 * Looks only at this scope, not at the parent, and returns null both when the name is missing
	 * and when it was stored as null.
	 */
	public Object getPara(String paraName) {
		if (this.paras != null) {
			return this.paras.get(paraName);
		}
		return null;
	}
	
	/**
	 * The whole parent chain is cloned recursively, while the parameter map is a shallow HashMap
	 * copy whose values stay shared with the original.
	 */
	@Override
	public EvalScope clone() {
		EvalScope obj = new EvalScope();
		obj.paras = this.paras == null ? null : (HashMap<String, Object>)this.paras.clone();
		obj.parent = this.parent == null ? null : this.parent.clone();
		obj.heap = this.heap == null ? null : this.heap.clone();
		obj.ctrlFlow = this.ctrlFlow;
		return obj;
	}	
}
