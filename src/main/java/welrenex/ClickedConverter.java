package welrenex;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes a clicked event: only sequence and time.
 */
public class ClickedConverter implements JsonConverter {

	private final static Logger logger=LoggerFactory.getLogger(ClickedConverter.class);
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((ClickedEvent)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	/**
	 * parse a string into a ClickedEvent Object.
	 * @param content the json string to be parsed
	 * @return the ClickedEvent object
	 * @throws ConversionException if the passed in string isnt valid.
	 */
	public ClickedEvent parse(final String content) throws ConversionException {
		try {
			JSONObject json = new JSONObject(content);
			int sequence = json.getInt("sequence");
			long time = json.getLong("time");
			return new ClickedEvent(time, sequence);
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	/**
	 * format an event object into a string.
	 * @param event the event object to be serialized
	 * @return the event object serialized as a string
	 * @throws ConversionException if the json couldn't be built.
	 */
	public String format(final ClickedEvent event) throws ConversionException {
		try {
			JSONObject obj = new JSONObject();
			obj.put("sequence", event.getSequence());
			obj.put("time", event.getTime());
			return obj.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

}
