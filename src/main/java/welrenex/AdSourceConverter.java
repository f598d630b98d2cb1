/*
 * Converts an AdSourceConfig to and from a flat JSON object. The event converters reuse it for
 * their nested "terminationType" object. parse requires most keys, fills in defaults for four
 * optional ones, and turns the comma-separated ad type priorities into a list of integers. format
 * writes every key that parse reads, so its output parses back. JSON errors are logged and
 * rethrown as ConversionException.
 */
package welrenex;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdSourceConverter implements JsonConverter
{

	private final static Logger logger=LoggerFactory.getLogger(AdSourceConverter.class);
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException { 
		return this.format((AdSourceConfig)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	public AdSourceConfig parse(final String input) throws ConversionException {
		try {
			JSONObject json = new JSONObject(input);
			// Each getInt, getString or getBoolean call without a has() guard reads a required
			// key. A missing or mistyped key throws JSONException, which the catch below turns
			// into a ConversionException.
			int sourceType = json.getInt("sourceTypeID");
			int partnerAdSource = json.getInt("partnerAdSourceId");
			String accountId = json.getString("partnerAdSourceAccountId");
			int priority = json.getInt("priority");

			// groupID and groupWeight default to 1 when absent, so configs written without them
			// still parse.
			int groupID = 1;
			if (json.has("groupID"))
			{
				groupID = json.getInt("groupID");
			}

			int groupWeight = 1;
			if (json.has("groupWeight"))
			{
				groupWeight = json.getInt("groupWeight");
			}

			int refreshInterval = json.getInt("refreshInterval");
			String adTypePriorities = json.getString("adTypePriority");
			
			List<Integer> types = new ArrayList<Integer>();
			
			int triggerID = json.getInt("triggerID");
			// Both percentages default to 100 when absent; an explicit value, even 0, replaces the
			// default.
			int percentage1 = 100;
			if(json.has("firstPercentage"))
			{
				percentage1 = json.getInt("firstPercentage");
			}

			int percentage2 = 100;
			if(json.has("subsequentPercentage"))
			{
				percentage2 = json.getInt("subsequentPercentage");
			}
			
			boolean kitkatRM = json.getBoolean( "kitkatRMEnable" );
			
			// A blank string is skipped, because splitting "" would yield one empty element that
			// fails to parse and gets logged. A blank string therefore gives an empty list.
			if(!adTypePriorities.trim().equals(""))
				{

				String[] priorities = adTypePriorities.split(",");
				for(String intVal : priorities)
					{
					// A bad entry is logged and dropped rather than failing the whole config, so
					// "1,2,x" gives [1,2]. Entries are not trimmed, so " 2" in "1, 2" is also
					// dropped.
					try
						{
						int i = Integer.valueOf(intVal);
						types.add(i);
						}
					catch(Exception e)
						{
						logger.error("Failed to parse " + intVal, e);
						}
					}
				}		
			
			return new AdSourceConfig(sourceType, partnerAdSource, accountId, priority, refreshInterval, types, triggerID, percentage1, percentage2, kitkatRM, groupID, groupWeight);
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			// Unlike the event converters, this keeps the JSONException as the cause.
			throw new ConversionException("Failed to convert", e);
		}
	}

	public String format(final AdSourceConfig input) throws ConversionException {
		JSONObject ret = new JSONObject();
		try {
			ret.put("sourceTypeID", input.getSourceTypeId());
			ret.put("partnerAdSourceId", input.getPartnerAdSourceId());
			ret.put("partnerAdSourceAccountId", input.getPartnerAdSourceAccountId());
			ret.put("priority", input.getPriority());
			ret.put("refreshInterval", input.getRefreshInterval());
			ret.put("adTypePriority", ListUtils.join(input.getAdTypePriorities(), ","));
			ret.put("triggerID", input.getTriggerId());
			ret.put("firstPercentage", input.getFirstPercentage());
			ret.put("subsequentPercentage", input.getSubsequentPercentage());
			ret.put( "kitkatRMEnable", input.isKitkatRmEnabled() );
			ret.put( "groupID", input.getGroupId());
			ret.put( "groupWeight", input.getGroupWeight());

			return ret.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to generate json", e);
		}
	}

}
