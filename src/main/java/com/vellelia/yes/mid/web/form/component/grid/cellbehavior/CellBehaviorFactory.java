/*
 * Builds the behavior object for a grid cell from an integer cell type and that cell's metadata.
 * createCellBehavior sends each type to one private builder. Each builder makes the matching
 * behavior with the form's VE, casts the metadata to its concrete properties class and copies
 * settings from it. The combo, check list box and dict builders also attach a handler built from
 * the form and cell key; if that step throws, the error is printed and the behavior is returned
 * without it. Dynamic cells only register dependency relations on the form and yield no behavior.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CellBehaviorFactory {
	/**
	 * Returns null for any type code not listed and for dynamic cells, so a caller can receive a
	 * null behavior. Codes 206, 241 and 242 all share the dict builder.
	 */
	public static IUnitBehavior createCellBehavior(IForm form, int cellType, String cellKey, AbstractMetaObject cellProperties) {
		switch (cellType) {
		case 200: 
			return createButtonBehavior(form, cellProperties);
		case 201:
			return createCheckBoxBehavior(form, cellProperties);
		case 202:
			return createCheckListBoxBehavior(form, cellProperties, cellKey);
		case 204:
			return createComboBehavior(form, cellProperties, cellKey);
		case 205:
			return createDateBehavior(form, cellProperties);
		case 206:
		case 241:
		case 242:
			return createDictBehavior(form, cellProperties, cellKey);
		case 208:
			return createHyperLinkBehavior(form, cellProperties);
		case 209:
			return createLabelBehavior(form, cellProperties);
		case 210:
			return createNumberBehavior(form, cellProperties);
		case 215:
			return createTextBehavior(form, cellProperties);
		case 254:
			return createUTCDatePickerBehavior(form, cellProperties);
		case 20001:
			return createDynamicBehavior(form, cellProperties, cellKey);
		default: 
			return null;
		}
	}
	
	private static IUnitBehavior createDynamicBehavior(IForm form, AbstractMetaObject cellProperties, String cellKey) {
		// Casting through Object lets the cast compile whatever the declared types are; metadata
		// of another class throws ClassCastException here, outside any try.
		MetaDynamicProperties dynaMeta = (MetaDynamicProperties)(Object)cellProperties;
		
		List<String> relationList = dynaMeta.getDependFields();
		// One Relation from each listed field key to this cell key is added to the form; a key
		// listed twice is added twice.
		for(String fromKey : relationList) {
			Relation relation = new Relation(fromKey, cellKey);
			form.addRelation(relation);
		}
		
		// No behavior object is built for dynamic cells, so the result is null, the same as for an
		// unknown type code.
		return null;
	}
	
	private static IUnitBehavior createHyperLinkBehavior(IForm form, AbstractMetaObject cellProperties) {
		HyperLinkCellBehavior behavior = new HyperLinkCellBehavior(form.getVE());
		return behavior;
	}

	private static IUnitBehavior createButtonBehavior(IForm form, AbstractMetaObject cellProperties) {
		return new ButtonCellBehavior(form.getVE());
	}

	private static IUnitBehavior createCheckBoxBehavior(IForm form, AbstractMetaObject cellProperties) {
		return new CheckBoxCellBehavior(form.getVE());
	}

	private static IUnitBehavior createLabelBehavior(IForm form, AbstractMetaObject cellProperties) {
		return new LabelCellBehavior(form.getVE());
	}
	
	private static IUnitBehavior createCheckListBoxBehavior(IForm form, AbstractMetaObject cellProperties, String cellKey) {
		CheckListBoxCellBehavior result = new CheckListBoxCellBehavior(form.getVE());
		
		// This cast sits outside the try, so wrong metadata throws to the caller; only handler
		// construction and attachment failures are caught.
		MetaCheckListBoxProperties meta = (MetaCheckListBoxProperties)(Object) cellProperties;
		CheckListBoxHandler checkListBoxHandler = null;
        try {
            checkListBoxHandler = new CheckListBoxHandler(form, cellKey, meta);
            result.setHandler(checkListBoxHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
		return result;
	}



	private static IUnitBehavior createComboBehavior(IForm form, AbstractMetaObject cellProperties, String cellKey) {
		ComboBoxCellBehavior result = new ComboBoxCellBehavior(form.getVE());
		
		MetaComboBoxProperties comboBoxProperties = (MetaComboBoxProperties)(Object) cellProperties;
		try {
			ComboBoxHandler comboboxHandler = new ComboBoxHandler(form, cellKey, comboBoxProperties);
			
			result.setHandler(comboboxHandler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	private static IUnitBehavior createTextBehavior(IForm form, AbstractMetaObject cellProperties) {
		TextCellBehavior result = new TextCellBehavior(form.getVE());

        // Unlike the handler-based builders, this cast and the getters below run outside any try,
        // so their failures propagate to the caller.
        MetaTextEditorProperties textProperties = (MetaTextEditorProperties)(Object) cellProperties;
		result.setMaxLength(textProperties.getMaxLength());
		result.setCaseType(textProperties.getCaseType());
		result.setInvalidChars(textProperties.getInvalidChars());
		result.setTrim(textProperties.isTrim());
		
		return result;
	}
	
	private static IUnitBehavior createDateBehavior(IForm form, AbstractMetaObject cellProperties) {
		DateCellBehavior result = new DateCellBehavior(form.getVE());

        MetaDatePickerProperties datePickerProperties = (MetaDatePickerProperties)(Object) cellProperties;
        result.setFormat(datePickerProperties.getDateFormat());
        result.setOnlyDate(datePickerProperties.isOnlyDate());
		
		return result;
	}

    private static IUnitBehavior createUTCDatePickerBehavior(IForm form, AbstractMetaObject cellProps) {
        UTCDateCellBehavior result = new UTCDateCellBehavior(form.getVE());

        MetaUTCDatePickerProperties datePickerProperties = (MetaUTCDatePickerProperties)(Object) cellProps;
        // Only the date-only flag is copied; unlike plain date cells, no date format is set here.
        result.setOnlyDate(datePickerProperties.isOnlyDate());

        return result;
    }

	private static IUnitBehavior createNumberBehavior(IForm form, AbstractMetaObject cellProperties) {
		NumberCellBehavior result = new NumberCellBehavior(form.getVE());

        MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties)(Object) cellProperties;
		result.setUseGroupingSeparator(numberEditorProperties.isUseGroupingSeparator());
		result.setScale(numberEditorProperties.getScale());
		result.setPrecision(numberEditorProperties.getPrecision());
		result.setRoundingMode(numberEditorProperties.getRoundingMode());
		result.setZeroString(numberEditorProperties.getZeroString());

		// Separator details are derived only when grouping is enabled; otherwise the behavior
		// keeps whatever grouping size and separators it starts with.
		if(numberEditorProperties.isUseGroupingSeparator()){
			result.setUseGroupingSeparator(true);
			// grouping and decimal separators follow the environment's language
			Env env = form.getVE().getEnv();
			// The Locale is built from the language code alone, with no country. For example, "de"
			// usually gives grouping '.', decimal ',' and a group size of 3, while "en" gives ',',
			// '.' and 3.
			Locale l = new Locale(env.getLanguage());
			NumberFormat f = DecimalFormat.getInstance(l); 
			// NumberFormat.getInstance is not bound to return a DecimalFormat; when it does not,
			// grouping size and separators are left unset.
			if(f instanceof DecimalFormat) {
				DecimalFormat df = (DecimalFormat)f;
				DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
				result.setGroupingSize(df.getGroupingSize());
				result.setGroupingSeparator(""+dfs.getGroupingSeparator());
				result.setScaleSeparator(""+dfs.getDecimalSeparator());
			}
		}else{
			result.setUseGroupingSeparator(false);
		}
		
		return result;
	}
	
	private static IUnitBehavior createDictBehavior(IForm form, AbstractMetaObject cellProperties, String cellKey) {
		DictCellBehavior result = new DictCellBehavior(form.getVE());
		
		try{
			// Here the cast is inside the try, so metadata of the wrong class is also just printed
			// and a bare behavior is returned.
			MetaDictProperties dp = (MetaDictProperties)(Object)cellProperties;
			// The handler is built before any setter runs, so if creation throws, none of the
			// multi-selection flag, properties or handler get set.
			IDictHandler h = DictHandlerFactory.createDictHandler(form, cellKey, dp);
			result.setAllowMultiSelection(dp.isAllowMultiSelection());
			result.setDictProperties(dp);
			result.setDictHandler(h);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return result;
	}


}
