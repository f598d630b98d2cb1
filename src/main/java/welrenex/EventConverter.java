package welrenex;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventConverter implements JsonConverter {

	private final static Logger logger=LoggerFactory.getLogger(EventConverter.class);
	/**
	 * Each constant's name is also its "event-type" tag. Every constant needs an entry in
	 * converters, eventNames, eventsByName and eventsByClass, or parse and format cannot resolve
	 * it.
	 */
	enum EventType {IMPRESSION, REQUESTED, RETRIEVED, SUITABLE, TIMEOUT, CLICKED};
	private final Map<EventType,JsonConverter<String, ? extends Event>> converters;
	private final Map<EventType, String> eventNames;
	private final Map<String,EventType> eventsByName;
	/**
	 * Keyed by the exact runtime class, so a subclass of a listed event class finds no entry.
	 */
	private final Map<Class<? extends Event>, EventType> eventsByClass;
	
	/**
	 * creates a new event converter for serializig and deserialing raw Event classes
	 * to and from json strings.
	 * 
	 */
	public EventConverter() {
		converters = new HashMap<EventType, JsonConverter<String, ? extends Event>>();
		converters.put(EventType.IMPRESSION, new ImpressionConverter());
		converters.put(EventType.REQUESTED, new RequestedConverter());
		converters.put(EventType.RETRIEVED, new RetrievedConverter());
		converters.put(EventType.SUITABLE, new SuitableConverter());
		converters.put(EventType.TIMEOUT, new TimeoutConverter());
		converters.put(EventType.CLICKED, new ClickedConverter());
		
		eventNames = new HashMap<EventType, String>();
		eventsByName = new HashMap<String,EventType>();
		
		// Each tag equals its constant's name, and eventsByName must stay the exact inverse of
		// eventNames so that a formatted event parses back to the same type.
		eventNames.put(EventType.IMPRESSION, "IMPRESSION");
		eventsByName.put("IMPRESSION", EventType.IMPRESSION);
		eventNames.put(EventType.REQUESTED, "REQUESTED");
		eventsByName.put("REQUESTED", EventType.REQUESTED);
		eventNames.put(EventType.RETRIEVED, "RETRIEVED");
		eventsByName.put("RETRIEVED", EventType.RETRIEVED);
		eventNames.put(EventType.SUITABLE, "SUITABLE");
		eventsByName.put("SUITABLE", EventType.SUITABLE);
		eventNames.put(EventType.TIMEOUT, "TIMEOUT");
		eventsByName.put("TIMEOUT", EventType.TIMEOUT);
		eventNames.put(EventType.CLICKED, "CLICKED");
		eventsByName.put("CLICKED", EventType.CLICKED);
		
		eventsByClass = new HashMap<Class<? extends Event>, EventType>();
		eventsByClass.put(ImpressionEvent.class, EventType.IMPRESSION);
		eventsByClass.put(RequestedEvent.class, EventType.REQUESTED);
		eventsByClass.put(RetrievedEvent.class, EventType.RETRIEVED);
		eventsByClass.put(SuitableEvent.class, EventType.SUITABLE);
		eventsByClass.put(TimeoutEvent.class, EventType.TIMEOUT);
		eventsByClass.put(ClickedEvent.class, EventType.CLICKED);
	}


	/*
	 * (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		// The cast throws ClassCastException for anything that is not an Event.
		return this.format((Event)ser);
	}

	/*
	 * (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}
	/**
	 * take a json string representation of an event and parse it into an event object 
	 * @param content the JSON string to be parsed
	 * @return the event object stored in the JSON string 
	 * @throws ConversionException if the JSON string doesn't represent a valid event.
	 */
	public Event parse(final String content) throws ConversionException {
		try {
			// Expects an envelope like {"event-type":"CLICKED","event":{...}}. The inner object is
			// turned back into a string and handed to that type's own converter.
			JSONObject obj = new JSONObject(content);
			String eventName = obj.getString("event-type");
			EventType et = eventsByName.get(eventName);
			if (et == null) {
				throw new ConversionException("Unknown event type: " + eventName);
			}
			JsonConverter<String, ? extends Event> conv = converters.get(et);
			
			JSONObject eventField = obj.getJSONObject("event");
			
			return conv.deserialize(eventField.toString());
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
		
	}
	
	/**
	 * format an event as a json string tagged with its event type.
	 * @param event the event to be formatted
	 * @return the json string
	 * @throws ConversionException if the json couldn't be built
	 */
	public String format(final Event event) throws ConversionException {
		try {
			JSONObject ret = new JSONObject();		
			// getClass gives the concrete class, which must match a key in eventsByClass exactly.
			EventType et = eventsByClass.get(event.getClass());
			ret.put("event-type", eventNames.get(et));
			// The cast holds only while converters pairs each type with the converter for that
			// type's own event class.
			@SuppressWarnings("unchecked")
			JsonConverter<String, Event> conv = (JsonConverter<String, Event>) converters.get(et);
			// The inner converter's string is parsed back into a JSONObject so that "event" nests
			// as an object rather than a quoted string, which is what parse reads.
			ret.put("event", new JSONObject(conv.serialize(event)));
			return ret.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}
}
