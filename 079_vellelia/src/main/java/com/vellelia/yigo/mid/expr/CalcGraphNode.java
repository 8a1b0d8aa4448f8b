/*
 * Wraps a calculation item as a node of a directed graph. The item's target is the node key, and
 * callers add the keys the node takes as input.
 */
package com.vellelia.yigo.mid.expr;

import com.vellelia.yes.common.directgraph.IGraphNodeContent;

import java.util.ArrayList;

public class CalcGraphNode implements IGraphNodeContent {
    
    private CalcItem item = null;
    
    private String left = null;
    
    private ArrayList<String> rights = null;
    
    public CalcGraphNode(CalcItem item) {
        this.item = item;
        this.left = item.getTarget();
        this.rights = new ArrayList<String>();
    }
    
    /**
     * Duplicate keys are skipped, so the input list keeps each key once, in the order first added.
     */
    public void add(String key) {
        if (!this.rights.contains(key)) {
            this.rights.add(key);
        }
    }
    
    public String getKey() {
        return this.left.toString();
    }
    
    @Override
    public ArrayList<String> getInputKeys() {
        return this.rights;
    }
    
    public CalcItem getItem() {
        return this.item;
    }
}
