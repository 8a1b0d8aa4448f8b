/*
 * Controller bound by FXMLLoader to an FXML view. The loader injects the scroll pane and the
 * coordinates label. It routes button actions for line, circle, rectangle, square, triangle,
 * polygon, crooked and freehand shapes to the annotated handlers.
 */
package com.vellelia.yes.dev.flatcanvas;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

public class FCMainController implements Initializable {
    
    /**
     * FXMLLoader fills these from elements whose fx:id matches the field name before initialize is
     * called.
     */
    @FXML private ScrollPane scrollPane;
    @FXML private Label coordinatesLabel;
    
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    @FXML
    void shapeLineClick(ActionEvent event) {

    }

    @FXML
    void shapeCircleClick(ActionEvent event) {

    }

    @FXML
    void shapeRectClick(ActionEvent event) {

    }

    @FXML
    void shapeSquareClick(ActionEvent event) {

    }

    @FXML
    void shapeTriangleAction(ActionEvent event) {

    }

    @FXML
    void shapePolygonClick(ActionEvent event) {

    }

    void shapeSvgAction(ActionEvent event) {

    }

    @FXML
    void shapeCrookedClick(ActionEvent event) {

    }

    @FXML
    void shapeFreeHandClick(ActionEvent event) {

    }
    
}
