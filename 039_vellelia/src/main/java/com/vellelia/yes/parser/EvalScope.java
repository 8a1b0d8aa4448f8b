/*
 * One level of evaluation scope, holding named parameters, its own Heap of variables, a
 * control-flow code that starts at -1, and an optional parent scope. The parameter map is created
 * on the first addPara call, so getPara returns null until then.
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

    public EvalScope(final EvalScope parent) {
        this.parent = parent;
        this.heap = new Heap();
    }

    public void setCtrlFlow(final int ctrlFlow) {
        this.ctrlFlow = ctrlFlow;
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

    public void addPara(final String key, final Object value) {
        if (this.paras == null) {
            this.paras = new HashMap<String, Object>();
        }
        this.paras.put(key, value);
    }

    public Object getPara(final String key) {
        return (this.paras != null) ? this.paras.get(key) : null;
    }

    public EvalScope clone() {
        final EvalScope newObj = new EvalScope();
        // HashMap.clone copies the map but not the values, so the clone shares the parameter
        // objects.
        newObj.paras = (HashMap<String, Object>)((this.paras == null) ? null : this.paras.clone());
        // Cloning recurses up the parent chain, so every ancestor scope is copied as well, each
        // with its own cloned heap.
        newObj.parent = ((this.parent == null) ? null : this.parent.clone());
        newObj.heap = ((this.heap == null) ? null : this.heap.clone());
        newObj.ctrlFlow = this.ctrlFlow;
        return newObj;
    }
}
