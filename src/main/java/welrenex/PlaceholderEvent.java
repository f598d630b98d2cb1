package welrenex;

/**
 * the event PlaceholderConverter hands back; it carries nothing of its own.
 */
public class PlaceholderEvent extends Event {

	public PlaceholderEvent() {
		super(0, 0);
	}

}
