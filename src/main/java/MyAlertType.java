/*
 * Wraps an AlertType: playSound forwards to it only when soundOn is set and returns soundOn, not
 * the wrapped result.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

class MyAlertType extends AlertType {
	private AlertType base;
	private boolean soundOn;

	public MyAlertType(AlertType base, boolean soundOn) {
		super();
		this.base=base;
		this.soundOn=soundOn;
	}

	public boolean playSound(Display dsp) {
		if (soundOn)
			base.playSound(dsp); 
		return soundOn;
	}
}
