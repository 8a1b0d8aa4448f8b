/*
 * Lists the nodes an audit node can deny back to: every child node of the audit node's UI except
 * transitions and the audit node itself, led by one blank choice. Each call rebuilds the single
 * shared list it returns.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignAudit;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;

public class DenyNodeKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {

		items.clear();
		// The blank entry always heads the list, ahead of any node.
		items.add(new BaseComboItem<>("", ""));

		DesignAudit designAudit = (DesignAudit) object;
		ObservableList nodes = designAudit.getNodeUI().getChildNodes();
		for (int i = 0; i < nodes.size(); i++) {
			DesignBaseNode node = (DesignBaseNode) nodes.get(i);
			if (node instanceof DesignTransition) {
				continue;
			}
			// Nodes are matched by key, so any other node sharing the audit's key is dropped too.
			if (designAudit.getKey().equals(node.getKey())) {
				continue;
			}
			// Unlike most lists in this package, the label is the caption alone, without the key.
			items.add(new BaseComboItem<String>(node.getKey(), node.getCaption()));
		}

		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
