/*
 * Callback interface whose single method, fireAction, receives a ToolboxItem.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

/**
* @comment: 放入Uitoolbox的组件业务接口
*/
public interface IToolboxItemListener {
	public void fireAction(ToolboxItem item);
}
