/*
 * Keeps a launch type and a list of ad type ids beside time and sequence. The list is stored as
 * given, not copied, and the constructor takes launchType first.
 */
package welrenex;

import java.util.List;

/**
 * the ad types found suitable, in order of priority.
 */
public class SuitableEvent extends Event {

	private final int launchType;
	private final List<Integer> adTypePriorities;

	public SuitableEvent(final int launchType, final long time, final int sequence,
			final List<Integer> adTypePriorities) {
		super(time, sequence);
		this.launchType = launchType;
		this.adTypePriorities = adTypePriorities;
	}

	public int getLaunchType() {
		return launchType;
	}

	public List<Integer> getAdTypePriorities() {
		return adTypePriorities;
	}

}
