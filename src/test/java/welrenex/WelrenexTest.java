/*
 * Plain JUnit tests for the welrenex converters and module loader. Six event types and an ad
 * source config round-trip through JSON. The loader falls back to a highlander module whose config
 * provider searches the repository. Malformed input fails with ConversionException.
 */
package welrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

import org.junit.Test;

public class WelrenexTest {

	/**
	 * Every other field is fixed, so configs built here differ only in partner ad source id and
	 * account id.
	 */
	private static AdSourceConfig config(final int partnerAdSourceId, final String accountId) {
		return new AdSourceConfig(1, partnerAdSourceId, accountId, 2, 30, Arrays.asList(3, 1), 4, 50, 60, true, 5, 6);
	}

	// every type goes through EventConverter and its own converter, and back
	@Test
	public void eventOfEachTypeParsesBackToEqualValues() throws Exception {
		EventConverter converter = new EventConverter();
		AdSourceConfig config = config(7, "acc");
		for (Event event : Arrays.asList(
				new ImpressionEvent(config, 1, 1000L, 2, 3, 4, "cv1", "src1"),
				new RequestedEvent(1001L, 5, 6),
				new RetrievedEvent(config, 1002L, 7, 8, 9, "cv2", "src2"),
				new SuitableEvent(10, 1003L, 11, Arrays.asList(3, 1)),
				new TimeoutEvent(config, 1004L, 12, 13, 14, "cv3"),
				new ClickedEvent(1005L, 15))) {
			String json = converter.format(event);
			Event back = converter.parse(json);
			// Parse must rebuild the concrete class named by the formatted event type, not just
			// some Event.
			assertSame(event.getClass(), back.getClass());
			// format writes every value the event holds, so equal json means equal values
			assertEquals(json, converter.format(back));
		}
	}

	// the optional keys default, and a bad priority entry is dropped
	@Test
	public void adSourceParseAppliesDefaultsAndSkipsBadPriorities() throws Exception {
		AdSourceConverter converter = new AdSourceConverter();
		AdSourceConfig config = converter.parse("{\"sourceTypeID\":1,\"partnerAdSourceId\":2,"
				+ "\"partnerAdSourceAccountId\":\"acc\",\"priority\":3,\"refreshInterval\":30,"
				+ "\"adTypePriority\":\"3,x,5\",\"triggerID\":4,\"kitkatRMEnable\":true}");
		// The "x" entry is dropped, and the valid 3 and 5 keep their order.
		assertEquals(Arrays.asList(3, 5), config.getAdTypePriorities());
		// groupID, groupWeight, firstPercentage and subsequentPercentage are absent from the
		// input, so these are the defaults that parse fills in.
		assertEquals(1, config.getGroupId());
		assertEquals(1, config.getGroupWeight());
		assertEquals(100, config.getFirstPercentage());
		assertEquals(100, config.getSubsequentPercentage());
		// Format writes every key, defaults included, in a fixed order and joins the priorities
		// back together with commas.
		assertEquals("{\"sourceTypeID\":1,\"partnerAdSourceId\":2,\"partnerAdSourceAccountId\":\"acc\","
				+ "\"priority\":3,\"refreshInterval\":30,\"adTypePriority\":\"3,5\",\"triggerID\":4,"
				+ "\"firstPercentage\":100,\"subsequentPercentage\":100,\"kitkatRMEnable\":true,"
				+ "\"groupID\":1,\"groupWeight\":1}", converter.format(config));
	}

	// no module in the factory -> highlander; its provider looks the repository up
	@Test
	public void loaderFallsBackToHighlanderWhoseProviderFindsTheCurrentConfig() throws Exception {
		AdSourceConfig byId = config(7, "other");
		AdSourceConfig byAccount = config(9, "acc");
		// byAccount comes first in the list, so the lookups below show that an id match wins over
		// an earlier account match.
		Configs configs = new Configs(Arrays.asList(byAccount, byId));
		ModuleSource[] handedOver = new ModuleSource[1];
		ModuleFactory factory = new ModuleFactory() {
			@Override
			public ModuleConfig getModuleConfig() {
				return null;
			}

			@Override
			public AdModule createModule(int sourceTypeId, ModuleSource moduleSource, ExecutorService executor) {
				handedOver[0] = moduleSource;
				return null;
			}
		};
		AdModuleLoader loader = new AdModuleLoader(factory, () -> configs, null);
		AdSourceConfig adSource = config(7, "acc");
		assertTrue(loader.canLoad(adSource));
		AdModule module = (AdModule) loader.load(adSource);
		assertTrue(module instanceof HighlanderModuleLoader);
		assertTrue(module.getModule() instanceof HighlanderModule);
		// For (7, "acc") the provider returns byId, whose id matches, rather than byAccount, whose
		// account matches.
		assertSame(byId, handedOver[0].getConfigProvider().getConfig());

		// With id 8 no config matches by id, so account "acc" picks byAccount; each load
		// overwrites handedOver.
		loader.load(config(8, "acc"));
		assertSame(byAccount, handedOver[0].getConfigProvider().getConfig());
		// Neither id 8 nor account "none" matches, so the provider returns null.
		loader.load(config(8, "none"));
		assertNull(handedOver[0].getConfigProvider().getConfig());
	}

	// a required key missing, of another kind, an unknown event type, or no json at all -> ConversionException
	@Test
	public void badInputFailsWithConversionException() {
		EventConverter events = new EventConverter();
		assertThrows(ConversionException.class, () -> events.parse("not json"));
		assertThrows(ConversionException.class, () -> events.parse("{\"event-type\":\"OPENED\",\"event\":{}}"));
		assertThrows(ConversionException.class, () -> events.parse("{\"event-type\":\"CLICKED\",\"event\":\"x\"}"));
		assertThrows(ConversionException.class, () -> events.parse("{\"event-type\":\"CLICKED\",\"event\":{\"time\":1}}"));
		// An ad source with an empty adTypePriority and no kitkatRMEnable is rejected too.
		assertThrows(ConversionException.class, () -> new AdSourceConverter().parse("{\"sourceTypeID\":1,"
				+ "\"partnerAdSourceId\":2,\"partnerAdSourceAccountId\":\"a\",\"priority\":3,"
				+ "\"refreshInterval\":30,\"adTypePriority\":\"\",\"triggerID\":4}"));
	}

}
