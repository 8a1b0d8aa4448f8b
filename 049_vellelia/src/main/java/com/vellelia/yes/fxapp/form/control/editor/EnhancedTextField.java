/*
 * Wraps a TextField in a Region that can overlay a leading icon with a vertical separator and a
 * gray label on the field's left side, and in layoutChildren shifts the typed text past them by
 * setting the field's left padding. The field gets ClearableTextFieldSkin and is the first child,
 * so the icon, separator and label added later draw on top of it. Error and required states swap
 * CSS classes, and enable changes the field's opacity. Call setShowPreIcon(true) before setPreIcon
 * and setShowEmbedText(true) before setEmbedText, since those setters ignore nodes not yet
 * created.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import com.vellelia.yes.fxapp.form.control.skin.ClearableTextFieldSkin;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class EnhancedTextField extends Region {
	// 前面显示图标部分
	private ImageView preIcon = null;
	private Separator preSep = null;	// 分割条
	private boolean showPreIcon = false;	// 是否显示了
	
	// 前面显示文字部分
	private Label embedLabel = null;
	private boolean showEmbedText = false;	// 是否显示
	
	// 中间输入部分
	private TextField textField;
	
	
	/**
	 * 清空按钮的大小
	 */
	private static final int CLEAR_BUTTON_SIZE = 16;
	/**
	 * 嵌入文字控件，左边间隔
	 */
	private static final int LEFT_EMBED_PADDING = 8;
	/**
	 * 嵌入文字控件，右边间隔
	 */
	private static final int RIGHT_EMBED_PADDING = 8;
	/**
	 * 缺省的 TextField Padding 样式
	 */
	private double Default_TEXTFIELD_PADDING = 7;
	
	/**
	 * Forwards focus to the inner field so the caret lands in the editable control rather than on
	 * the wrapper.
	 */
	@Override
	public void requestFocus() {
		this.textField.requestFocus();
	}
	
	public EnhancedTextField(TextField textField) {
		this.textField = textField;
			
		this.getStyleClass().add("ex_normal_text");
		
		this.textField.setSkin(new ClearableTextFieldSkin(this.textField));
		
		this.getChildren().addAll(this.textField);
		
		textField.textProperty().addListener(new TextChangeListener(this));
		textField.focusedProperty().addListener(new FocusChangeListener(this));
	}

	/**
	 * The icon and separator are created together on the first true and only toggled in visibility
	 * afterwards, so preSep is never null while showPreIcon is true.
	 */
	public void setShowPreIcon(boolean showPreIcon) {
		if (showPreIcon) {
			if (this.preIcon == null) {
				this.preIcon = new ImageView();
				this.preSep = new Separator(Orientation.VERTICAL);
				this.getChildren().addAll(this.preIcon, this.preSep);
			} else {
				this.preIcon.setVisible(true);
				this.preSep.setVisible(true);
			}
		} else {
			if (this.preIcon != null) {
				this.preIcon.setVisible(false);
			}
			if (this.preSep != null) {
				this.preSep.setVisible(false);
			}
		}
		this.showPreIcon = showPreIcon;
	}
	
	public void setPreIcon(Image image) {
		if (this.preIcon != null) {
			this.preIcon.setImage(image);
		}
	}

	public void setShowEmbedText(boolean showEmbedText) {
		if (showEmbedText) {
			if (this.embedLabel == null) {
				this.embedLabel = new Label();
				this.embedLabel.setTextFill(Color.GRAY);
				this.getChildren().add(this.embedLabel);
			} else {
				this.embedLabel.setVisible(true);
			}
		} else {
			if (this.embedLabel != null) {
				this.embedLabel.setVisible(false);
			}
		}
		this.showEmbedText = showEmbedText;
	}
	
	public void setEmbedText(String extText) {
		if (this.embedLabel != null) {
			this.embedLabel.setText(extText);
		}
	}
	
	@Override
	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();

		double paddingLeft = 0;
		double textFieldPadding = this.Default_TEXTFIELD_PADDING;
		
		// With height 30 and padding 7 the icon fits 20x23 at (7, 3.5), the separator sits at (27,
		// 7) and is 23 tall, and the text padding becomes 20 + 7 + 7 = 34.
		if (this.showPreIcon) {
			double vLineWidth = this.preSep.prefWidth(height);
			double preIconWidth = this.preIcon.prefWidth(height);
			double preIconHeight = this.preIcon.prefHeight(height);
			double w = Math.min(preIconWidth, height);
			double h = Math.min(preIconHeight, height);
			
			this.preIcon.resize(w, h);
			this.preIcon.setFitWidth(20);
			this.preIcon.setFitHeight(height - Default_TEXTFIELD_PADDING);
			textFieldPadding = this.preIcon.getFitWidth() + Default_TEXTFIELD_PADDING + Default_TEXTFIELD_PADDING;
			double relocateX =  Default_TEXTFIELD_PADDING, relocateY = (height - this.preIcon.getFitHeight())/2;
			this.preIcon.relocate(relocateX, relocateY);
			
			this.preSep.resize(vLineWidth, height - Default_TEXTFIELD_PADDING);
			this.preSep.relocate(this.preIcon.getFitWidth() + Default_TEXTFIELD_PADDING, Default_TEXTFIELD_PADDING);

			// paddingLeft, where the label starts, advances by the full height plus the separator
			// width, not by the icon's fit width.
			paddingLeft += height + vLineWidth;
		}
		
		if (this.showEmbedText) {
			double extTextWidth = this.embedLabel.prefWidth(height);
			// A 40-pixel label after the icon adds 40 + 8 + 8, raising the text padding from 34 to
			// 90.
			textFieldPadding += extTextWidth + LEFT_EMBED_PADDING + RIGHT_EMBED_PADDING;
			
			this.embedLabel.resize(extTextWidth, height);
			this.embedLabel.relocate( paddingLeft + LEFT_EMBED_PADDING, 0);
		}
	
		textField.setPadding(new Insets(0, 0, 0, textFieldPadding));
		// The field always spans the whole region, and the overlays sit inside its left padding
		// rather than beside it.
		textField.resize(width, height);
	}

	boolean errorFlag = false;
	/**
	 * Acts only when the value changes, so each style class is added at most once and the normal
	 * and error classes never coexist.
	 */
	public void setErrorFlag(boolean errorFlag) {
		if (this.errorFlag != errorFlag) {
			// 通过 class 来切换
			if (errorFlag) {
				this.getStyleClass().remove("ex_normal_text");
				this.getStyleClass().add("ex_error_text");
			} else {
				this.getStyleClass().remove("ex_error_text");
				this.getStyleClass().add("ex_normal_text");
			}
			this.errorFlag = errorFlag;
		}
	}
	
	private boolean requiredFlag = false;
	public void setRequiredFlag(boolean requiredFlag) {	
		if (this.requiredFlag != requiredFlag) {
			// 通过 class 来切换
			if (requiredFlag) {
				textField.getStyleClass().add("ex_text_field_required");
			} else {
				textField.getStyleClass().remove("ex_text_field_required");		
			}
			this.requiredFlag = requiredFlag;
		}
	}

	/**
	 * Starts false, so a first setEnable(false) leaves the opacity unchanged and a first
	 * setEnable(true) sets it to 1.0.
	 */
	private boolean enable = false;

	public void setEnable(boolean enable) {
		if (this.enable != enable) {
			if (enable) {
				this.textField.setOpacity(1.0);
			} else {
				this.textField.setOpacity(0.8);
			}
			this.enable = enable;
		}
	}
}
