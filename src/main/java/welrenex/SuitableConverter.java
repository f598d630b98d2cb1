/*
 * Converts SuitableEvent to and from JSON. The flat keys are sequence, time and launchType, plus a
 * comma-separated adTypePriority string that becomes a list of integers.
 */
package welrenex;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuitableConverter implements JsonConverter
{

	private final static Logger logger=LoggerFactory.getLogger(SuitableConverter.class);
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((SuitableEvent)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	public SuitableEvent parse(final String content) throws ConversionException {
		try {
			JSONObject json = new JSONObject(content);

			int sequence = json.getInt("sequence");
			long time = json.getLong("time");
			int launchType = json.getInt("launchType");

			List<Integer> ints = new ArrayList<Integer>();
			// adTypePriority is optional here; when it is absent or blank, the event gets an empty
			// list instead of a parse error.
			if(json.has("adTypePriority"))
			{
				String priorities = json.getString("adTypePriority");
				// The blank check keeps an empty string from splitting into one empty entry that
				// would be logged as a failure.
				if(!priorities.trim().equals("")) {
					String[] prioritiesSplit = priorities.split(",");
					for (String intVal : prioritiesSplit) {
						// Entries that are not plain integers are logged and skipped, so "3,a,5"
						// yields [3,5].
						try {
							ints.add(Integer.valueOf(intVal));
						} catch (Exception e) {
							logger.error("Failed to parse " + intVal, e);
						}
					}
				}
			}
			// The constructor takes launchType, time, sequence, which differs from the order the
			// keys are read.
			return new SuitableEvent(launchType, time, sequence, ints);
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	public String format(final SuitableEvent event) throws ConversionException {
		try {
			JSONObject obj = new JSONObject();
			obj.put("sequence", event.getSequence());
			obj.put("time", event.getTime());
			obj.put("launchType", event.getLaunchType());

			obj.put("adTypePriority", ListUtils.join(event.getAdTypePriorities(), ","));
			return obj.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}
	
}
