/*
 * Runnable that, when run, requests keyboard focus for the typeCmb field of the
 * NewComponentDialog2 given at construction.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

/**
 * 
 * 使新建面板组件对话框的类型组合框获得焦点的任务
 * 
 */
final class TypeComboFocusTask implements Runnable {
	private NewComponentDialog2 dialog = null;
	/**
	 * 使新建面板组件对话框的类型组合框获得焦点的任务
	 * @param comp 用于新建面板组件的对话框
	 */
	TypeComboFocusTask(NewComponentDialog2 comp){
		this.dialog = comp;
	}
	
	@Override
	public final void run() {
		dialog.typeCmb.requestFocus();
	}
}
