/*
 * Builds the two tool panels of the flat canvas editor and reports the chosen drawing command and
 * style settings. The system panel holds six built-in shape toggles plus pickers and sliders for
 * stroke colour, stroke width, stroke opacity and fill. The user panel holds one toggle per SVG
 * file in the project's user shape folder. All toggles share one ToggleGroup, and pressing any
 * toggle sends its id to the OptDelegate as the current command. The getters read the controls'
 * current values for the drawing code.
 */
package com.vellelia.yes.dev.flatcanvas;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.flatcanvas.draw.OptDelegate;
import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGContent;
import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGLoader;
import com.vellelia.yes.dev.flatcanvas.draw.util.SvgFileUtil;
import com.vellelia.yes.dev.flatcanvas.user.UserShapeButton;
import com.vellelia.yes.meta.persist.dom.DomMetaConstants;

import java.io.File;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class FCToolbox {
	private FlowPane shapeToolPane = null;
	private VBox shapeDrawProperiesPane = null;
	/**
	 * Shared by both the system and the user buttons, so choosing any tool deselects whichever one
	 * was active before.
	 */
	private ToggleGroup toggleGroup = null;
	private Slider styleSlider = null;
	private Slider opacitySlider = null;
	private ColorPicker foreColorPicker = null;
	private ColorPicker fillColorPicker = null;
	private OptDelegate optDelegate = null;
	private VBox sysToolBox = new VBox();
	private HBox userToolBox = new HBox();
	private String userPath = "";

	public FCToolbox(String fileProjectPath, String solutionPath, OptDelegate optDelegate) {
		this.optDelegate = optDelegate;
		// Example: project path /p with solution s gives /p/s/ plus the user folder; a blank or
		// null solution drops the middle segment.
		userPath = fileProjectPath + (StringUtil.isBlankOrNull(solutionPath) ? "" : File.separator + solutionPath) + File.separator + DomMetaConstants.FLATCANVAS_USER_FOLD;
		// Must run before _initUserToolBox, because it creates toggleGroup and _initUserToolBox
		// adds buttons to it.
		this._initSysToolBox();
		this._initUserToolBox();
	}

	public Node getSysToolBox() {
		return this.sysToolBox;
	}
	
	public Node getUserToolBox() {
		return this.userToolBox;
	}

	private void _initUserToolBox() {
		userToolBox.setSpacing(1);
		userToolBox.setPrefHeight(60);
		List<File> files = SvgFileUtil.getFileList(userPath);		
		// Recomputed for every file: only icons wider than 60 are scaled, and narrower ones keep
		// their natural size.
		boolean fitWidthFlag = true;
		for (File file : files) {
			SVGContent svgContent = SVGLoader.load(file.getAbsolutePath());
			double svgNodeWidth = svgContent.getBoundsInParent().getWidth();			
			if(svgNodeWidth > 60) {
				fitWidthFlag = true;
			}else {
				fitWidthFlag = false;
			}
			if(fitWidthFlag) { // 只做缩小比例
				// Uses a uniform scale to keep the aspect ratio; for example, a 120-wide icon gets
				// 0.5 on both axes, shrinking it to 60 wide.
				double fitWidthRatio = 60 / svgNodeWidth;
				svgContent.setScaleX(fitWidthRatio);
				svgContent.setScaleY(fitWidthRatio);
				Bounds bounds = svgContent.getLayoutBounds();
				bounds.intersects(0, 0, 60, 60);
			}
			UserShapeButton userShapeBtn = new UserShapeButton(file.getName().replaceAll(".svg", ""), svgContent);
			// Joining the shared group makes user shapes mutually exclusive with the built-in
			// tools.
			toggleGroup.getToggles().add(userShapeBtn.getToggleButton());
			// Like the built-in buttons, the toggle's id becomes the delegate's current command.
			userShapeBtn.getToggleButton().setOnAction(action -> {
				ToggleButton btn = (ToggleButton) action.getSource();			
				this.optDelegate.setCurrentCmd(btn.getId());
			});
			userToolBox.getChildren().add(userShapeBtn);
		}		
	}


	private void _initSysToolBox() {
		sysToolBox.setPrefWidth(160);

		// 图形工具按钮
		shapeToolPane = new FlowPane();
		this.toggleGroup = new ToggleGroup();
		// Each id is also the command string sent to OptDelegate when its button is pressed.
		this.createToggleButton("Normal", "Normal");
		this.createToggleButton("Circle", "Circle");
		this.createToggleButton("Rect", "Rect");
		this.createToggleButton("Polygon", "Polygon");
		this.createToggleButton("Polyline", "Polyline");
		this.createToggleButton("Text", "Text");

		// shapeProperies工具按钮
		shapeDrawProperiesPane = new VBox();
		shapeDrawProperiesPane.setId("shapeProperiesContainer");
		shapeDrawProperiesPane.setSpacing(20);

		// 图形前颜色
		VBox foreColorPane = new VBox();
		Label foreColorLabel = new Label("ForeColor");
		foreColorPicker = new ColorPicker();
		foreColorPane.getChildren().addAll(foreColorLabel, foreColorPicker);

		// 线条宽度
		VBox styleColorPane = new VBox();
		Label styleLabel = new Label("StokeWidth");
		styleSlider = new Slider();
		// Together with the settings below, this makes the width snap to whole steps from 1 to 5.
		styleSlider.setBlockIncrement(1);
		styleSlider.setMajorTickUnit(1);
		styleSlider.setMax(5);
		styleSlider.setMin(1);
		styleSlider.setMinorTickCount(0);
		styleSlider.setShowTickLabels(true);
		styleSlider.setShowTickMarks(true);
		styleSlider.setSnapToTicks(true);
		styleColorPane.getChildren().addAll(styleLabel, styleSlider);

		// 线条透明度
		VBox opacityColorPane = new VBox();
		Label opacityLabel = new Label("StokeOpacity");
		opacitySlider = new Slider();
		// Opacity snaps to tenths between 0 and 1 and starts at 1, fully opaque.
		opacitySlider.setBlockIncrement(0.1);
		opacitySlider.setMajorTickUnit(0.1);
		opacitySlider.setMax(1.00);
		opacitySlider.setMin(0.00);
		opacitySlider.setMinorTickCount(0);
		opacitySlider.setShowTickLabels(true);
		opacitySlider.setShowTickMarks(true);
		opacitySlider.setSnapToTicks(true);
		opacitySlider.setValue(1.0);
		opacityColorPane.getChildren().addAll(opacityLabel, opacitySlider);

		// 填充颜色
		VBox fillColorPane = new VBox();
		Label fillColorLabel = new Label("Fill");
		fillColorPicker = new ColorPicker();
		fillColorPane.getChildren().addAll(fillColorLabel, fillColorPicker);

		// The order added here is the top-to-bottom order shown in the panel.
		shapeDrawProperiesPane.getChildren().addAll(foreColorPane, styleColorPane, opacityColorPane, fillColorPane);

		sysToolBox.getChildren().addAll(shapeToolPane, shapeDrawProperiesPane);
	}

	private void createToggleButton(String id, String tooltip) {
		ToggleButton toggleButton = new ToggleButton();		
		toggleButton.setId(id);
		toggleButton.setToggleGroup(toggleGroup);
		toggleButton.setTooltip(new Tooltip(tooltip));
		shapeToolPane.getChildren().add(toggleButton);
		
		toggleButton.setOnAction(action -> {
			ToggleButton btn = (ToggleButton) action.getSource();			
			this.optDelegate.setCurrentCmd(btn.getId());
		});
	};

	/**
	 * Read on each call, so it reflects the colour currently chosen in the picker rather than a
	 * stored copy.
	 */
	public Color getStrokeColor() {
		return this.foreColorPicker.getValue();
	}

	public Color getFillColor() {
		return this.fillColorPicker.getValue();
	}
	
	/**
	 * Limited by the slider setup to values between 1 and 5, snapped to ticks.
	 */
	public double getStrokeWidth() {
		return this.styleSlider.getValue();
	}

	public double getStrokeOpacity() {
		return this.opacitySlider.getValue();
	}
	
}
