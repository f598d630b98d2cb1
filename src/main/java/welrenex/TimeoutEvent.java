/*
 * Adds no fields to AdSourceEvent; only the class itself marks the event as a timeout.
 */
package welrenex;

/**
 * an ad source timed out.
 */
public class TimeoutEvent extends AdSourceEvent {

	public TimeoutEvent(final AdSourceConfig adSourceConfig, final long time, final int sequence,
			final int adType, final int pi, final String cv) {
		super(adSourceConfig, time, sequence, adType, pi, cv);
	}

}
