package welrenex;

/**
 * what every event has: its sequence number and its time.
 */
public abstract class Event {

	private final long time;
	private final int sequence;

	protected Event(final long time, final int sequence) {
		this.time = time;
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public long getTime() {
		return time;
	}

}
