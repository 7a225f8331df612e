/*
 * Event carrying one flag that tells the home pager whether swiping between its pages is allowed.
 */
package com.briterex.video.home.ui;

import java.io.Serializable;

public class CanChangeEvent implements Serializable {

	private boolean canChange;

	public CanChangeEvent(boolean canChange) {
		this.canChange = canChange;
	}

	public boolean isCanChange() {
		return canChange;
	}
}
