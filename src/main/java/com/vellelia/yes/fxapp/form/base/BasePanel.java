/*
 * Base for container components: keeps child components in insertion order, reports no value and
 * no data binding, and builds its JavaFX node lazily from the subclass's toRegion. toNode wraps
 * that region in a ScrollPane when either overflow setting asks for scrollbars and caches the
 * result, so overflow must be set before the first toNode call. Styling methods work on toRegion
 * directly. findComponentByOrder walks the child tree and splits focusable children by whether
 * they have a tab order.
 */
package com.vellelia.yes.fxapp.form.base;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.base.IPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public abstract class BasePanel extends BaseComponent implements IPanel {

	/**
	 * Children in the order addChild received them; getComponent, iterator and
	 * findComponentByOrder all read this list.
	 */
	protected ArrayList<BaseComponent> componentArray = new ArrayList<BaseComponent>();
	
	/**
	 * Read only by the first toNode call; changing it afterwards does not alter the cached node.
	 */
	private int overflowX = 0;
	
	private int overflowY = 0;
	
	public BasePanel(final IComponentSite site, final BaseComponent parent) {
		super(site, parent);
	}

	public boolean isSupportDataBinding() {
		return false;
	}
	
	/**
	 * Set on the first toNode call and returned unchanged afterwards.
	 */
	protected Node cacheNode = null;
	
	public void addChild(BaseComponent baseComponent) {
		this.componentArray.add(baseComponent);
	}
	
	public int size() {
		return this.componentArray.size();
	}
	
	@Override
	public int getComponentType() {
		return 0;
	}
	
	public BaseComponent getComponent(final int idx) {
		return this.componentArray.get(idx);
	}
	
	public Iterator<BaseComponent> iterator() {
		return this.componentArray.iterator();
	}
	
	@Override
	public void setVisible(boolean visible) {
		
	}

	public void setEnable(boolean enable) {
    	
    }

    public void setError(boolean error, String msg) {
    	
    }
	
	public abstract Region toRegion();

	@Override
	public Node toNode() {
		if (this.cacheNode == null) {
			Region region = toRegion();
			// overflow 1: scrollbar always shown, 3: shown as needed
			if (
				(overflowX == 1
					|| overflowX == 3
					|| overflowY == 1
					|| overflowY == 3
				) && (this.getComponentType() != 5)
			) {
				ScrollPane scrollPane = new ScrollPane(region);
				// Components of type 5 never reach here. On an axis without a scrollbar code the
				// bar is hidden and the region stretched to the viewport; e.g. overflowX 0 with
				// overflowY 3 gives no horizontal bar, a region fit to width and a vertical bar as
				// needed.
				switch (this.overflowX) {
				case 1:
					scrollPane.setHbarPolicy(ScrollBarPolicy.ALWAYS);
					break;
				case 3:
					scrollPane.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
					break;
				default:
					scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
					scrollPane.setFitToWidth(true);
					break;
				}
				switch (this.overflowY) {
				case 1:
					scrollPane.setVbarPolicy(ScrollBarPolicy.ALWAYS);
					break;
				case 3:
					scrollPane.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
					break;
				default:
					scrollPane.setVbarPolicy(ScrollBarPolicy.NEVER);
					scrollPane.setFitToHeight(true);
					break;
				}
				this.cacheNode = scrollPane;			
			} else {
				this.cacheNode = region;
			}
		}
		return this.cacheNode;
	}
	
	/**
	 * 设置面板前景色
	 */
	public void setForeColor(String foreColor) {
		// Works on the region, not on any wrapping ScrollPane, and replaces the region's whole
		// inline style with the text-fill rule; null or empty leaves the style as it is.
		Region region = toRegion();
		if (foreColor != null && !foreColor.isEmpty()) {
			region.setStyle("-fx-text-fill:" + foreColor);
		}
	}
		
	/**
	 * 设置面板背景颜色
	 */
	public void setBackColor(String backColor) {
		// Color.web throws IllegalArgumentException for a string it cannot parse; null or empty
		// leaves the background unchanged.
		Region region = toRegion();
		if (backColor != null && !backColor.isEmpty()) {
			region.setBackground(new Background(new BackgroundFill(Color.web(backColor), null, null)));
		}
	}
	/**
	 * Depth-first over the children in list order: focusable ones go to ordered when they have a
	 * tab order and to unordered when it is -1; non-focusable panels are searched recursively and
	 * other components skipped. Each child's meta object must be a MetaComponent.
	 */
	public void findComponentByOrder(List<BaseComponent> ordered, List<BaseComponent> unordered) {
		Iterator<BaseComponent> iter = this.componentArray.iterator();
		while (iter.hasNext()) {
			BaseComponent baseComp = iter.next();
			MetaComponent metaComp = (MetaComponent) baseComp.getMetaObject();
			if (metaComp.receiveFocus()) {
				if (metaComp.getTabOrder() == -1) {
					unordered.add(baseComp);
				} else {
					ordered.add(baseComp);
				}
			} else if (metaComp.isPanel()) {
				((BasePanel)baseComp).findComponentByOrder(ordered, unordered);
			}
		}
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public Dimension2D getPreferredSize(int controlOffsetHeight, int controlOffsetWidth) {
		return null;
	}

	@Override
	public void setFont(Font font) {		
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		
	}

	@Override
	public void setPadding(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		// Insets are built top, right, bottom, left from the offsets and set on the region itself.
		Region region = toRegion();
		region.setPadding(new Insets(topOffset, rightOffset, bottomOffset, leftOffset));
	}

	@Override
	public void setBackgroundImage(Image image, int align, boolean flagX, boolean flagY) {
		// Align codes 0 to 3 place the image at the default top-left position and any other code
		// centres it; flagX and flagY pick repeat or no repeat for each axis.
		BackgroundPosition bp = BackgroundPosition.CENTER;
		switch (align) {
		case 0:
		case 1:
		case 2:
		case 3:
			bp = BackgroundPosition.DEFAULT;
			break;
		}
		Region region = toRegion();
		region.setBackground(
			new Background(
				new BackgroundImage(image, 
					flagX ? BackgroundRepeat.REPEAT : BackgroundRepeat.NO_REPEAT,
					flagY ? BackgroundRepeat.REPEAT : BackgroundRepeat.NO_REPEAT,
					bp,
					null
				)
			)
		);
	}

	public void setOverflowX(int overflowX) {
		this.overflowX = overflowX;
	}

	public void setOverflowY(int overflowY) {
		this.overflowY = overflowY;
	}
}
