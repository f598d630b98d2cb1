package welrenex;

/**
 * an ad was clicked. Carries only what every event carries.
 */
public class ClickedEvent extends Event {

	public ClickedEvent(final long time, final int sequence) {
		super(time, sequence);
	}

}
