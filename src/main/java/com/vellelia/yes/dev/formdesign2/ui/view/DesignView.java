package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.ITitlePaneListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.implFormScrollPane;
import com.vellelia.yes.dev.formdesign2.ui.form.model.ISelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.impl_DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.impl_DesignViewScene;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.impl_LayoutTitle;
import com.vellelia.yes.dev.formdesign2.ui.view.model.DesignLayoutSelectionModel;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

/**
 * Design surface of the view designer: it is its own site and holds at most one root layout
 * component, shown under a title bar (with the device switch) inside a scroll pane. It also keeps
 * the MetaView being edited and the component view under modification.
 */
public class DesignView extends BaseLayoutComponent implements ILayoutComponentSite, ITitlePaneListener,
		ISelectionModelListener {

	private impl_LayoutTitle title = null;

	private impl_DesignViewScene scene = null;

	private DesignFormDeviceInfo deviceInfo = null;

	private impl_DesignView impl = null;

	private implFormScrollPane scrollPane = null;

	/**
	 * Always the root last handed to impl.setRoot.
	 */
	private BaseLayoutComponent root = null;

	private DesignLayoutSelectionModel selectionModel = null;

	private IDesignLayoutListener listener = null;

	private BaseLayoutComponent modifyComponentView = null;

	/**
	 * Only stored for getMetaView; the view itself never reads it.
	 */
	private MetaView metaView = null;

	/**
	 * As with the form designer, the selection model and device info exist before the scene, and
	 * the title goes into the scene before the view node and its scroll pane.
	 */
	public DesignView(IDesignLayoutListener listener) {
		// There is no parent component. The view is its own site, so site is set before any other
		// part can read it.
		super(null);
		this.site = this;
		this.listener = listener;
		this.selectionModel = new DesignLayoutSelectionModel(this);
		this.deviceInfo = new DesignFormDeviceInfo();
		this.scene = new impl_DesignViewScene(this, this.deviceInfo);
		this.title = new impl_LayoutTitle(this, this);
		this.scene.setTitleNode(this.title);

		// The scroll pane wraps the view node, and the scene receives both together.
		this.impl = new impl_DesignView(this);
		this.scrollPane = new implFormScrollPane(this.impl);
		this.scene.setForm(this.impl, this.scrollPane);
	}

	/**
	 * The view becomes the parent of a new root; a null root empties the surface.
	 */
	public void setRoot(BaseLayoutComponent root) {
		this.root = root;
		this.impl.setRoot(root);
		if (root != null) {
			// The parent is set only after the node is in place; a null root has no parent to set.
			root.setParent(this);
		}
	}

	public BaseLayoutComponent getRoot() {
		return this.root;
	}

	public void setMetaView(MetaView metaView) {
		this.metaView = metaView;
	}

	public MetaView getMetaView() {
		return this.metaView;
	}

	/**
	 * The component whose component view is being edited, or null.
	 */
	public void setModifyComponentView(BaseLayoutComponent modifyComponentView) {
		this.modifyComponentView = modifyComponentView;
	}

	public BaseLayoutComponent getModifyComponentView() {
		return this.modifyComponentView;
	}

	public DesignFormDeviceInfo getDeviceInfo() {
		return this.deviceInfo;
	}

	/**
	 * Only the device info is updated; the view is laid out again on the next device change or
	 * layout pass.
	 */
	public void setResolution(double width, double height) {
		this.deviceInfo.setResolution(width, height);
	}

	@Override
	public IDesignLayoutListener getListener() {
		return this.listener;
	}

	@Override
	public DesignView getView() {
		return this;
	}

	@Override
	public DesignLayoutSelectionModel getSelectionModel() {
		return this.selectionModel;
	}

	/**
	 * Layout components are added through the context menu and the import dialog, never drawn
	 * from a toolbox, so the view is never in new-component mode.
	 */
	@Override
	public boolean isNewMode() {
		return false;
	}

	@Override
	public void selectDevice(int deviceType) {
		this.title.selectDevice(deviceType);
	}

	/**
	 * Switches the scene to the device, then lays the view out again; device 1 turns resolution
	 * selection on and every other device turns it off.
	 */
	@Override
	public void fireDeviceChanged(Integer deviceType) {
		// The scene switches first, so the layout requests below size the view for the new device.
		this.scene.switchDevice(deviceType);
		this.listener.fireSelectResolution(deviceType.intValue() == 1);
		this.impl.requestLayout();
		this.scene.requestLayout();
	}

	@Override
	public void fireSelectionChanged() {
		this.listener.fireSelectionChanged();
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		// The title bar shows the selection state too, so selecting the view marks its title.
		super.markSelect(selected, focused);
		this.title.markSelect(selected, focused);
	}

	public void setTitle(String text) {
		this.title.setTitle(text);
	}

	/**
	 * -1 marks the view itself, so it never matches a real component type.
	 */
	@Override
	public int getComponentType() {
		return -1;
	}

	@Override
	public Node toNode() {
		return this.scene;
	}

	@Override
	public double computePrefHeight(double width) {
		// The height covers the whole scene with its title, while the width comes from the root
		// alone.
		return this.scene.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		if (this.root != null) {
			return this.root.computePrefWidth(height);
		}
		// With no root the view asks for no width.
		return 0;
	}

	@Override
	public void setVisible(boolean isVisible) {
		// Visibility is that of the scene, the node that toNode returns.
		this.scene.setVisible(isVisible);
	}

	@Override
	public boolean isVisible() {
		return this.scene.isVisible();
	}

	@Override
	public void requestFocus() {
		// Focus goes to the inner view node, not to the scene that toNode returns.
		this.impl.requestFocus();
	}

	@Override
	public void requestLayout() {
		// Only the inner view is marked here; fireDeviceChanged also marks the scene.
		this.impl.requestLayout();
	}

	/**
	 * Drag marks of the empty workspace are drawn by the inner view node.
	 */
	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMask();
	}

	/**
	 * The view itself never accepts a drop; targets are found inside the root instead.
	 */
	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isForDrop) {
		return null;
	}

	@Override
	public boolean isPanel() {
		return false;
	}

	/**
	 * The view holds exactly one child, so the index is ignored and adding replaces the root.
	 */
	@Override
	public void addComponent(int index, BaseLayoutComponent comp) {
		setRoot(comp);
	}

	@Override
	public void removeComponent(int index) {
		// Any index removes the root, even one that indexOf would never return.
		setRoot(null);
	}

	@Override
	public void removeComponent(BaseLayoutComponent comp) {
		// Compared by identity, so any other component leaves the root in place.
		if (comp == this.root) {
			setRoot(null);
		}
	}

	@Override
	public int indexOf(BaseLayoutComponent comp) {
		// Null never matches, even while there is no root.
		return comp != null && comp == this.root ? 0 : -1;
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		// A new list on each call, so changing it does not change the view.
		ArrayList<BaseLayoutComponent> list = new ArrayList<BaseLayoutComponent>();
		if (this.root != null) {
			list.add(this.root);
		}
		return list;
	}

	@Override
	public void clear() {
		setRoot(null);
	}

	/**
	 * Colours and alignment do not apply to the view: the setters ignore their arguments and
	 * getAlignment returns null.
	 */
	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}

	@Override
	public void setAlignment(Pos alignment) {
	}

	@Override
	public Pos getAlignment() {
		return null;
	}
}
