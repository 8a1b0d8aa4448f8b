/*
 * A stack pane used by the wizard-list header that positions only its first child, centred at a
 * fixed 12 by 10 size whatever the child's own preferred size.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

final class HeaderIconPane extends StackPane  {
	private impl_WizardListHeader header;
	
	HeaderIconPane(impl_WizardListHeader header){
		this.header=header;
	}
	
	// Centers the first child as a 12x10 icon.
	@Override
    public final void layoutChildren() {
        ObservableList<Node> __nodeList = getChildren();
        Node __node;
        // For a 30 by 20 pane the icon sits at (9, 5); get(0) throws if the pane has no child.
        double __x = (getWidth() - 12) / 2;
        double __y = (getHeight() - 10) / 2;
        double __w = 12;
        double __h = 10;
        __node = __nodeList.get(0);
        __node.resizeRelocate(__x, __y, __w, __h);
    }
}
