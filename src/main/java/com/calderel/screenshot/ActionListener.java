/*
 * Declares a single no-argument callback, onAction, for implementers to signal an action.
 */
package com.calderel.screenshot;

public interface ActionListener
{
	void onAction();
}
