/*
 * Builds the view-side behavior for a grid cell from its metadata, choosing the kind of behavior
 * by an integer cell type. Each public create method funnels into createCellBehavior, whose switch
 * hands off to one static helper per type. Each helper constructs the behavior with the form's VE
 * and copies settings from the metadata, cast to the properties class that matches the type. A
 * mismatch between type number and properties class ends in a ClassCastException. The factory
 * holds no fields, so calls share no state and need no order.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yes.fxapp.ui.handle.PictureHandler;
import com.vellelia.yes.view.behavior.ICellBehaviorFactory;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Maps grid cell metadata to a configured behavior, chosen by the cell type number.
 */
public class FXCellBehaviorFactory implements ICellBehaviorFactory {

	/**
	 * Takes the type, key and properties straight from the cell's own metadata, with no
	 * type-definition lookup, so a cell whose metadata type is not in the switch yields null.
	 */
	@Override
	public IUnitBehavior create(IForm Form, MetaGridCell MetaCell) {
		return createCellBehavior(Form, MetaCell.getCellType(), MetaCell.getKey(), MetaCell.getProperties());
	}
	
	/**
	 * Dynamic cells take their type and properties from a type definition named by the cell; all
	 * other cells use their own metadata.
	 */
	public IUnitBehavior create(IForm Form, IGridCell Cell) throws Throwable {
		// The grid cell's meta object must be a MetaGridCell; any other class fails this cast, and
		// the exception leaves through the throws clause.
		MetaGridCell MetaCell = (MetaGridCell) Cell.getMetaObject();
		// 20001: dynamic cell type, resolved through its type definition
		if (Cell.getCellType() != 20001) {
			// The branch is chosen by the runtime cell's type, but this overload then uses the
			// type stored in MetaCell.
			return create(Form, MetaCell);
		} else {
			String CellTypeDefKey = Cell.getTypeDefKey();
			// With no type definition key there is nothing to resolve, and null is returned.
			if (CellTypeDefKey != null && !CellTypeDefKey.isEmpty()) {
				// The definition is looked up within the meta factory by both the form's key and
				// the definition key, so the same definition key can resolve differently on
				// different forms.
				MetaCellTypeDef typeDef = MetaUtil.getTypeDef(Form.getVE().getMetaFactory(), Form.getKey(), CellTypeDefKey);
				// The key stays the cell's own key, while type and properties come from the
				// definition.
				return createCellBehavior(Form, typeDef.getType(), MetaCell.getKey(), typeDef.getProperties());
			} else {
				return null;
			}
		}
	}
	
	
	/**
	 * Returns null for any type number not listed below.
	 */
	private static IUnitBehavior createCellBehavior(IForm Form, int Type, String Key, AbstractMetaObject Metadata) {
		// Starts as null so that a type matched by no case reaches the return unchanged.
		IUnitBehavior behavior = null;
		switch (Type) {
		case 215: // text editor
			behavior = createTextBehavior(Form, Metadata);
			break;
		case 246: // text area
			behavior = createTextAreaBehavior(Form, Metadata);
			break;
		case 214: // text button
			behavior = createTextButtonBehavior(Form, Metadata);
			break;
		case 209: // label
			behavior = createLabelBehavior(Form, Metadata);
			break;
		case 200: // button
			behavior = createButtonBehavior(Form, Metadata);
			break;
		case 201: // check box
			behavior = createCheckBoxBehavior(Form, Metadata);
			break;
		case 204: // combo box
			// Combo box, check list box and dict helpers also receive the cell key, since their
			// handlers are built per field; the other helpers take only the form and metadata.
			behavior = createComboBoxBehavior(Form, Metadata, Key);
			break;
		case 202: // check list box
			behavior = createCheckListBoxBehavior(Form, Metadata, Key);
			break;
		case 205: // date picker
			behavior = createDatePickerBehavior(Form, Metadata);
			break;
		case 211: // image
			behavior = createImageBehavior(Form, Metadata);
			break;
		case 212: // progress bar
			behavior = createProgressBarBehavior(Form, Metadata);
			break;
		case 210: // number editor
			behavior = createNumberEditorBehavior(Form, Metadata);
			break;
		case 208: // hyperlink
			behavior = createHyperLinkBehavior(Form, Metadata);
			break;
		case 206: // dict variants
		// Types 206, 241 and 242 share one helper, so they get identical dict behavior and differ
		// only in what their properties hold.
		case 241:
		case 242:
			behavior = createDictBehavior(Form, Metadata, Key);
			break;
		case 218: // image list
			behavior = createImageListBehavior(Form, Metadata);
			break;
		case 254: // UTC date picker
			behavior = createUTCDatePickerBehavior(Form, Metadata);
			break;
		case 255: // search box
			behavior = createSearchBoxBehavior(Form, Metadata);
			break;
		case 270: // icon
            behavior = createIconBehavior(Form, Metadata);
            break;
		case 284: // month picker
			behavior = createMonthPicker(Form, Metadata);
			break;
		case 285: // time picker
			behavior = createTimePicker(Form, Metadata);
			break;
		case 10000: // custom
			behavior = createCustomBehavior(Form, Metadata);
			break;
		case 20001: // dynamic
			// This case has no break and falls into default, which only breaks.
			behavior = createDynamciBehavior(Form, Metadata);
		default:
			break;
		}
		return behavior;
	}
	
	/**
	 * Neither the form nor the metadata is read, so every dynamic behavior is created
	 * unconfigured.
	 */
	private static IUnitBehavior createDynamciBehavior(IForm Form, AbstractMetaObject Metadata) {
		return new DynamicBehavior();
	}
	
	private static IUnitBehavior createTextAreaBehavior(IForm Form, AbstractMetaObject Metadata) {
		TextAreaBehavior itemBehavior = new TextAreaBehavior(Form.getVE());
		// Metadata must be MetaTextAreaProperties here; only the maximum length is copied.
		MetaTextAreaProperties config = (MetaTextAreaProperties) Metadata;
		itemBehavior.setMaxLength(config.getMaxLength());
		return itemBehavior;
	}
	
	private static IUnitBehavior createSearchBoxBehavior(IForm Form, AbstractMetaObject Metadata) {
		SearchBoxBehavior itemBehavior = new SearchBoxBehavior(Form.getVE());
		// The handler is built from the form alone; no search box properties are read or cast.
		itemBehavior.setHandler(new FxSearchBoxHandler(Form));
		return itemBehavior;
	}
	
	private static IUnitBehavior createUTCDatePickerBehavior(IForm Form, AbstractMetaObject Metadata) {
		UTCDatePickerBehavior itemBehavior = new UTCDatePickerBehavior(Form.getVE());
		MetaUTCDatePickerProperties config = (MetaUTCDatePickerProperties) Metadata;
		// Only the only-date flag is copied; unlike the plain date picker, no format is set.
		itemBehavior.setOnlyDate(config.isOnlyDate());
		return itemBehavior;
	}
	
	private static IUnitBehavior createCustomBehavior(IForm Form, AbstractMetaObject Metadata) {
		// Gets the VE only; no custom properties are applied.
		return new CustomBehavior(Form.getVE());
	}
	
	private static IUnitBehavior createImageBehavior(IForm Form, AbstractMetaObject Metadata) {
		ImageBaseBehavior itemBehavior = new ImageBaseBehavior(Form.getVE());
		MetaImageProperties config = (MetaImageProperties) Metadata;
		// PictureHandler needs the concrete JavaFX Form, so this cast fails for any other IForm
		// implementation.
		itemBehavior.setPictureHandler(new PictureHandler((Form) Form));
		itemBehavior.setMaxSize(config.getMaxSize());
		itemBehavior.setStretch(config.isStretch());
		itemBehavior.setImageCut(config.isImageCut());
		itemBehavior.setSourceType(config.getSourceType());
		// The image URL is taken from the properties' image value, alongside the source type set
		// just above.
		itemBehavior.setImageURL(config.getImage());
		return itemBehavior;
	}

	private static IUnitBehavior createTextButtonBehavior(IForm Form, AbstractMetaObject Metadata) {
		TextButtonBehavior itemBehavior = new TextButtonBehavior(Form.getVE());
		MetaTextButtonProperties config = (MetaTextButtonProperties) Metadata;
		// Copies case, invalid characters, maximum length and prompt text; unlike the text editor,
		// there is a prompt and no trim setting.
		itemBehavior.setCaseType(config.getCaseType());
		itemBehavior.setInvalidChars(config.getInvalidChars());
		itemBehavior.setMaxLength(config.getMaxLength());
		itemBehavior.setPromptText(config.getPromptText());
		return itemBehavior;
	}
	
	private static IUnitBehavior createHyperLinkBehavior(IForm Form, AbstractMetaObject Metadata) {
		// No hyperlink properties are read, so the metadata argument is unused.
		HyperLinkBehavior itemBehavior = new HyperLinkBehavior(Form.getVE());
		return itemBehavior;
	}
	
	private static IUnitBehavior createProgressBarBehavior(IForm Form, AbstractMetaObject Metadata) {
		// Created with no settings from metadata.
		return new ProgressBarBehavior(Form.getVE());
	}
	
	private static IUnitBehavior createNumberEditorBehavior(IForm Form, AbstractMetaObject Metadata) {
		NumberEditorBehavior itemBehavior = new NumberEditorBehavior(Form.getVE());
		MetaNumberEditorProperties config = (MetaNumberEditorProperties) Metadata;
		// Precision and scale are passed through as given, together with rounding mode and the
		// zero display options that follow.
		itemBehavior.setPrecision(config.getPrecision());
		itemBehavior.setScale(config.getScale());
		itemBehavior.setRoundingMode(config.getRoundingMode());
		itemBehavior.setShowZero(config.isShowZero());
		itemBehavior.setZeroString(config.getZeroString());
		itemBehavior.setStripTrailingZeros(config.getStripTrailingZeros());
		// Only when grouping is enabled does the number format depend on the environment's
		// language; otherwise the locale is never consulted.
		if(config.isUseGroupingSeparator()) {
			itemBehavior.setUseGroupingSeparator(true);
			Env env = Form.getVE().getEnv();
			// The grouping size and separators follow the language of the environment's locale, so
			// with English 1234567.5 shows as 1,234,567.5.
			NumberFormat formatter = DecimalFormat.getInstance(new Locale(env.getLanguage()));
			// If the locale's formatter is not a DecimalFormat, grouping is turned on but no size
			// or separators are set here.
			if (formatter instanceof DecimalFormat) {
				// The instanceof check above guarantees this cast succeeds.
				DecimalFormat decimalFormat = (DecimalFormat) formatter;
				DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
				// With an English locale this gives a group size of 3, separator ',' and decimal
				// '.', while a German locale gives '.' for grouping and ',' for decimals.
				itemBehavior.setGroupingSize(decimalFormat.getGroupingSize());
				itemBehavior.setGroupingSeparator(Character.toString(dfs.getGroupingSeparator()));
				// The locale's decimal separator becomes the scale separator, so grouping and
				// decimal marks always come from the same locale.
				itemBehavior.setScaleSeparator(Character.toString(dfs.getDecimalSeparator()));
			}
		} else {
			// When grouping is off, group size and separators are not set here at all.
			itemBehavior.setUseGroupingSeparator(false);
		}
		return itemBehavior;
	}
	
	private static IUnitBehavior createDatePickerBehavior(IForm Form, AbstractMetaObject Metadata) {
		DatePickerBehavior itemBehavior = new DatePickerBehavior(Form.getVE());
		MetaDatePickerProperties config = (MetaDatePickerProperties) Metadata;
		// The date format and the only-date flag both come from the date picker metadata.
		itemBehavior.setFormat(config.getDateFormat());
		itemBehavior.setOnlyDate(config.isOnlyDate());
		return itemBehavior;
	}
	
	private static IUnitBehavior createTextBehavior(IForm Form, AbstractMetaObject Metadata) {
		TextEditorBehavior itemBehavior = new TextEditorBehavior(Form.getVE());
		// Same settings as the text button except that trim is copied and there is no prompt text.
		MetaTextEditorProperties config = (MetaTextEditorProperties) Metadata;
		itemBehavior.setCaseType(config.getCaseType());
		itemBehavior.setInvalidChars(config.getInvalidChars());
		itemBehavior.setMaxLength(config.getMaxLength());
		itemBehavior.setTrim(config.isTrim());
		return itemBehavior;
	}
	
	private static IUnitBehavior createLabelBehavior(IForm Form, AbstractMetaObject Metadata) {
		LabelBehavior itemBehavior = new LabelBehavior(Form.getVE());
		MetaLabelProperties config = (MetaLabelProperties) Metadata;
		// Only the icon is copied from label metadata.
		itemBehavior.setIcon(config.getIcon());
		return itemBehavior;
	}
	
	private static IUnitBehavior createButtonBehavior(IForm Form, AbstractMetaObject Metadata) {
		ButtonBehavior itemBehavior = new ButtonBehavior(Form.getVE());
		MetaButtonProperties config = (MetaButtonProperties) Metadata;
		// As with labels, the icon is the only button setting.
		itemBehavior.setIcon(config.getIcon());
		return itemBehavior;
	}
	
	private static IUnitBehavior createCheckBoxBehavior(IForm Form, AbstractMetaObject Metadata) {
		// Check boxes take no settings from metadata.
		CheckBoxBehavior itemBehavior = new CheckBoxBehavior(Form.getVE());
		return itemBehavior;
	}
	
	private static IUnitBehavior createComboBoxBehavior(IForm Form, AbstractMetaObject Metadata, String Key) {
		ComboBoxCellBehavior itemBehavior = new ComboBoxCellBehavior(Form.getVE());
		MetaComboBoxProperties config = (MetaComboBoxProperties) Metadata;
		// A handler failure is only printed; the behavior is still returned, without a handler.
		try {
			// The handler is given the form, field key and combo box properties, and any Throwable
			// from building it is caught here.
			itemBehavior.setHandler(new ComboBoxHandler(Form, Key, config));
		} catch (Throwable e) {
			// The failure goes only to standard error; the user is not shown a dialog, unlike in
			// the dict helper.
			e.printStackTrace();
		}
		return itemBehavior;
	}
	
	private static IUnitBehavior createCheckListBoxBehavior(IForm Form, AbstractMetaObject Metadata, String Key) {
		CheckListBoxCellBehavior itemBehavior = new CheckListBoxCellBehavior(Form.getVE());
		MetaCheckListBoxProperties config = (MetaCheckListBoxProperties) Metadata;
		// As for combo boxes, a failed handler leaves the behavior without one.
		try {
			// Built like the combo box handler, with form, key and check list box properties.
			itemBehavior.setHandler(new CheckListBoxHandler(Form, Key, config));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return itemBehavior;
	}
	
	private static IUnitBehavior createDictBehavior(IForm Form, AbstractMetaObject Metadata, String Key) {
		// Unlike combo boxes, any failure here is shown to the user and the cell gets no behavior
		// at all.
		try {
			MetaDictProperties config = (MetaDictProperties) Metadata;
			// The handler is built before the behavior, so a failure in it skips the rest.
			IDictHandler DictHandler = DictHandlerFactory.createDictHandler(Form, Key, config);
			DictBehavior itemBehavior = new DictBehavior(Form.getVE());
			// Multi-selection and independence flags are copied individually even though the whole
			// properties object is stored just below.
			itemBehavior.setAllowMultiSelection(config.isAllowMultiSelection());
			itemBehavior.setIndependent(config.isIndependent());
			
			// Keeps the full dict properties, so the behavior can read settings beyond the two
			// flags copied above.
			itemBehavior.setDictProperties(config);
			itemBehavior.setDictHandler(DictHandler);
			
			// Form and field keys tie the behavior to this cell's form and field.
			itemBehavior.setFormKey(Form.getKey());
			itemBehavior.setFieldKey(Key);
			return itemBehavior;
		} catch (Throwable e) {
			e.printStackTrace();
			// The dialog is shown on the form's VE host, after the stack trace is printed.
			ExceptionDialog.showException(Form.getVEHost(), e);
			// Returning null leaves the dict cell with no behavior, the same result as an unknown
			// type.
			return null;
		}
	}
	
	private static IUnitBehavior createIconBehavior(IForm Form, AbstractMetaObject Metadata) {
        IconBehavior behavior = new IconBehavior(Form.getVE());
        MetaIconProperties config = (MetaIconProperties) Metadata;
        // Both the icon and a URL are copied from icon metadata.
        behavior.setIcon(config.getIcon());
        behavior.setURL(config.getUrl());
        return behavior;
    }
	
	private static IUnitBehavior createImageListBehavior(IForm Form, AbstractMetaObject Metadata) {
		ImageListBehavior itemBehavior = new ImageListBehavior(Form.getVE());
		MetaImageListProperties config = (MetaImageListProperties) Metadata;
		// Stretch is the only scalar setting; the rest of the configuration is the item list.
		itemBehavior.setStretch(config.isStretch());
		// An empty image list still produces an empty item list rather than null.
		List<Object> items = new ArrayList<Object>();
		// Each image list entry becomes a value and image pair, kept in metadata order.
		for (int i = 0; i < config.size(); i++) {
			// The properties object is read as an indexed list through size and get.
			MetaImageListItem itme2 = config.get(i);
			items.add(new ComboBoxItem(itme2.getValue(), itme2.getImage()));
		}
		itemBehavior.setItems(items);
		return itemBehavior;
	}
	
	private static IUnitBehavior createMonthPicker(IForm Form, AbstractMetaObject Metadata) {
		// Month pickers copy only the date format.
		MonthPickerBehavior att = new MonthPickerBehavior(Form.getVE());
		MetaMonthPickerProperties config = (MetaMonthPickerProperties) Metadata;
		att.setFormat(config.getDateFormat());
		return att;
	}
	
    private static IUnitBehavior createTimePicker(IForm Form, AbstractMetaObject Metadata) {
        // Metadata must be MetaTimePickerProperties; the cast fails for anything else.
        TimePickerBehavior itemBehavior = new TimePickerBehavior(Form.getVE());
        MetaTimePickerProperties config = (MetaTimePickerProperties) Metadata;
        // Seconds setting and format are both copied from the time picker's metadata.
        itemBehavior.setIsSecond(config.isSecond());
        itemBehavior.setFormat(config.getDateFormat());
        return itemBehavior;
    }
}
