/*
 * Builds the property sheet entries for one design form's form-level settings. Each entry pairs a
 * PanelDesicription description with an anonymous AbstractObjectProperty whose editor factory
 * picks the editing widget and whose getValue and setValue convert between the editor's value and
 * a MetaForm or MetaBody field. Enum-like settings travel as text through parse and toString
 * pairs, event scripts as MetaBaseScript objects, sizes as DefSize, and flags as Boolean. Form
 * fields are reached through the captured form parameter, while body fields and the caption's
 * title go through the property's o, cast to DesignForm2.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop2.description.PanelDesicription;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.TextButtonFormulaDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.CombinationEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop2.propitem.FormKeyItem;
import com.vellelia.yes.dev.prop2.propitem.FormTypeItem;
import com.vellelia.yes.dev.prop2.propitem.InitStateItem;
import com.vellelia.yes.dev.prop2.propitem.PlatformTypeItem;
import com.vellelia.yes.dev.prop2.propitem.ScreenOrientationItem;
import com.vellelia.yes.dev.prop2.propitem.ScrollTypeItem;
import com.vellelia.yes.dev.prop2.propitem.TrueFalseItem;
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

/**
 * Builds the form-level property sheet for a DesignForm2; each entry reads and writes through
 * form.getMetaForm() or the form's MetaBody.
 */
public class FormPropertyListUtil {
	/**
	 * Builds new property objects on every call, and every anonymous entry closes over the same
	 * form, so the returned array stays bound to that one design form and its MetaForm.
	 */
	public static Property[] getFormPropertyList(final DesignForm2 form) {
		// Editors call setValue with value.toString() in most entries, so a null value throws
		// there except where null is checked explicitly.
		Property[] properties = {
				new Property(PanelDesicription.formType(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new FormTypeItem()), form) {

							@Override
							public void setValue(Object value) {
								// The editor's choice arrives as text and FormType.parse turns it
								// back into a FormType; because getValue sends FormType.toString,
								// a value read and written back unchanged goes through toString
								// and then parse.
								form.getMetaForm().setFormType(FormType.parse(value.toString()));
							}

							@Override
							public Object getValue() {
								return FormType.toString(form.getMetaForm().getFormType());
							}
						}),

				new Property(PanelDesicription.formKey(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {

							// Empty setter: the form key is shown but edits are dropped.
							@Override
							public void setValue(Object value) {
							}

							@Override
							public Object getValue() {
								// MetaForm.getKey is also the key the caption setter uses to find
								// this form in the cache's form list.
								return form.getMetaForm().getKey();
							}
						}),

				new Property(PanelDesicription.formCaption(),
						new AbstractObjectProperty(TextPropEditorFactory.getInstance(), form) {

							@Override
							public void setValue(Object value) {
								// Caption edits update three places in order: the MetaForm
								// caption, the design form's title, then the cached form entry
								// found by key; listeners are told only after all three hold the
								// new text.
								MetaForm metaForm = form.getMetaForm();
								metaForm.setCaption(value.toString());
								// This local form shadows the captured parameter, taken from the
								// property's o, which must be a DesignForm2.
								DesignForm2 form = (DesignForm2) o;
								// The title is set on the form reached through o, not on the
								// captured parameter, because the local declaration above shadows
								// it.
								form.setTitle(value.toString());
								// 更新缓存里面的标题
								Cache cache = Cache.getInstance();
								// The cache lookup by form key must find an entry; a missing one
								// throws NullPointerException after the meta caption is already
								// set.
								cache.getFormList().getBy(metaForm.getKey()).setCaption(value.toString());
								// 通知表单标题已改变
								form.getListener().fireFormCaptionChanged();
							}

							@Override
							public Object getValue() {
								MetaForm metaForm = form.getMetaForm();
								// Only the MetaForm caption is read back; the title and the cached
								// copy are not consulted.
								return metaForm.getCaption();
							}

						}),
				new Property(PanelDesicription.formAliasKey(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new FormKeyItem(form.getFormKey())),
								form) {
							// The alias choices come from a FormKeyItem built with the value of
							// form.getFormKey() at the time the list is made; the chosen alias is
							// stored as plain text.
							@Override
							public void setValue(Object value) {
								form.getMetaForm().setAliasKey(value.toString());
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
								// Same text round trip as the form type: OperationState.parse
								// reads the combo text and getValue returns
								// OperationState.toString of the stored initial state.
								form.getMetaForm().setInitState(OperationState.parse(value.toString()));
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
								// Text is stored as given, so an empty string from the editor is
								// stored as an empty string, not as null.
								form.getMetaForm().setFormulaCaption(value.toString());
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
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().getFormulaAbbrCaption();
							}
						}),
				new Property(PanelDesicription.formOnLoad(), new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnLoad", true)), form) {

					@Override
					public void setValue(Object value) {

						// A null value clears the script; any other value must be a
						// MetaBaseScript.
						if (value == null) {
							form.getMetaForm().setOnLoad(null);
						} else {
							// The cast runs before the MetaForm is touched, so a
							// ClassCastException leaves the stored OnLoad script unchanged.
							form.getMetaForm().setOnLoad((MetaBaseScript) value);
						}
					}

					@Override
					public Object getValue() {
						// Returns the MetaBaseScript or null; the editor is handed the script
						// object, not its content string.
						return form.getMetaForm().getOnLoad();
					}
				}),

				new Property(PanelDesicription.formOnClose(), new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnClose", true)), form) {

					@Override
					public void setValue(Object value) {
						// Same rule as OnLoad, applied to the close event: null clears the script,
						// anything else is cast and stored.
						if (value == null) {
							form.getMetaForm().setOnClose(null);
						} else {
							form.getMetaForm().setOnClose((MetaBaseScript) value);
						}
					}

					@Override
					public Object getValue() {
						return form.getMetaForm().getOnClose();
					}
				}),

				new Property(PanelDesicription.formOnPostLoad(), new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("OnPostShow", true)), form) {

					@Override
					public void setValue(Object value) {
						if (value == null) {
							form.getMetaForm().setOnPostShow(null);
						} else {
							// Writing always targets OnPostShow; an OnPostDataLoad still on the
							// form is left as it is by this setter.
							form.getMetaForm().setOnPostShow((MetaBaseScript) value);
						}
					}

					// Reading this property also migrates an older OnPostDataLoad script: when
					// only that exists, its content, run type and type are copied into a new
					// OnPostShow.
					@Override
					public Object getValue() {
						// Both scripts are read first so the choice below sees the form's state
						// before any change.
						MetaBaseScript onPostDataLoad = form.getMetaForm().getOnPostDataLoad();
						MetaBaseScript onPostShow = form.getMetaForm().getOnPostShow();

						// Migration runs only when OnPostShow is missing; if both exist,
						// OnPostShow is returned and OnPostDataLoad stays on the form untouched.
						if (onPostShow == null && onPostDataLoad != null) {
							// The new script gets the name OnPostShow, the same name passed to
							// this entry's dialog factory.
							onPostShow = new MetaBaseScript("OnPostShow");
							onPostShow.setContent(onPostDataLoad.getContent());
							onPostShow.setRunType(onPostDataLoad.getRunType());
							onPostShow.setType(onPostDataLoad.getType());
							// The old script is cleared as a side effect of a read, and the new
							// OnPostShow is stored on the form before it is returned.
							form.getMetaForm().setOnPostShow(onPostShow);
							// Because OnPostShow is now set, any later read skips this branch and
							// takes the plain return below. Example: a form holding only
							// OnPostDataLoad with content X returns a new OnPostShow with content
							// X on the first read and leaves OnPostDataLoad null.
							form.getMetaForm().setOnPostDataLoad(null);
							return onPostShow;
						}

						return onPostShow;
					}
				}),
				new Property(PanelDesicription.formPlatForm(),
						new AbstractObjectProperty(new CheckListBoxEditorFactory(new PlatformTypeItem()), form) {

							@Override
							public void setValue(Object value) {
								// The editor supplies "A,B"; PlatformType.parse takes "A|B", so
								// commas become pipes.
								String str = "";
								if (value != null) {
									String[] valueSplit = value.toString().split(",");
									// Each piece gets a pipe appended. Example: "A,B" splits to A
									// and B, builds "A|B|", and the trim leaves "A|B"; a single
									// "A" becomes "A|" then "A"; an empty string splits to one
									// empty piece, builds "|", and trims to "".
									for (int i = 0, count = valueSplit.length; i < count; i++) {
										str += valueSplit[i] + "|";
									}
									// Drops the trailing pipe; a null value leaves str empty and
									// parses "".
									str = str.substring(0, str.length() - 1);
								}
								// Whatever PlatformType.parse returns for the joined text replaces
								// the stored platform outright; nothing is merged with the old
								// value.
								form.getMetaForm().setPlatform(PlatformType.parse(str));
							}

							@Override
							public Object getValue() {
								// Reverse of setValue: "A|B" becomes "A,B"; the last character is
								// removed, so the string must not be empty or substring throws.
								String str = PlatformType.toString(form.getMetaForm().getPlatform());
								// The pipe is escaped because String.split takes a regular
								// expression, where a bare | would match the empty string and
								// split between every character.
								String[] strSplit = str.split("\\|");
								String str1 = "";
								for (int i = 0, count = strSplit.length; i < count; i++) {
									str1 += strSplit[i] + ",";
								}
								// Example: "A|B" gives A and B, builds "A,B," and trims to "A,B".
								// An empty platform string splits to one empty piece, builds ","
								// and trims to the empty string.
								str1 = str1.substring(0, str1.length() - 1);
								return str1;
							}
						}),

				new Property(PanelDesicription.formHasNavigationBar(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), form) {
							@Override
							public void setValue(Object value) {
								// Boolean.parseBoolean yields true only for the text true in any
								// letter case; every other text stores false.
								form.getMetaForm().setHasNavigationBar(Boolean.parseBoolean(value.toString()));
							}

							@Override
							public Object getValue() {
								// Returns the Boolean itself rather than a string, unlike the
								// enum-backed entries.
								return form.getMetaForm().isHasNavigationBar();
							}
						}),
				new Property(PanelDesicription.formAuthenticate(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), form) {

							@Override
							public void setValue(Object value) {
								// The text goes through TypeConvertor.toString instead of
								// value.toString(); Boolean.parseBoolean returns false for null or
								// for any text other than true, letter case ignored.
								form.getMetaForm().setAuthenticate(Boolean.parseBoolean(TypeConvertor.toString(value)));
							}

							@Override
							public Object getValue() {
								return form.getMetaForm().isAuthenticate();
							}
						}),
				new Property(PanelDesicription.bodyOverflowX(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScrollTypeItem()), form) {
							@Override
							public void setValue(Object value) {
								// When the body is null a fresh MetaBody is made but never
								// attached, so the value set on it is lost.
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								// ScrollType.parse reads the combo text; getValue returns
								// ScrollType.toString, so the value round trips as text.
								metaBody.setOverflowX(ScrollType.parse(value.toString()));
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								// A form with no body shows null rather than a default scroll
								// type.
								return (metaBody == null) ? null : ScrollType.toString(metaBody.getOverflowX());
							}
						}),
				new Property(PanelDesicription.bodyOverflowY(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScrollTypeItem()), form) {
							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								// Same as overflow X, applied to the vertical direction.
								metaBody.setOverflowY(ScrollType.parse(value.toString()));
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								return (metaBody == null) ? null : ScrollType.toString(metaBody.getOverflowY());
							}
						}),
				new Property(PanelDesicription.bodyPopWidth(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								// The combination editor works in DefSize objects; a null value
								// passes the check below unchanged and is stored as null.
								DefSize size = (DefSize) value;
								// A size of 0 with size type 0 counts as unset and is stored as
								// null.
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								// Example: DefSize(0, 0) is stored as null, while DefSize(0, 1) or
								// DefSize(3, 0) is stored unchanged.
								metaBody.setPopWidth(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								// Either a missing body or a missing pop width shows the default.
								// Writing that default back stores DefSize(2, 0) on the body,
								// since only size 0 with type 0 becomes null.
								if (null == metaBody || null == metaBody.getPopWidth()) {
									// Default shown when no pop width is set: size 2 with size
									// type 0.
									return new DefSize(2, 0);
								}
								return metaBody.getPopWidth();
							}
						}),
				new Property(PanelDesicription.bodyPopHeight(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								// Same zero-means-unset rule as the pop width.
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setPopHeight(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (null == metaBody || null == metaBody.getPopHeight()) {
									// Same default as the pop width, size 2 with size type 0.
									return new DefSize(2, 0);
								}
								return metaBody.getPopHeight();
							}
						}),
				new Property(PanelDesicription.isResizable(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new TrueFalseItem()), form) {

							@Override
							public void setValue(Object value) {
								// Unlike the other body properties, no null check, so a form
								// without a body throws here.
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								// Any text other than true, letter case ignored, stores false.
								metaBody.setResizable(Boolean.parseBoolean(value.toString()));
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								// Reads the flag as a Boolean, matching the true/false combo used
								// by this entry.
								return metaBody.isResizable();
							}
						}),
				new Property(PanelDesicription.bodyLeftMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								// Null, or DefSize(0, 0), ends up stored as null for the left
								// margin; any other size is stored as given.
								DefSize size = (DefSize) value;
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setLeftMargin(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (null == metaBody || null == metaBody.getLeftMargin()) {
									// Margins default to size 0, type 0, which setValue turns back
									// into null.
									return new DefSize(0, 0);
								}
								// A stored margin is returned as the DefSize object held by the
								// body.
								return metaBody.getLeftMargin();
							}
						}),
				new Property(PanelDesicription.bodyRightMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								// The same clearing rule and the same DefSize(0, 0) default as the
								// left margin apply to the right, top and bottom margins.
								metaBody.setRightMargin(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (null == metaBody || null == metaBody.getRightMargin()) {
									return new DefSize(0, 0);
								}
								return metaBody.getRightMargin();
							}
						}),
				new Property(PanelDesicription.bodyTopMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setTopMargin(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (null == metaBody || null == metaBody.getTopMargin()) {
									return new DefSize(0, 0);
								}
								return metaBody.getTopMargin();
							}
						}),
				new Property(PanelDesicription.bodyBottomMargin(),
						new AbstractObjectProperty(new CombinationEditorFactory(0),
								form) {

							@Override
							public void setValue(Object value) {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (metaBody == null) {
									metaBody = new MetaBody();
								}
								DefSize size = (DefSize) value;
								if (null != size && size.getSize() == 0 && size.getSizeType() == 0) {
									size = null;
								}
								metaBody.setBottomMargin(size);
							}

							@Override
							public Object getValue() {
								MetaBody metaBody = ((DesignForm2) o).getMetaBody();
								if (null == metaBody || null == metaBody.getBottomMargin()) {
									return new DefSize(0, 0);
								}
								return metaBody.getBottomMargin();
							}
						}),
				new Property(PanelDesicription.screenOrientation(),
						new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScreenOrientationItem()), form) {

							// The stored orientation changes only after valueOf returns, so a
							// throw from it leaves the old orientation in place.
							@Override
							public void setValue(Object value) {
								// valueOf needs the exact constant name, while getValue returns
								// ScreenOrientation.toString, so both must give the same text.
								form.getMetaForm().setScreenOrientation(ScreenOrientation.valueOf(value.toString()));

							}

							@Override
							public Object getValue() {
								// Returns text from the static ScreenOrientation.toString rather
								// than the orientation value itself.
								return ScreenOrientation.toString(form.getMetaForm().getScreenOrientation());

							}
						}), };
		// The array is returned as built; callers receive these property objects.
		return properties;
	}
}
