package com.vellelia.yes.fxapp.body;

/**
 * The workspace the application window shows after log-in (the entry menu and the open forms):
 * what the window asks of it.
 */
public interface IWorkspace {
	public void updateStatusInfo(String key, String content);

	public void refreshStatusInfo(String key);

	public void reloadEntry();

	public void closeAll();
}
