/*
 * Wraps a TextField, given the clearable skin, inside a region that can overlay an optional
 * leading icon with a separator and an optional grey label. layoutChildren always stretches the
 * text field across the full area and raises its left padding so typed text starts after the
 * overlays. Icon and label are created lazily by their show setters. Error state swaps the
 * wrapper's style class, and the required state adds a class to the inner field.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import com.vellelia.yes.fxapp.form.control.skin.ClearableTextFieldSkin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

// 可增强、包装的文本输入框
public class EnhancedTextField extends Region {

	/**
	 * Focus goes to the inner field, because the wrapper itself holds no editable content.
	 */
	@Override
	public void requestFocus() {
		textField.requestFocus();
	}

	/**
	 * Any skin the passed field already has is replaced by ClearableTextFieldSkin.
	 */
	public EnhancedTextField(TextField textField) {
		this.textField = textField;
		this.getStyleClass().add("ex_normal_text");
		textField.setSkin(new ClearableTextFieldSkin(textField));
		getChildren().addAll(textField);
		textField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				if (!errorFlag) {
				}
			}
		});
		textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				if (!errorFlag) {
				}
			}
		});
	}

	private ImageView preIcon = null; // 前置的图标控件
	private Separator preSep = null; // 图标控件后面有一个竖线分隔条
	private boolean showPreIcon = false;

	/**
	 * The icon and separator are created and added on the first true call. Later calls only toggle
	 * their visibility, so the child nodes are never duplicated.
	 */
	public void setShowPreIcon(boolean showPreIcon) {
		if (showPreIcon) {
			if (this.preIcon == null) {
				this.preIcon = new ImageView();
				this.preSep = new Separator(Orientation.VERTICAL);
				this.getChildren().addAll(preIcon, preSep);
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

	/**
	 * Does nothing until setShowPreIcon(true) has created the image view, so call it after that.
	 */
	public void setPreIcon(final Image icon) {
		if (preIcon != null) {
			preIcon.setImage(icon);
		}
	}

	// 嵌入文本
	private Label embedLabel = null;
	private boolean showEmbedText = false;

	public void setShowEmbedText(boolean showEmbedText) {
		if (showEmbedText) {
			if (this.embedLabel == null) {
				this.embedLabel = new Label();
				this.embedLabel.setTextFill(Color.GRAY);
				this.getChildren().add(embedLabel);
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

	/**
	 * Ignored until setShowEmbedText(true) has created the label.
	 */
	public void setEmbedText(final String embedText) {
		if (this.embedLabel != null) {
			this.embedLabel.setText(embedText);
		}
	}

	// 一个基本的文本输入框，从行为上来说他是一个整体
	private TextField textField = null;

	// 清除按钮的宽、高
	private static final int CLEAR_BUTTON_SIZE = 16;
	// 嵌入文本的左padding
	private static final int LEFT_EMBED_PADDING = 8;
	// 嵌入文本的右padding
	private static final int RIGHT_EMBED_PADDING = 8;
	// TextField控件默认的padding
	private double Default_TEXTFIELD_PADDING = 7;

	/**
	 * The text field is added first, so the icon, separator and label are drawn over it, and the
	 * padding keeps the text clear of them. For example, at a height of 30, a separator width of 2
	 * and a label width of 40, the padding becomes 30+2, plus 40+8+8, which is 88, and the label
	 * sits at x 40. Without the icon the padding would be 7+56, which is 63, and the label would
	 * sit at x 8.
	 */
	@Override
	protected void layoutChildren() {
		/// 计算padding
		double x = 0;
		double y = 0;
		double width = getWidth();
		double height = getHeight();
		// TextField控件本身padding处理
		double paddingLeft = Default_TEXTFIELD_PADDING;
		double xPos = 0;
		// preIcon + preSep
		if (showPreIcon) {
			// showPreIcon is true only after setShowPreIcon(true), which guarantees that preSep
			// and preIcon exist here.
			final double preSepWidth = preSep.prefWidth(height);
			// The default padding of 7 is replaced here rather than added to. The icon occupies a
			// square whose side is the height.
			paddingLeft = this.getHeight() + preSepWidth;
			final double preIconPrefWidth = preIcon.prefWidth(height);
			final double preIconPrefHeight = preIcon.prefHeight(height);
			final double preIconWidth = Math.min(preIconPrefWidth, height);
			final double preIconHeight = Math.min(preIconPrefHeight, height);
			// The icon is centred in the leading height-by-height square and shrunk so that it
			// never exceeds the height.
			x = (height - preIconWidth) / 2;
			y = (height - preIconHeight) / 2;
			preIcon.resize(preIconWidth, preIconHeight);
			preIcon.relocate(x, y);
			preSep.resize(preSepWidth, height - 7);
			preSep.relocate(0 + height, 4);
			xPos += (height + preSepWidth);// for LEFT_EMBED_PADDING
		}

		// embedText
		if (showEmbedText) {
			final double embedTextPrefWidth = embedLabel.prefWidth(height);
			paddingLeft += embedTextPrefWidth + LEFT_EMBED_PADDING + RIGHT_EMBED_PADDING;
			embedLabel.resize(embedTextPrefWidth, height);
			embedLabel.relocate(xPos + LEFT_EMBED_PADDING, 0);
		}
		// Only the left inset is set, so top, right and bottom padding become zero.
		textField.setPadding(new Insets(0, 0, 0, paddingLeft));
		textField.resize(width, height);
	}

	// 错误标识
	boolean errorFlag = false;

	/**
	 * The guard keeps the same class from being added twice. Normal and error classes are swapped
	 * on the wrapper, not on the inner field.
	 */
	public void setErrorFlag(boolean b) {
		if (errorFlag != b) {
			if (b) {
				this.getStyleClass().remove("ex_normal_text");
				this.getStyleClass().add("ex_error_text");
			} else {
				this.getStyleClass().remove("ex_error_text");
				this.getStyleClass().add("ex_normal_text");
			}
			errorFlag = b;
		}
	}

	// 必填标识
	private boolean requiredFlag = false;

	/**
	 * The required class goes on the inner TextField, so stylesheets must target the field rather
	 * than the wrapper.
	 */
	public void setRequiredFlag(boolean b) {
		if (requiredFlag != b) {
			if (b) {
				this.textField.getStyleClass().add("ex_text_field_required");
			} else {
				this.textField.getStyleClass().remove("ex_text_field_required");
			}
			this.requiredFlag = b;
		}
	}
	
	//enable
	private boolean enable = true;

	/**
	 * Only the inner field's opacity changes, to 0.8 when disabled. The field stays editable.
	 */
	public void setEnable(boolean b) {
		if (enable != b) {
			if(b) {
				this.textField.setOpacity(1);
			} else {
				this.textField.setOpacity(0.8);
			}
			this.enable = b;
		}
	}
}
