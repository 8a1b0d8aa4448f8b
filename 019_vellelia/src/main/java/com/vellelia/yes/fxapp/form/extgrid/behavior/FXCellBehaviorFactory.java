/*
 * Turns grid cell metadata into configured cell behaviors. A cell enters through one of the two
 * create methods. The IGridCell variant first resolves extended cells through their type
 * definition, then both reach createCellBehavior, which switches on the numeric cell type and
 * calls one creator per control kind. Each creator builds the behavior on the form's VE, casts the
 * properties to the matching metadata class and copies the relevant settings. Combo box, check
 * list box, dict, search box and picture cells also get a handler built from the form. The class
 * keeps no state of its own.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yes.fxapp.ui.handle.PictureHandler;
import com.vellelia.yes.view.behavior.ICellBehaviorFactory;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * GridCell的创建行为的工厂
 *
 */
public class FXCellBehaviorFactory implements ICellBehaviorFactory {

	/**
	 * Uses the meta cell's own type, key and properties directly, without any type-definition
	 * lookup.
	 */
	@Override
	public IUnitBehavior create(IForm form, MetaGridCell metaCell) {
		return createCellBehavior(form, metaCell.getCellType(), metaCell.getKey(), metaCell.getProperties());
	}
	
	/**
	 * Both branches cast the meta object to MetaGridCell, because even an extended cell keeps its
	 * own key; only the type and properties are swapped for those of the type definition. Example:
	 * an extended cell keyed A whose type definition has type 204 gets a combo box behavior whose
	 * handler is bound to field key A.
	 */
	public IUnitBehavior create(IForm form, IGridCell cell) {
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		// 20001: extended cell, whose real type comes from its type definition
		if (cell.getCellType() != 20001) {
			return this.create(form, metaCell);
		}
		else {
			String typeDefKey = cell.getTypeDefKey();
			// An extended cell without a type definition key gets no behavior, and callers receive
			// null.
			if (typeDefKey == null || typeDefKey.isEmpty()) {
				return null;
			}
			CellTypeDef typeDef = ViewUtil.getTypeDef(form, typeDefKey);
			return createCellBehavior(form, typeDef.getType(), metaCell.getKey(), typeDef.getProperties());
		}
	}
	
	/**
	 * Returns null for any code not listed below, including 20001, so extended cells must be
	 * resolved before they reach this method. The cell key is forwarded only to the check list
	 * box, combo box and dict creators, which bind their handlers to that field; the other
	 * creators ignore it, and several also ignore the properties.
	 */
	private static IUnitBehavior createCellBehavior(IForm form, int cellType, String cellKey, AbstractMetaObject properties) {
		IUnitBehavior behavior = null;
		switch (cellType) {
		case 200:
			behavior = createButtonBehavior(form, properties);
			break;
		case 201:
			behavior = createCheckBoxBehavior(form, properties);
			break;
		case 202:
			behavior = createCheckListBoxBehavior(form, properties, cellKey);
			break;
		case 204:
			behavior = createComboBoxBehavior(form, properties, cellKey);
			break;
		case 205:
			behavior = createDatePickerBehavior(form, properties);
			break;
		// These three codes share one dict creator and differ only by the properties passed in.
		case 206: // Dict
		case 241: // Dict
		case 242: // Dict
			behavior = createDictBehavior(form, properties, cellKey);
			break;
		case 208:
			behavior = createHyperLinkBehavior(form, properties);
			break;
		case 209:
			behavior = createLabelBehavior(form, properties);
			break;
		case 210:
			behavior = createNumberEditorBehavior(form, properties);
			break;
		case 211: // Picture 
			behavior = createImageBehavior(form, properties);
			break;
		case 212:
			behavior = createProgressBarBehavior(form, properties);
			break;
		case 214:
			behavior = createTextButtonBehavior(form, properties);
			break;
		case 215:
			behavior = createTextBehavior(form, properties);
			break;
		case 246:
			behavior = createTextAreaBehavior(form, properties);
			break;
		case 254:
			behavior = createUTCDatePickerBehavior(form, properties);
			break;
		case 255:
			behavior = createSearchBoxBehavior(form, properties);
			break;
		case 10000:
			behavior = createCustomBehavior(form, properties);
			break;
		default:
			break;
		}
		return behavior;
	}
	
	/**
	 * Like most creators below, this casts the properties to its own metadata class, so properties
	 * of another kind throw ClassCastException here rather than producing null.
	 */
	private static IUnitBehavior createTextAreaBehavior(IForm form, AbstractMetaObject propertiers) {
		TextAreaBehavior behavior = new TextAreaBehavior(form.getVE());
		MetaTextAreaProperties properties = (MetaTextAreaProperties) propertiers;
		behavior.setMaxLength(properties.getMaxLength());
		return behavior;
	}
	
	/**
	 * The search box properties are not read; the handler is built from the form alone.
	 */
	private static IUnitBehavior createSearchBoxBehavior(IForm form, AbstractMetaObject properties) {
		SearchBoxBehavior behavior = new SearchBoxBehavior(form.getVE());
		FxSearchBoxHandler handler = new FxSearchBoxHandler(form);
		behavior.setHandler(handler);
		return behavior;
	}
	
	/**
	 * Only the only-date flag is copied; unlike the plain date picker creator, no date format is
	 * read.
	 */
	private static IUnitBehavior createUTCDatePickerBehavior(IForm form, AbstractMetaObject properties) {
		UTCDatePickerBehavior behavior = new UTCDatePickerBehavior(form.getVE());
		MetaUTCDatePickerProperties datePickerProperties = (MetaUTCDatePickerProperties) properties;
		behavior.setOnlyDate(datePickerProperties.isOnlyDate());
		return behavior;
	}

	/**
	 * Custom cells take no settings, so the properties are ignored.
	 */
	private static IUnitBehavior createCustomBehavior(IForm form, AbstractMetaObject properties) {
		CustomBehavior behavior = new CustomBehavior(form.getVE());
		return behavior;
	}
	
	private static IUnitBehavior createImageBehavior(IForm form, AbstractMetaObject properties) {
		ImageBaseBehavior behavior = new ImageBaseBehavior(form.getVE());
		MetaImageProperties pro = (MetaImageProperties) properties;
		
		
		// PictureHandler needs the concrete Form type, so this creator works only when the IForm
		// passed in is a Form; any other implementation fails on this cast.
		PictureHandler iHandler = new PictureHandler((Form) form); 
		behavior.setPictureHandler(iHandler);
		
		// The remaining picture settings are copied one-to-one from the properties.
		behavior.setMaxSize(pro.getMaxSize());
		behavior.setStretch(pro.isStretch());
		behavior.setImageCut(pro.isImageCut());
		behavior.setSourceType(pro.getSourceType());
		behavior.setImageURL(pro.getImage());

		return behavior;
	}
	
	/**
	 * Text button cells get the same case, invalid-character and length rules as text editor
	 * cells, plus prompt text, but no trim setting.
	 */
	private static IUnitBehavior createTextButtonBehavior(IForm form, AbstractMetaObject properties) {
		TextButtonBehavior behavior = new TextButtonBehavior(form.getVE());
		MetaTextButtonProperties buttonEditorProperties = (MetaTextButtonProperties) properties;
		behavior.setCaseType(buttonEditorProperties.getCaseType());
		behavior.setInvalidChars(buttonEditorProperties.getInvalidChars());
		behavior.setMaxLength(buttonEditorProperties.getMaxLength());
		behavior.setPromptText(buttonEditorProperties.getPromptText());
		return behavior;
	}
	
	/**
	 * Hyperlink and progress bar cells take no settings from their properties.
	 */
	private static IUnitBehavior createHyperLinkBehavior(IForm form, AbstractMetaObject properties) {
		HyperLinkBehavior behavior = new HyperLinkBehavior(form.getVE());
		return behavior;
	}

	private static IUnitBehavior createProgressBarBehavior(IForm form, AbstractMetaObject properties) {
		ProgressBarBehavior behavior = new ProgressBarBehavior(form.getVE());
		return behavior;
	}

	/**
	 * Precision, scale, rounding and zero display come straight from the properties; the grouping
	 * settings are filled in only when grouping is enabled.
	 */
	private static IUnitBehavior createNumberEditorBehavior(IForm form, AbstractMetaObject properties) {
		NumberEditorBehavior behavior = new NumberEditorBehavior(form.getVE());
		MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties) properties;
		behavior.setPrecision(numberEditorProperties.getPrecision());
		behavior.setScale(numberEditorProperties.getScale());
		behavior.setIntegerValue(numberEditorProperties.isIntegerValue());
		behavior.setRoundingMode(numberEditorProperties.getRoundingMode());
		behavior.setShowZero(numberEditorProperties.isShowZero());
		behavior.setZeroString(numberEditorProperties.getZeroString());
		
		if (numberEditorProperties.isUseGroupingSeparator()) {
			behavior.setUseGroupingSeparator(true);
			Env env = form.getVE().getEnv();
			// The separators come from the JVM's locale data for the environment language, not
			// from the properties. With language "en" this gives grouping size 3, separator ","
			// and decimal separator ".", so 1234567.5 shows as 1,234,567.5, while "de" swaps the
			// two separators.
			Locale l = new Locale(env.getLanguage());
			NumberFormat f = DecimalFormat.getInstance(l);
			// getInstance may return a NumberFormat that is not a DecimalFormat. In that case
			// grouping stays enabled, but the size and separators are not set here.
			if (f instanceof DecimalFormat) {
				DecimalFormat df = (DecimalFormat) f;
				DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
				behavior.setGroupingSize(df.getGroupingSize());
				// Concatenating with an empty string turns each separator char into a
				// one-character string.
				behavior.setGroupingSeparator(dfs.getGroupingSeparator() + "");
				behavior.setScaleSeparator(dfs.getDecimalSeparator() + "");
			}
		} else {
			behavior.setUseGroupingSeparator(false);
		}
		return behavior;
	}

	/**
	 * Both the display format and the only-date flag come from the properties; DatePickerBehavior
	 * passes the flag on to each editor it builds.
	 */
	private static IUnitBehavior createDatePickerBehavior(IForm form, AbstractMetaObject properties) {
		DatePickerBehavior behavior = new DatePickerBehavior(form.getVE());
		MetaDatePickerProperties datePickerProperties = (MetaDatePickerProperties) properties;
		behavior.setFormat(datePickerProperties.getDateFormat());
		behavior.setOnlyDate(datePickerProperties.isOnlyDate());

		return behavior;
	}

	private static IUnitBehavior createTextBehavior(IForm form, AbstractMetaObject properties) {
		TextEditorBehavior behavior = new TextEditorBehavior(form.getVE());
		MetaTextEditorProperties tdEditorProperties = (MetaTextEditorProperties) properties;
		behavior.setCaseType(tdEditorProperties.getCaseType());
		behavior.setInvalidChars(tdEditorProperties.getInvalidChars());
		behavior.setMaxLength(tdEditorProperties.getMaxLength());
		behavior.setTrim(tdEditorProperties.isTrim());
		return behavior;
	}

	private static IUnitBehavior createLabelBehavior(IForm form, AbstractMetaObject properties) {
		LabelBehavior behavior = new LabelBehavior(form.getVE());
		MetaLabelProperties pro = (MetaLabelProperties) properties;
		
		behavior.setIcon(pro.getIcon());
		
		return behavior;
	}

	/**
	 * Label and button cells copy only their icon; ButtonBehavior resolves it to an image when it
	 * builds its editor.
	 */
	private static IUnitBehavior createButtonBehavior(IForm form, AbstractMetaObject properties) {
		ButtonBehavior behavior = new ButtonBehavior(form.getVE());
		MetaButtonProperties pro = (MetaButtonProperties)properties;
		behavior.setIcon(pro.getIcon());
		
		return behavior;
	}

	/**
	 * Check box cells take no settings from their properties.
	 */
	private static IUnitBehavior createCheckBoxBehavior(IForm form, AbstractMetaObject properties) {
		CheckBoxBehavior behavior = new CheckBoxBehavior(form.getVE());
		return behavior;
	}

	/**
	 * The properties cast happens outside the try block, so a wrong properties type still throws.
	 * Only handler construction is guarded: if it fails, the stack trace is printed and the
	 * behavior is returned without a handler.
	 */
	private static IUnitBehavior createComboBoxBehavior(IForm form, AbstractMetaObject properties, String fieldKey) {
		ComboBoxCellBehavior behavior = new ComboBoxCellBehavior(form.getVE());
		MetaComboBoxProperties cbProperties = (MetaComboBoxProperties) properties;
		try {
			ComboBoxHandler cbHandler = new ComboBoxHandler(form, fieldKey, cbProperties);
			behavior.setHandler(cbHandler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return behavior;
	}

	/**
	 * Follows the combo box pattern: if CheckListBoxHandler fails, the behavior is returned
	 * without a handler instead of creation stopping.
	 */
	private static IUnitBehavior createCheckListBoxBehavior(IForm form, AbstractMetaObject properties, String fieldKey) {
		CheckListBoxCellBehavior behavior = new CheckListBoxCellBehavior(form.getVE());
		MetaCheckListBoxProperties cBoxProperties = (MetaCheckListBoxProperties) properties;
		try {
			CheckListBoxHandler cbHandler = new CheckListBoxHandler(form, fieldKey, cBoxProperties);
			behavior.setHandler(cbHandler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return behavior;
	}

	/**
	 * Unlike the other creators, the whole body is guarded, including the cast. Any failure prints
	 * the stack trace, shows an ExceptionDialog on the form's host and returns null. The handler
	 * is created before the behavior, so a handler failure means no behavior is built at all.
	 */
	private static IUnitBehavior createDictBehavior(IForm form, AbstractMetaObject properties, String fieldKey) {
		try {
			MetaDictProperties dictProperties = (MetaDictProperties) properties;
			
			IDictHandler dictHandler = DictHandlerFactory.createDictHandler(form, fieldKey, dictProperties);
			DictBehavior behavior = new DictBehavior(form.getVE());
			behavior.setAllowMultiSelection(dictProperties.isAllowMultiSelection());
			behavior.setIndependent(dictProperties.isIndependent());
			behavior.setDictProperties((MetaDictProperties)dictProperties);
			behavior.setDictHandler(dictHandler);
			behavior.setFormKey(form.getKey());
			behavior.setFieldKey(fieldKey);
			
			return behavior;
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form.getVEHost(), e);
		}
		return null;
	}
}
