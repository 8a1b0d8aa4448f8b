/*
 * Builds a scrollable JavaFX editor for a mobile definition model and copies values between that
 * model and the editor's controls. The constructor lays out titled sections for basic settings,
 * the navigation bar, event definitions, vibration, the sound pool and an embedded animation
 * aspect, then wires the listeners through initEvent(). Callers must pass the model to
 * setMetaObject() before calling load(). load() fills the controls and grids and then clears the
 * isload flag. save() later rebuilds the model from the controls and replaces empty sub-objects
 * with null. Edits are reported through valueChanged(), which issues an editor command only after
 * loading has finished.
 */
package com.vellelia.yes.dev.mobiledefdesign;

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
import com.vellelia.yes.dev.designaspect.AnimDesignAspect;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.fxext.control.ExColorPicker;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.FloatFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.EventDefType;
import com.vellelia.yigo.common.def.NavigationBarStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;
import com.vellelia.yigo.meta.form.MetaNavigationBarRightButton;
import com.vellelia.yigo.meta.mobiledef.MetaBackgroundTaskCollection;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.meta.mobiledef.MetaEventDefCollection;
import com.vellelia.yigo.meta.mobiledef.MetaGPSLocationTask;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.meta.mobiledef.MetaSoundPool;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorDef;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Acts as an IAspect whose node is the pane itself; the toolbar, command queue, clipboard and
 * container operations of the interface are left as no-ops or return null.
 */
public class MobileDefDesignAspect extends StackPane implements IAspect{

	/**
	 * The model being edited; it is null until setMetaObject() runs, so load() and save() throw a
	 * NullPointerException if called before that.
	 */
	private MetaMobileDef metaMobileDef = null;
	
	/**
	 * Fields without a modifier are package-private, so classes in this package that receive this
	 * aspect can reach the controls. This CSS editor is read through getText() in save(), and
	 * initEvent() gives it both a focus action and a button action.
	 */
	ExTextButton cssTextField = null;
	
	/**
	 * Offers an empty item besides true and false, so a model with no stored value shows a blank
	 * choice, and save() writes that empty item's value back as a string.
	 */
	ExComboBox hasNavigationBarCombo = null;
	
	ExTextField versionPathFiled = null;
	
	/**
	 * Holds the key "true" or "false"; load() produces it by concatenating the model's boolean
	 * with "", and save() turns it back with TypeConvertor.toBoolean.
	 */
	ExComboBox sysLanguageComobo = null;
	
	ExIntegerSpinner passErrorCountSpinner = null;
	
	ExIntegerSpinner passEnableTimeSpinner = null;
	
	ExComboBox disableKeyboardCombo = null;
	
	ExTextField serverVersionField = null;
	
	/**
	 * Items are keyed None, Default and Custom. load() maps the model's style with
	 * NavigationBarStyle.toString and save() parses it back, so the keys must stay in step with
	 * what NavigationBarStyle accepts.
	 */
	ExComboBox nbStyleCombo = null;
	
	ExTextField nbTitleTextField = null;
	
	ExColorPicker nbBackColorPicker = null;
	
	ExColorPicker nbForeColorPicker = null;

	ExComboBox nbHasLeftButtonCombo = null;
	
	ExTextButton nbLeftIconTextButton = null;
	
	ExTextButton nbLeftEventTextButton = null;
	
	ExComboBox nbHasRightButtonCombo = null;
	
	ExTextButton nbRightIconTextButton = null;
	
	ExTextButton nbRightEventTextButton = null;
	
	/**
	 * Uses -1 to mean "not set": save() stores a null elevation for -1, and a null elevation is
	 * one of the conditions for dropping the whole navigation bar.
	 */
	ExIntegerSpinner nbElevationSpinner = null;
	
	/**
	 * Governs the milliseconds row; load() ticks it when it finds a vibrator item keyed
	 * Shark_once, and save() writes that item only while the box is ticked.
	 */
	ExCheckBox onceShackCb = null;
	
	/**
	 * Governs the pattern, repeat and delay rows; load() ticks it for any vibrator item whose key
	 * is not Shark_once.
	 */
	ExCheckBox loopShackCb = null;
	
	/**
	 * The dependent labels are kept as fields so that setOnceShackDisable and setLoopShackDisable
	 * can grey them out together with their inputs.
	 */
	private Label millisecondsLbl = null;
	
	private Label patternLbl = null;
	
	private Label repeatLbl = null;
	
	private Label delyTimeLbl = null;
	
	ExIntegerSpinner millisecondsSpinner = null;
	
	ExTextField patternTextField = null;
	
	ExIntegerSpinner repeatSpinner = null;
	
	ExIntegerSpinner delyTimeSpinner = null;
	
	/**
	 * The user data of each row holds its MetaEventDef; save() rebuilds the collection from those
	 * objects, not from the cell text.
	 */
	private EnGridEx eventDefGrid = null;
	
	/**
	 * Assigned only by initBackgroundTaskTitledPane(); load() checks it for null before use.
	 */
	private EnGridEx backgrounTaskGrid = null;
	
	private EnGridEx soundPoolGrid = null;
	
	/**
	 * Embedded editor for the animation part of the same model. load() and save() hand it
	 * metaMobileDef and delegate to it after their own work.
	 */
	private AnimDesignAspect animDesignAspect = null;
	
	/**
	 * The plugin passed to the constructor; valueChanged() passes it to DoCmd as the target of the
	 * command.
	 */
	IPlugin editor = null;
	
	/**
	 * Collects the key of every event definition loaded into the event grid, in row order. load()
	 * appends without clearing, so a second load would add the same keys again.
	 */
	ArrayList<Object> eventKeys = new ArrayList<>();
	
	/**
	 * Collects the sound pool keys in grid row order, filled by load() in the same append-only way
	 * as eventKeys.
	 */
	ArrayList<Object> soundKeys = new ArrayList<>();
	
	/**
	 * Width of the label column in all three form grids; because it is static and non-final, a
	 * change affects every pane built afterwards.
	 */
	private static int LabelWidth = 140;
	
	/**
	 * True from construction until load() completes, so control changes made while the form is
	 * being filled issue no commands. If load() throws, the flag stays true and later edits are
	 * never reported.
	 */
	private boolean isload = true;
	
	/**
	 * Builds the sections in display order and only then calls initEvent(). initEvent()
	 * dereferences the controls created by the init methods, so calling it any earlier would throw
	 * a NullPointerException.
	 */
	public MobileDefDesignAspect(IPlugin editor){
		this.editor = editor;
		VBox vBox = new VBox();
		vBox.setPrefWidth(700);
		vBox.setPadding(new Insets(5, 0, 0, 10));
		vBox.getChildren().add(initBaseTitlePane());
		vBox.getChildren().add(initNavigationBarTitlePane());
		vBox.getChildren().add(initEventDefTitledPane());
		vBox.getChildren().add(initVibratorDefTitlePane());
		vBox.getChildren().add(initSoundPoolTitledPane());
		// The animation aspect receives this aspect as its second argument and is added as the
		// last section.
		animDesignAspect = new AnimDesignAspect(editor, this);
		vBox.getChildren().add(animDesignAspect);
		// Wrapping the 700-pixel-wide VBox in a ScrollPane lets the stacked sections scroll once
		// they are taller than the pane.
		this.getChildren().add(new ScrollPane(vBox));
		initEvent();
	}
	
	
	/**
	 * Builds a three-column form: a label column of LabelWidth, a 200-wide editor column and a
	 * third column. Each setting takes one 25-high row, with its localized label in column 0 and
	 * its editor in column 1; this pane puts nothing in the third column.
	 */
	private TitledPane initBaseTitlePane(){
		EnGridPane grid = new EnGridPane();
		grid.setPadding(new Insets(5, 5, 5, 5));
		grid.setVgap(5);
		grid.setHgap(4);
		grid.addColumn( new DefSize( 0, LabelWidth));
		grid.addColumn( new DefSize( 0, 200));
		grid.addColumn( new DefSize( 1, 100));
		
		int cssRowIndex = grid.addRow(new DefSize( 0, 25));
		// Captions come from the Mobile group of the string table, and the id of each control
		// reuses the same lookup key.
		Label cssLbl = new Label(StringTable.getString("Mobile", "CSS"));
		grid.addNode(cssLbl, 0, cssRowIndex, 1, 1);
		cssTextField = new ExTextButton();
		cssTextField.setId("CSS");
		grid.addNode(cssTextField, 1, cssRowIndex, 1, 1);
		
		int hasNbRowIndex = grid.addRow(new DefSize( 0, 25));
		Label hasNbLbl = new Label(StringTable.getString("Mobile", "HasNavigationBar"));
		grid.addNode(hasNbLbl, 0, hasNbRowIndex, 1, 1);
		hasNavigationBarCombo = new ExComboBox();
		hasNavigationBarCombo.setId("HasNavigationBar");
		hasNavigationBarCombo.getItems().add(new ComboItem("", ""));
		hasNavigationBarCombo.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		hasNavigationBarCombo.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		grid.addNode(hasNavigationBarCombo, 1, hasNbRowIndex, 1, 1);
		
		int verPathRowIndex = grid.addRow(new DefSize( 0, 25));
		Label verPathLbl = new Label(StringTable.getString("Mobile", "VersionPath"));
		grid.addNode(verPathLbl, 0, verPathRowIndex, 1, 1);
		versionPathFiled  = new ExTextField();
		versionPathFiled.setId("VersionPath");
		grid.addNode(versionPathFiled, 1, verPathRowIndex, 1, 1);
		
		int langRowIndex = grid.addRow(new DefSize( 0, 25));
		Label langLbl = new Label(StringTable.getString("Mobile", "SysLanguage"));
		grid.addNode(langLbl, 0, langRowIndex, 1, 1);
		sysLanguageComobo = new ExComboBox();
		sysLanguageComobo.setId("SysLanguage");
		sysLanguageComobo.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		sysLanguageComobo.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		// Preselecting false gives the combo a shown value even before load(); since listeners are
		// attached only later in initEvent(), this default triggers no valueChanged().
		sysLanguageComobo.setValueEx("false");
		grid.addNode(sysLanguageComobo, 1, langRowIndex, 1, 1);
		
		int errPassRowIndex = grid.addRow(new DefSize( 0, 25));
		Label errPassLbl = new Label(StringTable.getString("Mobile", "PassErrorCount"));
		grid.addNode(errPassLbl, 0, errPassRowIndex, 1, 1);
		passErrorCountSpinner = new ExIntegerSpinner(0d, 100d, 0d);
		passErrorCountSpinner.setId("PassErrorCount");
		grid.addNode(passErrorCountSpinner, 1, errPassRowIndex, 1, 1);
		
		int enablePassRowIndex =grid.addRow(new DefSize( 0, 25));
		Label enablePassLbl = new Label(StringTable.getString("Mobile", "PassEnableTime"));
		grid.addNode(enablePassLbl, 0, enablePassRowIndex, 1, 1);
		passEnableTimeSpinner = new ExIntegerSpinner(0d, 604800d, 60d);
		passEnableTimeSpinner.setId("PassEnableTime");
		grid.addNode(passEnableTimeSpinner, 1, enablePassRowIndex, 1, 1);
		
		int disablekeyboardRowIndex = grid.addRow(new DefSize( 0, 25));
		Label disablekeyboardLbl = new Label(StringTable.getString("Mobile", "DisableKeyboard"));
		grid.addNode(disablekeyboardLbl, 0, disablekeyboardRowIndex, 1, 1);
		disableKeyboardCombo = new ExComboBox();
		disableKeyboardCombo.setId("DisableKeyboard");
		disableKeyboardCombo.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		disableKeyboardCombo.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		disableKeyboardCombo.setValueEx("false");
		grid.addNode(disableKeyboardCombo, 1, disablekeyboardRowIndex, 1, 1);
		
		int ServerVersionRowIndex = grid.addRow(new DefSize( 0, 25));
		Label ServerVersionLbl = new Label(StringTable.getString("Mobile", "ServerVersion"));
		grid.addNode(ServerVersionLbl, 0, ServerVersionRowIndex, 1, 1);
		serverVersionField = new ExTextField();
		serverVersionField.setId("ServerVersion");
		grid.addNode(serverVersionField, 1, ServerVersionRowIndex, 1, 1);
		
		return new TitledPane(StringTable.getString("Mobile", "BasicInfo"), grid);
	}
	
	/**
	 * Uses the same grid layout as the basic pane. The rows are style, elevation, title, the two
	 * colours, and then a group for each of the left and right buttons: a has-button combo, an
	 * icon and an event.
	 */
	private TitledPane initNavigationBarTitlePane(){
		EnGridPane grid = new EnGridPane();
		grid.setPadding(new Insets(5, 5, 5, 5));
		grid.setVgap(5);
		grid.setHgap(4);
		grid.addColumn(new DefSize( 0, LabelWidth));
		grid.addColumn(new DefSize( 0, 200));
		grid.addColumn(new DefSize( 1, 100));
		
		int nbStyleRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbStyleLbl = new Label(StringTable.getString("Mobile", "NavigatonBarStyle"));
		grid.addNode(nbStyleLbl, 0, nbStyleRowIndex, 1, 1);
		nbStyleCombo = new ExComboBox();
		nbStyleCombo.setId("NavigatonBarStyle");
		nbStyleCombo.getItems().add(new ComboItem("None", StringTable.getString("Mobile", "NavigationBarStyleNone")));
		nbStyleCombo.getItems().add(new ComboItem("Default", StringTable.getString("Mobile", "NavigatonBarStyleDefault")));
		nbStyleCombo.getItems().add(new ComboItem("Custom" , StringTable.getString("Mobile", "NavigatonBarStyleCustom")));
		grid.addNode(nbStyleCombo, 1, nbStyleRowIndex, 1, 1);
		// The Custom default stays in place whenever load() finds no navigation bar in the model.
		// It is set before initEvent() runs, so it reports no change.
		nbStyleCombo.setValueEx("Custom");
		
		int nbElevationRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbElevationLbl = new Label(StringTable.getString("Mobile", "NavigationBarElevation"));
		grid.addNode(nbElevationLbl, 0, nbElevationRowIndex, 1, 1);
		nbElevationSpinner = new ExIntegerSpinner(-1d, 100d, -1d);
		nbElevationSpinner.setId("NavigationBarElevation");
		grid.addNode(nbElevationSpinner, 1, nbElevationRowIndex, 1, 1);
		
		int nbTitleRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbTitleLbl = new Label(StringTable.getString("Mobile", "NavigationBarTitle"));
		grid.addNode(nbTitleLbl, 0, nbTitleRowIndex, 1, 1);
		nbTitleTextField = new ExTextField();
		nbTitleTextField.setId("NavigationBarTitle");
		nbTitleTextField.setEditable(true);
		grid.addNode(nbTitleTextField, 1, nbTitleRowIndex, 1, 1);
		
		int nbBackColorRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbBackColorLbl = new Label(StringTable.getString("Mobile", "NavigationBarBackColor"));
		grid.addNode(nbBackColorLbl, 0, nbBackColorRowIndex, 1, 1);
		nbBackColorPicker = new ExColorPicker();
		nbBackColorPicker.setId("NavigationBarBackColor");
		grid.addNode(nbBackColorPicker, 1, nbBackColorRowIndex, 1, 1);
		
		int nbForeColorRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbForeColorLbl = new Label(StringTable.getString("Mobile", "NavigationBarForeColor"));
		grid.addNode(nbForeColorLbl, 0, nbForeColorRowIndex, 1, 1);
		nbForeColorPicker = new ExColorPicker();
		nbForeColorPicker.setId("NavigationBarForeColor");
		grid.addNode(nbForeColorPicker, 1, nbForeColorRowIndex, 1, 1);
		
		int nbHasLeftBtnRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbHasLeftBtnLbl = new Label(StringTable.getString("Mobile", "NavigationBarHasLeftButton"));
		grid.addNode(nbHasLeftBtnLbl, 0, nbHasLeftBtnRowIndex, 1, 1);
		nbHasLeftButtonCombo = new ExComboBox();
		nbHasLeftButtonCombo.setId("NavigationBarHasLeftButton");
		nbHasLeftButtonCombo.getItems().add(new ComboItem("", ""));
		nbHasLeftButtonCombo.getItems().add(new ComboItem("true" , StringTable.getString("Mobile", "True")));
		nbHasLeftButtonCombo.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		grid.addNode(nbHasLeftButtonCombo, 1, nbHasLeftBtnRowIndex, 1, 1);
		
		int nbLeftIconRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbLeftIconLbl = new Label(StringTable.getString("Mobile", "NavigationBarLeftIcon"));
		grid.addNode(nbLeftIconLbl, 0, nbLeftIconRowIndex, 1, 1);
		nbLeftIconTextButton = new ExTextButton();
		nbLeftIconTextButton.setId("NavigationBarLeftIcon");
		grid.addNode(nbLeftIconTextButton, 1, nbLeftIconRowIndex, 1, 1);
		
		int nbLeftEventRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbLeftEventLbl = new Label(StringTable.getString("Mobile", "NavigationBarLeftEvent"));
		grid.addNode(nbLeftEventLbl, 0, nbLeftEventRowIndex, 1, 1);
		nbLeftEventTextButton = new ExTextButton();
		nbLeftEventTextButton.setId("NavigationBarLeftEvent");
		grid.addNode(nbLeftEventTextButton, 1, nbLeftEventRowIndex, 1, 1);
		
		int nbHasRightBtnRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbHasRightBtnLbl = new Label(StringTable.getString("Mobile", "NavigationBarHasRightButton"));
		grid.addNode(nbHasRightBtnLbl, 0, nbHasRightBtnRowIndex, 1, 1);
		nbHasRightButtonCombo =  new ExComboBox();
		nbHasRightButtonCombo.setId("NavigationBarHasRightButton");
		nbHasRightButtonCombo.getItems().add(new ComboItem("", ""));
		nbHasRightButtonCombo.getItems().add(new ComboItem("true", StringTable.getString("Mobile", "True")));
		nbHasRightButtonCombo.getItems().add(new ComboItem("false", StringTable.getString("Mobile", "False")));
		grid.addNode(nbHasRightButtonCombo, 1, nbHasRightBtnRowIndex, 1, 1);
		
		int nbRightIconRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbRightIconLbl = new Label(StringTable.getString("Mobile", "NavigationBarRightIcon"));
		grid.addNode(nbRightIconLbl,0, nbRightIconRowIndex, 1, 1);
		nbRightIconTextButton = new ExTextButton();
		nbRightIconTextButton.setId("NavigationBarRightIcon");
		grid.addNode(nbRightIconTextButton, 1, nbRightIconRowIndex, 1, 1);
		
		int nbRightEventRowIndex = grid.addRow(new DefSize( 0, 25));
		Label nbRightEventLbl = new Label(StringTable.getString("Mobile", "NavigationBarRihgtEvent"));
		grid.addNode(nbRightEventLbl, 0, nbRightEventRowIndex, 1, 1);
		nbRightEventTextButton = new ExTextButton();
		nbRightEventTextButton.setId("NavigationBarRihgtEvent");
		grid.addNode(nbRightEventTextButton, 1, nbRightEventRowIndex, 1, 1);
		
		return new TitledPane(StringTable.getString("Mobile", "NavigationBarInfo"), grid);
	}
	
	/**
	 * Builds the event definition grid with key, caption and type columns. The type column's combo
	 * offers a single Signal item, and the grid listener receives both this aspect and the model.
	 */
	private TitledPane initEventDefTitledPane(){
		EnGridModel eventModel = new EnGridModel();
		EnGridColumn keyColumn = new EnGridColumn(eventModel, "key", StringTable.getString("General", "Key"));
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		keyColumn.setWidth(150);
		eventModel.addColumn(-1, keyColumn);
		
		EnGridColumn captionColumn = new EnGridColumn(eventModel, "caption", StringTable.getString("General", "Caption"));
		captionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		eventModel.addColumn(-1, captionColumn);
		captionColumn.setWidth(150);
		
		EnGridColumn typeColumn = new EnGridColumn(eventModel, "type", StringTable.getString("Mobile", "EventDefType"));
		// The items provider wraps a one-element observable list, so Signal is the only type a
		// user can pick in this column.
		typeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(new ComboItem[] {
			new ComboItem("Signal",StringTable.getString("Mobile", "EventDefTypeSignal"))
		})))));
		typeColumn.setWidth(150);
		eventModel.addColumn(-1, typeColumn);
		
		eventDefGrid = new EnGridEx(eventModel);
		eventDefGrid.setListener( new EventGridListener(this, eventModel));
		eventDefGrid.setPrefHeight(200);
		return new TitledPane(StringTable.getString("Mobile", "EventDefInfo"), eventDefGrid);
	}
	
	
	
	/**
	 * Builds a grid of receive service and loop time columns for GPS location tasks; like the
	 * other grids, its listener receives this aspect and the model.
	 */
	private TitledPane initBackgroundTaskTitledPane(){
		EnGridModel gpsModel = new EnGridModel();
		EnGridColumn receiveColumn = new EnGridColumn(gpsModel, "receiveService", StringTable.getString("Mobile", "ReceiveService"));
		receiveColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		receiveColumn.setWidth(300);
		gpsModel.addColumn(-1, receiveColumn);
		
		EnGridColumn loopTimeColumn = new EnGridColumn(gpsModel, "loopTime", StringTable.getString("Mobile", "LoopTime"));
		loopTimeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory()));
		gpsModel.addColumn(-1, loopTimeColumn);
		loopTimeColumn.setWidth(150);
		
		backgrounTaskGrid = new  EnGridEx(gpsModel);
		backgrounTaskGrid.setListener( new GpsLocationGridListener(this, gpsModel));
		backgrounTaskGrid.setPrefHeight(150);
		return new TitledPane(StringTable.getString("Mobile", "BackgroundTaskInfo"), backgrounTaskGrid);
	}
	
	/**
	 * Builds the vibration section as two groups, once and loop, separated by spacer rows 10 and
	 * 15 high. Each group's checkbox sits in the label column, and the fields below it are created
	 * disabled.
	 */
	private TitledPane initVibratorDefTitlePane(){
		EnGridPane grid = new EnGridPane();
		grid.setPadding(new Insets(5, 5, 5, 5));
		grid.setVgap(5);
		grid.setHgap(4);
		grid.addColumn( new DefSize( 0, LabelWidth));
		grid.addColumn( new DefSize( 0, 200));
		grid.addColumn( new DefSize( 1, 100));
		// spacer row
		grid.addRow(new DefSize( 0, 10));
		int onceRow = grid.addRow(new DefSize( 0, 25));
		onceShackCb = new ExCheckBox();
		onceShackCb.setText(StringTable.getString("Mobile", "SharkOnce"));
		onceShackCb.setId("SharkOnce");
		grid.addNode(onceShackCb, 0, onceRow, 1, 1);
		
		int millisecondsRow = grid.addRow(new DefSize(0, 25));
		millisecondsLbl = new Label(StringTable.getString("Mobile", "Milliseconds"));
		grid.addNode(millisecondsLbl, 0, millisecondsRow, 1, 1);
		millisecondsSpinner = new ExIntegerSpinner(0d, (double)(Integer.MAX_VALUE), 0d);
		millisecondsSpinner.setId("Milliseconds");
		grid.addNode(millisecondsSpinner, 1, millisecondsRow, 1, 1);
		// Disabling right after creation keeps the milliseconds row inactive until load() finds a
		// Shark_once item and re-enables it.
		setOnceShackDisable(true);
		// spacer row
		grid.addRow(new DefSize( 0, 15));
		
		int loopRow = grid.addRow(new DefSize( 0, 25));
		loopShackCb = new ExCheckBox();
		loopShackCb.setText(StringTable.getString("Mobile", "SharkLoop"));
		loopShackCb.setId("SharkLoop");
		grid.addNode(loopShackCb, 0, loopRow, 1, 1);
		//pattern
		int patternRow = grid.addRow(new DefSize( 0, 25));
		patternLbl = new Label(StringTable.getString("Mobile", "Pattern"));
		grid.addNode(patternLbl, 0, patternRow, 1, 1);
		patternTextField = new ExTextField();
		patternTextField.setId("Pattern");
		grid.addNode(patternTextField, 1, patternRow, 1, 1);
		//repeat
		int repeatRow = grid.addRow(new DefSize( 0, 25));
		repeatLbl = new Label(StringTable.getString("Mobile", "Repeat"));
		grid.addNode(repeatLbl, 0, repeatRow, 1, 1);
		repeatSpinner = new ExIntegerSpinner(-1d, (double)(Integer.MAX_VALUE), -1d);
		repeatSpinner.setId("Repeat");
		grid.addNode(repeatSpinner, 1, repeatRow, 1, 1);
		//delaytime
		int delayTimeRow = grid.addRow(new DefSize( 0, 25));
		delyTimeLbl = new Label(StringTable.getString("Mobile", "DelayTime"));
		grid.addNode(delyTimeLbl, 0, delayTimeRow, 1, 1);
		delyTimeSpinner = new ExIntegerSpinner(0d, (double)(Integer.MAX_VALUE), 0d);
		delyTimeSpinner.setId("DelayTime");
		grid.addNode(delyTimeSpinner, 1, delayTimeRow, 1, 1);
		// The loop group's pattern, repeat and delay controls likewise start disabled until load()
		// finds a non-Shark_once item.
		setLoopShackDisable(true);
		// spacer row
		grid.addRow(new DefSize( 0, 10));
		return new TitledPane(StringTable.getString("Mobile", "VibratorDefInfo"), grid);
	}
	
	/**
	 * Builds the sound pool grid with key, path, left and right volume, priority, loop and rate
	 * columns. Volume and rate use float cell factories, priority and loop use integer ones, and
	 * path uses a text cell with a button.
	 */
	private TitledPane initSoundPoolTitledPane(){
		EnGridModel soundPoolModel = new EnGridModel();
		EnGridColumn keyColumn = new EnGridColumn(soundPoolModel, "key", StringTable.getString("General", "Key"));
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		keyColumn.setWidth(100);
		soundPoolModel.addColumn(-1, keyColumn);
		
		EnGridColumn pathColumn = new EnGridColumn(soundPoolModel, "path", StringTable.getString("Mobile", "Path"));
		pathColumn.setCellFactoryProvider(new StaticCellFactoryProvider (new  TextButtonCellFactory()));
		soundPoolModel.addColumn(-1, pathColumn);
		pathColumn.setWidth(150);
		
		EnGridColumn  leftVolumeColumn = new EnGridColumn(soundPoolModel, "leftVolume", StringTable.getString("Mobile", "LeftVolume"));
		leftVolumeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new FloatFieldCellFactory(0d, 1d, 0d, 0.1)));
		leftVolumeColumn.setWidth(80);
		soundPoolModel.addColumn(-1, leftVolumeColumn);
		
		EnGridColumn rightVolumeColumn = new EnGridColumn(soundPoolModel, "rightVolume", StringTable.getString("Mobile", "RightVolume"));
		rightVolumeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new FloatFieldCellFactory(0d, 1d, 0d, 0.1)));
		leftVolumeColumn.setWidth(80);
		soundPoolModel.addColumn(-1, rightVolumeColumn);
		
		EnGridColumn priorityColumn = new EnGridColumn(soundPoolModel, "priority", StringTable.getString("Mobile", "Priority"));
		priorityColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		priorityColumn.setWidth(80);
		soundPoolModel.addColumn(-1, priorityColumn);
		
		
		EnGridColumn loopColumn = new EnGridColumn(soundPoolModel, "loop", StringTable.getString("Mobile", "Loop"));
		loopColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		loopColumn.setWidth(80);
		soundPoolModel.addColumn(-1, loopColumn);
		
		EnGridColumn rateColumn = new EnGridColumn(soundPoolModel, "rate", StringTable.getString("Mobile", "Rate"));
		rateColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new FloatFieldCellFactory(0.5d, 2d, 1d, 0.1)));
		rateColumn.setWidth(80);
		soundPoolModel.addColumn(-1, rateColumn);
		
		soundPoolGrid = new EnGridEx(soundPoolModel);
		soundPoolGrid.setListener(new SoundGridListener(this, soundPoolModel));
		soundPoolGrid.setPrefHeight(200.0);
		return  new TitledPane(StringTable.getString("Mobile", "SoundPoolInfo"), soundPoolGrid);
	}
	
	/**
	 * This aspect contributes no toolbar.
	 */
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	/**
	 * Fills every control from metaMobileDef, hands the same model to the animation aspect, and
	 * only then clears isload. The grids are not cleared first, so this expects a freshly built
	 * aspect.
	 */
	@Override
	public void load() throws Throwable {
		cssTextField.setEditorValue(metaMobileDef.getCss());
		hasNavigationBarCombo.setValueEx(metaMobileDef.getHasNavigationBar());
		versionPathFiled.setValueEx(metaMobileDef.getVersionPath());
		sysLanguageComobo.setValueEx(metaMobileDef.isSysLanguage() +"");
		passErrorCountSpinner.setValueEx(metaMobileDef.getPassErrorCount());
		passEnableTimeSpinner.setValueEx(metaMobileDef.getPassEnableTime());
		disableKeyboardCombo.setValueEx(metaMobileDef.isDisableKeyboard() +"");
		serverVersionField.setValueEx(metaMobileDef.getSerserVersion());
		// When the model has no navigation bar, the navigation controls keep their construction
		// values, such as the Custom style.
		if (metaMobileDef.getNavigationBar() != null) {
			MetaNavigationBar nb = metaMobileDef.getNavigationBar();
			nbStyleCombo.setValueEx(NavigationBarStyle.toString(nb.getStyle()));
			nbElevationSpinner.setValueEx(nb.getElevation());
			nbTitleTextField.setValueEx(nb.getTitle());
			nbBackColorPicker.setValueEx(nb.getBackColor());
			nbForeColorPicker.setValueEx(nb.getForeColor());
			nbHasLeftButtonCombo.setValueEx(nb.getHasLeftButton());
			nbHasRightButtonCombo.setValueEx(nb.getHasRightButton());
			// Content and icon are loaded only when the button object exists; otherwise the text
			// buttons stay empty, and save() then recreates the button and drops it again.
			if (nb.getLeftButton() != null) {
				nbLeftEventTextButton.setEditorValue(nb.getLeftButton().getContent());
				nbLeftIconTextButton.setEditorValue(nb.getLeftButton().getIcon());
			}
			if (nb.getRightButton() != null) {
				nbRightEventTextButton.setEditorValue(nb.getRightButton().getContent());
				nbRightIconTextButton.setEditorValue(nb.getRightButton().getIcon());
			}
		}
		
		MetaEventDefCollection collection = null;
		if ((collection = metaMobileDef.getEventDefCollection()) != null) {
			EnGridModel model = eventDefGrid.getModel();
			for (Iterator<MetaEventDef> iterator = collection.iterator(); iterator.hasNext();) {
				MetaEventDef eventdef = iterator.next();
				// Each model object is attached as the row's user data, which is what save() reads
				// back; the cell values are filled from it for display.
				int rowIndex = model.addRow(-1, null);
				model.getRow(rowIndex).setUserData(eventdef);
				model.setValue(rowIndex, "key", eventdef.getKey(), false);
				model.setValue(rowIndex, "caption", eventdef.getCaption(), false);
				model.setValue(rowIndex, "Type", EventDefType.toString(eventdef.getType()), false);
				eventKeys.add(eventdef.getKey());
			}
		}
		
		// The background task pane is not shown and save() does not write it back, so its grid
		// may not exist; the tasks then stay in metaMobileDef unchanged.
		MetaBackgroundTaskCollection backgroundCollection = null;
		if (backgrounTaskGrid != null && (backgroundCollection = metaMobileDef.getBackgroundTaskCollection()) != null) {
			EnGridModel model = backgrounTaskGrid.getModel();
			for (Iterator<MetaGPSLocationTask> iterator = backgroundCollection.iterator(); iterator.hasNext();) {
				MetaGPSLocationTask gpsLocationTask = iterator.next();
				int rowIndex = model.addRow(-1, null);
				model.getRow(rowIndex).setUserData(gpsLocationTask);
				model.setValue(rowIndex, "receiveService", gpsLocationTask.getReceiveService(), false);
				model.setValue(rowIndex, "loopTime", gpsLocationTask.getLoopTime(), false);
			}
		}
		
		MetaVibratorDef vibratorDef = null;
		if ((vibratorDef = metaMobileDef.getVibratorDef()) != null) {
			MetaVibratorItem metaVibratorItem = null;
			for (Iterator<MetaVibratorItem> iterator = vibratorDef.iterator(); iterator.hasNext();) {
				metaVibratorItem = iterator.next();
				// Items are told apart only by key: Shark_once fills the once group, and any other
				// key fills the loop group and enables its rows. For example, a definition holding
				// Shark_once and Shark_loop ticks both checkboxes.
				if (metaVibratorItem.getKey().equals("Shark_once")) {
					onceShackCb.setEditorValue(true);
					millisecondsSpinner.setValueEx(metaVibratorItem.getMilliseconds());
					setOnceShackDisable(false);
				}else {
					loopShackCb.setEditorValue(true);
					patternTextField.setValueEx(metaVibratorItem.getPattern());
					repeatSpinner.setValueEx(metaVibratorItem.getRepeat());
					delyTimeSpinner.setValueEx(metaVibratorItem.getDelayTime());
					setLoopShackDisable(false);
				}
			}
		}
		
		MetaSoundPool soundPool = null;
		// Sound items follow the same pattern as events: one appended row per item, with the item
		// as user data and its key added to soundKeys.
		if ((soundPool = metaMobileDef.getSoundPool()) != null) {
			EnGridModel model = soundPoolGrid.getModel();
			MetaSoundItem metaSoundItem = null;
			for (Iterator<MetaSoundItem> iterator = soundPool.iterator(); iterator.hasNext();) {
				metaSoundItem = iterator.next();
				int row = model.addRow(-1, null);
				model.getRow(row).setUserData(metaSoundItem);
				model.setValue(row, "key", metaSoundItem.getKey(), false);
				model.setValue(row, "path", metaSoundItem.getPath(), false);
				model.setValue(row, "leftVolume", metaSoundItem.getLeftVolume(), false);
				model.setValue(row, "rightVolume", metaSoundItem.getRightVolume(), false);
				model.setValue(row, "priority", metaSoundItem.getPriority(), false);
				model.setValue(row, "loop", metaSoundItem.getLoop(), false);
				model.setValue(row, "rate", metaSoundItem.getRate(), false);
				soundKeys.add(metaSoundItem.getKey());
			}
		}
		
		// The animation aspect loads after the other sections but before isload is cleared, so its
		// filling also runs while isload is still true.
		animDesignAspect.setMetaObject(metaMobileDef);
		animDesignAspect.load();
		
		// From this point on, valueChanged() issues commands.
		isload = false;
	}

	/**
	 * Writes every control back into metaMobileDef. Scalar settings are copied directly. The
	 * navigation bar and its buttons are created if missing, filled, and then pruned by
	 * dealDefalutNavigaionBar(). The event, vibrator and sound collections are rebuilt from
	 * scratch and set to null when empty.
	 */
	public void save() {
		metaMobileDef.setCss(cssTextField.getText());
		metaMobileDef.setHasNavigationBar(TypeConvertor.toString(hasNavigationBarCombo.getValueEx()));
		metaMobileDef.setVersionPath(versionPathFiled.getText());
		metaMobileDef.setSysLanguage(TypeConvertor.toBoolean(sysLanguageComobo.getValueEx()));
		metaMobileDef.setPassErrorCount(passErrorCountSpinner.getValueEx());
		metaMobileDef.setPassEnableTime(passEnableTimeSpinner.getValueEx());
		metaMobileDef.setDisableKeyboard(TypeConvertor.toBoolean(disableKeyboardCombo.getValueEx()));
		metaMobileDef.setSerserVersion(serverVersionField.getText());
		// Creating the bar and both buttons when missing lets every field be written in one pass.
		// The pruning step afterwards removes whatever stayed empty, and it relies on both buttons
		// being non-null at that point.
		if (metaMobileDef.getNavigationBar() == null) {
			metaMobileDef.setNavigationBar(new MetaNavigationBar());
		}
		MetaNavigationBar nb = metaMobileDef.getNavigationBar();
		nb.setStyle(NavigationBarStyle.parse(TypeConvertor.toString(nbStyleCombo.getValueEx())));
		// For example, a spinner at -1 stores a null elevation, while a spinner at 4 stores 4.
		nb.setElevation(nbElevationSpinner.getValue() == -1 ? null : nbElevationSpinner.getValue());
		nb.setTitle(TypeConvertor.toString(nbTitleTextField.getEditorValue()));
		nb.setBackColor(TypeConvertor.toString(nbBackColorPicker.getValueEx()));
		nb.setForeColor(TypeConvertor.toString(nbForeColorPicker.getValueEx()));
		nb.setHasLeftButton(TypeConvertor.toString(nbHasLeftButtonCombo.getValueEx()));
		nb.setHasRightButton(TypeConvertor.toString(nbHasRightButtonCombo.getValueEx()));

		if (nb.getLeftButton() == null) {
			nb.setLeftButton(new MetaNavigationBarLeftButton());
		}
		MetaNavigationBarLeftButton leftButton = nb.getLeftButton();
		leftButton.setContent(TypeConvertor.toString(nbLeftEventTextButton.getEditorValue()));
		leftButton.setIcon(TypeConvertor.toString(nbLeftIconTextButton.getEditorValue()));
		
		if (nb.getRightButton() == null) {
			nb.setRightButton(new MetaNavigationBarRightButton());
		}
		MetaNavigationBarRightButton rightButton = nb.getRightButton();
		rightButton.setContent(TypeConvertor.toString(nbRightEventTextButton.getEditorValue()));
		rightButton.setIcon(TypeConvertor.toString(nbRightIconTextButton.getEditorValue()));
		
		// Must run after both buttons are filled, because it reads their content and icon and
		// dereferences them without null checks.
		dealDefalutNavigaionBar();
	
		// The collection follows grid row order. The cast requires each row's user data to be a
		// MetaEventDef or null, as load() and the grid listener arrange.
		EnGridModel model = eventDefGrid.getModel();
		MetaEventDefCollection collection = new MetaEventDefCollection();
		for (int i = 0; i < model.getRowCount(); i++) {
			collection.add((MetaEventDef)model.getRow(i).getUserData());
		}
		// For example, three rows give a collection of three, while zero rows set null rather than
		// an empty collection.
		if (collection.size() == 0) {
			collection = null;
		}
		metaMobileDef.setEventDefCollection(collection);
		
		// A new vibrator definition replaces the old one on every save. Only ticked groups produce
		// items, keyed Shark_once and Shark_loop to match what load() looks for. If only loop is
		// ticked, the result is one Shark_loop item; if neither is ticked, the vibrator definition
		// becomes null.
		MetaVibratorDef metaVibratorDef = new MetaVibratorDef();
		if (TypeConvertor.toBoolean(onceShackCb.getEditorValue())) {
			MetaVibratorItem item = new MetaVibratorItem();
			item.setKey("Shark_once");
			item.setMilliseconds(millisecondsSpinner.getValueEx());
			metaVibratorDef.add(item);
		}
		if (TypeConvertor.toBoolean(loopShackCb.getEditorValue())) {
			MetaVibratorItem item = new MetaVibratorItem();
			item.setKey("Shark_loop");
			item.setPattern(TypeConvertor.toString(patternTextField.getEditorValue()));
			item.setRepeat(TypeConvertor.toInteger(repeatSpinner.getValueEx()));
			item.setDelayTime(TypeConvertor.toInteger(delyTimeSpinner.getValueEx()));
			metaVibratorDef.add(item);
		}
		if (metaVibratorDef.size() == 0) {
			metaVibratorDef = null;
		}
		metaMobileDef.setVibratorDef(metaVibratorDef);
		
		// As with events, sound items come from each row's user data in row order, so values
		// edited in the cells reach the model only through those objects.
		EnGridModel soundModel = soundPoolGrid.getModel();
		MetaSoundPool metaSoundPool = new MetaSoundPool();
		for (int i = 0; i < soundModel.getRowCount(); i++) {
			metaSoundPool.add((MetaSoundItem)soundModel.getRow(i).getUserData());
		}
		if (metaSoundPool.size() == 0) {
			metaSoundPool = null;
		}
		metaMobileDef.setSoundPool(metaSoundPool);
		
		// The model is handed to the animation aspect again so that it saves into the same object
		// this method just updated.
		animDesignAspect.setMetaObject(metaMobileDef);
		animDesignAspect.save();
	}
	
	// Drops empty buttons, and the whole navigation bar when nothing differs from the default.
	private void dealDefalutNavigaionBar(){
		// A button is removed only when both its content and its icon are null or empty. For
		// example, a left button with an icon but no event is kept.
		MetaNavigationBar nb = metaMobileDef.getNavigationBar();
		MetaNavigationBarLeftButton leftButton = nb.getLeftButton();
		MetaNavigationBarRightButton rightButton = nb.getRightButton();
		if (
				(leftButton.getContent() == null || leftButton.getContent().isEmpty())
				&&
				(leftButton.getIcon() == null || leftButton.getIcon().isEmpty())
		) {
			nb.setLeftButton(null);
		}
		if (
				(rightButton.getContent() == null || rightButton.getContent().isEmpty())
				&&
				(rightButton.getIcon() == null|| rightButton.getIcon().isEmpty())
		) {
			nb.setRightButton(null);
		}
		// This check runs after the button pruning above, so a bar whose buttons were just dropped
		// can still be removed. For example, style code 2 with a blank title, blank colours, blank
		// combos, no button text and the elevation spinner at -1 sets the bar to null, whereas any
		// non-blank title keeps it.
		if (
				nb.getStyle() == 2
				&&
				(nb.getTitle() == null || nb.getTitle().isEmpty())
				&&
				(nb.getBackColor() == null || nb.getBackColor().isEmpty())
				&&
				(nb.getForeColor() == null || nb.getForeColor().isEmpty())
				&&
				(nb.getHasLeftButton() == null || nb.getHasLeftButton().isEmpty())
				&&
				(nb.getHasRightButton() == null || nb.getHasRightButton().isEmpty())
				&&
				nb.getLeftButton() == null
				&&
				nb.getRightButton() == null
				&&
				nb.getElevation() == null
		) {
			metaMobileDef.setNavigationBar(null);
		}
	}
	
	/**
	 * Greys out or re-enables the milliseconds label and spinner together; being package-private
	 * and final, it can be called by classes in this package.
	 */
	final void setOnceShackDisable(boolean flag){
		millisecondsLbl.setDisable(flag);
		millisecondsSpinner.setDisable(flag);
	}
	
	/**
	 * Toggles all six loop-group controls, three labels and three inputs, as one unit.
	 */
	final void setLoopShackDisable(boolean flag){
		patternLbl.setDisable(flag);
		repeatLbl.setDisable(flag);
		delyTimeLbl.setDisable(flag);
		patternTextField.setDisable(flag);
		repeatSpinner.setDisable(flag);
		delyTimeSpinner.setDisable(flag);
	}
	
	/**
	 * Only stores the reference through a cast, so an argument of another type throws a
	 * ClassCastException. Nothing is reloaded here; load() must follow.
	 */
	@Override
	public void setMetaObject(Object object) {
		this.metaMobileDef = (MetaMobileDef)object;
	}

	/**
	 * Clipboard operations do nothing for this aspect.
	 */
	@Override
	public void copy() {}

	public void cut(){}
	
	@Override
	public void paste() {}

	@Override
	public void delete() {}

	/**
	 * There is no container to set or show, so both container calls are no-ops.
	 */
	public void setDefaultContainer(IContainer container){}
	
	
	@Override
	public void showContainer(){}

	/**
	 * Returns null because this aspect supplies no command queue of its own.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
	
	/**
	 * Attaches handlers to the controls, each constructed with this aspect. Text fields hook focus
	 * changes, spinners get both a focus action and a value listener, combos listen to value
	 * changes, and colour pickers and checkboxes use action handlers. It must run after the init
	 * methods have created the controls.
	 */
	public void initEvent(){
		cssTextField.setFocusAction(new CssFocusListener(MobileDefDesignAspect.this));
		cssTextField.setButtonAction(new CssFileChooseHandler(MobileDefDesignAspect.this));
		hasNavigationBarCombo.valueProperty().addListener(new NavigationBarComboListener(MobileDefDesignAspect.this));
		versionPathFiled.focusedProperty().addListener(new VersionPathFocusListener(MobileDefDesignAspect.this));
		sysLanguageComobo.valueProperty().addListener(new SysLanguageComboListener(MobileDefDesignAspect.this));
		passErrorCountSpinner.setFocusAction(new PassErrorCountFocusListener( MobileDefDesignAspect.this));
		passErrorCountSpinner.valueProperty().addListener(new PassErrorCountValueListener( MobileDefDesignAspect.this));
		passEnableTimeSpinner.setFocusAction(new PassEnableTimeFocusListener( MobileDefDesignAspect.this));
		passEnableTimeSpinner.valueProperty().addListener(new PassEnableTimeValueListener( MobileDefDesignAspect.this));
		disableKeyboardCombo.valueProperty().addListener(new DisableKeyboardComboListener( MobileDefDesignAspect.this));
		serverVersionField.focusedProperty().addListener(new ServerVersionFocusListener( MobileDefDesignAspect.this));
	    nbStyleCombo.valueProperty().addListener(new NbStyleComboListener( MobileDefDesignAspect.this));
	    nbTitleTextField.focusedProperty().addListener(new NbTitleFocusListener( MobileDefDesignAspect.this));
	    nbBackColorPicker.setOnAction(new NbBackColorPickerHandler( MobileDefDesignAspect.this));
	    nbForeColorPicker.setOnAction(new ForeColorPickerHandler( MobileDefDesignAspect.this));
	    nbHasLeftButtonCombo.valueProperty().addListener(new LeftButtonComboListener( MobileDefDesignAspect.this));
	    nbLeftIconTextButton.setFocusAction(new LeftIconTextListener( MobileDefDesignAspect.this));
	    nbLeftIconTextButton.setButtonAction(new LeftIconChooseHandler( MobileDefDesignAspect.this));
	    nbLeftEventTextButton.setFocusAction(new LeftEventTextListener( MobileDefDesignAspect.this));
	    nbLeftEventTextButton.setButtonAction(new LeftEventFormulaHandler( MobileDefDesignAspect.this));
	    nbHasRightButtonCombo.valueProperty().addListener(new RightButtonComboListener( MobileDefDesignAspect.this));
	    nbHasRightButtonCombo.valueProperty().addListener(new RightButtonComboSelectionListener( MobileDefDesignAspect.this));
	    nbRightIconTextButton.setButtonAction(new RightIconChooseHandler( MobileDefDesignAspect.this));
	    nbRightEventTextButton.setFocusAction(new RightEventTextListener( MobileDefDesignAspect.this));
	    nbRightEventTextButton.setButtonAction(new RightEventFormulaHandler( MobileDefDesignAspect.this));
	    nbElevationSpinner.setFocusAction(new ElevationSpinnerFocusListener( MobileDefDesignAspect.this));
	    nbElevationSpinner.valueProperty().addListener(new ElevationValueListener( MobileDefDesignAspect.this));
	    onceShackCb.setOnAction(new OnceShackCheckHandler( MobileDefDesignAspect.this));
	    millisecondsSpinner.setFocusAction(new MillisecondsSpinnerListener( MobileDefDesignAspect.this));
	    millisecondsSpinner.valueProperty().addListener(new MillisecondsValueListener( MobileDefDesignAspect.this));
	    loopShackCb.setOnAction(new LoopShackActionHandler( MobileDefDesignAspect.this));
	    patternTextField.focusedProperty().addListener(new PatternFocusListener( MobileDefDesignAspect.this));
	    repeatSpinner.setFocusAction(new RepeatFocusListener( MobileDefDesignAspect.this));
	    repeatSpinner.valueProperty().addListener(new RepeatValueListener( MobileDefDesignAspect.this));
	    delyTimeSpinner.setFocusAction(new DelayTimeFocusListener( MobileDefDesignAspect.this));
	    delyTimeSpinner.valueProperty().addListener(new DelayTimeValueListener( MobileDefDesignAspect.this));
	}
	
	/**
	 * Called with a property key and value. While isload is true it returns at once; otherwise it
	 * hands an EmptyCmd for this aspect to DoCmd.doCmd with the editor. Nothing is written into
	 * metaMobileDef here, since the model takes the control values only when save() runs.
	 */
	final void valueChanged(String key, Object value){
		if (isload) {
			return;
		}
		 DoCmd.doCmd(editor, this, new EmptyCmd());
	}
}
