/*
 * Wraps a node in a region that stretches it to fill the whole area and overlays a small indicator
 * near the top-right corner. Setting either the error or the required flag routes through
 * _process, which shows or hides the indicator and picks its style class and tooltip. Error takes
 * precedence over required.
 */
package com.vellelia.yes.fxapp.form.control.skin;

import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;

public class ControlWrap extends Region {

	protected Region region;
	protected Node node;
	protected Tooltip tip;

	private static final String CSS_ERROR = "control-error";

	private static final String CSS_REQUIRED = "control-required";

	private static final String REQUIRED = StringTable.getString(null, "", "Required");

	public ControlWrap(Node node) {
		this.node = node;
		this.region = new Region();
		this.region.setFocusTraversable(false);
		this.region.setVisible(false);
		this.tip = new Tooltip();
		getChildren().addAll(node, region);
	}

	/**
	 * The node always fills the wrapper. The indicator is sized 10 by 10 and placed 12 pixels from
	 * the right edge and 2 pixels down, so at a width of 100 it sits at x 88.
	 */
	@Override
	protected void layoutChildren() {
		double width = getWidth();
		double height = getHeight();
		node.resize(width, height);
		if (region.isVisible()) {
			region.resize(10, 10);
			region.relocate(width - 12, 2);
		}
	}

	protected boolean errorFlag = false;
	/**
	 * 错误信息文本
	 */
	protected String errorMsg = "";

	/**
	 * 设置异常提示信息
	 * 
	 * @param error
	 *            true&false区分正常和错误状态
	 * @param errorText
	 *            错误提示信息
	 */
	public void setErrorText(boolean error, String errorText) {
		errorFlag = error;
		errorMsg = errorText;
		_process(errorFlag, errorMsg, requiredFlag);
	}

	/**
	 * 必填标识
	 */
	protected boolean requiredFlag = false;

	public void setRequiredFlag(boolean required) {
		requiredFlag = required;
		_process(errorFlag, errorMsg, requiredFlag);
	}

	/**
	 * setAll replaces the indicator's style classes with exactly one class. When both flags are
	 * off, the previous class is left in place and only visibility and the tooltip change.
	 */
	private void _process(boolean error, String errorMsg, boolean required) {
		boolean visible = error || required;
		if (visible) {
			if(!region.isVisible()) {
				region.setVisible(visible);// 显示
			}
		} else {
			if (region.isVisible()) {
				region.setVisible(false);// 隐藏
			}
		}
		if (error) {
			// An error with a null or empty message keeps the error style but removes the tooltip.
			if (errorMsg != null && !errorMsg.isEmpty()) {
				tip.setText(errorMsg);
				Tooltip.install(region, tip);
			} else {
				Tooltip.uninstall(region, tip);
			}
			this.region.getStyleClass().setAll(CSS_ERROR);
		} else if (required) {
			tip.setText(REQUIRED);
			Tooltip.install(region, tip);
			this.region.getStyleClass().setAll(CSS_REQUIRED);
		} else {
			Tooltip.uninstall(region, tip);
		}
	}
	
	private boolean enable = true;

	/**
	 * Only the node's opacity changes, to 0.8 when disabled. Input is not blocked.
	 */
	public void setEnable(boolean b) {
		if(enable != b) {
			if(b) {
				this.node.setOpacity(1);
			}else {
				this.node.setOpacity(0.8);
			}
			this.enable = b;
		}
	}
}
