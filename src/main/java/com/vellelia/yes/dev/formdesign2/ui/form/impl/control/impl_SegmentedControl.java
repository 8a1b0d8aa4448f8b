/*
 * Shows a row of text labels that split the pane's inner width equally, over a light gray
 * background with 2-pixel padding. appendItem makes itemsN hold one label per given string,
 * reusing existing labels, and styles each by position through getLable and setLabelStyle. It then
 * sets itemsN as the pane's children, which layoutChildren and computePrefWidth read.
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

/**
 * 分隔控件
 *
 */
public class impl_SegmentedControl extends Pane {

	private ObservableList<Label> itemsN = FXCollections.observableArrayList();
	
	private final static int minWidth = 80;

	public impl_SegmentedControl() {
		setBackground(new Background(new BackgroundFill(Color.web("#DDDDDD"), null, null)));
		setPadding(new Insets(2));
		
	}
	
	/**
	 * With width 200 and 2-pixel insets the inner width is 196, so three labels get 65.33 each at
	 * x = 2, 67.33 and 132.67, each spanning the inner height.
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double x = insets.getTop();
		double y = insets.getLeft();
		double w = insets.getRight();
		double h = insets.getBottom();
		double W = getWidth() - y - w;
		double H = getHeight() -  x - h;
		int size = itemsN.size();
		double itemWidth = W / size;
		double itemX = y;
		for(int index = 0; index < size; index++) {
			Label fxLabel = itemsN.get(index);
			fxLabel.resizeRelocate(itemX, x, itemWidth, H);
			itemX += itemWidth;
		}
	}

	/**
	 * Each label counts as at least 80, the side insets are added, and the result is never under
	 * 30: labels of 50 and 100 give 80 + 100 + 4 = 184, and no labels give 30.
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
		return 30;
	}
	
	/**
	 *  添加项
	 * @param list 
	 */
	public void appendItem(ArrayList<String> list) {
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
		// Drops labels left over from a longer earlier list.
		if(itemsN.size() > itemIndex) {
			itemsN.remove(itemIndex, itemsN.size());
		}
		//将itemsN中的项设为子节点
		getChildren().clear();
		// The list is cleared first so that a reused label is not added as a duplicate child.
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
		// The first label gets a white fill, rounded on the left, or on all corners if it is
		// alone; the last label gets right-rounded border corners; middle labels stay square.
		// Every label gets a white border.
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
}
