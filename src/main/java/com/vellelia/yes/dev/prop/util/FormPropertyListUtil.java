/*
 * Builds the ordered array of property-sheet entries for a form open in DesignForm2. Each entry
 * pairs a PanelDesicription label with an anonymous AbstractObjectProperty. Its editor factory
 * (combo box, plain text, text with a script dialog button, check list or size combination)
 * decides how the value is edited. Its getValue and setValue read and write the form's MetaForm or
 * MetaBody directly. Enumerated values cross the editor as text through each type's parse and
 * toString pair, booleans through Boolean.parseBoolean, and sizes as DefSize objects. Every
 * closure captures the same form and fetches its metadata on each call, so edits always act on the
 * objects the form returns at that moment.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.propitem.FormKeyItem;
import com.vellelia.yes.dev.prop.propitem.FormTypeItem;
import com.vellelia.yes.dev.prop.propitem.InitStateItem;
import com.vellelia.yes.dev.prop.propitem.PlatformTypeItem;
import com.vellelia.yes.dev.prop.propitem.ScreenOrientationItem;
import com.vellelia.yes.dev.prop.propitem.ScrollTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.OperationState;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;

public class FormPropertyListUtil {

	/**
	 * Needs a form whose metadata is loaded: building the array already calls form.getFormKey()
	 * for the alias and script entries, and the accessors call form.getMetaForm() or
	 * form.getMetaBody() every time they run.
	 */
	public static Property[] getFormPropertyList(final DesignForm2 form) {
		Property[] properties = new Property[] {
				new Property(PanelDesicription.formType(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new FormTypeItem()), form) {
							@Override
							public void setValue(Object value) {
								// The editor hands over text, so FormType.parse turns it back into
								// a form type and getValue renders it with FormType.toString;
								// value must be non-null because toString() is called on it.
								form.getMetaForm().setFormType(FormType.parse(value.toString()));
								return;
							}

							@Override
							public Object getValue() {
								return FormType.toString(form.getMetaForm().getFormType());
							}

						}),
				new Property(PanelDesicription.formKey(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {
							@Override
							public void setValue(Object value) {
								// Edits are dropped here: the key is shown through getValue, but
								// no setter is called, so it cannot be changed from this entry.
								return;
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getKey();
							}

						}),
				new Property(PanelDesicription.formCaption(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {
							@Override
							public void setValue(Object value) {
								// A caption change is pushed to four places in turn: the MetaForm,
								// the window title, the cached form list entry, then the form
								// listener.
								MetaForm metaForm = form.getMetaForm();
								metaForm.setCaption(value.toString());
								
								DesignForm2 form1 = form;
								form1.setTitle(value.toString());
								
								Cache cache = Cache.getInstance();
								
								// getBy looks the entry up by the form key and its result is used
								// without a null check, so the key must already be in the cache's
								// form list.
								cache.getFormList().getBy(metaForm.getKey()).setCaption(value.toString());
								
								// Fired last, so anything reacting to it reads the caption already
								// stored in the metadata, the title and the cache.
								form1.getListener().fireFormCaptionChanged();
								return;
							}

							@Override
							public Object getValue() {
								MetaForm metaForm = form.getMetaForm();
								return metaForm.getCaption();
							}

						}),
				new Property(PanelDesicription.formAliasKey(), new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(new FormKeyItem(form.getFormKey())), form) {
					@Override
					public void setValue(Object value) {
						// The choices come from a FormKeyItem built with this form's own key.
						form.getMetaForm().setAliasKey(value.toString());
						return;
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().getAliasKey();
					}

				}),
				new Property(PanelDesicription.formOpenState(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new InitStateItem()), form) {

							@Override
							public void setValue(Object value) {
								// Same text round trip as the form type, through
								// OperationState.parse and OperationState.toString.
								form.getMetaForm().setInitState(OperationState.parse(value.toString()));
								return;
							}

							@Override
							public Object getValue() {
								return OperationState.toString(form.getMetaForm().getInitState());
							}

						}),
				new Property(PanelDesicription.formulaCaption(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {

							@Override
							public void setValue(Object value) {
								form.getMetaForm().setFormulaCaption(value.toString());
								return;
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getFormulaCaption();
							}
							
						}),
				new Property(PanelDesicription.abbrCaption(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {

							@Override
							public void setValue(Object value) {
								form.getMetaForm().setAbbrCaption(value.toString());
								return;
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getAbbrCaption();
							}
							
						}),
				new Property(PanelDesicription.formulaAbbrCaption(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {

							@Override
							public void setValue(Object value) {
								form.getMetaForm().setFormulaAbbrCaption(value.toString());
								return;
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getFormulaAbbrCaption();
							}
				}),
				new Property(PanelDesicription.formOnLoad(),
						new AbstractObjectProperty(new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("OnLoad",form.getFormKey())), form) {
							@Override
							public void setValue(Object value) {
								// A null value clears the script; anything else must be a
								// MetaBaseScript or the cast throws ClassCastException.
								if(value == null) {
									form.getMetaForm().setOnLoad(null);
								}else {
									form.getMetaForm().setOnLoad((MetaBaseScript) value);
								}
								return;
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getOnLoad();
							}

						}),
				new Property(PanelDesicription.formOnClose(), new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClose",form.getFormKey())), form) {

					@Override
					public void setValue(Object value) {
						// Same null-or-script rule as the OnLoad entry.
						if(value == null) {
							form.getMetaForm().setOnClose(null);
						}else {
							form.getMetaForm().setOnClose((MetaBaseScript) value);
						}
						return;
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().getOnClose();
					}

				}),
				new Property(PanelDesicription.formOnPostLoad(), new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnPostShow",form.getFormKey())), form) {
					@Override
					public void setValue(Object value) {
						if(value == null) {
							// The post-load entry reads and writes the OnPostShow script, and its
							// dialog is opened with the name OnPostShow as well.
							form.getMetaForm().setOnPostShow(null);
						}else {
							form.getMetaForm().setOnPostShow((MetaBaseScript) value);
						}
						return;
					}

					@Override
					public Object getValue() {
						// Reading this property can change the form: when only OnPostDataLoad is
						// set, its content, run type and type are copied into a new OnPostShow
						// script, which is stored, and OnPostDataLoad is cleared. On the next read
						// OnPostShow is no longer null, so no second copy is made.
						MetaBaseScript onPostDataLoad = form.getMetaForm().getOnPostDataLoad();
						MetaBaseScript onPostShow = form.getMetaForm().getOnPostShow();
						if (onPostShow == null && onPostDataLoad != null) {
							onPostShow = new MetaBaseScript("OnPostShow");
							onPostShow.setContent(onPostDataLoad.getContent());
							onPostShow.setRunType(onPostDataLoad.getRunType());
							onPostShow.setType(onPostDataLoad.getType());							
							form.getMetaForm().setOnPostShow(onPostShow);
							form.getMetaForm().setOnPostDataLoad(null);
						}

						return onPostShow;
					}

				}),
				new Property(PanelDesicription.formPlatForm(), new AbstractObjectProperty(
						new CheckListBoxEditorFactory(new PlatformTypeItem()), form) {
					@Override
					public void setValue(Object value) {
						// Converts the check list's comma-separated text into the pipe-separated
						// text PlatformType.parse reads: "A,B" becomes "A|B|" and the last
						// character is cut to give "A|B". A null value leaves the empty string.
						String str = "";
						if (value != null) {
							String[] valueSplit = value.toString().split(",");
							for (String s : valueSplit) {
								str += s + "|";
							}
							str = str.substring(0, str.length() - 1);
						}
						form.getMetaForm().setPlatform(PlatformType.parse(str));
						return;
					}

					@Override
					public Object getValue() {
						// PlatformType.toString yields the same pipe-separated shape that setValue
						// builds.
						String str = PlatformType.toString(form.getMetaForm().getPlatform());
						// The pipe is escaped because split takes a regular expression, in which a
						// bare | would split between every character.
						String[] strSplit = str.split("\\|");
						String str1 = "";
						for (String s : strSplit) {
							str1 = str1 + s + ",";
						}
						// Drops the trailing comma: "A|B" is built up as "A,B," and returned as
						// "A,B"; an empty platform string yields one empty piece and so comes back
						// empty.
						str1 = str1.substring(0, str1.length() - 1);
						return str1;
					}

				}),
				new Property(PanelDesicription.formHasNavigationBar(), new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), form) {

					@Override
					public void setValue(Object value) {
						// Stored as the text "true" or "false": parseBoolean accepts "true" in any
						// letter case and turns every other string into false.
						form.getMetaForm().setHasNavigationBar(String.valueOf(Boolean.parseBoolean(value.toString())));
						return;
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().isHasNavigationBar();
					}

				}),
				new Property(PanelDesicription.formAuthenticate(), new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), form) {

					@Override
					public void setValue(Object value) {
						// Same true/false rule, but the value goes through TypeConvertor.toString
						// first and is stored as a boolean.
						form.getMetaForm().setAuthenticate(Boolean.parseBoolean(TypeConvertor.toString(value)));
						return;
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().isAuthenticate();
					}

				}),
				new Property(PanelDesicription.formConfirmClose(), new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), form) {

					@Override
					public void setValue(Object value) {
						// Same conversion as the authenticate entry.
						form.getMetaForm().setConfirmClose(Boolean.parseBoolean(TypeConvertor.toString(value)));
						return;
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().isConfirmClose();
					}

				}),
				new Property(PanelDesicription.bodyOverflowX(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScrollTypeItem()), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								metaBody.setOverflowX(ScrollType.parse(value.toString()));
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								// With no body this returns null rather than a default, unlike the
								// size entries below, which report a DefSize.
								return metaBody == null ? null:ScrollType.toString(metaBody.getOverflowX());
							}
						}),
				new Property(PanelDesicription.bodyOverflowY(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScrollTypeItem()), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								metaBody.setOverflowY(ScrollType.parse(value.toString()));
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								return metaBody == null ? null:ScrollType.toString(metaBody.getOverflowY());
							}
						}),
				new Property(PanelDesicription.bodyPopWidth(), new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

					@Override
					public void setValue(Object value) {
						MetaBody metaBody = form.getMetaBody();
						if (metaBody == null) {
							metaBody = new MetaBody();
						}
						// value must be a DefSize or null; any other type throws
						// ClassCastException at this cast.
						DefSize size = (DefSize) value;
						// A size of 0 with type 0 counts as unset and is stored as null, so
						// DefSize(0, 0) from the editor clears the width and the next read shows
						// the DefSize(2, 0) default again.
						if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
							size = null;
						}
						metaBody.setPopWidth(size);
						return;
					}

					@Override
					public Object getValue() {
						MetaBody metaBody = form.getMetaBody();
						if (metaBody != null && metaBody.getPopWidth() != null) {
							return metaBody.getPopWidth();
						}
						// Reported when the body or its width is absent; reading does not write
						// this default into the body.
						return new DefSize(2, 0);
					}
				}),
				new Property(PanelDesicription.bodyPopHeight(), new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

					@Override
					public void setValue(Object value) {
						MetaBody metaBody = form.getMetaBody();
						if (metaBody == null) {
							metaBody = new MetaBody();
						}
						DefSize size = (DefSize) value;
						if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
							size = null;
						}
						metaBody.setPopHeight(size);
						return;
					}

					@Override
					public Object getValue() {
						MetaBody metaBody = form.getMetaBody();
						if (metaBody != null && metaBody.getPopHeight() != null) {
							return metaBody.getPopHeight();
						}
						return new DefSize(2, 0);
					}
				}),
				new Property(PanelDesicription.isResizable(), new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(new TrueFalseItem()), form) {

					@Override
					public void setValue(Object value) {
						MetaBody metaBody = form.getMetaBody();
						// The body is used with no null check here, so this entry needs a form
						// that already has a MetaBody; the other body entries test for null first.
						metaBody.setResizable((Boolean.parseBoolean(value.toString())));
						return;

					}

					@Override
					public Object getValue() {
						MetaBody metaBody = form.getMetaBody();
						return metaBody.isResizable();
					}

				}),
				new Property(PanelDesicription.bodyLeftMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								// For margins the zero size is also the default that is read back,
								// so an unset margin reads as DefSize(0, 0), and writing that same
								// value back stores null again.
								if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setLeftMargin(size);
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody != null && metaBody.getLeftMargin() != null) {
									return metaBody.getLeftMargin();
								}
								return new DefSize(0, 0);
							}
						}),
				new Property(PanelDesicription.bodyRightMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setRightMargin(size);
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody != null && metaBody.getRightMargin() != null) {
									return metaBody.getRightMargin();
								}
								return new DefSize(0, 0);
							}
						}),
				new Property(PanelDesicription.bodyTopMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setTopMargin(size);
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody != null && metaBody.getTopMargin() != null) {
									return metaBody.getTopMargin();
								}
								return new DefSize(0, 0);
							}
						}),
				new Property(PanelDesicription.bodyBottomMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0), form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (size != null && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setBottomMargin(size);
								return;
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = form.getMetaBody();
								if (metaBody != null && metaBody.getBottomMargin() != null) {
									return metaBody.getBottomMargin();
								}
								return new DefSize(0, 0);
							}

						}),
				new Property(PanelDesicription.screenOrientation(), 
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScreenOrientationItem()), form) {
							@Override
							public void setValue(Object value) {
								// Uses ScreenOrientation.valueOf on the text while getValue uses
								// ScreenOrientation.toString, so the text the editor sends must be
								// a form valueOf accepts.
								form.getMetaForm().setScreenOrientation(ScreenOrientation.valueOf(value.toString()));
								return ;
							}
							
							@Override
							public Object getValue() {
								return ScreenOrientation.toString(form.getMetaForm().getScreenOrientation());
							}
						})
		};
		// A fresh array on every call, each entry holding its own editor factory and its own
		// closure over form.
		return properties;
	}
}
