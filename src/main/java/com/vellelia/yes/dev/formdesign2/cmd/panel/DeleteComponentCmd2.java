/*
 * Deletes the selected design components as an undoable command. The first doCmd copies the
 * selection into components and, for panel parents, records each component's and buddy's position
 * in indexMap; a redo reuses that copy. Each component is then detached: a root-holding parent
 * gets a null root, and a panel parent loses the component and its buddy. The keys of each
 * component and its descendants go into deleteKeys, which are then dropped from the site. undoCmd
 * walks the same list to put every component back, relinks the buddies saved in buddyRerationMap,
 * and returns the keys to the site.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignPopView2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除控件选择对象
 * 
 */
public class DeleteComponentCmd2 implements ICmd {

	private FormUIAspect2 aspect = null;

	private BaseDesignComponent2 component = null; // 设计视图保持不为空(为了取它的站点)

	/**
	 * Components deleted by this command, in selection order, filled once and reused by both redo
	 * and undo.
	 */
	private ArrayList<BaseDesignComponent2> components = new ArrayList<>();

	/**
	 * Child index of each deleted component and its buddy inside a panel parent, keyed by
	 * component key, read before anything is removed.
	 */
	private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

	/**
	 * Buddy links broken by the deletion, keyed by the referring component's original buddy key,
	 * holding the pair (referring component, deleted component) so undo can relink them.
	 */
	private HashMap<String, ComponentPair> buddyRerationMap = new HashMap<String, ComponentPair>();

	/**
	 * Keys of every deleted component, buddy and descendant, removed from the site keys in doCmd
	 * and added back in undoCmd.
	 */
	private ArrayList<String> deleteKeys = new ArrayList<String>();

	public DeleteComponentCmd2(FormUIAspect2 aspect, BaseDesignComponent2 component) {
		super();
		this.aspect = aspect;
		this.component = component;
	}

	@Override
	public boolean doCmd() {
		DesignFormSelectionModel2 selectionModel = this.component.getSite().getSelectionModel();
		ArrayList<ISelectionObject> selectedComponents = selectionModel.getSelectedComponents();
		// Only the first run reads the selection, because the selection is cleared at the end of
		// each run and a redo must delete the same components.
		if (components.size() == 0) {
			for (ISelectionObject selectionObject : selectedComponents) {
				// Only selection objects of type 0 are cast to components; all other selection
				// objects are skipped.
				if (selectionObject.getObjectType() == 0) {
					BaseDesignComponent2 selComponent = (BaseDesignComponent2) selectionObject;
					BaseDesignComponent2 parent = selComponent.getParent();
					// A selected component with no parent, or with a parent of type 268, makes
					// doCmd return false at once.
					if (parent == null) {
						return false;
					}
					if (parent.getComponentType() == 268) {
						return false;
					}

					components.add(selComponent);
					int superType = parent.getComponentType();
					// Only panel parents have indexes. Parents of type -1, -2, 247 and 266 hold a
					// single root, which undo restores through setRoot.
					if (superType != -1 && superType != -2 && superType != 247 && superType != 266) {
						BaseDesignPanel2 panel = (BaseDesignPanel2) parent;
						BaseDesignComponent2 buddy = selComponent.getBuddy();
						indexMap.put(selComponent.getKey(), panel.indexOf(selComponent));
						if (buddy != null) {
							indexMap.put(buddy.getKey(), panel.indexOf(buddy));
						}
					}
				}
			}
		}

		// When no component was collected, for example because the selection held only objects of
		// other types, nothing is changed and false is returned.
		if (components.size() == 0) {
			return false;
		}

		for (BaseDesignComponent2 x : components) {
			BaseDesignComponent2 selComponent = x;
			if (selComponent != null) {
				BaseDesignComponent2 parent = selComponent.getParent();
				BaseDesignComponent2 buddy = selComponent.getBuddy();
				// Under types -1, -2, 247 and 266, deleting clears the root. The buddy is not detached
				// there, but its keys are still collected below.
				int superType = selComponent.getParent().getComponentType();
				if (superType == -1) {
					DesignForm2 form = (DesignForm2) parent;
					form.setRoot(null);
				} else if (superType == -2) {
					DesignLayout2 layout = (DesignLayout2) parent;
					layout.setRoot(null);
				} else if (superType == 247) {
					DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
					subDetail.setRoot(null);
				} else if (superType == 266) {
					DesignPopView2 popView = (DesignPopView2) parent;
					popView.setRoot(null);
				} else {
					BaseDesignPanel2 panel = (BaseDesignPanel2) parent;
					panel.removeComponent(selComponent);
					if (buddy != null) {
						panel.removeComponent(buddy);
					}

					// 删除的控件被其他控件当作伙伴时，解除该关联并记录以便撤销
					if (selComponent.getComponentType() == 209) {
						List<BaseDesignComponent2> components = panel.getComponents();
						for (BaseDesignComponent2 component : components) {
							if (component == null) {
								continue;
							}
							BaseDesignComponent2 filterBuddy = component.getBuddy();
							if (filterBuddy == null) {
								continue;
							}
							// Buddies are matched by key. The loop stops at the first match, so
							// for each deleted component at most one referring component is
							// unlinked and recorded.
							if (filterBuddy.getKey().equals(selComponent.getKey())) {
								MetaComponent metaObject = (MetaComponent) component.getMetaObject();
								String buddyKey = metaObject.getBuddyKey();
								buddyRerationMap.put(buddyKey, new ComponentPair(component, selComponent));
								metaObject.setBuddyKey("");
								component.setBuddy(null);
								break;
							}
						}
					}
				}
				// The keys of the component and its buddy are collected recursively.
				// removeChildKey ignores a buddy that is null.
				removeChildKey(selComponent);
				removeChildKey(buddy);
				DevUtil.removeColumn(selComponent);
			}
		}

		// The site keys are removed in one batch, only after every component has been detached.
		this.component.getSite().getKeys().removeAll(deleteKeys);

		selectionModel.clear();
		return true;
	}

	/**
	 * Appends the given component's key, then, if it is a panel, the keys of all its non-null
	 * descendants, depth first. A null component adds nothing.
	 */
	public void removeChildKey(BaseDesignComponent2 component) {
		if (component == null) {
			return;
		}

		deleteKeys.add(component.getKey());

		if (component.isPanel()) {
			BaseDesignPanel2 panel = (BaseDesignPanel2) component;
			List<BaseDesignComponent2> components = panel.getComponents();
			for (BaseDesignComponent2 comp : components) {
				if (comp == null) {
					continue;
				}
				removeChildKey(comp);
			}
		}
	}

	@Override
	public void undoCmd() {
		// Components are restored in deletion order. Each one still holds its parent, and the
		// parent's type decides whether it returns as a root or into a panel.
		for (BaseDesignComponent2 selComponent : components) {
			int superType = selComponent.getParent().getComponentType();
			if (superType == -1) {
				DesignForm2 form = (DesignForm2) selComponent.getParent();
				form.setRoot(selComponent);
			} else if (superType == -2) {
				DesignLayout2 layout = (DesignLayout2) selComponent.getParent();
				layout.setRoot(selComponent);
			} else if (superType == 247) {
				DesignSubDetail2 subDetail = (DesignSubDetail2) selComponent.getParent();
				subDetail.setRoot(selComponent);
			} else if (superType == 266) {
				DesignPopView2 popView = (DesignPopView2) selComponent.getParent();
				popView.setRoot(selComponent);
			} else {
				BaseDesignPanel2 parent = (BaseDesignPanel2) selComponent.getParent();
				BaseDesignComponent2 buddy = selComponent.getBuddy();
				// The saved index is clamped to the current child count. For example, a component
				// saved at index 5 under a parent that now has 3 children is inserted at 3, the
				// end.
				int index = this.indexMap.get(selComponent.getKey());
				if (index > parent.getComponents().size()) {
					index = parent.getComponents().size();
				}
				parent.addComponent(index, selComponent);
				if (buddy != null) {
					index = indexMap.get(buddy.getKey());
					if (index > parent.getComponents().size()) {
						index = parent.getComponents().size();
					}
					parent.addComponent(index, buddy);
				}
			}
			selComponent.getSite().getSelectionModel().add(selComponent, true);
			DevUtil.setTableAndColumn(selComponent);
		}

		// Buddy links are restored only after all components are back. Both the live buddy
		// reference and the saved meta buddy key are set.
		for (Map.Entry<String, ComponentPair> entry : buddyRerationMap.entrySet()) {
			String buddyKey = entry.getKey();
			ComponentPair pair = entry.getValue();
			BaseDesignComponent2 component = pair.first;
			BaseDesignComponent2 buddy = pair.second;
			MetaComponent metaObject = (MetaComponent) component.getMetaObject();
			component.setBuddy(buddy);
			metaObject.setBuddyKey(buddyKey);
		}

		this.component.getSite().getKeys().addAll(deleteKeys);
	}

}
