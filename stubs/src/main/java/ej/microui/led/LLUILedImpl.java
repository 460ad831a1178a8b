/*
 * Stand-in for the front-panel LED widget (the simulator host is not part of this project): it keeps its intensity.
 */
package ej.microui.led;

public class LLUILedImpl {

	private int intensity;

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public int getIntensity() {
		return this.intensity;
	}
}
