/*
 * Records nested, timed actions and writes them out as a table. startAction and startSubAction
 * push entries onto a stack and append them to a list whose index identifies each action;
 * endActive pops back to a given action, ending everything above it. Self times are derived just
 * before output, and printLog can write and release only the entries from a given index on.
 */
package com.vellelia.erp.performance;

import com.vellelia.erp.performance.trace.ITraceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionRecorder {
	/**
	 * Indices returned by startAction point into this list, so printed entries are replaced by
	 * null rather than removed.
	 */
	List<Action> actions = new ArrayList<Action>();
	Stack<Action> stack = new Stack<Action>();
	
	private static final Logger logger = LoggerFactory.getLogger(ActionRecorder.class);
	
    long lastTime;
    
    public int startAction(Object action) {
    	Action parent = stack.isEmpty() ? null : stack.peek();
		Action newAction = new Action(action, parent, this.lastTime);
		this.lastTime = newAction.startTime;
    	actions.add(newAction);
        stack.push(newAction);
        return actions.size() - 1;
    }

    public void startSubAction(int actionIndex, String info) {
        Action action = actions.get(actionIndex);

        // One entry above the action is popped, such as its earlier sub-action; a deeper mismatch
        // throws.
        if(stack.peek()!=action) {
        	stack.pop();
        	if(stack.peek()!=action) {
        		throw new RuntimeException("栈内容不对");
        	}
        }
        
        Action subAction = action.startSubAction(info, this.lastTime);
        
        this.lastTime = subAction.startTime;
        this.actions.add(subAction);
        stack.push(subAction);
    }
    
    public void endActive(int actionIndex) {
        Action action = actions.get(actionIndex);
    	while(true) {
    		// The action must still be on the stack, or Stack.pop eventually throws
    		// EmptyStackException.
    		Action pop = stack.pop();
    		if(pop==action) {
    			break;
    		}
    		pop.endAction();
    	}
        this.lastTime = action.endAction();
    }
    
    private void calcSelfRunTime() {
        for (Action action : this.actions) {
        	if(action==null) {
        		continue;
        	}
        	// Each parent precedes its children in the list, so its self time is reset to its run
        	// time before its children subtract theirs: a 10 µs action with children of 3 and 4 µs
        	// keeps 3 µs.
        	action.setSelfTime(action.getRunTime());
        	Action parent = action.parent;
        	if(parent!=null) {
            	parent.setSelfTime(parent.getSelfTime()-action.getRunTime());
        	}
        }
    }
    
    public String getString() {
    	this.calcSelfRunTime();

        StringBuilder sb = new StringBuilder(256*1024);
        sb.append("\n================================================================================");
        sb.append("\nLevel\tTime(0.001ms)\tSelfTime(0.001ms)\tGapTime(0.001ms)\tAction\n");

        for (Action action : this.actions) {
        	if(action==null) {
        		continue;
        	}
            for (int i = 0; i < action.level; i++) {
                sb.append(" ");
            }
            // Nanoseconds divided by 1000 give the 0.001 ms units of the header.
            sb.append(action.level)
              .append("\t").append(action.getRunTime()/1000)
              .append("\t").append(action.getSelfTime()/1000)
              .append("\t").append(action.gapTime/1000)
              .append("\t").append(action.name);
            sb.append("\n");
        }
        sb.append("================================================================================");
        return sb.toString();
    }

    private void clear() {
    	actions.clear();
    	stack.clear();
    }
    
    public void printLog(int index) {
    	// Nothing is printed unless INFO is enabled and more than one action exists, yet index -1
    	// still clears below.
    	if(logger.isInfoEnabled() && actions.size()>1) {
    		this.calcSelfRunTime();

    		StringBuilder sb = new StringBuilder(256*1024+1024);
    		sb.append("\n================================================================================");
    		sb.append("\nLevel\tTime(0.001ms)\tSelfTime(0.001ms)\tGapTime(0.001ms)\tAction\n");

    		for (int i=0;i<this.actions.size();i++) {
    			if(index!=-1 && i<index) {
    				continue;
    			}
    			Action action = this.actions.get(i);
    			if(action==null) {
    				continue;
    			}
    			int size = action.level;
				for (int j = 0; j < size; j++) {
    				sb.append(" ");
    			}
    			sb.append(action.level)
    			.append("\t").append(action.getRunTime()/1000)
    			.append("\t").append(action.getSelfTime()/1000)
    			.append("\t").append(action.gapTime/1000)
    			.append("\t").append(action.name);
    			sb.append("\n");
    			// 缓冲区过大时先输出一部分
    			if(sb.length()>256*1024) {
    				logger.info(sb.toString());
    				sb.setLength(0);
    				sb.append("\n");
    			}
    			// Nulled entries are skipped by later calls without shifting positions.
    			if(index!=-1 && i>=index) {
    				this.actions.set(i, null);
    			}
    		}
    		sb.append("================================================================================");
    		logger.info(sb.toString());
    	}
    	if(index==-1) {
    		clear();
    	}
    }
    
	public String getStackTraceString(ITraceObject formula) {
		int curIndex = this.stack.size()-1;
		while(curIndex>=0) {
			// Matches by identity from the top of the stack; if absent, curIndex ends at -1 and
			// only the formula is returned.
			if(this.stack.get(curIndex).name==formula) {
				break;
			}
			curIndex--;
		}
		StringBuilder result = new StringBuilder(1024);
		result.append(formula);
		// Walks down from the match to the root, adding only trace objects, so outer callers
		// follow the formula.
		for(int i=curIndex-1;i>=0;i--){
			Object name = this.stack.get(i).name;
			if(name instanceof ITraceObject){
				result.append("\n").append(name);
			}
		}
		return result.toString();
	}
}
