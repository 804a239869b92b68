/*
 * Runs the mod's pre-init on a temporary folder and checks the playerActivity.json it writes or
 * reads, together with what it loads into PlayerHandler.INSTANCE and PlayerActivity's static
 * flags. preInit writes the given config text first, and a null config leaves the file missing so
 * that the defaults get written. The tests check arrays against single objects, time units, tags
 * that name unknown effects, and the units offered by the editor.
 */
package playerActivity;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/** The config file is written when missing and read at pre-init. */
public class ConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File file;

	void preInit(String config) throws Exception {
		file = new File(folder.getRoot(), "playerActivity.json");
		if (config != null) Files.write(config, file, Charsets.UTF_8);
		// The event is built on the temporary root, and the mod is expected to place
		// playerActivity.json directly inside it.
		new PlayerActivity().onPreInit(new FMLPreInitializationEvent(folder.getRoot()));
	}

	@Test
	public void missingFileIsWrittenWithTheDefaults() throws Exception {
		preInit(null);
		JsonObject config = new JsonParser().parse(Files.toString(file, Charsets.UTF_8)).getAsJsonObject();
		assertFalse(config.get("commandBlockSupport").getAsBoolean());
		assertTrue(config.get("PerformanceMode").getAsBoolean());
		assertEquals(0, config.getAsJsonArray("effects").size());
		assertEquals(0, config.getAsJsonArray("tags").size());
		assertTrue(PlayerActivity.performanceMode);
	}

	@Test
	public void arraysAreReadAndATagOfAnUnknownEffectIsSkipped() throws Exception {
		preInit("{commandBlockSupport:true,PerformanceMode:false,effects:["
				+ "{ID:a,Command:['say x','say y'],Time:5,TimeUnit:m,Saved:true,Online:true,Repeat:true,AsPlayer:false},"
				+ "{ID:b,Command:z,Time:2,Saved:false,Online:false}],"
				+ "tags:[{Tag:t,Default:true,ID:[a,missing]},{Tag:u,Default:false,ID:missing}]}");
		PlayerExecution a = PlayerHandler.INSTANCE.getID("a");
		// TimeUnit m with Time 5 means minutes: 5 × 60 × 10^9 = 300,000,000,000 ns; a Command
		// array keeps both lines in order.
		assertEquals(300_000_000_000L, a.nanoTime);
		assertEquals(Arrays.asList("say x", "say y"), a.commands);
		assertTrue(a.online && a.repeat && a.saved && !a.asPlayer);
		// b gives no TimeUnit, so its Time of 2 is read in days.
		assertEquals(TimeUnit.DAYS.toNanos(2), PlayerHandler.INSTANCE.getID("b").nanoTime);
		// Tag t lists a and missing, and only a is kept; tag u names only the unknown effect, so
		// it is not kept and getTags returns null.
		assertEquals(Collections.singleton("a"), PlayerHandler.INSTANCE.getTags("t"));
		assertTrue(PlayerHandler.INSTANCE.isTagDefault("t"));
		assertNull(PlayerHandler.INSTANCE.getTags("u"));
		assertTrue(PlayerActivity.commandSupport);
		assertFalse(PlayerActivity.performanceMode);
	}

	@Test
	public void singleObjectsAreRead() throws Exception {
		// effects and tags may each be a single object instead of an array; TimeUnit Second with
		// Time 3 gives 3 × 10^9 ns.
		preInit("{effects:{ID:c,Command:z,Time:3,TimeUnit:Second,Saved:false,Online:false},tags:{Tag:v,Default:false,ID:c}}");
		assertEquals(Collections.singleton("c"), PlayerHandler.INSTANCE.getIDs());
		assertEquals(3_000_000_000L, PlayerHandler.INSTANCE.getID("c").nanoTime);
		assertEquals(Collections.singleton("c"), PlayerHandler.INSTANCE.getTags("v"));
	}

	@Test
	public void everyUnitTheEditorWritesReadsBack() {
		// Every unit the effect editor offers has to parse back from the text that toTime writes
		// for it.
		for (TimeUnit unit : ActivityEffectGui.timeUnits) {
			assertEquals(unit, PlayerExecution.getFromText(PlayerExecution.toTime(unit)));
		}
	}
}
