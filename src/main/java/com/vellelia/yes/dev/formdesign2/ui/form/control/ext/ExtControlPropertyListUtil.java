/*
 * Builds the extra, control-specific property rows for a design control. getExtControlProperty
 * reads the static deviceType from BaseDesignComponent2 and dispatches on the numeric control type
 * to one private builder. Each builder pairs a ControlDescription label for the key with a
 * property object bound to ownerObj and an editor factory. Most builders return an empty list when
 * deviceType is 0; the pop-button builder instead starts from the shared button rows. Builders
 * that open script dialogs or read tables cast ownerObj to DesignControlExt to reach the form key.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.ImageListItemsDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.ProgressIndicatorItemsDialog;
import com.vellelia.yes.dev.prop.propitem.CountDownViewStyleItem;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.ImageScaleTypeItem;
import com.vellelia.yes.dev.prop.propitem.ImeOptionsItem;
import com.vellelia.yes.dev.prop.propitem.OrientationTypeItem;
import com.vellelia.yes.dev.prop.propitem.PopButtonLocationItem;
import com.vellelia.yes.dev.prop.propitem.ProgressBarStyleItem;
import com.vellelia.yes.dev.prop.propitem.ProgressIndicatorColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.ProgressIndicatorSourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.SourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Has only static members. Each call constructs fresh property objects and editor factories, so
 * rows from different calls share no instances except the singletons fetched through getInstance.
 */
public class ExtControlPropertyListUtil {
	/**
	 * Returns a new list on each call. The key goes to ControlDescription to label each row, and
	 * ownerObj is the object every property instance reads from and writes to.
	 */
	public static ObservableList<Property> getExtControlProperty(int controlType, String key, IPropertyObject ownerObj, AbstractMetaObject formObj) {
		// Read once here and passed down as a parameter to the builders that take one.
		int deviceType = BaseDesignComponent2.deviceType;
		// Dispatch example: controlType 279 goes to getProgressIndicatorProperty, while a code
		// with no case falls through to default.
		switch (controlType) {
		case 212:
			return getProgressBarProperty(key, ownerObj, formObj, deviceType);
		case 272:
			return getScoreBarProperty(key, ownerObj, formObj, deviceType);
		case 278:
			return getNumberInfoEditorProperty(key, ownerObj, formObj, deviceType);
		case 286:
			return getEmptyControlPropery(key, ownerObj, formObj);
		case 275:
			return getSwitchProperty(key, ownerObj, formObj);
		case 277:
			return getSliderProperty(key, ownerObj, formObj, deviceType);
		case 218:
			return getImageListProperty(key, ownerObj, formObj, deviceType);
		case 276:
			return getPopButtonProperty(key, ownerObj, formObj, deviceType);
		case 281:
			return getCountdownViewProperty(key, ownerObj, formObj, deviceType);
		case 282:
			return getGifImageProperty(key, ownerObj, formObj, deviceType);
		case 279:
			return getProgressIndicatorProperty(key, ownerObj, formObj, deviceType);
		case 283:
			return getValidateBoxPropery(key, ownerObj, formObj, deviceType);
		default:
			break;
		}
		// Unknown control types get a new empty observable list, never null, so callers can
		// iterate or add to the result without a check.
		return FXCollections.observableArrayList();
	}
	
	/**
	 * Result comes from PropertyUtil.newProperties with no entries passed and does not depend on
	 * deviceType.
	 */
	private static ObservableList<Property> getEmptyControlPropery(String key, IPropertyObject ownerObj, AbstractMetaObject formObj){
		return PropertyUtil.newProperties();
	}
	
	/**
	 * Adds a single prompt-text row edited with the shared TextPropEditorFactory instance, and
	 * only when deviceType is not 0.
	 */
	private static ObservableList<Property> getValidateBoxPropery(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType){
		ObservableList<Property> properties = FXCollections.observableArrayList();
		
		// For device type 0 the fresh empty list is returned as is; the builders below repeat this
		// guard.
		if(deviceType == 0) {
			return properties;
		}
		properties.addAll(PropertyUtil.newProperties(
				 new Property(ControlDescription.promptText(key), new ValidateBoxPromptTextProperty(TextPropEditorFactory.getInstance(), ownerObj)) 
  		));
		
		return properties;
		
	}
	
	/**
	 * Builds three rows: a source-type combo from a SourceTypeItem, the image file picked through
	 * a file chooser, and an OnClick script edited in a formula dialog tied to the owner's form
	 * key.
	 */
	private static ObservableList<Property> getGifImageProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		// The DesignControlExt cast requires ownerObj to be that type; any other IPropertyObject
		// throws ClassCastException while the arguments are evaluated, so no row is added.
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.sourceType(key), new GifImageSourceTypeProperty(new ComboBoxPropEditorFactory(new SourceTypeItem()), ownerObj)),
				new Property(ControlDescription.image(key), new GifImageProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.pictureOnClick(key), new GIFImageOnClickProperty(new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick",((DesignControlExt)ownerObj).getSite().getFormKey())),ownerObj))
		));
		return properties;
	}
	
	/**
	 * Builds six countdown rows: a style combo, spinners for the stepper and maximum time, a
	 * true/false repeat combo, and OnFinish and OnClick script dialogs. Each script dialog
	 * receives its event name and the owner's form key.
	 */
	private static ObservableList<Property> getCountdownViewProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		// The two spinners are built with identical arguments (0.0, Integer.MAX_VALUE, 1.0) but as
		// separate factory instances, one per row.
		properties.addAll(PropertyUtil.newProperties(				
				new Property(ControlDescription.countDownViewStyle(key), new CountDownViewStyleProperty(new ComboBoxPropEditorFactory(new CountDownViewStyleItem()), ownerObj)),
				new Property(ControlDescription.countDownViewStepper(key), new CountDownStepperProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0), ownerObj)),
				new Property(ControlDescription.countDownViewMaxTime(key), new CountDownMaxTimeProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0), ownerObj)),
				new Property(ControlDescription.countDownViewRepeat(key), new CountDownRepeatProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj)),
				new Property(ControlDescription.countDownViewOnFinish(key), new CountDownOnFinishProperty(new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnFinish",((DesignControlExt)ownerObj).getSite().getFormKey())), ownerObj)),
				new Property(ControlDescription.countDownViewOnClick(key), new CountDownOnClickProperty(new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick",((DesignControlExt)ownerObj).getSite().getFormKey())), ownerObj))
		));
		return properties;
	}

	/**
	 * Slider rows reuse the progress-bar description labels for max, min, step, bar colour and
	 * progress colour. They bind the Slider-prefixed property classes instead of the ones
	 * getProgressBarProperty uses.
	 */
	private static ObservableList<Property> getSliderProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		// The spinner arguments match getProgressBarProperty's exactly, so changing one builder's
		// ranges does not change the other's.
		properties.addAll(PropertyUtil.newProperties(				
				new Property(ControlDescription.progressBarMaxPos(key), new SliderMaxPosProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 100.0), ownerObj)),				
				new Property(ControlDescription.progressBarMinPos(key), new SliderMinPosProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 0.0), ownerObj)),				
				new Property(ControlDescription.progressBarStepValue(key), new SliderStepValueProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0), ownerObj)),				
				new Property(ControlDescription.progressBarBarColor(key), new SliderBarColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),				
				new Property(ControlDescription.progressBarProgressColor(key), new SliderProgressColorProperty(new ColorPickerPropEditorFactory(), ownerObj))			
		));
		return properties;
	}

	/**
	 * Builds seven rows: stretch flag, scale type, prompt image, radius, mask image, OnClick
	 * script and the item collection. The item collection is edited through the shared
	 * ImageListItemsDialog instance behind a text button.
	 */
	private static ObservableList<Property> getImageListProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(BaseDesignComponent2.deviceType == 0) {
			return properties;
		}
		// The radius spinner is the only one in this class built with -1 as its first and third
		// arguments; every other spinner starts at 0.0.
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.stretch(key), new ImageListStretchProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj)),
				new Property(ControlDescription.imageScaleType(key), new ImageListScaleTypeProperty(new ComboBoxPropEditorFactory(ImageScaleTypeItem.getInstance()), ownerObj)),
				new Property(ControlDescription.promptImage(key), new ImageListPromptImageProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.radius(key), new ImageListRadiusProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, -1.0), ownerObj)),
				new Property(ControlDescription.maskImage(key), new MaskImageProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.pictureOnClick(key), new OnClickScriptProperty(new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick",((DesignControlExt)ownerObj).getSite().getFormKey())), ownerObj)),
				new Property(ControlDescription.imageListImageItem(key), new ImageListItemsProperty(new TextButtonPropEditorFactory(ImageListItemsDialog.getInstance()), ownerObj))
		));
		return properties;
	}

    /**
     * Starts from the generic rows returned by ControlPropertyListUtil.getButtonProperty and then
     * appends a location row, so a pop button shows the button properties plus one of its own.
     */
    private static ObservableList<Property> getPopButtonProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
        // The form key is taken through the DesignControlExt cast before the device check, so that
        // cast is required for every device type.
        ObservableList<Property> properties = ControlPropertyListUtil.getButtonProperty(key, ownerObj, formObj, ((DesignControlExt)ownerObj).getSite().getFormKey(), BaseDesignComponent2.deviceType);
        // Unlike the other builders, device type 0 still returns the button rows; only the
        // location row is skipped.
        if(deviceType == 0) {
            return properties;
        }
        properties.addAll(PropertyUtil.newProperties(
                new Property(ControlDescription.popButtonLocation(key), new PopButtonLocationProperty(new ComboBoxPropEditorFactory(new PopButtonLocationItem()), ownerObj))
        ));
        return properties;
    }
	
	/**
	 * Builds three rows: a free-text format field, an IME-options combo from the shared
	 * ImeOptionsItem, and an OnFocus script dialog bound to the owner's form key.
	 */
	private static ObservableList<Property> getNumberInfoEditorProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.numberInfoEditorFormat(key), new EditorFormatProperty(new TextPropEditorFactory(), ownerObj)),
				new Property(ControlDescription.imeOptions(key), new ImeOptionsProperty(new ComboBoxPropEditorFactory(ImeOptionsItem.getInstance()), ownerObj)),
				new Property(ControlDescription.onFocus(key), new OnFocusScriptProperty(new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnFocus",((DesignControlExt)ownerObj).getSite().getFormKey())), ownerObj))				
		));
		return properties;
	}
	
	/**
	 * Builds sixteen rows: source type, orientation, three icon files, four line and text colours,
	 * reverse drawing, a table key, three column keys, scrolling and the item collection dialog.
	 */
	private static ObservableList<Property> getProgressIndicatorProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		// The table-key combo is built from the owner's form key. Each column-key combo gets its
		// own ProgressIndicatorColumnKeyItem with the factory's second argument true. The scroll
		// combo uses a new TrueFalseItem(false) rather than the shared instance used for reverse
		// draw.
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.progressIndicatorSourceType(key), new ProgressIndicatorSourceTypeProperty(new ComboBoxPropEditorFactory(new ProgressIndicatorSourceTypeItem()), ownerObj)),
				new Property(ControlDescription.progressIndicatorOrientation(key), new OrientationProperty(new ComboBoxPropEditorFactory(new OrientationTypeItem(false)), ownerObj)),
				new Property(ControlDescription.progressIndicatorCompletedIcon(key), new CompletedIconProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorAttentionIcon(key), new AttentionIconProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorDefaultIcon(key), new DefaultIconProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorUnCompletedLineColor(key), new UnCompletedLineColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorUnCompletedTextColor(key), new UnCompletedTextColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorCompletedLineColor(key), new CompletedLineColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorCompletedTextColor(key), new CompletedTextColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),
				new Property(ControlDescription.progressIndicatorReverseDraw(key), new ReverseDrawProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj)),
				new Property(ControlDescription.progressIndicatorTableKey(key), new TableKeyProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(((DesignControlExt)ownerObj).getSite().getFormKey())), ownerObj)),
				new Property(ControlDescription.progressIndicatorTitleColumnKey(key), new TitleColumnKeyProperty(new ComboBoxPropEditorFactory(new ProgressIndicatorColumnKeyItem(), true), ownerObj)),
				new Property(ControlDescription.progressIndicatorMessageColumnKey(key), new MessageColumnKeyProperty(new ComboBoxPropEditorFactory(new ProgressIndicatorColumnKeyItem(), true), ownerObj)),
				new Property(ControlDescription.progressIndicatorDateTimeColumnKey(key), new DateTimeColumnKeyProperty(new ComboBoxPropEditorFactory(new ProgressIndicatorColumnKeyItem(), true), ownerObj)),
				new Property(ControlDescription.progressIndicatorIsScroll(key), new ScrollProperty(new ComboBoxPropEditorFactory(new TrueFalseItem(false)), ownerObj)),
				new Property(ControlDescription.progressIndicatorItemCollection(key), new ProgressItemCollectionProperty(new TextButtonPropEditorFactory(ProgressIndicatorItemsDialog.getInstance()), ownerObj))
		));
		return properties;
	}
	
	/**
	 * Builds eight rows: style, max, min and step spinners, a dynamic flag, bar and progress
	 * colours, and a repeat flag. The two boolean flags use the shared TrueFalseItem instance.
	 */
	private static ObservableList<Property> getProgressBarProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.progressBarStyle(key), new ProgressBarStyleProperty(new ComboBoxPropEditorFactory(new ProgressBarStyleItem()), ownerObj)),
				new Property(ControlDescription.progressBarMaxPos(key), new MaxPosProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 100.0), ownerObj)),				
				new Property(ControlDescription.progressBarMinPos(key), new MinPosProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 0.0), ownerObj)),				
				new Property(ControlDescription.progressBarStepValue(key), new StepValueProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0), ownerObj)),				
				new Property(ControlDescription.progressBarDynamic(key), new DynamicProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj)),				
				new Property(ControlDescription.progressBarBarColor(key), new BarColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),				
				new Property(ControlDescription.progressBarProgressColor(key), new ProgressColorProperty(new ColorPickerPropEditorFactory(), ownerObj)),				
				new Property(ControlDescription.progressBarRepeat(key), new RepeatProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj))				
		));
		return properties;
	}

	/**
	 * Builds four rows: a count spinner whose third argument is 5.0, the normal and selected icon
	 * files, and a support-half flag.
	 */
	private static ObservableList<Property> getScoreBarProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj, int deviceType) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		if(deviceType == 0) {
			return properties;
		}
		properties.addAll(PropertyUtil.newProperties(
				new Property(ControlDescription.scoreBarCount(key), new ScoreBarCountProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 5.0), ownerObj)),
				new Property(ControlDescription.scoreBarIcon(key), new ScoreBarIconProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.scoreBarSelectIcon(key), new ScoreBarSelectIconProperty(new FileChoosePropEditorFactory(), ownerObj)),
				new Property(ControlDescription.scoreBarSupportHalf(key), new ScoreBarSupportHalfProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), ownerObj))
		));
		return properties;
	}

	//Switch暂不支持扩展属性
	private static ObservableList<Property> getSwitchProperty(String key, IPropertyObject ownerObj, AbstractMetaObject formObj) {
		// Takes no deviceType, so the result is the same on every device.
		return PropertyUtil.newProperties();
	}	
}
