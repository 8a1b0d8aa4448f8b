/*
 * Lays out a row of text labels at their own preferred widths, each at least 80 pixels, on a light
 * gray pane with 10-pixel padding and a fixed preferred height of 50. appendItem keeps itemsN at
 * one label per string by reusing, creating and trimming labels, and styles each by position. It
 * then makes itemsN the pane's only children. setTextFill and setBackColor later restyle the
 * current labels and the pane.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

public class impl_TabGroup extends Pane {
	/**
	 * Labels in display order, copied into the children by appendItem.
	 */
	private ObservableList<Label> itemsN = FXCollections.observableArrayList();
	
	private final static int minWidth = 80;
	//选中指示器
	private Rectangle indicator = null;
	//选中指示器高度
	private double indicatorHeight = 2.0;
	//选中指示器颜色
	private Paint indicatorColor = Color.LIGHTGRAY;
	
	
	
	public impl_TabGroup() {
		setBackground(new Background(new BackgroundFill(Color.web("#DDDDDD"), null, null)));
		setPadding(new Insets(10));
	}
	
	
	
	/**
	 * Labels are not shrunk to fit the pane; each width is the label's preferred width raised to
	 * 80. At height 50 with the default padding, H is 30, and preferred widths 60 and 120 place
	 * labels at x = 10 (width 80) and x = 90 (width 120).
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double top = insets.getTop();
		double left = insets.getLeft();
		double right = insets.getRight();
		double bottom = insets.getBottom();
		double W = getWidth() ;
		double H = getHeight() - top - bottom;
		
		int size = itemsN.size();
		double itemWidth;
		double itemX = left;
		for(int index = 0; index < size; index++) {
			//项宽度取首选宽度，最小为minWidth
			Label fxLabel = itemsN.get(index);
			itemWidth = fxLabel.prefWidth(H);
			if(itemWidth < minWidth) {
				itemWidth = minWidth;
			}
			fxLabel.resizeRelocate(itemX, top, itemWidth, H);
			itemX += itemWidth;
		}
		
		
	}

	/**
	 * Matches the widths from layoutChildren and adds the side insets: labels of 60 and 120 give
	 * 80 + 120 + 20 = 220.
	 */
	@Override
	protected double computePrefWidth(double height) {
		double prefWidth = 0.0;
		for(int index = 0; index < itemsN.size() ; index++ ) {
			double width = itemsN.get(index).prefWidth(height);
			if(width < minWidth) {
				width = minWidth;
			}
			prefWidth += width;
		}
		prefWidth += getInsets().getLeft() + getInsets().getRight();
		if(prefWidth < 30) {
			prefWidth = 30;
		}
		return prefWidth;
	}

	
	@Override
	protected double computePrefHeight(double width) {
		return 50;
	}
	
	/**
	 *  添加项
	 * @param list 
	 */
	public void appendItem(java.util.List<String> list) {
		// A null or empty list removes every label.
		if(list == null || list.size() == 0) {
			getChildren().clear();
			itemsN.clear();
			return;
		}
		int itemIndex = list.size();
		for(int index = 0; index < itemIndex; index++) {
			Label fxLabel = null;
			if(index >= itemsN.size() ) {
				 fxLabel = getLable(index, itemIndex);
				 itemsN.add(fxLabel);
			}else {
				fxLabel = itemsN.get(index);
			}
			setLabelStyle(fxLabel, index, itemIndex);
			//添加文本
			fxLabel.setText(list.get(index));
		}
		// Drops labels beyond the new list length.
		if(itemsN.size() > itemIndex) {
			itemsN.remove(itemIndex, itemsN.size());
		}
		//将itemsN中的项设为子节点
		getChildren().clear();
		// The list is cleared first so that reused labels are not added twice.
		getChildren().addAll(itemsN);
	}
	
	
	/**
	 *  构建Label
	 * @param index
	 * @param itemIndex
	 * @return
	 */
	public Label getLable(int index, int itemIndex) {
		Label fxLabel = new Label();
		fxLabel.setPadding(new Insets(0, 8, 0, 8));
		if(index == 0) {
			fxLabel.setTextFill(Color.GRAY);
		} else {
			fxLabel.setTextFill(Color.WHITE);
		}
		fxLabel.setAlignment(Pos.CENTER);
		return fxLabel;
	}
	
	/**
	 *  设置每项样式
	 * @param fxLabel
	 * @param index
	 * @param itemIndex
	 */
	public void setLabelStyle(Label fxLabel, int index, int itemIndex) {
		// The first label gets a white fill rounded on the left, or on all corners if it is alone;
		// the last label gets right-rounded border corners; every label gets a white border.
		CornerRadii cornerRadii = null;
		//选中后设置背景色
		if(index == 0) {
			if(itemIndex == 1) {
				cornerRadii = new CornerRadii(5, 5, 5, 5, false);
			} else {
				cornerRadii = new CornerRadii(5, 0, 0, 5, false);
			}
			fxLabel.setBackground(
					new Background(new BackgroundFill(Color.WHITE, 
							cornerRadii, null)));
		}  else if( index == itemIndex - 1) {
			cornerRadii = new CornerRadii(0, 5, 5, 0, false);
		} 
		BorderStroke bo = new BorderStroke(Color.WHITE, 
				BorderStrokeStyle.SOLID,
				cornerRadii, BorderWidths.DEFAULT);
		fxLabel.setBorder(new Border(bo));
	}
	
	/**
	 * Stores the colour and applies it to the indicator only if one exists.
	 */
	public void setIndicatorColor(Paint indicatorColor) {
		this.indicatorColor = indicatorColor;
		if (indicator != null) {
			indicator.setFill(indicatorColor);
		}
	}
	
	/**
	 * Overrides the position-based text colours on the current labels only; labels created by
	 * later appendItem calls get getLable's gray or white again.
	 */
	public void setTextFill(Paint paint) {
		for(int index = 0; index < itemsN.size(); index++) {
			itemsN.get(index).setTextFill(paint);
		}
	}
	
	/**
	 * Replaces the constructor's background. Color.web parses the string and throws
	 * IllegalArgumentException for an unparsable colour.
	 */
	public void setBackColor(String color) {
		setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
	}
}
