/*
 * Adds only a launch type to an Event's time and sequence, and carries no ad source config.
 */
package welrenex;

/**
 * an ad was requested.
 */
public class RequestedEvent extends Event {

	private final int launchType;

	public RequestedEvent(final long time, final int sequence, final int launchType) {
		super(time, sequence);
		this.launchType = launchType;
	}

	public int getLaunchType() {
		return launchType;
	}

}
