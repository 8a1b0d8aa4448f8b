/*
 * Header pane that shows a title label, a tip label beside it, and a highlight tracker that
 * outlines the pane when selected. It also serves as the property object for the layout's
 * MetaView. Its properties read and write key, caption, media, minimum width and screen
 * orientation directly on the meta object. That meta object must therefore be a MetaView set
 * through setMetaObject before any property value is read or written. updatePropertyValue and
 * getPropertyValue simply delegate to the property value itself.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.leftpane;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.design.basis.prop.editor.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.propitem.LayoutMediaItem;
import com.vellelia.yes.dev.prop.propitem.ScreenOrientationItem;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.Arrays;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class LayoutTitle extends Pane implements IPropertyObject {
	private Label title = null;
	
	private impl_HighlightTracker tracker = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();	
	
	private Label tip = null;
	
	protected AbstractMetaObject metaObject = null;
	protected PropertyList propertyList = null;
	
	public LayoutTitle() {
		title = new Label();		
		title.getStyleClass().add("design-form-title-label");
		getChildren().add(title);
		
		String tipString = StringTable.getString("Form", "LayoutTitleTip");
		tip = new Label(tipString);		
		tip.getStyleClass().add("design-tip");
		getChildren().add(tip);
		
		// Added after both labels, so the JavaFX scene graph draws the tracker group on top of
		// them.
		getChildren().add(trackerGroup);	
						
		tracker = new impl_HighlightTracker();
		tracker.install(trackerGroup);
	}	
	
	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	@Override
	protected double computePrefWidth(double height) {
		Insets insets = getInsets();
		// Preferred width is a fixed 300.
		return 300;
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets insets = getInsets();
		// Content height 30 plus vertical insets; with 2-pixel top and bottom insets the preferred
		// height is 34.
		double h = 30;		
		return h + insets.getTop() + insets.getBottom();
	}
	
	/**
	 * Recorded by layoutChildren so markSelect can highlight the same rectangle later. Before the
	 * first layout, left and top are -1 and the rectangle width and height come out as -1.
	 */
	private double left = -1;
	private double top = -1;	
	private double containerWidth = 0;
	private double containerHeight = 0;
	
	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
		
		double width = getWidth();
		double height = getHeight();
		
		left = insets.getLeft();
		double right = insets.getRight();
		top = insets.getTop();
		double bottom = insets.getBottom();
		
		containerWidth = width - left - right;
		containerHeight = height - top - bottom;
		
		double titleWidth = title.prefWidth(-1);
		double tipWidth = tip.prefWidth(-1);
		
		// The title sits 5 pixels right of the left inset and the tip 10 pixels after the title's
		// preferred width; both are inset 1 pixel top and bottom. With left 0 and a title width of
		// 80, the title starts at 5 and the tip at 95.
		double hPos = left + 5;	
		title.resizeRelocate(hPos, top + 1, titleWidth, containerHeight - 2);
		
		hPos += titleWidth + 10;
		tip.resizeRelocate(hPos, top + 1, tipWidth, containerHeight - 2);
				
		// The outline covers the content area less one pixel in each dimension; markSelect reuses
		// the same numbers.
		tracker.locate(left, top, containerWidth - 1, containerHeight - 1);
	}
	
	public void markSelect(boolean selected, boolean focused) {
		if (selected) {
			tracker.lightOnRect(left, top, containerWidth - 1, containerHeight - 1);
		} else {
			tracker.lightOffRect();
		}		
	}

	@Override
	public PropertyList getPropertyList() {
		// Built lazily on first call and cached, so later calls return the same list and property
		// instances.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(Arrays.asList(this.getLayoutPropertyList()));
		}
		
		return this.propertyList;
	}
	
	private Property[] getLayoutPropertyList() {

		Property[] properties = {			
			new Property(PanelDesicription.layoutKey(), new AbstractObjectProperty(new TextPropEditorFactory(), this) {
				// Changes the MetaView key only; unlike the caption property below, the title
				// label text stays as it was.
				public void setValue(Object value) {
					((MetaView)((LayoutTitle)this.o).getMetaObject()).setKey(value.toString());;
				}
				
				public Object getValue() {
					return ((MetaView)((LayoutTitle)this.o).getMetaObject()).getKey();
				}													
			}),
				
			new Property(PanelDesicription.layoutCaption(), new AbstractObjectProperty(new TextPropEditorFactory(), this) {
				// This updates the meta caption and the LayoutTitle's own label.
				public void setValue(Object value) {
					((MetaView)((LayoutTitle)this.o).getMetaObject()).setCaption(value.toString());
					((LayoutTitle)this.o).setTitle(value.toString());
				}
				
				public Object getValue() {
					return ((MetaView)((LayoutTitle)this.o).getMetaObject()).getCaption();
				}							
			}),
			
			new Property(PanelDesicription.layoutMedia(), new AbstractObjectProperty(new CheckListBoxEditorFactory(new LayoutMediaItem()), this) {
				// Turns the editor's comma-separated value into a pipe-separated string for
				// Media.valueOf. For "A,B" the loop builds "A|B|" and the trailing pipe is cut,
				// giving "A|B". A null value passes an empty string.
				public void setValue(Object value) {
					String str ="";
					
					if(null != value) {
						String[] valueSplit = value.toString().split(",");
						int count = valueSplit.length;
						
						for(int i=0; i<count; i++) {
							str += valueSplit[i] + "|";
						}
						
						str = str.substring(0, str.length()-1);
					}			    	 
					((MetaView)((LayoutTitle)this.o).getMetaObject()).setMedia(Media.valueOf(str));
				}
				
				public Object getValue() {
					String str = Media.toString(((MetaView)((LayoutTitle)this.o).getMetaObject()).getMedia());
					
					// The pipe is escaped because String.split takes a regular expression. The
					// loop then rebuilds the value with commas: "A|B" becomes "A,B".
					String[] strSplit = str.split("\\|");		
					int count = strSplit.length;
					str = "";
					
					for(int i=0; i<count; i++) {
						str += strSplit[i] + ",";
					}
										
					return (Object)str.substring(0, str.length()-1);
				}							
			}),
			
			new Property(PanelDesicription.layoutMinWidth(), new AbstractObjectProperty(new SpinnerPropEditorFactory(320, Integer.MAX_VALUE, 1), this) {
				public void setValue(Object value) {					
					((MetaView)((LayoutTitle)this.o).getMetaObject()).setMinWidth(Integer.parseInt(value.toString()));
				}	
				
				public Object getValue() {
					return ((MetaView)((LayoutTitle)this.o).getMetaObject()).getMinWidth();
				}					
			}),
			
			new Property(PanelDesicription.layoutScreenOrientation(), new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ScreenOrientationItem()), this) {
				// The editor's string goes through ScreenOrientation.valueOf, and getValue returns
				// ScreenOrientation.toString. The combo box item strings must therefore round-trip
				// through that pair.
				public void setValue(Object value) {
					((MetaView)((LayoutTitle)this.o).getMetaObject()).setScreenOrientation(ScreenOrientation.valueOf(value.toString()));
				}
				
				public Object getValue() {													
					return ScreenOrientation.toString(((MetaView)((LayoutTitle)this.o).getMetaObject()).getScreenOrientation());
				}							
			}),
		};
		
		return properties;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}
	
	/**
	 * Returns null: the title has no component key of its own.
	 */
	public String getKey() {
		return null;
	}

	@Override
	public void updatePropertyValue(IPropertyValue propertyValue, String key, Object value) {
		propertyValue.setValue(value);
	}

	@Override
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue(); 
	}

}
