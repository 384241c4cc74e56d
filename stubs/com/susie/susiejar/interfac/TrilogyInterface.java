/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the three-step set-up contract that screens, engines and the Application implement and call
 * themselves in this order: initView(), loadDataAndShowUi(), registerListener().
 */
package com.susie.susiejar.interfac;

public interface TrilogyInterface {

	/** Finds and prepares the views. */
	void initView();

	/** Loads the data and shows it. */
	void loadDataAndShowUi();

	/** Attaches the listeners. */
	void registerListener();
}
