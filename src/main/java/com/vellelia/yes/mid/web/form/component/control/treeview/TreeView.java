/*
 * Forwards client events of a tree view to its tree data model: event type 0 runs the row-click
 * script of the meta tree view with the clicked node as row data, and event type 5 loads the
 * children of a node. The data model has to be set through setDataModel before any event arrives.
 * The value, node and selection methods return null or 0 or do nothing.
 */
package com.vellelia.yes.mid.web.form.component.control.treeview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.ITreeView;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataModel;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataNode;

public class TreeView extends BaseComponent implements ITreeView {

	public TreeView(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Both event paths look nodes up here, so this must be set before dealWithEvent runs.
	 */
	private ITreeViewDataModel dataModel = null;

	public String getTagName() {
		return "TreeView";
	}

	public int getComponentType() {
		return 220;
	}

	@Override
	public void dealWithEvent(final int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// Only event types 0 and 5 are acted on; any other type passes without effect.
		switch (eventType) {
		case 0:
			this.fireRowClick(form, paras);
			break;
		case 5:
			// The node key is the string TypeConvertor makes of paras, and that node's children
			// are loaded into the model.
			String nodeKey = TypeConvertor.toString(paras);
			ITreeViewDataNode node = dataModel.getNode(nodeKey);
			dataModel.loadChildNode(node);
			break;
		}
	}

	public void fireRowClick(IForm form, Object paras) throws Throwable {
		MetaTreeView metaTreeView = (MetaTreeView) this.getMetaObject();
		final String key = this.getKey();
		// If no node matches the key, the script still runs, only without row data.
		final ITreeViewDataNode node = dataModel.getNode(TypeConvertor.toString(paras));
		// The row-click script runs with its own type and content, and the hack puts the node into
		// the new evaluation context as row data under this tree view's key.
		form.eval(metaTreeView.getRowClick().getType(), metaTreeView.getRowClick().getContent(), null,
				new IHackEvalContext<ViewEvalContext>() {
					@Override
					public IEvalContext hack(ViewEvalContext newContext) {
						if (node != null) {
							newContext.setRowData(key, node);
						}
						return null;
					}
				});
	}

	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setRequiredMark(boolean flag) {

	}

	public void setDataModel(ITreeViewDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public ITreeViewDataModel getDataModel() {
		return this.dataModel;
	}

	public long getRowID(int rowIndex) {
		return 0;
	}

	public void refreshNode(ITreeViewDataNode parentNode) {

	}

	public void removeNode(ITreeViewDataNode node) {

	}

	public ITreeViewDataNode getSelectedNode() {
		return null;
	}

	public void requestFocus() {

	}

	public Object getOldValue() {
		return null;
	}

	public boolean isSupportDataBinding() {
		return false;
	}
}
