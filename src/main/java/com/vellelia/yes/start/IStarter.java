/*
 * Declares the contract for the starter that AppStart loads by reflection. AppStart calls setPath
 * before load(primaryStage).
 */
package com.vellelia.yes.start;

import javafx.concurrent.Task;
import javafx.stage.Stage;

public interface IStarter 
{
	public void update() throws Throwable;
	public void setURL(String value);
	public void startApp();
	public void bind(Task<Boolean> task);
	public void updateConfig();
	public void load(Stage primaryStage) throws Exception;
	public void setPath(String path);
	public void showError(String error);
}
