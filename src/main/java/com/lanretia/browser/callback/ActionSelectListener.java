/*
 * Callback interface passing a selected item's name, URL and task id.
 */
package com.lanretia.browser.callback;

public interface ActionSelectListener {

	void onClick(String name, String url, String taskId);
}
