/*
 * Skins an impl_ComboLike as a text field that fills the content area, with a 21-pixel-wide arrow
 * region laid over its right edge. The arrow region is a ComboArrowPane that centers one styled
 * Region as the arrow. Preferred width and height come from the text field plus the control's
 * insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class impl_ComboLikeSkin extends BehaviorSkinBase<impl_ComboLike, impl_ComboLikeBehavior>{
	private TextField textField = null;
	private StackPane arrowRegion = null;
	private Region arrowBtn = null;

	protected impl_ComboLikeSkin(impl_ComboLike control) {
		// The behavior is built with null key bindings.
		super(control, new impl_ComboLikeBehavior(control,null));
		textField = new TextField();
		// The text field is added before the arrow region, so the arrow paints on top of it.
		this.getChildren().add(textField);
		arrowRegion = new ComboArrowPane(this);
		arrowRegion.getStyleClass().add("design-combo-region");
		this.getChildren().add(arrowRegion);
		arrowBtn = new Region();
		arrowBtn.getStyleClass().add("design-combo-arrow");
		arrowRegion.getChildren().add(arrowBtn);
	}
	
	@Override
	protected double computePrefWidth(double height, double topInset,
			double rightInset, double bottomInset, double leftInset) {
		return textField.prefWidth(height) + leftInset + rightInset;
	}
	
	@Override
	protected double computePrefHeight(double width, double topInset,
			double rightInset, double bottomInset, double leftInset) {
		// The width is ignored; passing -1 asks the text field for its height with no width
		// constraint.
		return textField.prefHeight(-1d) + topInset + bottomInset;
	}

	@Override
	protected void layoutChildren(double contentX, double contentY,
			double contentWidth, double contentHeight) {
		this.getSkinnable().getInsets();

		textField.resizeRelocate(contentX, contentY, contentWidth, contentHeight);
        double arrowWidth = 21d;
        // The extra pixel moves the region one pixel right. For example, contentWidth 120 gives
        // arrowLeft 100, so the region spans 100 to 121.
        double arrowLeft = contentWidth - arrowWidth + 1d;
        arrowRegion.resizeRelocate(arrowLeft, contentY, arrowWidth, contentHeight + 1d);
	}

}
