/*
 * Edits the animation collection of a MetaMobileDef or MetaForm as a titled pane: a two-column
 * grid lists each animation's key and type, and a property pane beside it shows label/editor rows
 * for one animation item. setMetaObject must run before load, which fills one grid row per item
 * and stores the item itself as that row's user data. save reads those user-data items back, drops
 * ones of type -1 and writes the result to the meta object. Each property editor is wired to a
 * listener built from this aspect and the item, and valueChanged issues one command through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExDoubleSpinner;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.AnimInterpolatorType;
import com.vellelia.yigo.common.def.AnimRepeatType;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.common.def.AnimType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

/**
 * Design aspect whose visible content is the split pane built in the constructor; it keeps the
 * edited meta object, its animation collection and the main grid between the load and save calls.
 */
public class AnimDesignAspect extends TitledPane implements IAspect {

	/**
	 * Meta object set by setMetaObject; save writes the rebuilt collection back to it only when it
	 * is a MetaMobileDef or MetaForm.
	 */
	private AbstractMetaObject metaObject = null;
	/**
	 * Collection read from the meta object; load does nothing while this is null.
	 */
	private MetaAnimCollection animCollection = null;
	/**
	 * Main grid created by the constructor's initAnimCollectionPane(true) call; load and save both
	 * depend on it being set.
	 */
	private EnGridEx animCollectionGrid = null;
	/**
	 * Wrapped aspect passed to the constructor; getCmdQueue delegates to it, so it must not be
	 * null when that method is called.
	 */
	private IAspect aspect = null;

	protected IPlugin editor = null;

	/**
	 * Keys collected by load in collection order; as an ArrayList it keeps duplicate keys.
	 */
	ArrayList<Object> animKeys = new ArrayList<>();
	/**
	 * Container set through setDefaultContainer; it stays null until then, and showContainer skips
	 * it while null.
	 */
	private IContainer container = null;

	/**
	 * Builds the main grid and property pane first and stores the grid in animCollectionGrid, so
	 * load and save can run once a meta object has been set.
	 */
	public AnimDesignAspect(IPlugin editor, IAspect aspect) {
		super();
		this.editor = editor;
		this.aspect = aspect;
		this.setContent(initAnimCollectionPane(true));
		this.setText(StringTable.getString("Mobile", "AnimCollection"));
	}

	/**
	 * Builds a grid with a text "key" column and a combo "animType" column, plus an empty property
	 * pane, and returns both side by side in a horizontal split with the grid first. Only when
	 * isMainGrid is true is the grid stored in animCollectionGrid; with false the returned split
	 * is standalone and load/save never see it.
	 */
	final EnSplitPane initAnimCollectionPane(Boolean isMainGrid) {
		EnGridModel model = new EnGridModel();
		EnGridColumn keyColumn = new EnGridColumn(model, "key", StringTable.getString("General", "Key"));
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		keyColumn.setWidth(80);
		model.addColumn(-1, keyColumn);
		EnGridColumn animTypeColumn = new EnGridColumn(model, "animType",
				StringTable.getString("Mobile", "AnimType"));
		// The type combo starts with an empty key, then six animation types; the keys match the
		// strings AnimType.toString puts into the "animType" cell in load.
		animTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
						new ComboItem("", ""), new ComboItem("RotateAnim", StringTable.getString("Mobile", "RotateAnim")),
						new ComboItem("ScaleAnim", StringTable.getString("Mobile", "ScaleAnim")),
						new ComboItem("TranslateAnim", StringTable.getString("Mobile", "TranslateAnim")),
						new ComboItem("AlphaAnim", StringTable.getString("Mobile", "AlphaAnim")),
						new ComboItem("LayoutAnim", StringTable.getString("Mobile", "LayoutAnim")),
						new ComboItem("AnimSet", StringTable.getString("Mobile", "AnimSet")))))));
		animTypeColumn.setWidth(120);
		model.addColumn(-1, animTypeColumn);

		EnGridPane pane = new EnGridPane(true);
		pane.setPadding(new Insets(10));
		pane.addColumn(new DefSize(0, 150));
		pane.addColumn(new DefSize(1, 100));
		EnGridEx grid = new EnGridEx(model);
		// The grid listener is handed this aspect, the model and the still-empty property pane.
		grid.setListener(new AnimGridListener(this, model, pane));
		grid.setPrefHeight(500);
		if (isMainGrid)
			animCollectionGrid = grid;

		EnSplitPane split = new EnSplitPane();
		split.setOrientation(Orientation.HORIZONTAL);
		split.addItem(grid, new DefSize(0, 240));
		split.addItem(pane, new DefSize(1, 100));
		return split;
	}

	@SuppressWarnings("unchecked")
	final void initAnimItemProperties(EnGridPane pane, MetaAnimItem item) {
		pane.addRow(new DefSize(0, 25));
		Label durationTitle = new Label(StringTable.getString("Mobile", "Duration"));
		pane.addNode(durationTitle, 0, 0);
		// The duration is narrowed with an int cast so it fits the integer spinner, whose lower
		// bound here is -1.
		ExIntegerSpinner durationSpinner = new ExIntegerSpinner(-1, Integer.MAX_VALUE, (int) item.getDuration());
		durationSpinner.setId("Duration");
		pane.addNode(durationSpinner, 1, 0);
		durationSpinner.valueProperty().addListener(new DurationListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label maxDurationTitle = new Label(StringTable.getString("Mobile", "MaxDuration"));
		pane.addNode(maxDurationTitle, 0, 1);
		ExIntegerSpinner maxDurationSpinner = new ExIntegerSpinner(-1, Integer.MAX_VALUE, (int) item.getMaxDuration());
		maxDurationSpinner.setId("MaxDuration");
		pane.addNode(maxDurationSpinner, 1, 1);
		maxDurationSpinner.valueProperty().addListener(new MaxDurationListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label repeatModeTitle = new Label(StringTable.getString("Mobile", "RepeatMode"));
		pane.addNode(repeatModeTitle, 0, 2);
		ExComboBox repeatModeBox = new ExComboBox();
		repeatModeBox.setId("RepeatMode");
		repeatModeBox.getItems().add(new ComboItem("", ""));
		repeatModeBox.getItems().add(new ComboItem("Restart", StringTable.getString("Mobile", "Restart")));
		repeatModeBox.getItems().add(new ComboItem("Reverse", StringTable.getString("Mobile", "Reverse")));
		pane.addNode(repeatModeBox, 1, 2);
		// The stored repeat mode is turned into its string key by AnimRepeatType.toString; the box
		// also holds an empty entry.
		repeatModeBox.setValueEx(AnimRepeatType.toString(item.getRepeatMode()));
		repeatModeBox.valueProperty().addListener(new AnimRepeatModeListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label repeatCountTitle = new Label(StringTable.getString("Mobile", "RepeatCount"));
		pane.addNode(repeatCountTitle, 0, 3);
		// A null repeat count is shown as 0.
		ExIntegerSpinner repeatCountSpinner = new ExIntegerSpinner(-1, Integer.MAX_VALUE,
				item.getRepeatCount() == null ? 0 : item.getRepeatCount().intValue());
		repeatCountSpinner.setId("RepeatCount");
		pane.addNode(repeatCountSpinner, 1, 3);
		repeatCountSpinner.valueProperty().addListener(new AnimRepeatCountListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label startOffsetTitle = new Label(StringTable.getString("Mobile", "StartOffset"));
		pane.addNode(startOffsetTitle, 0, 4);
		ExIntegerSpinner startOffsetSpinner = new ExIntegerSpinner(-1, Integer.MAX_VALUE, (int) item.getStartOffset());
		startOffsetSpinner.setId("StartOffset");
		pane.addNode(startOffsetSpinner, 1, 4);
		startOffsetSpinner.valueProperty().addListener(new AnimStartOffsetListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label fillAfterTitle = new Label(StringTable.getString("Mobile", "FillAfter"));
		pane.addNode(fillAfterTitle, 0, 5);
		ExComboBox fillAfterBox = new ExComboBox();
		fillAfterBox.setId("FillAfter");
		fillAfterBox.getItems().add(new ComboItem("", ""));
		fillAfterBox.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		fillAfterBox.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		pane.addNode(fillAfterBox, 1, 5);
		// A null fill-after value selects the empty entry; otherwise the Boolean prints as "true"
		// or "false", matching the two combo keys.
		fillAfterBox.setValueEx(item.getFillAfter() == null ? "" : item.getFillAfter().toString().toLowerCase());
		fillAfterBox.valueProperty().addListener(new AnimFillAfterListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label fillBeforeTitle = new Label(StringTable.getString("Mobile", "FillBefore"));
		pane.addNode(fillBeforeTitle, 0, 6);
		ExComboBox fillBeforeBox = new ExComboBox();
		fillBeforeBox.setId("FillBefore");
		fillBeforeBox.getItems().add(new ComboItem("", ""));
		fillBeforeBox.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		fillBeforeBox.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		pane.addNode(fillBeforeBox, 1, 6);
		// Same mapping as fill after: null selects the empty entry, a Boolean selects "true" or
		// "false".
		fillBeforeBox.setValueEx(item.getFillBefore() == null ? "" : item.getFillBefore().toString().toLowerCase());
		fillBeforeBox.valueProperty().addListener(new AnimFillBeforeListener(this, item));

		pane.addRow(new DefSize(0, 25));
		Label interpolatorTitle = new Label(StringTable.getString("Mobile", "Interpolator"));
		pane.addNode(interpolatorTitle, 0, 7);
		ExComboBox interpolatorBox = new ExComboBox();
		interpolatorBox.setId("Interpolator");
		// Unlike the repeat and fill boxes, the interpolator box has no empty entry.
		interpolatorBox.getItems().add(
				new ComboItem("AccelerateDecelerate", StringTable.getString("Mobile", "AccelerateDecelerate")));
		interpolatorBox.getItems().add(new ComboItem("Accelerate", StringTable.getString("Mobile", "Accelerate")));
		interpolatorBox.getItems().add(new ComboItem("Decelerate", StringTable.getString("Mobile", "Decelerate")));
		interpolatorBox.getItems().add(new ComboItem("Linear", StringTable.getString("Mobile", "Linear")));
		interpolatorBox.getItems().add(new ComboItem("Anticipate", StringTable.getString("Mobile", "Anticipate")));
		interpolatorBox.getItems()
				.add(new ComboItem("AnticipateOvershoot", StringTable.getString("Mobile", "AnticipateOvershoot")));
		interpolatorBox.getItems().add(new ComboItem("Bounce", StringTable.getString("Mobile", "Bounce")));
		interpolatorBox.getItems().add(new ComboItem("Cycle", StringTable.getString("Mobile", "Cycle")));
		interpolatorBox.getItems().add(new ComboItem("Overshoot", StringTable.getString("Mobile", "Overshoot")));
		pane.addNode(interpolatorBox, 1, 7);
		interpolatorBox.setValueEx(AnimInterpolatorType.toString(item.getInterpolator()));
		interpolatorBox.valueProperty().addListener(new AnimInterpolatorListener(this, item));

		// Tracks the last filled row; 7 is the interpolator row, so type-specific and pivot rows
		// are placed below it.
		int currentRow = 7;
		switch (item.getAnimType()) {
		case 0: // translate
			MetaTranslateAnim translateAnim = (MetaTranslateAnim) item;
			// Each pass adds a size-type combo and a value spinner for one edge, two rows at a
			// time. For example i = 2 picks "FromYType"/"FromYValue" with getFromYType and
			// getFromYValue, placed at rows 12 and 13; after i = 3 currentRow is 15.
			for (int i = 0; i < 4; i++) {
				String propertyType = i == 0 ? "FromXType"
						: (i == 1 ? "ToXType" : (i == 2 ? "FromYType" : "ToYType"));
				String propertyValue = i == 0 ? "FromXValue"
						: (i == 1 ? "ToXValue" : (i == 2 ? "FromYValue" : "ToYValue"));
				int curType = i == 0 ? translateAnim.getFromXType()
						: (i == 1 ? translateAnim.getToXType() : (i == 2 ? translateAnim.getFromYType() : translateAnim.getToYType()));
				double curValue = i == 0 ? translateAnim.getFromXValue()
						: (i == 1 ? translateAnim.getToXValue() : (i == 2 ? translateAnim.getFromYValue() : translateAnim.getToYValue()));

				pane.addRow(new DefSize(0, 25));
				Label translateValueTypeTitle = new Label(StringTable.getString("Mobile", propertyType));
				pane.addNode(translateValueTypeTitle, 0, currentRow + 1);
				ExComboBox translateValueTypeBox = new ExComboBox();
				// The property name serves as the string-table key, the node id and the listener's
				// property argument.
				translateValueTypeBox.setId(propertyType);
				translateValueTypeBox.getItems().addAll(getAnimSizeTypeItem());
				pane.addNode(translateValueTypeBox, 1, currentRow + 1);
				translateValueTypeBox.setValueEx(AnimSizeType.toString(curType));
				translateValueTypeBox.valueProperty()
						.addListener(new TranslateSizeTypeListener(this, propertyType, translateAnim, item));

				pane.addRow(new DefSize(0, 25));
				Label translateValueTitle = new Label(StringTable.getString("Mobile", propertyValue));
				pane.addNode(translateValueTitle, 0, currentRow + 2);
				ExDoubleSpinner translateValueSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, curValue, 0.1);
				translateValueSpinner.setId(propertyValue);
				pane.addNode(translateValueSpinner, 1, currentRow + 2);
				translateValueSpinner.valueProperty()
						.addListener(new TranslateValueListener(this, propertyValue, translateAnim, item));
				currentRow += 2;
			}
			break;
		case 1: // rotate
			MetaRotateAnim rotateAnim = (MetaRotateAnim) item;

			pane.addRow(new DefSize(0, 25));
			Label fromDegreesTitle = new Label(StringTable.getString("Mobile", "FromDegrees"));
			pane.addNode(fromDegreesTitle, 0, 8);
			ExDoubleSpinner fromDegreesSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE,
					rotateAnim.getFromDegrees(), 0.1);
			fromDegreesSpinner.setId("FromDegrees");
			pane.addNode(fromDegreesSpinner, 1, 8);
			fromDegreesSpinner.valueProperty().addListener(new RotateFromDegreesListener(this, rotateAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label toDegreesTitle = new Label(StringTable.getString("Mobile", "ToDegrees"));
			pane.addNode(toDegreesTitle, 0, 9);
			ExDoubleSpinner toDegreesSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, rotateAnim.getToDegrees(),
					0.1);
			toDegreesSpinner.setId("ToDegrees");
			pane.addNode(toDegreesSpinner, 1, 9);
			toDegreesSpinner.valueProperty().addListener(new RotateToDegreesListener(this, rotateAnim, item));

			// Rotate fills rows 8 and 9, so the pivot rows that follow start at row 10.
			currentRow = 9;
			break;
		case 2: // alpha
			MetaAlphaAnim alphaAnim = (MetaAlphaAnim) item;

			pane.addRow(new DefSize(0, 25));
			Label fromAlphaTitle = new Label(StringTable.getString("Mobile", "FromAlpha"));
			pane.addNode(fromAlphaTitle, 0, 8);
			// Going through the string form turns the alpha into a double as printed, so a value
			// printed as 0.1 becomes exactly the double 0.1. The spinner is bounded to 0 through
			// 1.
			ExDoubleSpinner fromAlphaSpinner = new ExDoubleSpinner(0, 1,
					Double.parseDouble(alphaAnim.getFromAlpha() + ""), 0.1);
			fromAlphaSpinner.setId("FromAlpha");
			pane.addNode(fromAlphaSpinner, 1, 8);
			fromAlphaSpinner.valueProperty().addListener(new AlphaFromListener(this, alphaAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label toAlphaTitle = new Label(StringTable.getString("Mobile", "ToAlpha"));
			pane.addNode(toAlphaTitle, 0, 9);
			ExDoubleSpinner toAlphaSpinner = new ExDoubleSpinner(0, 1, Double.parseDouble(alphaAnim.getToAlpha() + ""),
					0.1);
			toAlphaSpinner.setId("ToAlpha");
			pane.addNode(toAlphaSpinner, 1, 9);
			toAlphaSpinner.valueProperty().addListener(new AlphaToListener(this, alphaAnim, item));

			// Alpha leaves currentRow at 7, which does not matter because alpha gets no pivot
			// rows.
			break;
		case 3: // scale
			MetaScaleAnim scaleAnim = (MetaScaleAnim) item;

			pane.addRow(new DefSize(0, 25));
			Label fromXTitle = new Label(StringTable.getString("Mobile", "FromX"));
			pane.addNode(fromXTitle, 0, 8);
			ExDoubleSpinner fromXSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, scaleAnim.getFromX(), 0.1);
			fromXSpinner.setId("FromX");
			pane.addNode(fromXSpinner, 1, 8);
			fromXSpinner.valueProperty().addListener(new ScaleFromXListener(this, scaleAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label toXTitle = new Label(StringTable.getString("Mobile", "ToX"));
			pane.addNode(toXTitle, 0, 9);
			ExDoubleSpinner toXSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, scaleAnim.getToX(), 0.1);
			toXSpinner.setId("ToX");
			pane.addNode(toXSpinner, 1, 9);
			toXSpinner.valueProperty().addListener(new ScaleToXListener(this, scaleAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label fromYTitle = new Label(StringTable.getString("Mobile", "FromY"));
			pane.addNode(fromYTitle, 0, 10);
			ExDoubleSpinner fromYSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, scaleAnim.getFromY(), 0.1);
			fromYSpinner.setId("FromY");
			pane.addNode(fromYSpinner, 1, 10);
			fromYSpinner.valueProperty().addListener(new ScaleFromYListener(this, scaleAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label toYTitle = new Label(StringTable.getString("Mobile", "ToY"));
			pane.addNode(toYTitle, 0, 11);
			ExDoubleSpinner toYSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, scaleAnim.getToY(), 0.1);
			toYSpinner.setId("ToY");
			pane.addNode(toYSpinner, 1, 11);
			toYSpinner.valueProperty().addListener(new ScaleToYListener(this, scaleAnim, item));
			// Scale fills rows 8 to 11, so its pivot rows follow at 12 to 15.
			currentRow = 11;
			break;
		case 4: // anim set
			MetaAnimSet animSet = (MetaAnimSet) item;
			pane.addRow(new DefSize(0, 25));
			Label shareInterpolatorTitle = new Label(StringTable.getString("Mobile", "ShareInterpolator"));
			pane.addNode(shareInterpolatorTitle, 0, 8);
			ExComboBox shareInterpolatorBox = new ExComboBox();
			shareInterpolatorBox.setId("ShareInterpolator");
			shareInterpolatorBox.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
			shareInterpolatorBox.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
			pane.addNode(shareInterpolatorBox, 1, 8);
			// The flag is shown through its string form, matching the "true" and "false" keys;
			// this box has no empty entry.
			shareInterpolatorBox.setValueEx(animSet.isShareInterpolator() + "");
			shareInterpolatorBox.valueProperty().addListener(new ShareInterpolatorListener(this, animSet, item));

			pane.addRow(new DefSize(0, 30));
			Button addAnimItemBtn = new Button(StringTable.getString("Mobile", "AddAnimItem"));
			addAnimItemBtn.setOnAction(new AddAnimItemHandler2(this, animSet));
			// The button spans both columns of row 9 and uses the handler built for the animation
			// set.
			pane.addNode(addAnimItemBtn, 0, 9, 2, 1);

			break;
		case 5: // layout
			MetaLayoutAnim layoutAnim = (MetaLayoutAnim) item;
			// A layout animation without an inner item gets a NullAnimItem placeholder first, so
			// the getKey call below cannot hit null; just showing the properties therefore changes
			// the item.
			if (layoutAnim.getItem() == null)
				layoutAnim.setItem(new NullAnimItem(this));

			pane.addRow(new DefSize(0, 25));
			Label keyTitle = new Label(StringTable.getString("General", "Key"));
			pane.addNode(keyTitle, 0, 8);
			ExTextField keyText = new ExTextField();
			keyText.setValueEx(layoutAnim.getItem().getKey());
			keyText.setId("Key");
			pane.addNode(keyText, 1, 8);
			keyText.setValueEx(layoutAnim.getItem() == null ? "" : layoutAnim.getItem().getKey());
			keyText.textProperty().addListener(new LayoutKeyListener(this, layoutAnim, item));

			pane.addRow(new DefSize(0, 25));
			Label animTypeTitle = new Label(StringTable.getString("Mobile", "AnimType"));
			pane.addNode(animTypeTitle, 0, 9);
			ExComboBox animTypeBox = new ExComboBox();
			animTypeBox.setId("AnimType");
			// The inner-type box has the same entries as the grid's type column except LayoutAnim,
			// so a layout animation cannot select another layout animation here.
			animTypeBox.getItems().add(new ComboItem("", ""));
			animTypeBox.getItems().add(new ComboItem("RotateAnim", StringTable.getString("Mobile", "RotateAnim")));
			animTypeBox.getItems().add(new ComboItem("ScaleAnim", StringTable.getString("Mobile", "ScaleAnim")));
			animTypeBox.getItems()
					.add(new ComboItem("TranslateAnim", StringTable.getString("Mobile", "TranslateAnim")));
			animTypeBox.getItems().add(new ComboItem("AlphaAnim", StringTable.getString("Mobile", "AlphaAnim")));
			animTypeBox.getItems().add(new ComboItem("AnimSet", StringTable.getString("Mobile", "AnimSet")));
			pane.addNode(animTypeBox, 1, 9);
			animTypeBox
					.setValueEx(layoutAnim.getItem() == null ? "" : AnimType.toString(layoutAnim.getItem().getAnimType()));
			animTypeBox.valueProperty().addListener(new LayoutAnimTypeListener(this, layoutAnim, item));

			pane.addRow(new DefSize(0, 30));
			Button addAnimItemBtn1 = new Button(StringTable.getString("Mobile", "AddAnimItem"));
			addAnimItemBtn1.setOnAction(new AddAnimItemHandler(this, layoutAnim));
			// The layout's add button is created, wired and placed on row 10 but kept hidden.
			addAnimItemBtn1.setVisible(false);
			pane.addNode(addAnimItemBtn1, 0, 10, 2, 1);

			break;
		}
		// rotate and scale animations share the pivot properties
		if (item.getAnimType() == 1 || item.getAnimType() == 3) {
			// Only types 1 (rotate) and 3 (scale) reach this block, so each ternary cast matches
			// the item's real class; rotate puts these rows at 10 to 13 and scale at 12 to 15.
			int curPivotXType = item.getAnimType() == 1
					? ((MetaRotateAnim) item).getPivotXType()
					: ((MetaScaleAnim) item).getPivotXType();
			pane.addRow(new DefSize(0, 25));
			Label PivotXTypeTitle = new Label(StringTable.getString("Mobile", "PivotXType"));
			pane.addNode(PivotXTypeTitle, 0, currentRow + 1);
			ExComboBox pivotXTypeBox = new ExComboBox();
			pivotXTypeBox.setId("PivotXType");
			pivotXTypeBox.getItems().addAll(getAnimSizeTypeItem());
			pane.addNode(pivotXTypeBox, 1, currentRow + 1);
			pivotXTypeBox.setValueEx(AnimSizeType.toString(curPivotXType));
			pivotXTypeBox.valueProperty().addListener(new PivotXTypeListener(this, item));

			float curPivotXValue = item.getAnimType() == 1
					? ((MetaRotateAnim) item).getPivotXValue()
					: ((MetaScaleAnim) item).getPivotXValue();
			pane.addRow(new DefSize(0, 25));
			Label pivotXValueTitle = new Label(StringTable.getString("Mobile", "PivotXValue"));
			pane.addNode(pivotXValueTitle, 0, currentRow + 2);
			ExDoubleSpinner pivotXValueSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, curPivotXValue, 0.1);
			pivotXValueSpinner.setId("PivotXValue");
			pane.addNode(pivotXValueSpinner, 1, currentRow + 2);
			pivotXValueSpinner.valueProperty().addListener(new PivotXValueListener(this, item));

			int curPivotYType = item.getAnimType() == 1
					? ((MetaRotateAnim) item).getPivotYType()
					: ((MetaScaleAnim) item).getPivotYType();
			pane.addRow(new DefSize(0, 25));
			Label PivotYTypeTitle = new Label(StringTable.getString("Mobile", "PivotYType"));
			pane.addNode(PivotYTypeTitle, 0, currentRow + 3);
			ExComboBox pivotYTypeBox = new ExComboBox();
			pivotYTypeBox.setId("PivotYType");
			pivotYTypeBox.getItems().addAll(getAnimSizeTypeItem());
			pane.addNode(pivotYTypeBox, 1, currentRow + 3);
			pivotYTypeBox.setValueEx(AnimSizeType.toString(curPivotYType));
			pivotYTypeBox.valueProperty().addListener(new PivotYTypeListener(this, item));

			float curPivotYValue = item.getAnimType() == 1
					? ((MetaRotateAnim) item).getPivotYValue()
					: ((MetaScaleAnim) item).getPivotYValue();
			pane.addRow(new DefSize(0, 25));
			Label PivotYValueTitle = new Label(StringTable.getString("Mobile", "PivotYValue"));
			pane.addNode(PivotYValueTitle, 0, currentRow + 4);
			ExDoubleSpinner pivotYValueSpinner = new ExDoubleSpinner(-1, Double.MAX_VALUE, curPivotYValue, 0.1);
			pivotYValueSpinner.setId("PivotYValue");
			pane.addNode(pivotYValueSpinner, 1, currentRow + 4);
			pivotYValueSpinner.valueProperty().addListener(new PivotYValueListener(this, item));
		}
	}

	/**
	 * Returns a new list of the three size-type entries on each call; a single observable list
	 * cannot back several combo boxes at once, and the translate and pivot code fills up to six
	 * boxes.
	 */
	public ObservableList<ComboItem> getAnimSizeTypeItem() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem("Absolute", StringTable.getString("Mobile", "Absolute")));
		items.add(new ComboItem("Parent", StringTable.getString("Mobile", "Parent")));
		items.add(new ComboItem("Self", StringTable.getString("Mobile", "Self")));
		return items;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		if (animCollection != null) {
			Iterator<MetaAnimItem> iter = animCollection.iterator();
			EnGridModel model = animCollectionGrid.getModel();
			while (iter.hasNext()) {
				MetaAnimItem o = iter.next();
				int newIndex = model.addRow(-1, null);
				model.getRow(newIndex).setUserData(o);
				model.setValue(newIndex, "key", o.getKey(), false);
				model.setValue(newIndex, "animType", AnimType.toString(o.getAnimType()), false);
				animKeys.add(o.getKey());
			}
		}
	}

	/**
	 * Rebuilds the collection from the grid's rows in row order, so each row must carry a
	 * MetaAnimItem as its user data. Items of type -1 are left out; for rows of types 0, -1 and 2
	 * the result holds two items.
	 */
	public void save() {
		animCollectionGrid.endEdit();
		EnGridModel model = animCollectionGrid.getModel();
		MetaAnimCollection tmpAnimCol = new MetaAnimCollection();
		for (int i = 0; i < model.getRowCount(); i++) {
			MetaAnimItem item = (MetaAnimItem) model.getRow(i).getUserData();
			if (item.getAnimType() != -1)
				tmpAnimCol.add(item);
		}
		// An empty result is stored as null rather than as an empty collection.
		if (tmpAnimCol.size() == 0)
			tmpAnimCol = null;
		// For a meta object of any other type nothing is written back.
		if (metaObject instanceof MetaMobileDef) {
			((MetaMobileDef) metaObject).setAnimCollection(tmpAnimCol);
		} else if (metaObject instanceof MetaForm) {
			((MetaForm) metaObject).setAnimCollection(tmpAnimCol);
		}
	}

	@Override
	public void copy() {
	}

	/**
	 * No cut action for this aspect.
	 */
	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	@Override
	public void setMetaObject(Object obj) {
		metaObject = (AbstractMetaObject) obj;
		if (obj instanceof MetaMobileDef) {
			animCollection = ((MetaMobileDef) obj).getAnimCollection();
		} else if (obj instanceof MetaForm) {
			animCollection = ((MetaForm) obj).getAnimCollection();
		}
	}

	/**
	 * Only stores the container; showContainer uses it later.
	 */
	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		if (container != null) {
			container.setContent(null);
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}

	/**
	 * Both arguments are ignored: every call routes a new EmptyCmd through DoCmd.doCmd with the
	 * editor and this aspect, so each call issues one command whatever changed.
	 */
	final void valueChanged(String key, Object value) {
		DoCmd.doCmd(editor, this, new EmptyCmd());
	}
}
