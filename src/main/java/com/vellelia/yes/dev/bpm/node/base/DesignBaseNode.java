/*
 * Base for elements drawn on the process canvas. It caches geometry, key, caption and images in
 * fields and mirrors each change into the wrapped metadata object, whose kind decides where the
 * values go. A MetaNode takes them in its node graphic, and a MetaSwimline in position and size
 * objects created on first use. Subclasses supply layout and border geometry and the hide shape,
 * to which eventHandler attaches the mouse and drag handlers.
 */
package com.vellelia.yes.dev.bpm.node.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.shape.Shape;

/**
 * 画布元素基类
 */
public abstract class DesignBaseNode implements IPropertyObject {

	protected String key = null;
	protected String caption = null;

	protected double x = 0.0;
	protected double y = 0.0;
	/**
	 * The default size equals MIN_WIDTH by MIN_HEIGHT.
	 */
	protected double width = 80.0;
	protected double height = 50.0;

	/**
	 * Images default to the empty string rather than null.
	 */
	protected String image = "";
	protected String pastImage = "";
	protected String lastImage = "";

	/**
	 * 元素的最小宽度
	 */
	public final static int MIN_WIDTH = 80;

	/**
	 * 元素的最小高度
	 */
	public final static int MIN_HEIGHT = 50;

	protected DesignProcessDefinition nodeUI = null;

	/**
	 * 节点行为时的委托实现类
	 */
	public DesignNodeOperatorDelegate delegate = null;

	/**
	 * 子元素
	 */
	protected ObservableList<Node> children = FXCollections.observableArrayList();

	/**
	 * Transitions leaving and entering this element; the getters return these same lists, so
	 * callers edit them in place.
	 */
	protected ObservableList<DesignTransition> outTransition = FXCollections.observableArrayList();
	protected ObservableList<DesignTransition> inTransition = FXCollections.observableArrayList();
	protected AbstractMetaObject metaObject = null;
	protected PropertyList propertyList = null;

	// 接收鼠标与拖拽事件的图形
	protected Shape hide = null;
	/**
	 * Read by the canvas drag handlers, which skip resize outlines and resizes for states 3 to 10
	 * when it is false.
	 */
	protected boolean isResize = true;

	/**
	 * Needs metaObject to be an AbstractBPMElement: another type throws ClassCastException and
	 * null throws NullPointerException. setKey and setCaption share this rule.
	 */
	public void setNodeID(int nodeID) {
		((AbstractBPMElement) metaObject).setID(nodeID);
	}

	public String getKey() {
		return key;
	}

	public double getTextHeight() {
		return 0.0;
	}

	/**
	 * The metadata is written first, so if the cast fails the cached key stays unchanged.
	 */
	public void setKey(String key_) {
		((AbstractBPMElement) metaObject).setKey(key_);
		this.key = key_;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption_) {
		((AbstractBPMElement) metaObject).setCaption(caption_);
		this.caption = caption_;
	}

	public double getX() {
		return x;
	}

	/**
	 * The metadata takes the coordinate truncated to int, so 12.7 becomes 12 while the field keeps
	 * 12.7. Metadata of other kinds is not updated.
	 */
	public void setX(double x_) {
		this.x = x_;
		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setX((int) this.x);

		} else if (metaObject instanceof MetaSwimline) {
			MetaSwimline swimline = (MetaSwimline) metaObject;
			MetaSwimlinePosition position = swimline.getPosition();

			// A swimline without a position gets a new one here, so the first write creates it.
			if (position == null) {
				position = new MetaSwimlinePosition();
				swimline.setPosition(position);
			}

			position.setX((int) this.x);
		}

	}

	public double getY() {
		return y;
	}

	public void setY(double y_) {
		this.y = y_;
		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setY((int) this.y);
		} else if (metaObject instanceof MetaSwimline) {
			MetaSwimline swimline = (MetaSwimline) metaObject;
			MetaSwimlinePosition position = swimline.getPosition();

			if (position == null) {
				position = new MetaSwimlinePosition();
				swimline.setPosition(position);
			}

			position.setY((int) this.y);
		}

	}

	public double getHeight() {
		return height;
	}

	/**
	 * Follows the setX pattern, writing the truncated height into the node graphic or the swimline
	 * size.
	 */
	public void setHeight(double height_) {
		this.height = height_;
		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setHeight((int) this.height);
		} else if (metaObject instanceof MetaSwimline) {
			MetaSwimline swimline = (MetaSwimline) metaObject;
			MetaSwimlineSize size = swimline.getSize();

			if (size == null) {
				size = new MetaSwimlineSize();
				swimline.setSize(size);
			}

			size.setHeight((int) this.height);
		}
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width_) {
		this.width = width_;
		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setWidth((int) this.width);
		} else if (metaObject instanceof MetaSwimline) {
			MetaSwimline swimline = (MetaSwimline) metaObject;
			MetaSwimlineSize size = swimline.getSize();

			if (size == null) {
				size = new MetaSwimlineSize();
				swimline.setSize(size);
			}

			size.setWidth((int) this.width);
		}
	}

	/**
	 * Position is always taken, but a width or height is taken only when it is strictly above its
	 * minimum; otherwise the old value stays. For example, setSize(5, 5, 60, 120) on an 80 by 50
	 * node keeps width 80 and sets height 120.
	 */
	public void setSize(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		if (width > MIN_WIDTH) {
			this.width = width;
		}
		if (height > MIN_HEIGHT) {
			this.height = height;
		}

		// The full geometry goes to the metadata in one pass, using the width and height kept
		// above rather than the arguments.
		if (metaObject instanceof MetaNode) {
			MetaNode node = ((MetaNode) metaObject);

			node.getNodeGraphic().setX((int) x);
			node.getNodeGraphic().setY((int) y);
			node.getNodeGraphic().setWidth((int) this.width);
			node.getNodeGraphic().setHeight((int) this.height);
		} else if (metaObject instanceof MetaSwimline) {
			MetaSwimline swimline = (MetaSwimline) metaObject;
			MetaSwimlinePosition position = swimline.getPosition();

			if (position == null) {
				position = new MetaSwimlinePosition();
				swimline.setPosition(position);
			}

			position.setX((int) x);
			position.setY((int) y);

			MetaSwimlineSize size = swimline.getSize();

			if (size == null) {
				size = new MetaSwimlineSize();
				swimline.setSize(size);
			}

			size.setWidth((int) this.width);
			size.setHeight((int) this.height);
		}
	}

	/**
	 * Only MetaNode metadata records images; for other kinds just the field changes.
	 */
	public void setImage(String image) {
		this.image = image;

		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setImage(image);
		}
	}

	public String getImage() {
		return image;
	}

	public void setPastImage(String pastImage) {
		this.pastImage = pastImage;

		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setPastImage(pastImage);
		}
	}

	public String getPastImage() {
		return pastImage;
	}

	public void setLastImage(String lastImage) {
		this.lastImage = lastImage;

		if (metaObject instanceof MetaNode) {
			((MetaNode) metaObject).getNodeGraphic().setLastImage(lastImage);
		}
	}

	public String getLastImage() {
		return lastImage;
	}

	public ObservableList<Node> getChildren() {
		return children;
	}

	abstract public void layouts();

	abstract public double[] getPointInBorder(double d, boolean inner);

	public DesignProcessDefinition getNodeUI() {
		return nodeUI;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public ObservableList<DesignTransition> getOutTransition() {
		return outTransition;
	}

	public ObservableList<DesignTransition> getInTransition() {
		return inTransition;
	}

	public Node getHide() {
		return this.hide;
	}

	public boolean isResize() {
		return this.isResize;
	}

	/**
	 * hide must be set before this call. Every handler is attached to that shape, not to the
	 * children, and each call installs new handler instances in place of any earlier ones.
	 */
	public void eventHandler() {
		this.hide.setOnMouseClicked(new MouseClickedHandler(this));
		this.hide.setOnMousePressed(new MousePressedHandler(this));
		this.hide.setOnMouseReleased(new MouseReleasedHandler(this));
		this.hide.setOnMouseDragged(new MouseDraggedHandler(this));
		this.hide.setOnMouseEntered(new MouseEnteredHandler(this));
		this.hide.setOnMouseExited(new MouseExitedHandler(this));
		this.hide.setOnMouseMoved(new MouseMovedHandler(this));
		this.hide.setOnDragDetected(new DragDetectedHandler(this));
		this.hide.setOnDragOver(new DragOverHandler(this));
		this.hide.setOnDragDropped(new DragDroppedHandler(this));
		this.hide.setOnDragDone(new DragDoneHandler(this));
		this.hide.setOnDragExited(new DragExitedHandler(this));

	}

	/**
	 * Writes the value straight into the given property value; the key argument is not used here.
	 */
	@Override
	public void updatePropertyValue(IPropertyValue propertyValue, String key, Object value) {
		propertyValue.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}

}
