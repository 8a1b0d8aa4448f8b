/*
 * Contract for a form's tree control: it swaps and exposes a data model of nodes, reports the
 * selected node, text and row ids, and refreshes or removes nodes.
 */
package com.vellelia.yigo.view.model.component.control;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A tree view component of a form.
 */
public interface ITreeView extends IComponent {
	/**
	 * Declared to throw Throwable, so every caller must catch or pass on any failure of the click
	 * handling.
	 */
	public void fireRowClick(IForm form, Object paras) throws Throwable;
	public ITreeViewDataModel getDataModel();
	public long getRowID(int rowIndex);
	public ITreeViewDataNode getSelectedNode();
	public String getStringValue();
	public String getTagName();
	public String getText();
	public void refreshNode(ITreeViewDataNode parentNode);
	public void removeNode(ITreeViewDataNode node);
	public void setDataModel(ITreeViewDataModel dataModel);
}
