// Stand-in for cn.addapp.pickers (android-pickers; no registry serves it): only what the app calls.
package cn.addapp.pickers.common;

/** The look of the wheels' divider lines; the stand-in's wheels keep the platform look. */
public class LineConfig {

	public void setColor(int color) {
	}

	public void setAlpha(int alpha) {
	}

	public void setRatio(float ratio) {
	}
}
