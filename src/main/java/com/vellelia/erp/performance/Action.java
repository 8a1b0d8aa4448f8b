/*
 * One timed entry of the performance trace, linked to its parent and nesting level, with times
 * taken from System.nanoTime. An action keeps only its latest sub-action, and starting the next
 * one first ends the previous, so consecutive siblings share a boundary time.
 */
package com.vellelia.erp.performance;

// 每个Performace条目
public class Action {
    public final Object name;
    public final Action parent;
    public final int level;
    public final long startTime;
    private long runTime;
    private long selfTime;
    public final long gapTime;
    
    private Action subAction;

    public Action(Object name, Action action, long lastTime) {
        this(name, action, System.nanoTime(), lastTime);
    }
    
    private Action(Object name, Action action, long time, long lastTime) {
        this.name = name;
        this.parent = action;
        this.level = (action == null? 0 : action.level + 1);
        this.startTime = time;
        // Gap is the time since the recorder's previous start or end; a root action gets 0.
        this.gapTime = action == null ? 0 : time - lastTime;
    }

    public Action startSubAction(String info, long lastTime) {
    	long time;
    	if(subAction!=null) {
    		// The previous sub-action's end time becomes both the new start and lastTime, so the
    		// new sibling's gap is 0.
    		time = subAction.endAction();
    		subAction = null;
    		lastTime = time;
    	} else {
    		time = System.nanoTime();
    	}
        subAction = new Action(info, this, time, lastTime);
        return subAction;
    }
    
    public long endAction() {
        long now0;
		// Once the latest sub-action has ended, its end time closes this action too, so parent and
		// last child finish together.
		if(subAction!=null && subAction.runTime>0) {
			now0 = this.subAction.startTime + this.subAction.runTime;
		} else {
			now0 = System.nanoTime();
		}
		this.runTime = now0 - this.startTime;
		return now0;
	}
    
    public long getRunTime() {
        return runTime;
    }
    public long getSelfTime() {
        return selfTime;
    }
    public void setSelfTime(long selfTime) {
        this.selfTime = selfTime;
    }
}
