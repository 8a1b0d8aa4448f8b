/*
 * Lays out the designer view of a split container: an ordered list of child slots placed either
 * side by side or stacked, separated by 5-pixel dividers, under a 10-pixel header strip that holds
 * a move grabber, a flag and a right-side menu button. A null slot is drawn as an empty
 * placeholder, and one more placeholder after the last slot takes drops that append a new child.
 * Slots and placeholders sit in two parallel lists read by the same index, and every add or remove
 * rebuilds the dividers. The preferred-size methods and layoutChildren size each child by the same
 * rule, and hitTestDragTarget relies on the bounds that layout records. Tracker mouse events are
 * passed up to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_Divider;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class impl_SplitLayout extends Pane implements IRectTrackerListener{
	// children
	private ArrayList<BaseLayoutComponent> components = null; 
	/**
	 * One placeholder per slot, kept the same length as components because layout and hit testing
	 * read both lists with the same index.
	 */
	private ArrayList<impl_EmptyWorkspace> emptys = null; 
	
	// arg: 0 lays the children side by side, otherwise they are stacked
	private int orientation = 1;
	
	// java fx
	private ArrayList<impl_Divider> dividers = null;
	/**
	 * Header strip across the top of the pane, always laid out 10 pixels tall.
	 */
	private impl_MoveGrabber grabber = null;
	
	/**
	 * The model component this view draws; it owns the placeholders and drag targets and is the
	 * one reported to its parent on tracker events.
	 */
	private BaseLayoutComponent component = null;
	/**
	 * Holds the selection tracker and the drop highlight; it is added after the header nodes and
	 * before any child, so children added later are drawn above it.
	 */
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	
	/**
	 * Trailing placeholder below or after all slots, whose hit means "append at the end".
	 */
	private impl_EmptyWorkspace empty = null;
	
	private StackPane flag = null;
	private impl_RightMenuButton rightMenu = null;
	
	/**
	 * Gap between neighbouring slots, also used as the divider thickness.
	 */
	private final static double dgap = 5;
	
	public impl_SplitLayout(BaseLayoutComponent component){
		super();
		
		// The header parts are added first, so they sit lowest in the child list.
		this.getStyleClass().add("control-area-border");
		
		this.component = component;
		this.components = new ArrayList<BaseLayoutComponent>();
		this.emptys = new ArrayList<impl_EmptyWorkspace>();
		this.dividers = new ArrayList<impl_Divider>();
		
		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(grabber);
		
		{
			this.flag = new StackPane();
			this.flag.getStyleClass().add("move-grabber-rightflag-false");
			this.getChildren().add(flag);
		}
		
		this.rightMenu = new impl_RightMenuButton(component);
		this.getChildren().add(rightMenu);
		
		this.getChildren().add(this.trackerGroup);
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		this.empty = new impl_EmptyWorkspace(component, 80, 50);
		// Given -1 rather than a slot index, unlike the per-slot placeholders that layout numbers
		// from 0.
		this.empty.setArgs(-1);
		this.getChildren().add(this.empty);
	}
	
	/**
	 * An idx of -1 appends; comp may be null, which leaves an empty slot that layout shows as a
	 * placeholder.
	 */
	public void addComponent(int idx, BaseLayoutComponent comp){
		if(idx==-1){
			this.components.add(comp);
		}else{
			this.components.add(idx, comp);
		}
		
		if(comp!=null){
			this.getChildren().add(comp.toNode());
		}
		
		
		// The new placeholder is appended rather than inserted at idx; on every pass layout sets
		// each placeholder's index, visibility and bounds by position, so only the count has to
		// match.
		impl_EmptyWorkspace emptyWS = new impl_EmptyWorkspace(this.component, 80, 80);
		emptyWS.setVisible(false);
		
		emptys.add(emptyWS);
		
		this.getChildren().add(emptyWS);
		
		
		this.highlightTracker.invalidateInTop();
		
		this.createDividers();
	}

	/**
	 * Both the slot at idx and comp must be non-null, since toNode is called on each; the new node
	 * takes the old node's place in the child list, so drawing order is kept.
	 */
	public void setComponent(int idx, BaseLayoutComponent comp){
		
		Node node = this.components.get(idx).toNode();
		int pos = this.getChildren().indexOf(node);
		this.components.set(idx, comp);
		this.getChildren().set(pos, comp.toNode());
	}

	/**
	 * Discards every divider and adds one per gap between slots, so 3 slots get 2 dividers, while
	 * 0 or 1 slot gets none.
	 */
	private void createDividers(){
		for(impl_Divider div:dividers){
			this.getChildren().remove(div);
		}
		dividers.clear();
		
		int nCount = components.size()-1;
		for(int i = 0; i<nCount; i++){
			impl_Divider newDiv = new impl_Divider();
			this.getChildren().add(newDiv);
			dividers.add(newDiv);
		}
	}
		
	/**
	 * Removes the slot and the placeholder at the same index so both lists stay aligned.
	 */
	public void removeComponent(int idx){
		BaseLayoutComponent comp = this.components.get(idx);
		if(comp!=null){
			this.getChildren().remove(comp.toNode());
		}
		this.components.remove(idx);
		this.emptys.remove(idx);
	
		this.createDividers();
		
	}

	/**
	 * comp must be a non-null slot of this layout: toNode is called on it, and an unknown comp
	 * gives index -1, which the list removals reject.
	 */
	public void removeComponent(BaseLayoutComponent comp){
		int idx = this.indexOf(comp);
		this.getChildren().remove(comp.toNode());
		this.components.remove(idx);
		this.emptys.remove(idx);
	
		this.createDividers();
	}

	public int indexOf(BaseLayoutComponent comp){
		return this.components.indexOf(comp);
	}
	
	/**
	 * Only the slot order changes; layout places nodes by list order, so the move shows on the
	 * next layout pass, which this method does not request.
	 */
	public void swapComponentPos(BaseLayoutComponent comp, int fromPos, int toPos){
		Collections.swap(components, fromPos, toPos);
	}
	
	/**
	 * Returns the internal list itself, so a caller that edits it skips the placeholder and
	 * divider upkeep done by addComponent and removeComponent.
	 */
	public ArrayList<BaseLayoutComponent> getComponents(){
		return this.components;
	}

	public void setOrientation(int oreitation){
		this.orientation = oreitation;
		
		// The stored value picks the axis that layoutChildren and the preferred-size methods use.
		this.requestLayout();
	}
	
	public int getOrientation(){
		return this.orientation;
	}
	
	@Override
	protected double computePrefHeight(double aWidth) {
		double h = 0;
		
		// Side by side: height is the tallest slot, plus a row for the trailing placeholder and
		// one gap.
		if(orientation==0){
			double maxHeight = 0;
			int nCount = components.size();
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				if(component!=null){
					maxHeight = Math.max(maxHeight, component.computePrefHeight(aWidth));	

				}else{
					maxHeight = Math.max(maxHeight, emptyws.getMinEmptyWidth());
				}
			}
						
			h+=maxHeight;
			
			h+= (empty.getMinEmptyHeight()+dgap);
			
		}else{
			int nCount = components.size();
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				if(component!=null){
					double componentHeight = 0;
					// Stacked: heights add up, with size type 0 giving max(preferred, fixed size)
					// and types 1 and 2 the preferred height; any other type adds 0.
					DefSize defSize = (DefSize)component.getLocation();
					// without a location the component's own preferred height is used
					int sizeType = defSize==null ? 2 : defSize.getSizeType();
					
					switch(sizeType){
					case 0:
					{
						componentHeight = Math.max(component.computePrefHeight(aWidth), defSize.toFixSize());
						break;
					}
					case 1:
					case 2:
					{
						componentHeight = component.computePrefHeight(aWidth);	
						break;
					}
		
					}
					
					h+=componentHeight;
				}else{
					
					h+= emptyws.getMinEmptyHeight();
				}

			}
			
			// With no slots, size-1 is -1, so this subtracts 5 and cancels the gap added after the
			// trailing placeholder.
			h+= dgap*(components.size()-1);
			h= h+empty.getMinEmptyHeight()+dgap;
		}
		
		
		// The 10 covers the header strip and the 2 the bottom padding; for example, slots of 40
		// and 60 with a trailing placeholder of 50 give 100+5+50+5+10+2 = 172 plus the top and
		// bottom insets.
		h+=10;
		double n = 2;

		h+=n;
		
		h+=getInsets().getTop();
		h+=getInsets().getBottom();
		
		return h;
	}
	
	@Override
	protected double computePrefWidth(double aHeight) {
		double w = 0;
		
		// Side by side: widths add up by the same size-type rule as the stacked height, plus one
		// gap between each pair.
		if(orientation==0){
		
			int nCount = components.size();
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				if(component!=null){
					double componentWidth = 0;
					DefSize defSize = (DefSize)component.getLocation();
					// without a location the component's own preferred width is used
					int sizeType = defSize==null ? 2 : defSize.getSizeType();
					
					switch(sizeType){
					case 0:
					{
						componentWidth = Math.max(component.computePrefWidth(aHeight), defSize.toFixSize());
						break;
					}
					case 1:
					case 2:
					{
						componentWidth = component.computePrefWidth(aHeight);	
						break;
					}
		
					}
					
					w+=componentWidth;
				}else{
					
					w += emptyws.getMinEmptyWidth();
				}
			}
			
			w+=dgap*(components.size()-1);
		}else{
			// Stacked: width is the widest slot.
			double maxWidth = 0;
			
			int nCount = components.size();
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				if(component!=null){
					maxWidth = Math.max(maxWidth, component.computePrefWidth(aHeight));	

				}else{
					maxWidth = Math.max(maxWidth, emptyws.getMinEmptyHeight());

				}
			}
			
			w+=maxWidth;
		}

		// A floor of 25 keeps an empty layout wide enough to grab, before 2 pixels of padding are
		// added on each side.
		w = Math.max(w, 25);
		
		double n = 2;
		w+=n;
		w+=n;
		
		w+=getInsets().getLeft();
		w+=getInsets().getRight();

		return w;
	}
	
	@Override
	public void layoutChildren(){
		Insets insets = this.getInsets();		
		double thisrW = this.getWidth();
		double thisrH = this.getHeight();
		
		double x  = insets.getLeft();
		double thisrWidth = thisrW - insets.getLeft()-insets.getRight();
		double y = insets.getTop();
		double thisrHeight = thisrH - insets.getTop()-insets.getBottom();
		
		double n = 2;
		
		// The content area is the inner area minus 2 pixels each side and minus the 10-pixel
		// header and 2 pixels of bottom padding.
		double trackerGroupRectWidth = thisrWidth - n -n;
		double trackerGroupRectHeigth = thisrHeight - 10-n;
		
		double splitLayoutRectX = x;
		double splitLayoutRectY = y;
		double splitLayoutRectWidth = thisrWidth;
		double splitLayoutRectHeight = thisrHeight;
		
		// The selection tracker covers the whole inner area, header included.
		tracker.locate(splitLayoutRectX, splitLayoutRectY, splitLayoutRectWidth, splitLayoutRectHeight);
		
		grabber.resizeRelocate(splitLayoutRectX,splitLayoutRectY, splitLayoutRectWidth, 10);
		// The flag and menu button are placed from the full width, not the inner width, so right
		// insets do not move them.
		flag.resizeRelocate(thisrW-10, y, 10, 10);
		rightMenu.resizeRelocate(thisrW-30-6, y, 24, 10);
		
		if(orientation==0){
			// x
			x  = insets.getLeft()+n;
			y = insets.getTop()+10;
			
			// Children leave room at the bottom for the trailing placeholder; for example, an
			// inner height of 200 with a placeholder of 50 gives 188 - 50 = 138.
			double emptyWSHeight = trackerGroupRectHeigth - empty.getMinEmptyHeight();
			
			int nCount = components.size();
			int nLast = nCount - 1;
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				
				// Renumbers the placeholder on each pass so it matches its slot after inserts,
				// removals and swaps.
				emptyws.setArgs(i);
				
				double componentWidth = 0;
								
				if(component!=null){
					emptyws.setVisible(false);
				
					DefSize defSize = (DefSize)component.getLocation();
					// without a location the component's own preferred width is used
					int sizeType = defSize==null ? 2 : defSize.getSizeType();
					
					switch(sizeType){
					case 0:
					{
						componentWidth = Math.max(component.computePrefWidth(thisrH), defSize.toFixSize());
						break;
					}
					case 1:
					case 2:
					{	
						componentWidth = component.computePrefWidth(thisrH);	
						break;
					}
		
					}
					
					Node node = component.toNode();
					
					// setBounds records the rectangle that ptInBounds and the drop highlight later
					// use, so it must match the node's actual position.
					component.setBounds(x, y, componentWidth, emptyWSHeight);
					
					node.resizeRelocate(x, y, componentWidth, emptyWSHeight);
				}else{
					
					emptyws.setVisible(true);
					
					componentWidth = emptyws.getMinEmptyWidth();
					
					emptyws.setEmptyBounds(x, y, componentWidth, trackerGroupRectHeigth);
					emptyws.resizeRelocate(x, y, componentWidth, trackerGroupRectHeigth);
				}
				
				double componentRight = x + componentWidth;
				
				// No divider follows the last slot, which matches the size-1 dividers from
				// createDividers.
				if(i<nLast){
					dividers.get(i).resizeRelocate(componentRight, y, dgap, emptyWSHeight);
				}
	
				x = componentRight + dgap;
			}
			
			// Placed across the bottom strip under the children.
			empty.setEmptyBounds(dgap, y+emptyWSHeight, trackerGroupRectWidth, empty.getMinEmptyHeight());
			empty.resizeRelocate(dgap, y+emptyWSHeight, trackerGroupRectWidth, empty.getMinEmptyHeight());
			
		}else{
			y = insets.getTop()+10;
			x  = insets.getLeft()+n;
			
			int nCount = components.size();
			int nLast = nCount - 1;
			for(int i = 0; i<nCount; i++){
				BaseLayoutComponent component = components.get(i);
				impl_EmptyWorkspace emptyws = emptys.get(i);
				
				emptyws.setArgs(i);
				
				double componentHeight = 0;
								
				if(component!=null){
					emptyws.setVisible(false);
				
					DefSize defSize = (DefSize)component.getLocation();
					// without a location the component's own preferred height is used
					int sizeType = defSize==null ? 2 : defSize.getSizeType();
					
					switch(sizeType){
					case 0:
					{
						componentHeight = Math.max(component.computePrefHeight(thisrW), defSize.toFixSize());
						break;
					}
					case 1:
					case 2:
					{	
						componentHeight = component.computePrefHeight(thisrW);	
						break;
					}
		
					}
					
					Node node = component.toNode();
					
					// Stacked children all take the full content width; only their heights differ.
					component.setBounds(x, y, trackerGroupRectWidth, componentHeight);
					
					node.resizeRelocate(x, y, trackerGroupRectWidth, componentHeight);
					
				}else{
					
					emptyws.setVisible(true);
					
					componentHeight = emptyws.getMinEmptyHeight();
					
					emptyws.setEmptyBounds(x, y, trackerGroupRectWidth, componentHeight);
					emptyws.resizeRelocate(x, y, trackerGroupRectWidth, componentHeight);
				}
				
				double componentBottom = y + componentHeight;
				
				if(i<nLast){
					dividers.get(i).resizeRelocate(x, componentBottom, trackerGroupRectWidth, dgap);
				}

				y = componentBottom + dgap;
			}
			
			// Sits right after the last slot and its gap, so it follows the children rather than
			// the pane's bottom edge.
			empty.setEmptyBounds(x, y, trackerGroupRectWidth, empty.getMinEmptyHeight());
			empty.resizeRelocate(x, y, trackerGroupRectWidth, empty.getMinEmptyHeight());
		}
	}
		
	/**
	 * Selecting also takes keyboard focus and shows the tracker; deselecting only hides it.
	 */
	public void markSelect(boolean bValue, boolean bFireEvent){
		if(bValue){
			this.requestFocus();
		}
		
		this.grabber.markSelect(bValue);
		
		if(bValue){	
			this.tracker.show();
		}else{
			this.tracker.hide();
		}
	}


	/**
	 * x and y are in this pane's coordinates, the same space as each child's recorded bounds; a
	 * nested child's target wins over a slot target here.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean bIncludeSelf){
		DragDropTarget dragDropTarget = null;
		BaseLayoutComponent component = null;
		
		int inComponentIdx = -1;
		
		int nCount = components.size();
		
		for(int i = 0; i<nCount; i++){
			component = components.get(i);
			
			if(component!=null){
				// The point is converted into the child's space before the nested hit test; if the
				// child yields no target, the loop goes on and a later matching slot can replace
				// the index.
				if(component.ptInBounds(x, y)){
					inComponentIdx = i;					
					dragDropTarget = component.hitTestDragTarget(component.parentToLocalX(x), component.parentToLocalY(y), bIncludeSelf);					
				}
				
				if(dragDropTarget!=null){
					break;
				}
			}else{
				impl_EmptyWorkspace emptyws = emptys.get(i);
				boolean pos = emptyws.containsInEmpty(x, y);
				
				if(pos){
					inComponentIdx = i;
					break;
				}
			}

		}

		// A point below or after every slot falls to the trailing placeholder, whose index equals
		// the slot count, for example 3 with three slots, so the drop appends.
		if(dragDropTarget==null && inComponentIdx==-1){
			boolean pos = empty.containsInEmpty(x,y);
			if(pos){
				inComponentIdx = components.size();
			}
		}
		
		if(dragDropTarget==null){
			if(inComponentIdx!=-1){
				// The target names this layout's component and the slot index the drop would use.
				dragDropTarget = new DragDropTarget(this.component,inComponentIdx);
			}
			
			if(oldIndex!=inComponentIdx){
				if(inComponentIdx!=-1){
					// The highlight is drawn over the hit child's recorded bounds, the empty
					// slot's placeholder, or the trailing placeholder when the index is past the
					// last slot.
					if(inComponentIdx<components.size()){
						component = components.get(inComponentIdx);	
						if(component!=null){
							highlightTracker.lightOnRect(component.getX(), component.getY(), component.getWidth(), component.getHeight());
						}else{
							impl_EmptyWorkspace emptyws = emptys.get(inComponentIdx);
							highlightTracker.lightOnRect(emptyws.getEmptyX(), emptyws.getEmptyY(), emptyws.getEmptyWidth(), 
									emptyws.getEmptyHeight());
						}
					}else{
						highlightTracker.lightOnRect(empty.getEmptyX(), empty.getEmptyY(), empty.getEmptyWidth(), 
								empty.getEmptyHeight());
					}
					
				}else{
					highlightTracker.lightOffRect();
				}
			}
		}
		
		return dragDropTarget;
	}
	
	/**
	 * Removes the drop highlight, for when a drag leaves this layout or ends.
	 */
	public void clearDragTargetMark(){
		highlightTracker.lightOffRect();
	}

	@Override
	public void trackerMousePressed(MouseEvent me, Rectangle rect, int type){
		
		// Converts the press from the tracker rectangle's space into this layout's parent space
		// before passing it on.
		double x = tracker.pointToParentX(rect, me.getX());
		double y = tracker.pointToParentY(rect, me.getY());
		
		// Only a component with a parent gets the event; a top-level layout ignores tracker
		// presses.
		BaseLayoutComponent parent = this.component.getParent();
		if(parent!=null){
			parent.childTrackerMousePressed(this.component, x, y, type);
		}
	}
	
	@Override
	public void trackerMouseReleased(MouseEvent me, Rectangle rect, int type){
		// Same conversion and forwarding as a press, with the type passed through unchanged.
		double x = tracker.pointToParentX(rect, me.getX());
		double y = tracker.pointToParentY(rect, me.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent!=null){
			parent.childTrackerMouseReleased(this.component, x, y, type);
		}
	}
	
	@Override
	public void trackerMouseDragged(MouseEvent me, Rectangle rect, int type){
		
		// Drags are converted and forwarded like presses, so the parent receives every drag step.
		double x = tracker.pointToParentX(rect, me.getX());
		double y = tracker.pointToParentY(rect, me.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent!=null){
			parent.childTrackerMouseDragged(this.component, x, y, type);
		}
	}



	public void   setHeadRightState(boolean bRightState){
		if(bRightState){
			// setAll replaces every style class on the flag, so exactly one of the two flag
			// classes applies.
			this.flag.getStyleClass().setAll("move-grabber-rightflag-true");
		}else{
			this.flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}
	
	public void setHeadRightVisible(boolean bRight){
		// The flag is inverted: true hides both the flag and the menu button, false shows them.
		this.flag.setVisible(!bRight);
		
		this.rightMenu.setVisible(!bRight);
	}
	
	/**
	 * Compared with the hit index in hitTestDragTarget to decide whether the highlight has to
	 * change.
	 */
	private int oldIndex = -1;
}
