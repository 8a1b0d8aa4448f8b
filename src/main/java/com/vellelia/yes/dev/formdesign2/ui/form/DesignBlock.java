/*
 * Holds one form block's design-time state: its block metadata, the root of its design component
 * tree, and its own command queue, so that undo and redo run per block.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.meta.form.MetaBlock;

/*
 * 设计态端的块数据，包括块元数据，设计组件树根组件  
 */
public class DesignBlock {
	private boolean isRoot = true;// 是否是默认Block
	private MetaBlock metaBlock = null;// 块Meta 数据
	private BaseDesignComponent2 root = null; // 块的根组件
	// 每个块都应该有自己的命令处理队列
	private CmdQueue cmdQueue = null; // 表单Bloack级别命令缓冲队列，命令重做撤销的从这个队列中执行

	public DesignBlock(boolean isRoot, MetaBlock metaBlock, BaseDesignComponent2 root) {
		this.isRoot = isRoot;
		this.metaBlock = metaBlock;
		this.root = root;
		// The queue is created only here and has no setter, so a block keeps one queue for its
		// whole life.
		this.cmdQueue = new CmdQueue();
		// A null metaBlock is replaced with an empty MetaBlock, so getMetaBlock returns non-null
		// unless setMetaBlock is later given null.
		if (metaBlock == null) {
			this.metaBlock = new MetaBlock();
		}		
	}

	public void setRoot(BaseDesignComponent2 root) {
		this.root = root;
	}

	public BaseDesignComponent2 getRoot() {
		return this.root;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setIsRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public MetaBlock getMetaBlock() {
		return this.metaBlock;
	}

	public void setMetaBlock(MetaBlock metaBlock) {
		this.metaBlock = metaBlock;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}
	

}
