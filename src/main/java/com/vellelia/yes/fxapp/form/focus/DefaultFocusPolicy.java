/*
 * Builds a tab order over a form's components and moves focus along it. process collects
 * components from the root panel into ordered and unordered lists, sorts the ordered ones by tab
 * order, appends the rest, and writes each position back as an order index. requestNextFocus
 * relies on those indexes, so process must run first. The next target is the first enabled,
 * visible and active component after the owner, wrapping to the start; past the last index, focus
 * goes to the root.
 */
package com.vellelia.yes.fxapp.form.focus;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.base.IComponent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DefaultFocusPolicy implements IFocusPolicy {
	private Form form;

	private List<BaseComponent> orderList;

	private BaseComponent focusOwner;

	public DefaultFocusPolicy(Form form) {
		this.form = form;
		this.orderList = new ArrayList<BaseComponent>();
	}

	@Override
	public void process() {
		List<BaseComponent> unOrderList = new ArrayList<BaseComponent>();

		BaseComponent root = this.form.getRoot();
		MetaComponent meta = (MetaComponent) root.getMetaObject();
		// Components are collected only when the root's metadata is a panel; otherwise the order
		// stays empty.
		if (meta.isPanel()) {
			((BasePanel) root).findComponentByOrder(this.orderList, unOrderList);
		}

		// List.sort is stable, so components with equal tab orders keep their collection order.
		this.orderList.sort(new Comparator<IComponent>() {
			@Override
			public int compare(IComponent c1, IComponent c2) {
				MetaComponent meta1 = (MetaComponent) c1.getMetaObject();
				MetaComponent meta2 = (MetaComponent) c2.getMetaObject();
				return Integer.compare(meta1.getTabOrder(), meta2.getTabOrder());
			}
		});

		// Components without a tab order follow, in the order they were found.
		this.orderList.addAll(unOrderList);
		
		int size = this.orderList.size();
		for(int i=0;i<size;i++) {
			this.orderList.get(i).setOrderIndex(i);
		}
	}

	@Override
	public void requestNextFocus() {
		try {
			if (this.focusOwner != null) {
				doFocusPolicy(focusOwner.getOrderIndex());
			}
			else {
				// With no owner, the whole list is searched from index 0.
				this.requestNextFocus(0, this.orderList.size());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFocusOwner(BaseComponent focusOwner) {
		this.focusOwner = focusOwner;
	}

	@Override
	public BaseComponent getFocusOwner() {
		return this.focusOwner;
	}

	private void doFocusPolicy(int orderIndex) {
		int size = this.orderList.size();

		int next = orderIndex + 1;
		// For size 5 and owner index 3, next is 4, so index 4 is tried, then 0 to 3; for owner
		// index 4, next is 5 and focus goes to the root.
		if (next + 1 <= size) {
			if (!this.requestNextFocus(next, size)) {
				this.requestNextFocus(0, next);
			}
		} else {
			this.form.getRoot().requestFocus();
			this.focusOwner = null;
		}
	}

	private boolean requestNextFocus(int begin, int max) {
		BaseComponent com = null;
		for (int i = begin; i < max; i++) {
			com = this.orderList.get(i);
			if (com.isEnable() && com.isVisible() && com.isActive()) {
				com.requestFocus();
				this.focusOwner = com;
				return true;
			}
		}
		return false;
	}
}
