/*
 * A Forge mod entry point that keeps playerActivity.json in the config directory and loads it into
 * PlayerHandler.INSTANCE. reloadData resets the handler's effects and parses the file.
 * readJsonFile then sets two flags and feeds PlayerExecution entries and tag memberships into the
 * handler. saveTags and saveEffects each re-read the file and replace one top-level array, keeping
 * the other keys. Registered event methods pass login, logout and server ticks to the handler, and
 * lifecycle events init, clear and register the command.
 */
package playerActivity;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Tuple;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod(modid = "playeractivity", name = "Player Activity", version = "1.0", acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]")
public class PlayerActivity {

	static JsonParser parser = new JsonParser();
	/**
	 * Set only in onPreInit. Any static read or write before that fails inside its try and is only
	 * printed.
	 */
	static File targetFile;
	/**
	 * These defaults hold until a config is read; readJsonFile also falls back to them when a key
	 * is missing.
	 */
	public static boolean performanceMode = true;
	public static boolean commandSupport = false;

	@Mod.EventHandler
	public void onPreInit(FMLPreInitializationEvent event) {
		// Registering this instance is what delivers the @SubscribeEvent methods below; the
		// @Mod.EventHandler methods come from the FML lifecycle instead.
		MinecraftForge.EVENT_BUS.register(this);
		targetFile = new File(event.getModConfigurationDirectory(), "playerActivity.json");
		// The skeleton is written only when no file exists, so an existing config is never
		// overwritten here. A write failure is ignored and shows up later as a parse failure in
		// reloadData.
		if (!targetFile.exists()) {
			try {
				JsonWriter writer = new JsonWriter(new FileWriter(targetFile));
				writer.setIndent(" ");
				JsonObject obj = new JsonObject();
				obj.addProperty("commandBlockSupport", false);
				obj.addProperty("PerformanceMode", true);
				obj.add("effects", new JsonArray());
				obj.add("tags", new JsonArray());
				Streams.write(obj, writer);
				writer.close();
			} catch (IOException e) {
			}
		}
		reloadData();
	}

	@Mod.EventHandler
	public void onServerStarting(FMLServerStartingEvent event) {
		PlayerHandler.INSTANCE.init();
		event.registerServerCommand(new ActivityCommand());
	}

	@Mod.EventHandler
	public void onServerStopping(FMLServerStoppingEvent event) {
		PlayerHandler.INSTANCE.clear();
	}

	public static void readJsonFile(JsonObject config) {
		commandSupport = config.has("commandBlockSupport") ? config.get("commandBlockSupport").getAsBoolean() : false;
		performanceMode = config.has("PerformanceMode") ? config.get("PerformanceMode").getAsBoolean() : true;
		// A malformed effect entry, such as one missing "ID", throws out of this loop, so later
		// effects and all tags are skipped; reloadData catches it.
		for (JsonObject obj : toObjects(config.get("effects"))) {
			PlayerHandler.INSTANCE.addExecution(new PlayerExecution(obj));
		}
		for (JsonObject tag : toObjects(config.get("tags"))) {
			String entry = tag.get("Tag").getAsString();
			boolean onFirst = tag.get("Default").getAsBoolean();
			// "ID" may be one string or an array, and addTag is called once per ID with the same
			// name and flag. Example: {"Tag":"vip","Default":true,"ID":["a","b"]} calls
			// addTag("vip","a",true) then addTag("vip","b",true).
			for (String s : PlayerExecution.getTexts(tag.get("ID"))) {
				PlayerHandler.INSTANCE.addTag(entry, s, onFirst);
			}
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		PlayerHandler.INSTANCE.onLoggedIn(event.player);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		PlayerHandler.INSTANCE.onLoggedOff(event.player);
	}

	@SubscribeEvent
	public void onTick(TickEvent.ServerTickEvent event) {
		PlayerHandler.INSTANCE.onTick();
	}

	public static void reloadData() {
		FMLLog.log.info("Reloading PlayerActivity");
		// Resets before parsing. If parsing fails partway, the effects added before the failure
		// stay loaded, and both log lines still appear.
		PlayerHandler.INSTANCE.resetEffects();
		try {
			readJsonFile(parser.parse(Files.toString(targetFile, Charsets.UTF_8)).getAsJsonObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FMLLog.log.info("Finished Reloading PlayerActivity");
	}

	/**
	 * Each entry becomes {"Tag", "Default", "ID": [...]}, the same shape readJsonFile reads back.
	 * The whole "tags" array is replaced. The file is parsed first so other keys survive, and if
	 * that read fails nothing is written.
	 */
	public static void saveTags(Map<String, Tuple<Boolean, List<String>>> data) {
		JsonArray result = new JsonArray();
		for (Map.Entry<String, Tuple<Boolean, List<String>>> entry : data.entrySet()) {
			JsonObject obj = new JsonObject();
			obj.addProperty("Tag", entry.getKey());
			obj.addProperty("Default", entry.getValue().func_76341_a());
			JsonArray subData = new JsonArray();
			for (String s : entry.getValue().func_76340_b()) {
				subData.add(s);
			}
			obj.add("ID", subData);
			result.add(obj);
		}
		try {
			JsonObject object = parser.parse(Files.toString(targetFile, Charsets.UTF_8)).getAsJsonObject();
			object.add("tags", result);
			JsonWriter writer = new JsonWriter(Files.newWriter(targetFile, Charsets.UTF_8));
			writer.setIndent(" ");
			Streams.write(object, writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each map becomes one object with the same keys and values. The whole "effects" array is
	 * replaced with the same read-then-write pattern as saveTags.
	 */
	public static void saveEffects(List<Map<String, JsonElement>> elements) {
		JsonArray result = new JsonArray();
		for (Map<String, JsonElement> map : elements) {
			JsonObject object = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
				object.add(entry.getKey(), entry.getValue());
			}
			result.add(object);
		}
		try {
			JsonObject object = parser.parse(Files.toString(targetFile, Charsets.UTF_8)).getAsJsonObject();
			object.add("effects", result);
			JsonWriter writer = new JsonWriter(Files.newWriter(targetFile, Charsets.UTF_8));
			writer.setIndent(" ");
			Streams.write(object, writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the effect objects straight from the file, not from PlayerHandler; any failure is
	 * printed and gives an empty or partial list.
	 */
	public static List<JsonObject> getKeys() {
		List<JsonObject> data = new ArrayList<>();
		try {
			JsonObject config = parser.parse(Files.toString(targetFile, Charsets.UTF_8)).getAsJsonObject();
			for (JsonObject obj : toObjects(config.get("effects"))) {
				data.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * An array gives its object entries and skips the rest. A single object gives a one-element
	 * list of fixed size. Anything else, or null for a missing key, gives an empty list.
	 */
	public static List<JsonObject> toObjects(JsonElement element) {
		if (element == null) {
			return new ArrayList<>();
		}
		if (element.isJsonArray()) {
			List<JsonObject> obj = new ArrayList<>();
			for (JsonElement el : element.getAsJsonArray()) {
				if (el.isJsonObject()) {
					obj.add(el.getAsJsonObject());
				}
			}
			return obj;
		}
		if (element.isJsonObject()) {
			return Arrays.asList(element.getAsJsonObject());
		}
		return new ArrayList<>();
	}
}
