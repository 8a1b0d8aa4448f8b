/*
 * Builds the property-sheet entries that let a form designer edit a control's settings, such as
 * icons, scripts, item sources, dict options, number formats and embed settings. Each entry pairs
 * a ControlDescription with an editor factory and an AbstractObjectProperty adapter whose getValue
 * and setValue call getProperties on every use instead of keeping a copy. getCellPropertyArray and
 * getListViewPropertyArray choose a builder from the numeric cell or column type, while the
 * builders themselves also branch on tag names such as NumberEditor, TextEditor, TextButton,
 * ComboBox, Dict and ListViewColumn to add or drop entries. Some setters go further than the
 * control: the combo integer flag, dict multi-selection and number precision or scale also rewrite
 * the bound data column in the form metadata, and some also change the shared designer Cache or
 * show a prompt dialog.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.PropertyUtil;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop2.description.ControlDescription;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.TextButtonFormulaDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.CheckListItemsDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.DictItemFilterDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.EmbedVarsDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.QueryDefDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.TextEditorDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop2.propitem.CaseTypeItem;
import com.vellelia.yes.dev.prop2.propitem.ComboBoxSourceTypeItem;
import com.vellelia.yes.dev.prop2.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop2.propitem.DictItemKeyItem;
import com.vellelia.yes.dev.prop2.propitem.DictRootItem;
import com.vellelia.yes.dev.prop2.propitem.DynamicRefKeyItem;
import com.vellelia.yes.dev.prop2.propitem.EmbedFormKeyItem;
import com.vellelia.yes.dev.prop2.propitem.GroupKeyItem;
import com.vellelia.yes.dev.prop2.propitem.IconLocationItem;
import com.vellelia.yes.dev.prop2.propitem.ImageScaleTypeItem;
import com.vellelia.yes.dev.prop2.propitem.RoundingModeItem;
import com.vellelia.yes.dev.prop2.propitem.SourceTypeItem;
import com.vellelia.yes.dev.prop2.propitem.StateMaskItem;
import com.vellelia.yes.dev.prop2.propitem.TargetShowTypeItem;
import com.vellelia.yes.dev.prop2.propitem.TrueFalseItem;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Builds the property-sheet entries for design-time controls in grid cells, list view columns and
 * embeds; each entry reads and writes the control's meta properties through getProperties on the
 * bound object.
 */
public class ControlPropertyListUtil {
	
	/**
	 * Chooses the entries for a grid cell by casting meta to MetaGridCell and switching on its
	 * cell type, so meta must be a grid cell or the cast throws ClassCastException. Example: cell
	 * type 204 goes to getComboBoxProperty, which takes no meta argument and reads the meta object
	 * from o instead. grid may be null only for cell types whose builder needs neither the lite
	 * form nor the site.
	 */
	public static ObservableList<Property> getCellPropertyArray(String group, IPropertyObject o, AbstractMetaObject meta,
			BaseDesignComponent2 grid) {
		// properties is always null here, so the switch below always runs.
		ObservableList<Property> properties = null;
		// A null grid leaves liteForm null, and the check list (202), combo box (204), BPM graph
		// (239) and dynamic (20001) builders call getFormKey on it while building their editors,
		// so those cell types need a grid.
		ILiteForm liteForm = grid == null ? null : grid.getForm();
		
		if (properties == null) {
			// The cell type picks the property builder; 206, 241 and 242 all share the dict list,
			// and any unlisted type gets an empty list.
			switch (((MetaGridCell) meta).getCellType()) {
			// Each case below hands over the same group and o; meta goes to every builder except
			// the combo box, and the lite form goes only to the builders that build form-keyed
			// editors.
			case 200:
				properties = getButtonProperty(group, o, meta);
				break;
			case 201:
				properties = getCheckBoxProperty(group, o, meta);
				break;
			case 202:
				properties = getCheckListBoxProperty(group, o, meta, liteForm);
				break;
			case 204:
				properties = getComboBoxProperty(group, o, liteForm);
				break;
			case 205:
				properties = getDatePickerProperty(group, o, meta);
				break;
			case 206:
			case 241:
			case 242:
				// grid must not be null here, since getSite is called on it without a check.
				properties = getDictProperty(group, o, meta, grid.getSite().getFormKey());
				break;
			case 208:
				properties = getHyperLinkProperty(group, o, meta);
				break;
			case 209:
				properties = getLabelProperty(group, o, meta);
				break;
			case 210:
				properties = getNumberEditorProperty(group, o, meta);
				break;
			case 211:
				properties = getImageProperty(group, o, meta);
				break;
			case 214:
				properties = getTextButtonProperty(group, o, meta);
				break;
			case 215:
				properties = getTextEditorProperty(group, o, meta);
				break;
			case 239:
				properties = getBPMGraphProperty(group, o, meta, liteForm);
				break;
			case 254:
				properties = getUTCDatePickerProperty(group, o, meta);
				break;
			case 265:
				properties = getStepEditorProperty(group, o, meta);
				break;
			case 20001:
				properties = getDynamicProperty(group, o, meta, liteForm);
				break;
			case 245:
				properties = getAttachmentProperty(group, o, meta);
				break;
			case 270:
				properties = getIconProperty(group, o, meta);
				break;
			// Types 200 and 271 both edit MetaButtonProperties, through getButtonProperty and
			// getImageButtonProperty, and differ only in the descriptions used for their two
			// entries.
			case 271:
				properties = getImageButtonProperty(group, o, meta);
				break;
			// For type 10000 the method returns null, not an empty list, so callers must handle
			// null.
			case 10000:
				// this cell type has no property list
				break;
			case 246:
				properties = getTextAreaProperty(group, o, meta);
				break;
			default:
				properties = FXCollections.observableArrayList();
			}
		}
		
	    return properties;
	}
	
	
	/**
	 * Builds the type formula entry and attaches the type dependency as its dependent value, so
	 * both are edited together.
	 */
	public static ObservableList<Property> getDynamicProperty(String group, IPropertyObject o, AbstractMetaObject meta,   ILiteForm liteForm) {
		// A single-entry list: the type formula row carries the type dependency adapter, so no
		// separate dependency row is added.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		// getTypeFormulaProperty reads liteForm's form key at once, so a null liteForm throws
		// here, before any value is edited.
		Property property = getTypeFormulaProperty(group, o, meta, liteForm);
		// A new dependency adapter is built on each call; it uses the same o and meta as the
		// formula entry, so both entries resolve the same MetaDynamicProperties.
		property.setDependencyPropertyValue(getTypeDependencyPropertyValue(o, meta));
		properties.add(property);
		
		return properties;
	}


	/**
	 * The formula is edited as text through a text editor dialog built for the current form key;
	 * the stored value is the text form of whatever the dialog returns, so a null value throws at
	 * toString instead of clearing the formula.
	 */
	public static Property getTypeFormulaProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		// liteForm must not be null; its form key is read while the editor is built.
		return new Property(ControlDescription.typeFormula(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, liteForm.getFormKey(), true)), o) {
			// getProperties on meta must give MetaDynamicProperties, or this cast throws
			// ClassCastException.
			public void setValue(Object value) {
				((MetaDynamicProperties) getProperties(meta)).setTypeFormula(value.toString());
			}

			public Object getValue() {
				return ((MetaDynamicProperties) getProperties(meta)).getTypeFormula();
			}
		});
	}
	
	/**
	 * Built with a null editor factory, so this adapter supplies only get and set for the type
	 * dependency and has no editor of its own; its setter calls toString, so the value must not be
	 * null.
	 */
	public static AbstractObjectProperty getTypeDependencyPropertyValue(IPropertyObject o, AbstractMetaObject meta) {
		return new AbstractObjectProperty(null, o) {
			public void setValue(Object value) {
				((MetaDynamicProperties) getProperties(meta)).setTypeDependency(value.toString());
			}

			public Object getValue() {
				return ((MetaDynamicProperties) getProperties(meta)).getTypeDependency();
			}
		};
	}
	
	/**
	 * Works like getCellPropertyArray but casts meta to MetaListViewColumn and switches on
	 * getColumnType, so meta must be a list view column. Every branch, the default included,
	 * assigns a builder result, and there is no case that leaves the list unassigned.
	 */
	public static ObservableList<Property> getListViewPropertyArray(String group, IPropertyObject o, AbstractMetaObject meta,
			BaseDesignComponent2 listView) {
		ObservableList<Property> properties = null;
		// A null listView leaves liteForm null; column types 202 and 204 then throw when their
		// group key and global items entries read its form key.
		ILiteForm liteForm = listView == null ? null : listView.getForm();
		
		// List view columns support fewer types than grid cells; dict here is only 206, and
		// unlisted types give an empty list.
		switch (((MetaListViewColumn) meta).getColumnType()) {
		// The column types shared with getCellPropertyArray map to the same builders, so a control
		// edits alike in a grid cell and in a list view column, except where a builder checks the
		// ListViewColumn tag.
		case 200:
			properties = getButtonProperty(group, o, meta);
			break;
		case 201:
			properties = getCheckBoxProperty(group, o, meta);
			break;
		case 202:
			properties = getCheckListBoxProperty(group, o, meta, liteForm);
			break;
		case 204:
			// For a list view column the combo builder sees the ListViewColumn tag and omits the
			// items dependency on the formula items and query definition entries.
			properties = getComboBoxProperty(group, o, liteForm);
			break;
		case 205:
			properties = getDatePickerProperty(group, o, meta);
			break;
		// Only 206 reaches the dict builder here, and because the tag is ListViewColumn it returns
		// after the item key and multi-selection entries.
		case 206:
			// listView must not be null when the column type is 206.
			properties = getDictProperty(group, o, meta, listView.getSite().getFormKey());
			break;
		case 208:
			properties = getHyperLinkProperty(group, o, meta);
			break;
		// For the ListViewColumn tag the number editor builder adds only its common entries,
		// without the select-on-focus or the zero string and negative colour ones.
		case 210:
			properties = getNumberEditorProperty(group, o, meta);
			break;
		case 211:
			properties = getImageProperty(group, o, meta);
			break;
		case 254:
			properties = getUTCDatePickerProperty(group, o, meta);
			break;
		case 265:
			properties = getStepEditorProperty(group, o, meta);
			break;
		case 270:
			properties = getIconProperty(group, o, meta);
			break;
		case 271:
			properties = getImageButtonProperty(group, o, meta);
			break;
		default:
			properties = FXCollections.observableArrayList();
		}

		return properties;
	}
	
    /**
     * Five text entries over MetaAttachmentProperties: implementation, table key, provider,
     * maximum size and allowed types. All use the plain text editor, so even the maximum size
     * reaches the setter as text and is parsed there.
     */
    public static ObservableList<Property> getAttachmentProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
        ObservableList<Property> props = PropertyUtil.newProperties(new Property[] {
        	new Property(ControlDescription.attachmentImpl(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		// A null value is stored as an empty string, so the attachment setters never
        		// receive null.
        		@Override
        		public void setValue(Object value) {
        			((MetaAttachmentProperties) getProperties(meta)).setImpl(value == null ? "" : value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaAttachmentProperties) getProperties(meta)).getImpl();
        		}
        	}),
        	new Property(ControlDescription.attachmentRefDataKey(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaAttachmentProperties) getProperties(meta)).setTableKey(value == null ? "" : value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaAttachmentProperties) getProperties(meta)).getTableKey();
        		}
        	}),
        	new Property(ControlDescription.attachmentProvider(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaAttachmentProperties) getProperties(meta)).setProvider(value == null ? "" : value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaAttachmentProperties) getProperties(meta)).getProvider();
        		}
        	}),
        	new Property(ControlDescription.attachmentMaxSize(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		// Null maps to -1, not 0; any other value must be integer text, so "10" stores 10
        		// while "10KB" makes Integer.parseInt throw NumberFormatException and nothing is
        		// stored.
        		@Override
        		public void setValue(Object value) {
        			((MetaAttachmentProperties) getProperties(meta)).setMaxSize(value == null ? -1 : Integer.parseInt(value.toString()));
        		}

        		// Returns the stored int, which the text editor shows as its decimal text.
        		@Override
        		public Object getValue() {
        			return ((MetaAttachmentProperties) getProperties(meta)).getMaxSize();
        		}
        	}),        	
        	new Property(ControlDescription.attachmentAllowedTypes(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaAttachmentProperties) getProperties(meta)).setAllowedTypes(value == null ? "" : value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaAttachmentProperties) getProperties(meta)).getAllowedTypes();
        		}
        	}),
      });
        
        return props;
    }
	
    /**
     * liteForm must not be null, since four of the five editors (the table key combo and three
     * text editor dialogs) read its form key while this list is built.
     */
    public static ObservableList<Property> getBPMGraphProperty(String group, IPropertyObject o, AbstractMetaObject meta, ILiteForm liteForm) {
        ObservableList<Property> props = PropertyUtil.newProperties(new Property[] {
        	new Property(ControlDescription.bpmGraphViewTag(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaBPMGraphProperties) getProperties(meta)).setViewTag(value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaBPMGraphProperties) getProperties(meta)).getViewTag();
        		}
        	}),
        	
        	new Property(ControlDescription.bpmGraphTableKey(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(liteForm.getFormKey())), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaBPMGraphProperties) getProperties(meta)).setTableKey(value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaBPMGraphProperties) getProperties(meta)).getTableKey();
        		}
        	}),
        	
        	new Property(ControlDescription.bpmGraphProcessKey(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(liteForm.getFormKey())), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaBPMGraphProperties) getProperties(meta)).setProcessKey(value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaBPMGraphProperties) getProperties(meta)).getProcessKey();
        		}
        	}),
        	
        	new Property(ControlDescription.bpmGraphProcessVersion(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(liteForm.getFormKey())), o) {
        		@Override
        		public void setValue(Object value) {
        			((MetaBPMGraphProperties) getProperties(meta)).setProcessVer(value.toString());
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaBPMGraphProperties) getProperties(meta)).getProcessVer();
        		}
        	}),       	        	
        	new Property(ControlDescription.bpmGraphProcessPath(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(liteForm.getFormKey())), o) {
        		// Unlike the other four BPM setters, which call toString on the value, this one
        		// converts through TypeConvertor.toString.
        		@Override
        		public void setValue(Object value) {
        			((MetaBPMGraphProperties) getProperties(meta)).setProcessPath(TypeConvertor.toString(value));
        		}

        		@Override
        		public Object getValue() {
        			return ((MetaBPMGraphProperties) getProperties(meta)).getProcessPath();
        		}
        	}),
      });
        
        return props;
    }

	/**
	 * Two entries: an icon picked with a file chooser and the OnClick script edited in a formula
	 * dialog named "OnClick". The icon setter calls toString, so it needs a non-null value.
	 */
	public static ObservableList<Property> getButtonProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return PropertyUtil.newProperties(new Property[] { 
				new Property(ControlDescription.buttonIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
					@Override
					public void setValue(Object value) {
						((MetaButtonProperties) getProperties(meta)).setIcon(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaButtonProperties) getProperties(meta)).getIcon();
					}
				}),
				new Property(ControlDescription.onClick(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClick")), o) {
					// A null script or one with empty content clears OnClick, so an empty script
					// is never stored.
					@Override
					public void setValue(Object value) {
						// The properties object is fetched once and used for every branch below.
						MetaButtonProperties metaP = ((MetaButtonProperties) getProperties(meta));
						if (value == null) {
							metaP.setOnClick(null);
						} else {
							// A non-null value must be a MetaBaseScript, as the cast throws
							// otherwise.
							MetaBaseScript metaScript = (MetaBaseScript) value;
							String content = metaScript.getContent();
							if (content != null && !content.isEmpty()) {
								metaP.setOnClick(metaScript);
							} else {
								metaP.setOnClick(null);
							}
						}
					}

					@Override
					public Object getValue() {
						return ((MetaButtonProperties) getProperties(meta)).getOnClick();
					}
				}) });
	}

	/**
	 * Unlike most builders here, every check box adapter resolves its properties from
	 * o.getMetaObject() on each call instead of the meta argument, so o must wrap a control whose
	 * properties are MetaCheckBoxProperties.
	 */
	public static ObservableList<Property> getCheckBoxProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return PropertyUtil.newProperties(new Property[] {
				new Property(ControlDescription.checkBoxIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
					// The icon setters convert through TypeConvertor.toString instead of calling
					// toString on the value.
					@Override
					public void setValue(Object value) {
						((MetaCheckBoxProperties) getProperties(o.getMetaObject())).setIcon(TypeConvertor.toString(value));
					}

					@Override
					public Object getValue() {
						return ((MetaCheckBoxProperties) getProperties(o.getMetaObject())).getIcon();
					}
				}),
				new Property(ControlDescription.checkBoxSelectedIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
					// The selected-state icon is stored apart from the normal icon, with the same
					// file chooser and conversion.
					@Override
					public void setValue(Object value) {
						((MetaCheckBoxProperties) getProperties(o.getMetaObject())).setSelectedIcon(TypeConvertor.toString(value));
					}

					@Override
					public Object getValue() {
						return ((MetaCheckBoxProperties) getProperties(o.getMetaObject())).getSelectedIcon();
					}
				}),
				new Property(ControlDescription.checkBoxIconLocation(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(IconLocationItem.getInstance()), o) {
					// The combo lists IconLocationItem choices; the text is parsed with
					// IconLocationType.parse before it is stored.
					@Override
					public void setValue(Object value) {
						((MetaCheckBoxProperties) getProperties(o.getMetaObject())).setIconLocation(IconLocationType.parse(TypeConvertor.toString(value)));
					}

					@Override
					public Object getValue() {
						// The stored location is turned back into text with
						// IconLocationType.toString so the combo can show it.
						return IconLocationType.toString(((MetaCheckBoxProperties) getProperties(o.getMetaObject())).getIconLocation());
					}
				}) });
	}

	/**
	 * liteForm must not be null, because the group key and global items entries read its form key
	 * while the list is built.
	 */
	public static ObservableList<Property> getCheckListBoxProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		// The property variable is reused for the two entries that need a dependency adapter
		// attached before they are added.
		Property property = null;
		
		// The order here is the row order in the sheet; formula items and the query definition
		// both carry the items dependency as their dependent value.
		properties.add(getCheckListBoxSourceTypeProperty(group, o, meta, liteForm));
		properties.add(getCheckListBoxItemsProperty(group, o, meta, liteForm));
		property = getCheckListBoxFormulaItems(group, o, meta, liteForm);
		// Each call builds a new dependency adapter, but both adapters write the same
		// itemsDependency field on the check list properties.
		property.setDependencyPropertyValue(getCheckListBoxItemsDependencyPropertyValue(o, meta));
		properties.add(property);
		// The group key entry sits between the formula items and the query definition in the
		// sheet.
		properties.add(getCheckListBoxGroupKeyProperty(group, o, meta, liteForm));
		property = getCheckListBoxQueryDef(group, o, meta, liteForm);
		property.setDependencyPropertyValue(getCheckListBoxItemsDependencyPropertyValue(o, meta));
		properties.add(property);
		// The global items entry opens a text editor dialog keyed by the form key.
		properties.add(getCheckListBoxGlobalItemsProperty(group, o, meta, liteForm));
		// The check list prompt uses the text editor prompt description.
		properties.add(getCheckListBoxPromptProperty(group, o));

		return properties;
	}

	/**
	 * Unlike the other check list entries, this one resolves its properties from o's meta object
	 * instead of a meta argument; the setter calls toString, so null throws.
	 */
	private static Property getCheckListBoxPromptProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.textEditorPromptText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaCheckListBoxProperties) getProperties(o.getMetaObject())).setPromptText(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(o.getMetaObject())).getPromptText();
			}
		});
	}

	/**
	 * The combo lists ComboBoxSourceTypeItem choices; text is parsed with ComboBoxSourceType.parse
	 * on set and formatted back with ComboBoxSourceType.format on get. The liteForm parameter is
	 * not read.
	 */
	private static Property getCheckListBoxSourceTypeProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		return new Property(ControlDescription.checkListSourceType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(ComboBoxSourceTypeItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				((MetaCheckListBoxProperties) getProperties(meta)).setSourceType(ComboBoxSourceType.parse(value.toString()));
			}

			@Override
			public Object getValue() {
				return ComboBoxSourceType.format(((MetaCheckListBoxProperties) getProperties(meta)).getSourceType());
			}
		});
	}

	/**
	 * Items are edited in the check list items dialog, which hands back a
	 * MetaListBoxItemCollection; a non-null value of any other type fails the cast in setValue.
	 */
	private static Property getCheckListBoxItemsProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		return new Property(ControlDescription.checkListItems(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(CheckListItemsDialogFactory.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				// Null clears the item list instead of storing an empty collection.
				if (value == null) {
					((MetaCheckListBoxProperties) getProperties(meta)).setItems(null);
				} else {
					((MetaCheckListBoxProperties) getProperties(meta)).setItems((MetaListBoxItemCollection) value);
				}

			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getItems();
			}
			
			// Items are shown as key;caption;value; for each entry, with every field ending in a
			// semicolon; an empty or null list gives an empty string.
			@Override
			public String toString() {
				StringBuilder str = new StringBuilder();
				MetaListBoxItemCollection items = ((MetaCheckListBoxProperties) getProperties(meta)).getItems();
				if (items != null) {
					// Example: one item with key A, caption Alpha and value 1 gives "A;Alpha;1;";
					// two items simply append their three fields one after the other.
					for (int i = 0; i < items.size(); i++) {
						MetaDefaultItem item = items.get(i);
						str.append(item.getKey()).append(";");
						str.append(item.getCaption()).append(";");
						str.append(item.getValue()).append(";");
					}
				}
				
				return str.toString();
			}


		});
	}

	/**
	 * The formula items are edited in a formula dialog named "FormulaItems" with a true flag; a
	 * non-null value must be a MetaBaseScript, and null clears the formula.
	 */
	private static Property getCheckListBoxFormulaItems(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		return new Property(ControlDescription.checkListFormulaItems(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FormulaItems", true)), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaCheckListBoxProperties) getProperties(meta)).setFormulaItems(null);
				} else {
					((MetaCheckListBoxProperties) getProperties(meta)).setFormulaItems((MetaBaseScript) value);
				}
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getFormulaItems();
			}
		});
	}

	/**
	 * The query definition is edited in a QueryDefDialogFactory built with true; a non-null value
	 * must be a MetaQueryDef, and null clears the definition.
	 */
	private static Property getCheckListBoxQueryDef(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		return new Property(ControlDescription.checkListQueryDef(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new QueryDefDialogFactory(true)), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaCheckListBoxProperties) getProperties(meta)).setQueryDef(null);
				} else {
					((MetaCheckListBoxProperties) getProperties(meta)).setQueryDef((MetaQueryDef) value);
				}
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getQueryDef();
			}
		});
	}

	/**
	 * The group key choices come from a GroupKeyItem built for the current form key, so liteForm
	 * must not be null; the setter calls toString, so null throws.
	 */
	private static Property getCheckListBoxGroupKeyProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			ILiteForm liteForm) {
		return new Property(ControlDescription.checkListBoxGroupKeyProperty(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new GroupKeyItem(liteForm.getFormKey())), o) {
			@Override
			public void setValue(Object value) {
				((MetaCheckListBoxProperties) getProperties(meta)).setGroupKey(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getGroupKey();
			}
		});
	}

	/**
	 * Has no editor factory; it only supplies get and set for itemsDependency, and is attached to
	 * both the formula items and the query definition entries.
	 */
	private static AbstractObjectProperty getCheckListBoxItemsDependencyPropertyValue(IPropertyObject o,
			AbstractMetaObject meta) {
		return new AbstractObjectProperty(null, o) {
			@Override
			public void setValue(Object value) {
				((MetaCheckListBoxProperties) getProperties(meta)).setItemsDependency(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getItemsDependency();
			}
		};
	}

	/**
	 * Serves combo boxes, grid cells and list view columns alike, since every combo adapter
	 * resolves its properties from o. liteForm must not be null, since the group key and global
	 * items entries read its form key.
	 */
	public static ObservableList<Property> getComboBoxProperty(String group, IPropertyObject o, ILiteForm liteForm) {
		// The meta is read from o, not passed in, so o must already wrap the combo meta.
		AbstractMetaObject meta = o.getMetaObject();
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property property = null;
		
		// The integer value entry comes first; its setter can also retype the bound data column.
		properties.add(getComboBoxIntegerValueProperty(group, o));
        
		properties.add(getComboBoxSourceTypeProperty(group, o));

		properties.add(getComboBoxItemsProperty(group, o));

		// The formula items entry is built first, then given the items dependency unless the
		// control is a list view column.
		property = getComboBoxFormulaItemsProperty(group, o);
		// List view columns get no items dependency on formula items or the query definition.
		if (!meta.getTagName().equals("ListViewColumn")){
			property.setDependencyPropertyValue(getComboBoxItemsDependencyPropertyValue(o));
		}
		properties.add(property);

		// The query definition gets its own new dependency adapter under the same tag rule; both
		// write the same itemsDependency field.
		property = getComboBoxQueryDefProperty(group, o);
		if (!meta.getTagName().equals("ListViewColumn")){
			property.setDependencyPropertyValue(getComboBoxItemsDependencyPropertyValue(o));
		}
		properties.add(property);

		properties.add(getComboBoxGroupKeyProperty(group, o, liteForm));

		// Editable and global items close the list, in that order.
		properties.add(getComboBoxIsEditableProperty(group, o));
		
		properties.add(getComboBoxGlobalItemsProperty(group, o, liteForm));

		return properties;
	}

	/**
	 * Setter flow: work out the table and column keys from the tag, retype the bound column if the
	 * form allows it, then store the flag. The value must not be null, since toString is called on
	 * it.
	 */
	private static Property getComboBoxIntegerValueProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxIntegerValue(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				// meta is read again from o on each set, so the adapter follows o if its meta
				// object is replaced.
				AbstractMetaObject meta = o.getMetaObject();
				String tableKey = "";
				String columnKey = "";
				// component stays null for a tag other than ComboBox, GridCell or ListViewColumn;
				// the keys then stay empty, so component is never used in that case.
				BaseDesignComponent2 component = null;
				// The tag decides where the table and column keys come from: the combo box itself,
				// the owning grid row plus the cell, or the list plus the column's data column
				// key.
				if(meta.getTagName().equals("ComboBox")){
					MetaComboBox metaCmb = (MetaComboBox) meta;
					tableKey = metaCmb.getTableKey();
					columnKey = metaCmb.getColumnKey();
					// A standalone combo box is its own design component, and its site later
					// provides the MetaForm.
					component = (BaseDesignComponent2) o;
				}
				else if(meta.getTagName().equals("GridCell")){
					// For a grid cell the table key comes from the owning row's meta and the
					// column key from the cell's meta.
					DesignGridCell2 cell = (DesignGridCell2) o;
					DesignGridRow2 gridRow = cell.getGridRow();
					MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
					tableKey = metaRow.getTableKey();
					MetaGridCell metaGridCell = (MetaGridCell) o.getMetaObject();
					columnKey = metaGridCell.getColumnKey();
					component = cell.getComponent();
				}else if(meta.getTagName().equals("ListViewColumn")){
					// For a list view column the table key is the list's and the column key is the
					// column's data column key.
					DesignListViewColumn listColumn = (DesignListViewColumn) o;
					BaseDesignList list = listColumn.getList();
					tableKey = list.getTableKey();
					MetaListViewColumn metaListColumn = (MetaListViewColumn) listColumn.getMetaObject();
					columnKey = metaListColumn.getDataColumnKey();
					component = list;
				}
				
				
				// Fetched before any column change; the flag is written to it only at the end.
				MetaComboBoxProperties metaCmbP = (MetaComboBoxProperties) getProperties(meta);
				// Boolean.parseBoolean is true only for "true" in any letter case, so "yes", "1"
				// or "" all count as false.
				boolean isIntValue = Boolean.parseBoolean(value.toString());
				// With no table or column key bound, only the integer flag below is stored and no
				// column is touched.
				if(tableKey == null || tableKey.isEmpty() || columnKey == null || columnKey.isEmpty()){
					
				}else{
					// keep the bound column's data type in step with the integer flag
					MetaForm metaForm = component.getSite().getMetaForm();
					// getDataSource is used without a null check, so the form must have a data
					// source whenever both keys are set.
					MetaDataSource metaDataSource = metaForm.getDataSource();
					// Column types are changed only for a form with its own data object: no
					// referenced object key and primary type 0.
					if(metaDataSource.getRefObjectKey() == null || metaDataSource.getRefObjectKey().isEmpty()){
						// getDataObject is only reached when the referenced object key is null or
						// empty.
						MetaDataObject metaDataObject = metaDataSource.getDataObject();
						int primaryType = metaDataObject.getPrimaryType();
						// The table and column lookups are checked here, so keys that name no
						// table or column skip the retype and only the flag is stored.
						if(primaryType == 0 && metaDataObject.getTable(tableKey) != null && metaDataObject.getTable(tableKey).get(columnKey) != null){
							MetaTable metaTable = metaDataObject.getTable(tableKey);
							MetaColumn metaColumn = metaTable.get(columnKey);
							// The cache is a single shared instance, so the change is visible to
							// every user of Cache in the designer.
							Cache cache = Cache.getInstance();
					        // The cache lookups by data object key, table key and column key are
					        // not checked for null, so the cache must already hold all three.
					        CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(metaDataObject.getKey());
					        CacheTable cacheTable = cacheDataObject.getBy(tableKey);
					        CacheColumn cacheColumn = cacheTable.getBy(columnKey);
					        // The meta column and its cached copy get the same type so the
					        // designer cache stays in step with the metadata.
					        if(isIntValue){
					        	// Example: value "true" makes isIntValue true and both columns get
					        	// 1001; "false", or any other text, gives 1002 on both.
					        	metaColumn.setDataType(1001);
					        	cacheColumn.setDataType(1001);
					        }else{
					        	metaColumn.setDataType(1002);
					        	cacheColumn.setDataType(1002);
					        }
						}
					}
			    }
				// The flag is set after any column update, whatever path was taken above.
				metaCmbP.setIntegerValue(isIntValue);
			}

			@Override
			public Object getValue() {
				// Reads from o's current meta object, matching the setter.
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).isIntegerValue();
			}
		});
	}
	
	/**
	 * Global items are edited as text in a text editor dialog keyed by the form key; the setter
	 * calls toString, so null throws.
	 */
	private static Property getComboBoxGlobalItemsProperty(String group, IPropertyObject o, ILiteForm liteForm) {
		return new Property(ControlDescription.comboBoxGlobalItems(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(liteForm.getFormKey())), o) {
			@Override
			public void setValue(Object value) {
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setGlobalItems(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getGlobalItems();
			}
		});
	}
	
	/**
	 * Stores prompt text on the combo properties resolved from o, reusing the text editor prompt
	 * description.
	 */
	private static Property getComboBoxPromptProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.textEditorPromptText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setPromptText(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getPromptText();
			}
		});
	}
	/**
	 * Same shape as the combo global items entry but resolves properties from the meta argument;
	 * liteForm must not be null.
	 */
	private static Property getCheckListBoxGlobalItemsProperty(String group, IPropertyObject o, AbstractMetaObject meta, ILiteForm liteForm) {
		return new Property(ControlDescription.checkListBoxGlobalItems(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(liteForm.getFormKey())), o) {
			@Override
			public void setValue(Object value) {
				((MetaCheckListBoxProperties) getProperties(meta)).setGlobalItems(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaCheckListBoxProperties) getProperties(meta)).getGlobalItems();
			}
		});
	}

	/**
	 * The source type round-trips as text through ComboBoxSourceType.parse and
	 * ComboBoxSourceType.format.
	 */
	private static Property getComboBoxSourceTypeProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxSourceType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(ComboBoxSourceTypeItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				// This call's result is discarded; the next line reads the meta object again.
				o.getMetaObject();
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setSourceType(ComboBoxSourceType.parse(value.toString()));
			}

			@Override
			public Object getValue() {
				return ComboBoxSourceType.format(((MetaComboBoxProperties) getProperties(o.getMetaObject())).getSourceType());
			}
		});
	}

	/**
	 * Reuses the check list items dialog, so combo and check list items are edited the same way; a
	 * non-null value must be a MetaListBoxItemCollection.
	 */
	private static Property getComboBoxItemsProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxItemsProperty(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(CheckListItemsDialogFactory.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setItems(null);
				} else {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setItems((MetaListBoxItemCollection) value);
				}

			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getItems();
			}
			
			@Override
			public String toString() {
				StringBuilder str = new StringBuilder();
				MetaListBoxItemCollection items = ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getItems();
				if (items != null) {
					// Example: items (K1, C1, V1) and (K2, C2, V2) give "K1;C1;V1;K2;C2;V2;", and
					// a null or empty list gives "".
					for (int i = 0; i < items.size(); i++) {
						MetaDefaultItem item = items.get(i);
						str.append(item.getKey()).append(";");
						str.append(item.getCaption()).append(";");
						str.append(item.getValue()).append(";");
					}
				}
				
				return str.toString();
			}
		});
	}

	/**
	 * Same formula dialog and null rule as the check list formula items, but the properties are
	 * resolved from o.
	 */
	private static Property getComboBoxFormulaItemsProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxFormulaItemsProperty(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FormulaItems", true)), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setFormulaItems(null);
				} else {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setFormulaItems((MetaBaseScript) value);
				}
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getFormulaItems();
			}
		});
	}

	/**
	 * The group key choices come from a GroupKeyItem for the form key, so liteForm must not be
	 * null here.
	 */
	private static Property getComboBoxGroupKeyProperty(String group, IPropertyObject o, ILiteForm liteForm) {
		return new Property(ControlDescription.comboBoxGroupKeyProperty(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new GroupKeyItem(liteForm.getFormKey())), o) {
			@Override
			public void setValue(Object value) {
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setGroupKey(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getGroupKey();
			}
		});
	}

	/**
	 * The query definition is edited in a QueryDefDialogFactory built with true; toString flattens
	 * it into semicolon-separated text.
	 */
	private static Property getComboBoxQueryDefProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxQueryDefProperty(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new QueryDefDialogFactory(true)), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setQueryDef(null);
				} else {
					((MetaComboBoxProperties) getProperties(o.getMetaObject())).setQueryDef((MetaQueryDef) value);
				}
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getQueryDef();
			}
			
			// A null query definition shows as empty text; otherwise the statement must not be
			// null, since isDynamic is called on it without a check.
			@Override
			public String toString() {
				StringBuilder str = new StringBuilder();
				MetaQueryDef queryDef = ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getQueryDef();
				if (queryDef == null) {
					return str.toString();
				}
				// Example: a dynamic statement with content "Q" and no parameter collection gives
				// "true;Q;".
				MetaStatement statement = queryDef.getStatement();
				MetaParameterCollection collection = queryDef.getParameterCollection();
				boolean isdynaminc = statement.isDynamic();
				String content = statement.getContent();
				// The text is dynamic;content; followed by eight fields per parameter, each ending
				// in a semicolon.
				str.append(isdynaminc).append(";");
				str.append(content).append(";");
				// A null parameter collection adds nothing after the content; each parameter
				// appends its eight fields in a fixed order.
				if (collection != null) {
					for (int i = 0; i < collection.size(); i++) {
						MetaParameter parameter = collection.get(i);
						str.append(parameter.getTargetTable()).append(";");
						str.append(parameter.getTargetColumn()).append(";");
						str.append(parameter.getSourceType()).append(";");
						str.append(parameter.getFormula()).append(";");
						str.append(parameter.getFieldKey()).append(";");
						str.append(parameter.getValue()).append(";");
						str.append(parameter.getDataType()).append(";");
						str.append(parameter.getDescription()).append(";");
					}
				}
			
				return str.toString();
			}

		});
	}

	/**
	 * The editable flag is parsed with Boolean.parseBoolean, so only "true" in any case turns it
	 * on.
	 */
	private static Property getComboBoxIsEditableProperty(String group, IPropertyObject o) {
		return new Property(ControlDescription.comboBoxIsEditable(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setEditable(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).isEditable();
			}
		});
	}

	/**
	 * Resolves properties from o's meta object; getComboBoxProperty attaches it only when the tag
	 * is not ListViewColumn.
	 */
	private static AbstractObjectProperty getComboBoxItemsDependencyPropertyValue(IPropertyObject o) {
		return new AbstractObjectProperty(null, o) {
			@Override
			public void setValue(Object value) {
				((MetaComboBoxProperties) getProperties(o.getMetaObject())).setItemsDependency(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaComboBoxProperties) getProperties(o.getMetaObject())).getItemsDependency();
			}
		};
	}

	/**
	 * Order: item key, multi-selection, then for tags other than ListViewColumn the ref key, root,
	 * independent, filters and state mask. formKey is passed only to the root combo.
	 */
	public static ObservableList<Property> getDictProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			String formKey) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		// The item key editor always uses control type 206, even for cell types 241 and 242.
		properties.add(getDictItemKeyProperty(group, o, meta, 206));

		// Setting multi-selection can also clear Independent and rewrite the bound column.
		properties.add(getDictAllowMultiSelectionProperty(group, o, meta));

		// A list view column gets only item key and multi-selection; the other dict entries are
		// added only for other tags.
		if (meta.getTagName().equals("ListViewColumn")) {
			return properties;
		}

		// Reached for every tag other than ListViewColumn, grid cells included.
		properties.add(getDictRefKeyProperty(group, o, meta));
		properties.add(getDictRootProperty(group, o, meta, formKey));
		properties.add(getDictIndependentProperty(group, o, meta));
		// The filters entry flattens its collection into text through toString.
		properties.add(getDictFiltersProperty(group, o, meta));
		properties.add(getDictStateMaskProperty(group, o, meta));

		return properties;
	}

	/**
	 * The state mask is picked from a check list of StateMaskItem choices and converted between a
	 * comma list and a "|" list.
	 */
	private static Property getDictStateMaskProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.dictStateMask(group), new AbstractObjectProperty(new CheckListBoxEditorFactory(new StateMaskItem()), o) {
			@Override
			public void setValue(Object value) {
				// The editor gives comma-separated masks and DictStateMask.parse takes them joined
				// by "|".
				String str = "";
				// A null value leaves str empty, so DictStateMask.parse receives "".
				if (value != null) {

					String[] valueSplit = value.toString().split(",");
					int count = valueSplit.length;
					for (int i = 0; i < count; i++) {
						// Example: "A,B" becomes "A|B|" and the last character is then cut off to
						// give "A|B".
						str += valueSplit[i] + "|";
					}
					// An empty incoming string splits into one empty piece, so str is "|" and
					// becomes "" after the cut.
					str = str.substring(0, str.length() - 1);
				}

				((MetaDictProperties) getProperties(meta)).setStateMask(DictStateMask.parse(str));
			}

			@Override
			public Object getValue() {
				String str = DictStateMask.toString((((MetaDictProperties) getProperties(meta)).getStateMask()));
				// The "|" is escaped because split takes a regular expression; the loop turns the
				// joined masks back into a comma list.
				String[] strSplit = str.split("\\|");
				int count = strSplit.length;
				str = "";
				// Example: DictStateMask.toString gives "A|B", which splits into A and B, builds
				// "A,B," and is then cut to "A,B".
				for (int i = 0; i < count; i++) {
					str += strSplit[i] + ",";
				}
				// This assumes DictStateMask.toString gives at least one character; an empty
				// string would leave str empty and substring(0, -1) would throw.
				str = str.substring(0, str.length() - 1);
				return str;
			}
		});
	}

	/**
	 * controlType is passed to DictItemKeyItem to build the item key choices; getDictProperty
	 * always passes 206. The setter calls toString, so null throws.
	 */
	private static Property getDictItemKeyProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			int controlType) {
		return new Property(ControlDescription.dictItemKey(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DictItemKeyItem(controlType)), o) {
			@Override
			public void setValue(Object value) {
				((MetaDictProperties) getProperties(meta)).setItemKey(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).getItemKey();
			}
		});
	}

	/**
	 * The root choices come from a DictRootItem built with formKey, so they depend on the form key
	 * the dispatcher read from the site.
	 */
	private static Property getDictRootProperty(String group, IPropertyObject o, AbstractMetaObject meta,
			String formKey) {
		return new Property(ControlDescription.root(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DictRootItem(formKey)), o) {
			@Override
			public void setValue(Object value) {
				((MetaDictProperties) getProperties(meta)).setRoot(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).getRoot();
			}
		});
	}

	/**
	 * Setter order: clear Independent when turning off, store the flag, find the bound column by
	 * tag, then write the new type to the meta and cache columns and the new length to the meta
	 * column only.
	 */
	private static Property getDictAllowMultiSelectionProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.isAllowMultiSelection(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				MetaDictProperties properties = (MetaDictProperties) getProperties(meta);
				// Only "true" in any case enables multi-selection; any other text disables it and
				// clears Independent.
				boolean allow = Boolean.parseBoolean(value.toString());
				// Turning multi-selection off also clears Independent, so that flag is only kept
				// while multi-selection is on.
				if (!allow) {
					properties.setIndependent(false);
				}

				// The flag is stored before the column lookups, so it persists even when one of
				// the early returns below is taken.
				properties.setAllowMultiSelection(allow);
				String tagName = o.getMetaObject().getTagName();
				BaseDesignComponent2 component = null;
				String tableKey = "";
				String columnKey = "";
				// A switch on a String compares with equals, and a null tag throws
				// NullPointerException here.
				switch (tagName) {
				case "Dict":
				case "DynamicDict":
					// For Dict and DynamicDict the control is its own component and holds the
					// table and column keys itself.
					component = (BaseDesignComponent2) o;
					MetaComponent metaComponent = (MetaComponent) o.getMetaObject();
					tableKey = metaComponent.getTableKey();
					columnKey = metaComponent.getColumnKey();
					break;
				case "GridCell":
					// For a grid cell the table key comes from the owning row, the column key from
					// the cell, and the component from cell.getComponent().
					DesignGridCell2 cell = (DesignGridCell2) o;
					component =  cell.getComponent();
					MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
					MetaGridRow metaGridRow = (MetaGridRow) cell.getGridRow().getMetaObject();
					tableKey = metaGridRow.getTableKey();
					columnKey = metaGridCell.getColumnKey();
					break;
				case "ListViewColumn":
					// For a list view column the list is both the component and the source of the
					// table key.
					DesignListViewColumn column = (DesignListViewColumn) o;
					component = column.getList();
					BaseDesignList list = (BaseDesignList)component;
					tableKey = list.getTableKey();
					MetaListViewColumn metaListColumn = (MetaListViewColumn) column.getMetaObject();
					columnKey = metaListColumn.getDataColumnKey();
					break;
				default:
					break;
				}
				
				// component stays null for any tag other than Dict, DynamicDict, GridCell or
				// ListViewColumn, so this call needs one of those tags to get this far.
				MetaForm metaForm = component.getSite().getMetaForm();
				MetaDataSource metaDataSource  = metaForm.getDataSource();
				if(metaDataSource == null){
					return;
				}
				MetaDataObject metaDataObject  = metaDataSource.getDataObject();
				if(metaDataObject == null){
					return;
				}
				// Keys that name no table or column stop here, leaving only the dict flags
				// changed.
				MetaTable metaTable = metaDataObject.getTable(tableKey);
				if(metaTable == null){
					return;
				}
				MetaColumn metaColumn = metaTable.get(columnKey);
				if(metaColumn == null){
					return;
				}
				Cache cache = Cache.getInstance();
		        // Unlike the meta checks above, the cache form, data source, table and column are
		        // not checked for null.
		        CacheForm cacheForm = cache.getFormList().getBy(metaForm.getKey());
		        CacheDataSource cacheDataSource = cacheForm.getDataSource();
		        CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		        CacheTable cacheTable = cacheDataObject.getBy(tableKey);
		        // Only the cache column's data type is changed below; its length is left as it
		        // was.
		        CacheColumn cacheColumn = cacheTable.getBy(columnKey);
		        // multi-selection stores the keys as text, single selection as an id
		        int dataType = 1002;
		        int length = 255;
		        // Example: allow=true gives type 1002 with length 255; allow=false gives type 1010
		        // with length 0.
		        if(!allow){
		        	dataType = 1010;
		        	length = 0;
		        }
		        // The meta column and the cache column get the same data type so the two stay in
		        // step.
		        metaColumn.setDataType(dataType);
				cacheColumn.setDataType(dataType);
				// Example: turning multi-selection on sets the meta column length to 255, and
				// turning it off sets 0.
				metaColumn.setLength(length);
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).isAllowMultiSelection();
			}
		});
	}

	/**
	 * Filters are edited in the dict item filter dialog; a non-null value must be a
	 * MetaItemFilterCollection, and null clears the filters.
	 */
	private static Property getDictFiltersProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.dictFilters(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(DictItemFilterDialogFactory.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				if (value == null) {
					((MetaDictProperties) getProperties(meta)).setFilters(null);
				} else {
					((MetaDictProperties) getProperties(meta)).setFilters((MetaItemFilterCollection) value);
				}
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).getFilters();
			}
			// Filters show as the item key, then each filter's fields, depended fields and values,
			// every field ending in a semicolon.
			@Override
			public String toString() {
				StringBuilder str = new StringBuilder();
				MetaItemFilterCollection collection = ((MetaDictProperties) getProperties(meta)).getFilters();
				if (collection != null) {			
					
					// Example: one item filter keyed D holding a single MetaFilter with no
					// depended fields and no values appends "D;" followed by the filter's seven
					// fields, each ending in a semicolon.
					for (MetaItemFilter item : collection) {
						str.append(item.getItemKey()).append(";");
						for (MetaFilter metaFilter : item) {
							str.append(metaFilter.getItemKey()).append(";");
							str.append(metaFilter.getType()).append(";");
							str.append(metaFilter.getExpression()).append(";");
							str.append(metaFilter.getQuery()).append(";");
							str.append(metaFilter.getOp()).append(";");
							str.append(metaFilter.getFilterDependency()).append(";");
							str.append(metaFilter.getCondition()).append(";");
							// getDependedFields is iterated directly, so it must not return null
							// for any filter.
							for (String field : metaFilter.getDependedFields()) {
								str.append(field).append(";");
							}
							
							// Each MetaFilter is iterated for its MetaFilterValue entries, and
							// each value adds five fields.
							for (MetaFilterValue metaFilterValue : metaFilter) {
								str.append(metaFilterValue.getFieldKey()).append(";");
								str.append(metaFilterValue.getRefValueKey()).append(";");
								str.append(metaFilterValue.getParaValue()).append(";");
								str.append(metaFilterValue.getDataType()).append(";");
								str.append(metaFilterValue.getType()).append(";");
							}
						}
					}					
				}
				
				return str.toString();
			}
		});
	}

	/**
	 * The ref key choices come from a new DynamicRefKeyItem; the setter calls toString, so null
	 * throws.
	 */
	private static Property getDictRefKeyProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.dictRefKey(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DynamicRefKeyItem()), o) {
			@Override
			public void setValue(Object value) {
				((MetaDictProperties) getProperties(meta)).setRefKey(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).getRefKey();
			}
		});
	}

	/**
	 * Setting Independent here never touches multi-selection, but turning multi-selection off
	 * resets Independent to false through the multi-selection setter.
	 */
	private static Property getDictIndependentProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.independent(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				((MetaDictProperties) getProperties(meta)).setIndependent(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaDictProperties) getProperties(meta)).isIndependent();
			}
		});
	}

	/**
	 * Two entries on MetaDatePickerProperties, the only-date flag then the date format text.
	 */
	public static ObservableList<Property> getDatePickerProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		properties.add(getDatePickerOnlyDateProperty(group, o, meta));
		properties.add(getDatePickerDateFormatProperty(group, o, meta));

		return properties;
	}

	private static Property getDatePickerOnlyDateProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.isOnlyDate(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				((MetaDatePickerProperties) getProperties(meta)).setOnlyDate(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaDatePickerProperties) getProperties(meta)).isOnlyDate();
			}
		});
	}

	/**
	 * Uses the dataFormat description for the date format field; the setter calls toString, so
	 * null throws.
	 */
	private static Property getDatePickerDateFormatProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.dataFormat(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaDatePickerProperties) getProperties(meta)).setDateFormat(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaDatePickerProperties) getProperties(meta)).getDateFormat();
			}
		});
	}

	/**
	 * Mirrors getDatePickerProperty over MetaUTCDatePickerProperties and reuses the same two
	 * descriptions.
	 */
	public static ObservableList<Property> getUTCDatePickerProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		properties.add(getUTCDatePickerOnlyDateProperty(group, o, meta));
		properties.add(getUTCDatePickerDateFormatProperty(group, o, meta));

		return properties;
	}

	private static Property getUTCDatePickerOnlyDateProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.isOnlyDate(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
			@Override
			public void setValue(Object value) {
				((MetaUTCDatePickerProperties) getProperties(meta)).setOnlyDate(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaUTCDatePickerProperties) getProperties(meta)).isOnlyDate();
			}
		});
	}

	private static Property getUTCDatePickerDateFormatProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return new Property(ControlDescription.dataFormat(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaUTCDatePickerProperties) getProperties(meta)).setDateFormat(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaUTCDatePickerProperties) getProperties(meta)).getDateFormat();
			}
		});
	}

	/**
	 * Three entries, URL, target show type and OnClick, each built into the reused property
	 * variable and added in turn.
	 */
	public static ObservableList<Property> getHyperLinkProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property property = null;

		property = new Property(ControlDescription.hyperLineUrl(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaHyperLinkProperties) getProperties(meta)).setURL(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaHyperLinkProperties) getProperties(meta)).getURL();
			}
		});
		properties.add(property);

		// The choices come from a new TargetShowTypeItem; MetaHyperLink parses the text on set and
		// turns the stored value back into text on get.
		property = new Property(ControlDescription.hyperLineTargetShowType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new TargetShowTypeItem()), o) {
			@Override
			public void setValue(Object value) {
				((MetaHyperLinkProperties) getProperties(meta)).setTargetShowType(MetaHyperLink.parseTargetShowType(value.toString()));
			}

			@Override
			public Object getValue() {
				return MetaHyperLink.getTargetShowTypeStr(((MetaHyperLinkProperties) getProperties(meta)).getTargetShowType());
			}
		});
		properties.add(property);

		property = new Property(ControlDescription.hyperLineOnClick(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClick")), o) {
			@Override
			public void setValue(Object value) {
				// Like the button OnClick, a null script or one with empty content clears OnClick
				// here.
				MetaHyperLinkProperties metaP = ((MetaHyperLinkProperties) getProperties(meta));
				if (value == null) {
					metaP.setOnClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content != null && !content.isEmpty()) {
						metaP.setOnClick(metaScript);
					} else {
						metaP.setOnClick(null);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaHyperLinkProperties) getProperties(meta)).getOnClick();
			}
		});
		properties.add(property);

		return properties;
	}

	/**
	 * Seven entries over MetaImageProperties: source type, image, stretch, scale type, cut,
	 * OnClick and maximum size.
	 */
	public static ObservableList<Property> getImageProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		Property[] propertyArray = new Property[] {
				new Property(ControlDescription.sourceType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new SourceTypeItem()), o) {
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setSourceType(ImageSourceType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return ImageSourceType.toString(((MetaImageProperties) getProperties(meta)).getSourceType());
					}
				}),
				new Property(ControlDescription.image(group), new AbstractObjectProperty(new FileChoosePropEditorFactory(GlobalSetting.getSolutionPath()), o) {
					// The image file chooser is built with GlobalSetting.getSolutionPath(); the
					// chosen value is stored as its toString text.
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setImage(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaImageProperties) getProperties(meta)).getImage();
					}
				}),
				new Property(ControlDescription.stretch(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setStretch(Boolean.parseBoolean(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaImageProperties) getProperties(meta)).isStretch();
					}
				}),
				new Property(ControlDescription.imageScaleType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(ImageScaleTypeItem.getInstance()), o) {
					// The scale type round-trips as text through ImageScaleType.parse and
					// ImageScaleType.toString.
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setImageScaleType(ImageScaleType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return ImageScaleType.toString(((MetaImageProperties) getProperties(meta)).getImageScaleType());
					}
				}),
				new Property(ControlDescription.pictureCut(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setImageCut(Boolean.parseBoolean(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaImageProperties) getProperties(meta)).isImageCut();
					}
				}),
				new Property(ControlDescription.pictureOnClick(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClick")), o) {
					// Like the other OnClick setters, a null script or one with empty content
					// clears OnClick.
					@Override
					public void setValue(Object value) {
						MetaImageProperties metaP = ((MetaImageProperties) getProperties(meta));
						if (value == null) {
							metaP.setOnClick(null);
						} else {
							MetaBaseScript metaScript = (MetaBaseScript) value;
							String content = metaScript.getContent();
							if (content != null && !content.isEmpty()) {
								metaP.setOnClick(metaScript);
							} else {
								metaP.setOnClick(null);
							}
						}
					}

					@Override
					public Object getValue() {
						return ((MetaImageProperties) getProperties(meta)).getOnClick();
					}
				}),
				new Property(ControlDescription.pictureMaxSize(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
					// The spinner runs from -1 to Integer.MAX_VALUE in steps of 1, and the value
					// is converted with TypeConvertor.toInteger rather than Integer.parseInt.
					@Override
					public void setValue(Object value) {
						((MetaImageProperties) getProperties(meta)).setMaxSize(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaImageProperties) getProperties(meta)).getMaxSize();
					}
				})
		};
		
		// The array is turned into a list by PropertyUtil.newProperties, then copied into
		// properties with addAll.
		properties.addAll(PropertyUtil.newProperties(propertyArray));
		return properties;
	}

	/**
	 * One file-chooser entry for the icon; the setter converts through TypeConvertor.toString.
	 */
	public static ObservableList<Property> getIconProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		
		properties.add(new Property(ControlDescription.iconIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
            @Override
            public void setValue(Object value) {
                ((MetaIconProperties) getProperties(meta)).setIcon(TypeConvertor.toString(value));
            }

            @Override
            public Object getValue() {
            	// A missing properties object shows as an empty icon, not a thrown exception.
            	MetaIconProperties properties = (MetaIconProperties) getProperties(meta);
                return properties == null ? "" : properties.getIcon();
            }
        }));
		
		return properties;
	}

	/**
	 * One icon entry; like the icon builder, the getter shows "" when getProperties gives null,
	 * while the setter calls toString and needs a non-null value.
	 */
	public static ObservableList<Property> getLabelProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		properties.add(new Property(ControlDescription.lableIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
			@Override
			public void setValue(Object value) {
				((MetaLabelProperties) getProperties(meta)).setIcon(value.toString());
			}

			@Override
			public Object getValue() {
				MetaLabelProperties properties = ((MetaLabelProperties) getProperties(meta));
				return properties == null ? "" : properties.getIcon();
			}
		}));

		return properties;
	}

    /**
     * Builds three groups of entries, common, head component and grid cell, then adds them by tag
     * at the end. The precision and scale setters can also change the bound column and may show a
     * prompt dialog.
     */
    public static ObservableList<Property> getNumberEditorProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property[] commonProps = new Property[]{
			new Property(ControlDescription.integerValue(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setIntegerValue(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).isIntegerValue();
				}
			}),
			new Property(ControlDescription.decPrecision(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(0D, 20D, 1D), o) {
				// The precision spinner allows 0 through 20 in steps of 1.
				@Override
				public void setValue(Object value) {
					// A null value means precision 0; any other value must parse as an int, or
					// Integer.parseInt throws.
					int intValue = (value == null ? 0 : Integer.parseInt(value.toString()));
					String tableKey = "";
					String columnKey = "";
					BaseDesignComponent2 component = null;

					// The tag branches mirror the combo integer value setter: the control itself,
					// the owning grid row plus the cell, or the list plus the column's data column
					// key.
					if(meta.getTagName().equals("NumberEditor")) {
						MetaNumberEditor metaNum = (MetaNumberEditor) meta;
						tableKey = metaNum.getTableKey();
						columnKey = metaNum.getColumnKey();
						component = (BaseDesignComponent2) o;
					}
					else if (meta.getTagName().equals("GridCell")){
						DesignGridCell2 cell = (DesignGridCell2) o;
						DesignGridRow2 gridRow = cell.getGridRow();
						MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
						tableKey = metaRow.getTableKey();
						MetaGridCell metaGridCell = (MetaGridCell) o.getMetaObject();
						columnKey = metaGridCell.getColumnKey();
						component = cell.getComponent();
					}
					else if (meta.getTagName().equals("ListViewColumn")){
						DesignListViewColumn listColumn = (DesignListViewColumn) o;
						BaseDesignList list = listColumn.getList();
						tableKey = list.getTableKey();
						MetaListViewColumn metaListColumn = (MetaListViewColumn) listColumn.getMetaObject();
						columnKey = metaListColumn.getDataColumnKey();
						component = list;
					}
					// The column is only changed when the tag resolved both keys; for any other
					// tag both stay empty and only the editor precision is stored.
					MetaNumberEditorProperties metaNumP = (MetaNumberEditorProperties) getProperties(meta);
					if(tableKey == null || tableKey.isEmpty() || columnKey == null || columnKey.isEmpty()){
						
					}else {
						// component is set in every tag branch that fills the keys, so it is
						// non-null whenever this line is reached.
						MetaForm metaForm = component.getSite().getMetaForm();				
						MetaDataSource metaDataSource = metaForm.getDataSource();
						// Only a form whose data source has no referenced object key has its
						// column looked at; getDataSource must not return null.
						if(metaDataSource.getRefObjectKey() == null || metaDataSource.getRefObjectKey().isEmpty()){
							MetaDataObject metaDataObject = metaDataSource.getDataObject();
							int primaryType = metaDataObject.getPrimaryType();
							// Primary type 0 is the only case that changes anything, and getTable
							// and get are not checked for null here, so both keys must name an
							// existing table and column.
							if(primaryType == 0){
								MetaTable metaTable = metaDataObject.getTable(tableKey);
								MetaColumn metaColumn = metaTable.get(columnKey);
								int dataType = metaColumn.getDataType();
								// For type 1005 the editor's old scale and precision are compared
								// with the column's; since the editor value is set only after
								// this, the comparison uses the values before the change.
								if(dataType == 1005){
									int scaleO = metaNumP.getScale();
									int precisionO = metaNumP.getPrecision();
									int scaleM = metaColumn.getScale();
									int precisionM = metaColumn.getPrecision();
									
									// the column follows only while it still matches the editor
									if(scaleO == scaleM && precisionO == precisionM){
										// Example: editor scale 2, precision 16 and column scale
										// 2, precision 16 match, so entering 18 sets the column
										// precision to 18; if the column precision were 10, only
										// the editor would change.
										metaColumn.setPrecision(intValue);
									}
								}else if(dataType == 1001){
									// For type 1001, a precision above 9 only shows a prompt; the
									// value is still stored.
									if(intValue > 9){
										// Example: 10 shows the prompt while 9 does not; in both
										// cases the editor precision is stored below.
										String str = StringTable.getString("PromptMessage", "UIAndDataSourceFieldTypeIsNotSame");
										DialogUtil.showPromptDialog(str);
									}
								}
							}
						}
					}
					metaNumP.setPrecision(intValue);
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).getPrecision();
				}
			}),
														
			new Property(ControlDescription.decScale(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(0D, 10D, 1D), o) {
				// The scale spinner allows 0 through 10 in steps of 1.
				@Override
				public void setValue(Object value) {
					// A null scale is 0; any other value must be integer text, or Integer.parseInt
					// throws before anything is stored.
					int intValue = (value == null ? 0 : Integer.parseInt(value.toString()));
					String tableKey = "";
					String columnKey = "";
					BaseDesignComponent2 component = null;

					// The tag branches are the same as in the precision setter, so the same keys
					// and component are found.
					if(meta.getTagName().equals("NumberEditor")) {
						MetaNumberEditor metaNum = (MetaNumberEditor) meta;
						tableKey = metaNum.getTableKey();
						columnKey = metaNum.getColumnKey();
						component = (BaseDesignComponent2) o;
					}
					else if (meta.getTagName().equals("GridCell")){
						DesignGridCell2 cell = (DesignGridCell2) o;
						DesignGridRow2 gridRow = cell.getGridRow();
						MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
						tableKey = metaRow.getTableKey();
						MetaGridCell metaGridCell = (MetaGridCell) o.getMetaObject();
						columnKey = metaGridCell.getColumnKey();
						component = cell.getComponent();
					}
					else if (meta.getTagName().equals("ListViewColumn")){
						DesignListViewColumn listColumn = (DesignListViewColumn) o;
						BaseDesignList list = listColumn.getList();
						tableKey = list.getTableKey();
						MetaListViewColumn metaListColumn = (MetaListViewColumn) listColumn.getMetaObject();
						columnKey = metaListColumn.getDataColumnKey();
						component = list;
					}
					
					MetaNumberEditorProperties metaNumP = (MetaNumberEditorProperties) getProperties(meta);
					if(tableKey == null || tableKey.isEmpty() || columnKey == null || columnKey.isEmpty()){
						
					}else {
						MetaForm metaForm = component.getSite().getMetaForm();				
						MetaDataSource metaDataSource = metaForm.getDataSource();
						if(metaDataSource.getRefObjectKey() == null || metaDataSource.getRefObjectKey().isEmpty()){
							MetaDataObject metaDataObject = metaDataSource.getDataObject();
							int primaryType = metaDataObject.getPrimaryType();
							if(primaryType == 0){
								MetaTable metaTable = metaDataObject.getTable(tableKey);
								MetaColumn metaColumn = metaTable.get(columnKey);
								int dataType = metaColumn.getDataType();
								// The scale follows the same rule as precision: the column changes
								// only while its scale and precision equal the editor's old
								// values.
								if(dataType == 1005){
									int scaleO = metaNumP.getScale();
									int precisionO = metaNumP.getPrecision();
									int scaleM = metaColumn.getScale();
									int precisionM = metaColumn.getPrecision();
									// Example: with editor and column both at scale 2 and
									// precision 16, entering 4 sets the column scale to 4; a
									// column that already differs keeps its scale.
									if(scaleO == scaleM && precisionO == precisionM){
										metaColumn.setScale(intValue);
									}
								}else if(dataType == 1001){
									// For type 1001 any nonzero scale prompts, and type 1010
									// prompts for every value; neither path blocks the store
									// below.
									if(intValue > 0){
										// Example: scale 0 shows no prompt, while 1 or more does;
										// the value is stored either way.
										String str = StringTable.getString("PromptMessage", "UIAndDataSourceFieldTypeIsNotSame");
										DialogUtil.showPromptDialog(str);
									}
								}else if(dataType == 1010){
									String str = StringTable.getString("PromptMessage", "UIAndDataSourceFieldTypeIsNotSame");
									DialogUtil.showPromptDialog(str);
								}
							}
						}
					}
					
					((MetaNumberEditorProperties) getProperties(meta)).setScale(intValue);
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).getScale();
				}
			}),
			new Property(ControlDescription.showZero(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setShowZero(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).isShowZero();
				}
			}),
			new Property(ControlDescription.isUseGroupingSeparator(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setUseGroupingSeparator(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).isUseGroupingSeparator();
				}
			}),
			
			new Property(ControlDescription.roundingMode(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new RoundingModeItem()), o) {
				// RoundingMode here is com.vellelia.yigo.common.def.RoundingMode, parsed from the
				// combo text on set and turned back into text on get.
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setRoundingMode(RoundingMode.parse(value.toString()));
				}

				@Override
				public Object getValue() {
					return RoundingMode.toString(((MetaNumberEditorProperties) getProperties(meta)).getRoundingMode());
				}
			}),
			new Property(ControlDescription.promptText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
				// The prompt text setter calls toString, so null throws.
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setPromptText(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).getPromptText();
				}
			})
		};

		// Added only for the NumberEditor tag.
		Property[] headComponentProps = new Property[]{
			new Property(ControlDescription.numberSelectOnFocus(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setSelectOnFocus(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).isSelectOnFocus();
				}
			})
		};

		// Added for every tag other than NumberEditor and ListViewColumn, grid cells included.
		Property[] gridCellProps = new Property[]{
			new Property(ControlDescription.zeroString(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
                @Override
                public void setValue(Object value) {
                    ((MetaNumberEditorProperties) getProperties(meta)).setZeroString(value.toString());
                }

                @Override
                public Object getValue() {
                    return ((MetaNumberEditorProperties) getProperties(meta)).getZeroString();
    	        }
			}),
			new Property(ControlDescription.negtiveForeColor(group), new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), o) {
				// The colour picker's value is stored as its toString text.
				@Override
				public void setValue(Object value) {
					((MetaNumberEditorProperties) getProperties(meta)).setNegtiveForeColor(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaNumberEditorProperties) getProperties(meta)).getNegtiveForeColor();
				}
			})
		};

		// NumberEditor gets the common and select-on-focus entries, a list view column only the
		// common ones, and any other tag such as a grid cell gets the common entries plus the zero
		// string and negative colour.
		if (meta.getTagName().equals("NumberEditor")) {
			properties.addAll(PropertyUtil.newProperties(commonProps));
			properties.addAll(PropertyUtil.newProperties(headComponentProps));
		}
		else if (meta.getTagName().equals("ListViewColumn")) {
			properties.addAll(PropertyUtil.newProperties(commonProps));
		}
		else {
			properties.addAll(PropertyUtil.newProperties(commonProps));
			properties.addAll(PropertyUtil.newProperties(gridCellProps));
		}
				
	    return properties;
	}
    
    /**
     * One maximum length entry; the spinner's low end is -1, and a null value is stored as 0.
     */
    public static ObservableList<Property> getTextAreaProperty(String group, IPropertyObject o,
            AbstractMetaObject meta) {
        ObservableList<Property> properties = FXCollections.observableArrayList();
        properties.add(new Property(ControlDescription.textEditorMaxLength(group),
                new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
                    @Override
                    public void setValue(Object value) {
                        ((MetaTextAreaProperties) getProperties(meta)).setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
                    }

                    @Override
                    public Object getValue() {
                        return ((MetaTextAreaProperties) getProperties(meta)).getMaxLength();
                    }


                }));
        return properties;
    }

	/**
	 * OnClick, maximum length, invalid characters and case type go to every tag, and prompt text
	 * is added only for TextButton.
	 */
	public static ObservableList<Property> getTextButtonProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property[] props = new Property[]{			
			new Property(ControlDescription.textButtonOnClick(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClick")), o) {
				@Override
				public void setValue(Object value) {
					MetaTextButtonProperties metaP = ((MetaTextButtonProperties) getProperties(meta));
					if (value == null) {
						metaP.setOnClick(null);
					} else {
						MetaBaseScript metaScript = (MetaBaseScript) value;
						String content = metaScript.getContent();
						if (content != null && !content.isEmpty()) {
							metaP.setOnClick(metaScript);
						} else {
							metaP.setOnClick(null);
						}
					}
				}

				@Override
				public Object getValue() {
					return ((MetaTextButtonProperties) getProperties(meta)).getOnClick();
				}
			}),
						
			new Property(ControlDescription.textButtonMaxLength(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
				@Override
				public void setValue(Object value) {
					// Both branches do the same thing: null becomes 0, and anything else must
					// parse as an int.
					if (value == null) {
						((MetaTextButtonProperties) getProperties(meta)).setMaxLength(value == null ? 0
								: Integer.parseInt(value.toString()));
					} else {
						((MetaTextButtonProperties) getProperties(meta)).setMaxLength(value == null ? 0
								: Integer.parseInt(value.toString()));
					}
				}

				@Override
				public Object getValue() {
					return ((MetaTextButtonProperties) getProperties(meta)).getMaxLength();
				}
			}),
			new Property(ControlDescription.textButtonInvalidChars(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
				// Invalid characters are stored as plain text; null throws at toString.
				@Override
				public void setValue(Object value) {
					((MetaTextButtonProperties) getProperties(meta)).setInvalidChars(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaTextButtonProperties) getProperties(meta)).getInvalidChars();
				}
			}),
			new Property(ControlDescription.textButtonCaseType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()), o) {
				// Case type text is converted by the MetaTextEditor helpers, the same ones the
				// text editor builder uses.
				@Override
				public void setValue(Object value) {
					((MetaTextButtonProperties) getProperties(meta)).setCaseType(MetaTextEditor.parseCaseType(value.toString()));
				}

				@Override
				public Object getValue() {
					return MetaTextEditor.getCaseTypeStr(((MetaTextButtonProperties) getProperties(meta)).getCaseType());
				}
			}) 
		};
		properties.addAll(PropertyUtil.newProperties(props));

		// The prompt text entry is offered only for a TextButton, not for a grid cell.
		if (meta.getTagName().equals("TextButton")) {
			Property[] headComponentProps = new Property[] { new Property(ControlDescription.textButtonPromptText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
				@Override
				public void setValue(Object value) {
					((MetaTextButtonProperties) getProperties(meta)).setPromptText(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaTextButtonProperties) getProperties(meta)).getPromptText();
				}
			}) };
			properties.addAll(PropertyUtil.newProperties(headComponentProps));
		}

		return properties;
	}
    
    /**
     * Unlike the other builders, these adapters cast meta to MetaEmbed and read and write it
     * directly instead of going through getProperties.
     */
    public static ObservableList<Property> getEmbedProperty(String group, IPropertyObject o, AbstractMetaObject meta, String formKey) {
       ObservableList<Property> properties = FXCollections.observableArrayList();

       // The order here is form key, root key, include data table, then variables.
       Property[] props = new Property[]{ 
          new Property(ControlDescription.embedFormKey(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new EmbedFormKeyItem()), o) {
             @Override
             public void setValue(Object value) {
                 // A non-null form key must be a String because it is cast directly.
                 if (value == null) {
                     ((MetaEmbed) meta).setFormKey(null);
                 } else {
                     ((MetaEmbed) meta).setFormKey((String) value);
                 }
             }

             @Override
             public Object getValue() {
                 return ((MetaEmbed) meta).getFormKey();
             }
          }),
          new Property(ControlDescription.embedRootKey(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
             // The root key setter calls toString, so null throws.
             @Override
             public void setValue(Object value) {
                 ((MetaEmbed) meta).setRootKey(value.toString());
             }

             @Override
             public Object getValue() {
                 return ((MetaEmbed) meta).getRootKey();
             }
          }),
          new Property(ControlDescription.embedIncludeDataTable(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
             @Override
             public void setValue(Object value) {
                 ((MetaEmbed) meta).setIncludeDataTable(Boolean.parseBoolean(value.toString()));
             }

             @Override
             public Object getValue() {
                 return ((MetaEmbed) meta).isIncludeDataTable();
             }
          }),
          new Property(ControlDescription.embedVars(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(EmbedVarsDialogFactory.getInstance()), o) {
             // Variables are edited in the embed variables dialog; a non-null value must be a
             // MetaEmbedVarCollection, and null clears them.
             @Override
             public void setValue(Object value) {
                 if (value == null) {
                     ((MetaEmbed) meta).setVars(null);
                 } else {
                     ((MetaEmbed) meta).setVars((MetaEmbedVarCollection) value);
                 }
             }

             @Override
             public Object getValue() {
                 return ((MetaEmbed) meta).getVars();
             }
             
             @Override
            public String toString() {
                StringBuilder str = new StringBuilder();
                MetaEmbedVarCollection items = ((MetaEmbed) meta).getVars();
                if (items != null) {
                    // Example: variables a=1 and b=2 give "a;1;b;2;", and a null or empty
                    // collection gives "".
                    for (int i = 0; i < items.size(); i++) {
                        MetaVar item = items.get(i);
                        str.append(item.getKey()).append(";");
                        str.append(item.getValue()).append(";");
                    }
                }

                return str.toString();
            }
          })
       };

       properties.addAll(PropertyUtil.newProperties(props));
       return properties;
    }   
	
    /**
     * Common entries go to every tag, and the head component entries are added only for
     * TextEditor.
     */
    public static ObservableList<Property> getTextEditorProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property[] commonProps = new Property[]{
            new Property(ControlDescription.textEidtorMaxLength(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
				// Null maximum length is 0; any other value must be integer text, or
				// Integer.parseInt throws.
				@Override
				public void setValue(Object value) {
					((MetaTextEditorProperties) getProperties(meta)).setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaTextEditorProperties) getProperties(meta)).getMaxLength();
				}
			}),
			new Property(ControlDescription.textEidtorInvalidChars(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
				@Override
				public void setValue(Object value) {
					((MetaTextEditorProperties) getProperties(meta)).setInvalidChars(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaTextEditorProperties) getProperties(meta)).getInvalidChars();
				}
			}),
			new Property(ControlDescription.trim(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
				// Trim is parsed with Boolean.parseBoolean, so only "true" in any case turns it
				// on.
				@Override
				public void setValue(Object value) {
					((MetaTextEditorProperties) getProperties(meta)).setTrim(Boolean.parseBoolean(value.toString()));
				}

				@Override
				public Object getValue() {
					return ((MetaTextEditorProperties) getProperties(meta)).isTrim();
				}
			}),			
			new Property(ControlDescription.textEditorCaseType(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()), o) {
				@Override
				public void setValue(Object value) {
					((MetaTextEditorProperties) getProperties(meta)).setCaseType(MetaTextEditor.parseCaseType(value.toString()));
				}

				@Override
				public Object getValue() {
					return MetaTextEditor.getCaseTypeStr(((MetaTextEditorProperties) getProperties(meta)).getCaseType());
				}
			}),
			new Property(ControlDescription.textEditorPromptText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
				@Override
				public void setValue(Object value) {
					((MetaTextEditorProperties) getProperties(meta)).setPromptText(value.toString());
				}

				@Override
				public Object getValue() {
					return ((MetaTextEditorProperties) getProperties(meta)).getPromptText();
				}
			})
		};
		properties.addAll(PropertyUtil.newProperties(commonProps));
		
		// Focus, icon, embed text, Enter key and hold-focus entries apply only to a TextEditor.
		if (meta.getTagName().equals("TextEditor")) {
            // These entries cover select-on-focus, the leading icon, embed text, the Enter key
            // script and hold focus.
            Property[] headComponentProps = new Property[]{
                new Property(ControlDescription.textSelectOnFocus(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
                    @Override
                    public void setValue(Object value) {
                        ((MetaTextEditorProperties) getProperties(meta)).setSelectOnFocus(Boolean.parseBoolean(value.toString()));
                    }

                    @Override
                    public Object getValue() {
                        return ((MetaTextEditorProperties) getProperties(meta)).isSelectOnFocus();
                    }
                }),
                new Property(ControlDescription.textEidtorPreIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
                    @Override
                    public void setValue(Object value) {
                        ((MetaTextEditorProperties) getProperties(meta)).setPreIcon(value.toString());
                    }

                    @Override
                    public Object getValue() {
                        return ((MetaTextEditorProperties) getProperties(meta)).getPreIcon();
                    }
                }),
                new Property(ControlDescription.textEidtorEmbedText(group), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
                    @Override
                    public void setValue(Object value) {
                        ((MetaTextEditorProperties) getProperties(meta)).setEmbedText(value.toString());
                    }

                    @Override
                    public Object getValue() {
                        return ((MetaTextEditorProperties) getProperties(meta)).getEmbedText();
                    }
                }),
                new Property(ControlDescription.keyEnter(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("KeyEnter")), o) {
                    // A non-null value must be a MetaBaseScript, as the cast throws otherwise.
                    @Override
                    public void setValue(Object value) {
                    	MetaTextEditorProperties metaP = ((MetaTextEditorProperties) getProperties(meta));
                        // A null script or one with empty content clears KeyEnter, in the same way
                        // OnClick is handled.
                        if(value==null){
                        	metaP.setKeyEnter(null);
                        }
                        else{
                        	MetaBaseScript metaScript = (MetaBaseScript)value;
                        	String content = metaScript.getContent();
                        	if(content != null && !content.isEmpty()){
                        		metaP.setKeyEnter(metaScript);
                        	}
                        	else{
                        		metaP.setKeyEnter(null);
                        	}
                        }
                        
                    }

                    @Override
                    public Object getValue() {
                        return ((MetaTextEditorProperties) getProperties(meta)).getKeyEnter();
                    }                	
                }),                
               		new Property(ControlDescription.holdFocus(group), new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), o) {
               			// Hold focus is parsed with Boolean.parseBoolean, so any text other than
               			// "true" turns it off.
               			@Override
               			public void setValue(Object value) {
               				((MetaTextEditorProperties) getProperties(meta)).setHoldFocus(Boolean.parseBoolean(value.toString()));
               			}

               			@Override
               			public Object getValue() {
               				return ((MetaTextEditorProperties) getProperties(meta)).isHoldFocus();
               			}
               		})
            };

            properties.addAll(PropertyUtil.newProperties(headComponentProps));            
        }
		return properties;
	}	
	
	/**
	 * Minimum and maximum are stored as BigDecimal, with null as zero, and shown as int in
	 * spinners that run from -1 to Integer.MAX_VALUE.
	 */
	public static ObservableList<Property> getStepEditorProperty(String group, IPropertyObject o,
			AbstractMetaObject meta) {
		ObservableList<Property> properties = FXCollections.observableArrayList();

		Property[] commonProps = new Property[]{
            new Property(ControlDescription.stepEditorMinValue(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
				// TypeConvertor.toBigDecimal converts the spinner value before it is stored.
				@Override
				public void setValue(Object value) {
					((MetaStepEditorProperties) getProperties(meta)).setMinValue(value == null ? java.math.BigDecimal.ZERO : TypeConvertor.toBigDecimal(value));
				}

				@Override
				public Object getValue() {
					// The stored value is cut to int for the spinner.
					return ((MetaStepEditorProperties) getProperties(meta)).getMinValue().intValue();
				}
			}),
            new Property(ControlDescription.stepEditorMaxValue(group), new AbstractObjectProperty(new SpinnerPropEditorFactory(-1D, (double) Integer.MAX_VALUE, 1D), o) {
				@Override
				public void setValue(Object value) {
					((MetaStepEditorProperties) getProperties(meta)).setMaxValue(value == null ? java.math.BigDecimal.ZERO : TypeConvertor.toBigDecimal(value));
				}

				@Override
				public Object getValue() {
					// Example: a stored maximum of 7.9 is shown as 7, since BigDecimal.intValue
					// drops the fraction.
					return ((MetaStepEditorProperties) getProperties(meta)).getMaxValue().intValue();
				}
			})
		};
		properties.addAll(PropertyUtil.newProperties(commonProps));	
		
		return properties;
	}
	
	/**
	 * Same two entries as getButtonProperty over MetaButtonProperties, with image button
	 * descriptions; the icon setter calls toString, so null throws.
	 */
	public static ObservableList<Property> getImageButtonProperty(String group, IPropertyObject o, AbstractMetaObject meta) {
		return PropertyUtil.newProperties(new Property[] { 
				new Property(ControlDescription.imageButtonIcon(group), new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), o) {
					@Override
					public void setValue(Object value) {
						((MetaButtonProperties) getProperties(meta)).setIcon(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaButtonProperties) getProperties(meta)).getIcon();
					}
				}),
				new Property(ControlDescription.imageButtonOnClick(group), new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClick")), o) {
					@Override
					public void setValue(Object value) {
						// As with the other OnClick setters, a null script or one with empty
						// content clears OnClick.
						MetaButtonProperties metaP = ((MetaButtonProperties) getProperties(meta));
						if (value == null) {
							metaP.setOnClick(null);
						} else {
							MetaBaseScript metaScript = (MetaBaseScript) value;
							String content = metaScript.getContent();
							if (content != null && !content.isEmpty()) {
								metaP.setOnClick(metaScript);
							} else {
								metaP.setOnClick(null);
							}
						}
					}

					@Override
					public Object getValue() {
						return ((MetaButtonProperties) getProperties(meta)).getOnClick();
					}
				}) });
	}
}
