package welrenex;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the smallest event: only sequence, time and launchType, with no ad source.
 */
public class RequestedConverter implements JsonConverter {
	
	private final static Logger logger=LoggerFactory.getLogger(RequestedConverter.class);
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((RequestedEvent)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	/**
	 * parse a string into a RequestedEvent Object.
	 * @param content the json string to be parsed
	 * @return the RequestedEvent object
	 * @throws ConversionException if the passed in string isnt valid.
	 */
	public RequestedEvent parse(final String content) throws ConversionException {
		try {
		JSONObject json = new JSONObject(content);
		
		// All three keys are required. The constructor takes them as time, sequence, launchType,
		// which is not the key order.
		int sequence = json.getInt("sequence");
		long time = json.getLong("time");
		int launchType = json.getInt("launchType");
		
		return new RequestedEvent(time, sequence, launchType);
		} catch (JSONException e) {
			// The JSONException is logged here but not attached to the ConversionException, so the
			// log holds the only trace of its cause.
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	/**
	 * format an event object into a string.
	 * @param event the event object to be serialized
	 * @return the event object serialized as a string
	 * @throws ConversionException if the event doesn't represent a valid requested event.
	 */
	public String format(final RequestedEvent event) throws ConversionException {
		try {
			JSONObject obj = new JSONObject();
			// These keys must match the ones parse reads, or a round trip through EventConverter
			// fails.
			obj.put("sequence", event.getSequence());
			obj.put("time", event.getTime());
			obj.put("launchType", event.getLaunchType());
			return obj.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

}
