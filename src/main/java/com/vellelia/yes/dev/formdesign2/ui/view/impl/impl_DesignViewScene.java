/*
 * Lays out a design view as a title node above a scrolling form area and sizes the form's width
 * from the current device's limit. setTitleNode and setForm add the children, and both must be
 * called before layout or switchDevice, because those dereference titleNode, formNode and form.
 * switchDevice updates the deviceInfo it holds, asks the form to lay out again and turns the
 * scroll pane's fit-to-width on or off.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.implFormScrollPane;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.i18n.ImageTable;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

public class impl_DesignViewScene extends Pane {
	private Node titleNode = null;
	private implFormScrollPane formNode = null;
	
	/**
	 * Width left free to the right of the title node; the form below still gets the full width.
	 */
	private double rightWidth = 30;
	private Image image = null;
	private ImageView imageView = null;
	
	private DesignFormDeviceInfo deviceInfo = null;
	private impl_DesignView form = null;
	
	public impl_DesignViewScene(ILayoutComponentSite site, DesignFormDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		
		this.image = ImageTable.getImageIcon("uitools_16/hide");
		this.imageView = new ImageView(this.image);
	}
	
	public void switchDevice(int deviceType) {
		this.deviceInfo.switchDevice(deviceType);
		
		form.requestLayout();
		
		// device 0 keeps the form at its own width, other devices fit it to the view
		if (deviceType == 0) {
			this.formNode.setFitToWidth(false);
		}
		else {
			this.formNode.setFitToWidth(true);
		}
	}
	
	public void setTitleNode(Node node) {
		this.titleNode = node;
		this.getChildren().add(node);
	}
	
	public void setForm(impl_DesignView form, implFormScrollPane formNode) {
		this.form = form;
		this.formNode = formNode;
		this.getChildren().add(formNode);
	}
	
	@Override
	public void layoutChildren() {
		Insets insets = this.getInsets();
		
		double w = this.getWidth();
		double h = this.getHeight();
		
		double lf = insets.getLeft();
		double rt = insets.getRight();
		double tp = insets.getTop();
		double bt = insets.getBottom();
		double iw = w - lf - rt;
		double ih = h - tp - bt;
		
		// 得到最大的边界
		double dWidth = deviceInfo.getLimitWidth();
		double tw = 0;
		double vw = 0;
		double devh = deviceInfo.getLimitHeight();
		
		Insets fi = formNode.getInsets();
		
		double fw = 0;
		// A limit width of -1 means no device limit, so the form takes the whole inner width.
		if (dWidth == -1) {
			fw = iw;
		}
		else {
			fw = form.prefWidth(-1) + fi.getLeft() + fi.getRight(); // 加上Scrollpane的内边距
		}
		
		// The title's height is measured at the form width, and the form gets whatever height is
		// left below it.
		double tvh = this.titleNode.prefHeight(fw);
		double vh = ih - tvh;
		
		// The width is capped at the inner width. For example, with iw 800 and a limited form of
		// 375 plus scroll pane insets of 1 and 1, fw is 377, so tw is 377 and the title is 347
		// wide. An unlimited device gives 800 and 770.
		tw = Math.min(fw, iw);
		vw = tw;
		vh = Math.min(vh, ih);
		
		// 节点的布置
		this.titleNode.resizeRelocate(lf, tp, tw - rightWidth, tvh);
		
		this.formNode.resizeRelocate(lf, tp + tvh, vw, vh);
	}
}
