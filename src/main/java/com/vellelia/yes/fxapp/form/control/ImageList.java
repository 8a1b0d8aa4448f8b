/*
 * Form control that shows an image chosen from a list, adapting a CxImageList to the framework's
 * component interface. The constructor attaches a click handler and wraps the list control in a
 * ControlWrap, which is the node handed to the layout and carries the required mark. Bound data
 * arrives through setControlValue, which loads the image named by the unit data's caption, and the
 * list items go to the behavior built in createBehavior. Font, padding, colors, size limits and
 * background image setters change nothing on this control.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxImageList;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.ImageListBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

/**
 * 图片列表控件
 *
 */

public class ImageList extends BaseComponent {

	/* 控件实现核心对象 */
	CxImageList impl = null;
	/**
	 * Wrapper returned by toNode; setRequiredMark shows the flag on it, not on impl.
	 */
	private ControlWrap warpedImpl = null;

	/* 事件处理对象 */
	IEventHandler handler = null;

	/**
	 * 图片列表
	 * @param site
	 * @param parent
	 */
	public ImageList(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxImageList();

		// 事件处理
		ImageListClickHandler clickH = new ImageListClickHandler(this);
		// The click handler is registered once here and is given this component.
		this.impl.setImageClick(clickH);
		
		this.warpedImpl = new ControlWrap(impl);
	}

	@Override
	public Node toNode() {
		return this.warpedImpl;
	}

	@Override
	public int getComponentType() {
		// Type code that identifies this kind of control to the framework.
		return 218;
	}

	@Override
	public Dimension2D getPreferredSize(int wHint, int hHint) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double maxWidth) {

	}

	@Override
	public void setMaxHeight(double maxHeight) {

	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public String getStringValue() {
		// The caption, not the value, is the image path; setControlValue reads the same caption.
		return this.unitData.getCaption();
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean visibility) {
		super.impl_setVisible(visibility);
		// Both the base component's state and the inner control are updated so the two stay in
		// step.
		this.impl.setVisible(visibility);
	}

	public void setEnable(boolean enabled) {
		super.impl_setEnable(enabled);
		// JavaFX uses a disable flag, hence the negation.
		this.impl.setDisable(!enabled);
	}

	@Override
	public void setBackgroundImage(Image image, int type, boolean repeatX, boolean repeatY) {
	}

	public void setError(boolean error, String tip) {
		super.impl_setError(error, tip);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean isMark) {
		super.setRequiredMark(isMark);
		this.warpedImpl.setRequiredFlag(isMark);
	}

	public void repaint() {
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		this.impl.requestFocus();
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {

	}
	
	@Override
	protected void setControlValue(Object value) throws Throwable {
		String imagePath = unitData.getCaption();
		// The value argument is not read; a null or empty caption clears the image without calling
		// ImageUtil.
		Image img = imagePath != null && !imagePath.isEmpty() ? ImageUtil.getImage(imagePath) : null;
		this.impl.setImage(img);
	}

	@Override
	protected IUnitBehavior createBehavior() {
		// setListItems casts behavior to this type, so the two must stay in agreement.
		return new ImageListBaseBehavior(super.site.getVE());
	}

	/**
	 * 图片列表
	 * @param imgPaths
	 */
	public void setListItems(List<ComboBoxItem> imgPaths) {
		((ImageListBaseBehavior) behavior).setItems(imgPaths);
	}

	/**
	 * 设置图标是否拉伸
	 * @param stretch
	 */
	public void setStretch(boolean stretch) {
		this.impl.setStretch(stretch);
	}
	
	/**
	 * 设置事件处理对象
	 * @param handler
	 */
	public void setHandler(IEventHandler handler) {
		this.handler = handler;
	}
}
