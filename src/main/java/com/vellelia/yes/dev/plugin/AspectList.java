/*
 * Holds a list of aspects and treats their command queues as one unit: mark places a mark in each
 * aspect's queue, and isModified asks each queue whether it has changed. Aspects whose getCmdQueue
 * returns null are skipped by both.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 队列列表,主要用于管理各个编辑器对应的控件的命令队列，便于统一执行“撤消”和“重做”操作。
 */

public class AspectList extends ArrayList<IAspect> {

	  private static final long serialVersionUID = 1L;
	/**
	 * 构造函数
	 * @param aspects
	 */
	public AspectList(IAspect... aspects) {
		for(int i = 0, length = aspects.length; i < length; i++) {
			this.add(aspects[i]);
		}
	}

	/**
	 * 在指定视图中的所有队列中添加一个标记。
	 */
	public void mark() {
		Iterator<IAspect> it = this.iterator();
		IAspect as = null;
		while (it.hasNext()) {
			as = it.next();
			CmdQueue cq = as.getCmdQueue();
			if (cq != null) {
				cq.mark();
			}
		}
	}

	/**
	 * 检查指定视图中的所有队列是否已经发生编辑变化。
	 */
	public boolean isModified() {
		boolean modified = false;
		Iterator<IAspect> it = this.iterator();
		IAspect as = null;
		while (it.hasNext()) {
			as = it.next();
			CmdQueue cq = as.getCmdQueue();
			if (cq == null) {
				continue;
			}
			// The loop stops at the first queue that reports a change, so the result is true if
			// any queue changed. An empty list, or one with only null queues, returns false.
			modified = cq.isChanged();
			if (modified) {
				break;
			}
		}
		return modified;
	}

	/**
	 * 清除所有队列的修改状态(保存后调用)，此后未再编辑时isModified返回false。
	 */
	public void clearModify() {
		mark();
	}

}
