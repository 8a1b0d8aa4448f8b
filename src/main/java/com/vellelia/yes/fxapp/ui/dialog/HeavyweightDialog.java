/*
 * Builds a JavaFX dialog in its own Stage around a GridPane, placed over an owner window or, with
 * no owner, on the primary screen. The constructor wires close and shown handlers to the optional
 * callbacks and makes the stage modal. Callers either call createContentPane to lay out a
 * masthead, graphic, content, hidden details area and a button bar from buttonBarString, or call
 * setContent, which show() puts in place of everything in the grid. show() then positions the
 * stage through localsize. Position set with setX, setY or relocate is only stored and takes
 * effect on the next show().
 */
package com.vellelia.yes.fxapp.ui.dialog;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.i18n.StringTable;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class HeavyweightDialog {

	private final Stage stage;
	private final Window window;

	private String title;
	// -1 means the dialog is centred on its owner (or the primary screen)
	private double x = -1;
	private double y = -1;

	private GridPane contentPane = null;

	private Node content = null;

	private boolean modal = false;
	private ArrayList<String> buttonBarString = null;

	private Callback<WindowEvent, Boolean> closeCallback = null;
	private Callback<WindowEvent, Boolean> showCallback = null;

	public HeavyweightDialog(final Object owner, final String title) {
		Window window = Utils.getWindow(owner);
		this.window = window;
		this.title = title;
		this.buttonBarString = new ArrayList<String>();

		this.stage = new Stage();
		if (window != null) {
			this.stage.initOwner(window);
		}
		// A callback returning false consumes the request and keeps the dialog open. If the
		// callback throws, the request is not consumed and the window closes.
		this.stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				try {
					if (closeCallback != null) {
						boolean b = closeCallback.call(event);
						if (!b) {
							event.consume();
						}
					} else {
						HeavyweightDialog.this.stage.close();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		this.stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				// The callback's return value is ignored; it runs every time the stage is shown,
				// including each re-show from the details link.
				if (null != showCallback) {
					try {
						showCallback.call(event);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		this.contentPane = new GridPane();
		this.contentPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		Scene scene = new Scene(this.contentPane);
		this.stage.setScene(scene);

		this.stage.setTitle(title);

		// Stage.initModality is only allowed before the stage is first shown, so this and any
		// later setModal call must come before show().
		setModal(true);
	}

	public void setCloseCallback(Callback<WindowEvent, Boolean> cb) {
		this.closeCallback = cb;
	}

	public void setShowCallback(Callback<WindowEvent, Boolean> cb) {
		this.showCallback = cb;
	}

	public void show() {
		if (this.stage.isShowing()) {
			return;
		}
		// Clearing the children discards any layout built by createContentPane, so setContent and
		// createContentPane are alternatives.
		if (this.content != null) {
			this.contentPane.getChildren().clear();
			this.contentPane.getChildren().add(this.content);
			GridPane.setHgrow(this.content, Priority.ALWAYS);
			GridPane.setVgrow(this.content, Priority.ALWAYS);
		}
		this.localsize();
		this.stage.show();
	}

	/**
	 * Centring is deferred with runLater because the stage's own width and height are only known
	 * once it has been shown and laid out. Example: owner at x=100, width 800, dialog width 300
	 * gives 100 + (800 - 300) / 2 = 350.
	 */
	private void localsize() {
		Window owner = this.stage.getOwner();
		if (null != owner) {
			if (this.x == -1.0d) {
				final double ownerX = owner.getX();
				final double ownerWidth = owner.getWidth();
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						HeavyweightDialog.this.stage.setX(ownerX + (ownerWidth - HeavyweightDialog.this.stage.getWidth()) / 2);
					}
				});
			} else {
				double ownerX = owner.getX();
				this.stage.setX(ownerX + this.x);
			}
			if (this.y == -1.0d) {
				final double ownerY = owner.getY();
				final double ownerHeight = owner.getHeight();
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						HeavyweightDialog.this.stage.setY(ownerY + (ownerHeight - HeavyweightDialog.this.stage.getHeight()) / 2);
					}
				});
			} else {
				double ownerY = owner.getY();
				this.stage.setY(ownerY + this.y);
			}
		} else {
			Screen screen = Screen.getPrimary();
			if (this.x == -1.0d) {
				final double screenWidth = screen.getVisualBounds().getWidth();
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// Centres within the visual bounds' width measured from 0, e.g. width 1920
						// and a dialog 400 wide gives x = 760.
						HeavyweightDialog.this.stage.setX((screenWidth - HeavyweightDialog.this.stage.getWidth()) / 2);
					}
				});
			} else {
				this.stage.setX(this.x);
			}
			if (this.y == -1.0d) {
				final double screenHeight = screen.getVisualBounds().getHeight();
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						HeavyweightDialog.this.stage.setY((screenHeight - HeavyweightDialog.this.stage.getHeight()) / 2);
					}
				});
			} else {
				this.stage.setY(this.y);
			}
		}
	}

	public void hide() {
		if (this.stage.isShowing()) {
			this.stage.hide();
		}
	}

	public void close() {
		if (this.stage.isShowing()) {
			this.stage.close();
		}
	}

	public void createContentPane(String masthead, Node graphic, Node content, Node expandContent) {
		// row becomes 1 after a masthead, so content and the rows derived from row + 1 and row + 2
		// shift down by one.
		int row = 0;

		final boolean hasMasthead = masthead != null;

		final BorderPane mastheadPanel = new BorderPane();
		if (hasMasthead) {
			Label mastheadLabel = new Label(masthead);
			mastheadLabel.setWrapText(true);
			mastheadLabel.setAlignment(Pos.CENTER_LEFT);
			mastheadPanel.setLeft(mastheadLabel);
			BorderPane.setAlignment(mastheadLabel, Pos.CENTER_LEFT);

			contentPane.add(mastheadPanel, 0, row++);
			GridPane.setMargin(mastheadPanel, new Insets(5, 10, 5, 10));
		}

		if (graphic != null) {
			StackPane pane = new StackPane(graphic);
			if (hasMasthead) {
				mastheadPanel.setRight(pane);
			} else {
				double w = graphic.getLayoutBounds().getWidth();
				double h = graphic.getLayoutBounds().getHeight();
				pane.setMinSize(w, h);
				contentPane.add(pane, 0, 0);
				GridPane.setValignment(pane, VPos.TOP);
				GridPane.setMargin(pane, new Insets(0, 8, 0, 0));
			}
		}

		if (content != null) {
			contentPane.add(content, hasMasthead ? 0 : 1, row);
			GridPane.setVgrow(content, Priority.SOMETIMES);
			GridPane.setValignment(content, VPos.TOP);
			GridPane.setHgrow(content, Priority.ALWAYS);
			GridPane.setMargin(content, new Insets(5, 10, 5, 10));
		}

		final boolean hasExpandContent = expandContent != null;

		HBox buttonBar = new HBox();
		buttonBar.setSpacing(10.0d);
		buttonBar.setPadding(new Insets(5, 10, 5, 10));

		// Reads buttonBarString, so it must be non-null here; each label becomes a button that
		// closes the dialog.
		int size = this.buttonBarString.size();
		for (int i = 0; i < size; i++) {
			String showText = this.buttonBarString.get(i);
			Button btn = this.createButton(showText);
			buttonBar.getChildren().add(btn);
		}

		if (hasExpandContent) {
			// Binding managed to visible means the hidden details area takes no space in the grid
			// until the link makes it visible.
			contentPane.add(expandContent, 0, row + 1, 2, 1);
			expandContent.setVisible(false);
			expandContent.managedProperty().bind(expandContent.visibleProperty());
			GridPane.setHgrow(expandContent, Priority.ALWAYS);
			GridPane.setVgrow(expandContent, Priority.ALWAYS);
			GridPane.setMargin(expandContent, new Insets(5, 10, 5, 10));

			Hyperlink detailsButton = this.createDetailsButton(expandContent);

			contentPane.add(detailsButton, 0, row + 2);
			GridPane.setMargin(detailsButton, new Insets(5, 10, 5, 10));

			if (this.buttonBarString.size() > 0) {
				contentPane.add(buttonBar, 1, row + 2);
			}
		} else {
			// Without expand content row + 1 stays empty and the centred button bar sits in column
			// 0.
			if (this.buttonBarString.size() > 0) {
				contentPane.add(buttonBar, 0, row + 2);
				buttonBar.setAlignment(Pos.CENTER);
			}
		}

		ColumnConstraints leftColumn = new ColumnConstraints();
		ColumnConstraints rightColumn = new ColumnConstraints();
		rightColumn.setFillWidth(true);
		rightColumn.setHgrow(Priority.ALWAYS);

		// With a masthead only one constraint is added, so column 0 is the growing column;
		// otherwise column 0 keeps its natural width and column 1 grows.
		if (!hasMasthead) {
			contentPane.getColumnConstraints().add(leftColumn);
		}
		contentPane.getColumnConstraints().add(rightColumn);
	}

	private Hyperlink createDetailsButton(Node expandContent) {
		String moreText = StringTable.getString(null, "", "ShowErrorDetail");
		final String lessText = StringTable.getString(null, "", "HideErrorDetail");
		final Hyperlink detailsButton = new Hyperlink(moreText);
		detailsButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The dialog becomes resizable while details are shown and fixed again when they
				// are hidden, since the flag is computed from visibility before it is toggled.
				setResizable(!expandContent.isVisible());
				expandContent.setVisible(!expandContent.isVisible());
				detailsButton.setText(expandContent.isVisible() ? lessText : moreText);

				// A programmatic close does not raise a close request, so closeCallback is not
				// consulted; the stage is re-shown with localsize to recentre it for its new
				// height.
				HeavyweightDialog.this.stage.close();
				localsize();
				HeavyweightDialog.this.stage.show();
			}
		});
		return detailsButton;
	}

	/**
	 * Protected so subclasses can give buttons other actions; the default only closes the stage.
	 */
	protected Button createButton(String showText) {
		final Button btn = new Button(showText);
		btn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				HeavyweightDialog.this.stage.close();
			}
		});
		return btn;
	}

	/**
	 * Owned dialogs block only their owner window; unowned ones block the whole application.
	 */
	public void setModal(boolean modal) {
		this.modal = modal;
		if (this.modal) {
			if (this.window != null) {
				this.stage.initModality(Modality.WINDOW_MODAL);
			} else {
				this.stage.initModality(Modality.APPLICATION_MODAL);
			}
		} else {
			this.stage.initModality(Modality.NONE);
		}
	}

	public boolean getModal() {
		return this.modal;
	}

	public void sizeToScene() {
		this.stage.sizeToScene();
	}

	public Node getContent() {
		return content;
	}

	public void setContent(Node content) {
		this.content = content;
	}

	public final void setContent(final String contentText) {
		if (contentText == null) {
			return;
		}

		// The later max width of 360 replaces the unbounded one, so text wraps at 360 pixels; a
		// null text leaves the current content unchanged.
		Label label = new Label(contentText);
		label.setAlignment(Pos.TOP_LEFT);
		label.setTextAlignment(TextAlignment.LEFT);
		label.setMaxWidth(Double.MAX_VALUE);
		label.setMaxHeight(Double.MAX_VALUE);
		label.setMaxWidth(360);
		label.setWrapText(true);

		setContent(label);
	}

	public ObservableList<String> getStylesheets() {
		// Stylesheets added here apply to the grid and everything placed in it.
		return this.contentPane.getStylesheets();
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
		this.stage.setTitle(title);
	}

	/**
	 * Returns the stage's actual screen position, which can differ from what setX stored, since an
	 * owned dialog treats the stored value as an owner-relative offset.
	 */
	public double getX() {
		return this.stage.getX();
	}

	/**
	 * Stored only; applied by localsize on the next show(), and show() does nothing while already
	 * showing.
	 */
	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return this.stage.getY();
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setWidth(double width) {
		this.stage.setWidth(width);
	}

	public double getWidth() {
		return this.stage.getWidth();
	}

	public void setHeight(double height) {
		this.stage.setHeight(height);
	}

	public double getHeight() {
		return this.stage.getHeight();
	}

	/**
	 * Unlike relocate, this changes the stage size immediately.
	 */
	public void resize(double width, double height) {
		this.stage.setWidth(width);
		this.stage.setHeight(height);
	}

	public void relocate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void resizeRelocate(double x, double y, double width, double height) {
		resize(width, height);
		relocate(x, y);
	}

	public void setResizable(boolean resizable) {
		this.stage.setResizable(resizable);
	}

	public boolean isResizable() {
		return this.stage.isResizable();
	}

	/**
	 * Only de-iconifies when false; passing true changes nothing.
	 */
	public void setIconifiable(boolean iconifiable) {
		if (!iconifiable) {
			this.stage.setIconified(false);
		}
	}

	/**
	 * Returns the live list, so edits made before createContentPane change which buttons are
	 * built.
	 */
	public ArrayList<String> getButtonBarString() {
		return buttonBarString;
	}

	public void setButtonBarString(ArrayList<String> buttonBarString) {
		this.buttonBarString = buttonBarString;
	}

	/**
	 * The owner resolved in the constructor, null when the owner could not be turned into a
	 * window.
	 */
	public Window getFxWindow() {
		return this.window;
	}

}
