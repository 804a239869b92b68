/*
 * One configured effect read from a JSON object: an ID, one or more command templates, a delay
 * converted to nanoseconds and several flags. Both apply methods fill each template with
 * String.format using the player's name, dimension and x, y, z coordinates. They make sure it
 * starts with "/" and pass it to the object returned by server.func_71187_D. A failing command is
 * logged with its 1-based position, and the rest still run. Static helpers convert between unit
 * text and TimeUnit and read strings from JSON values.
 */
package playerActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLLog;

public class PlayerExecution {
	String id;
	List<String> commands = new ArrayList<>();

	long nanoTime;
	boolean saved;
	boolean online;
	boolean repeat;
	boolean asPlayer;

	/**
	 * "ID", "Command", "Time", "Saved" and "Online" are required; a missing one throws a
	 * NullPointerException. "Repeat" and "AsPlayer" are read only when Online is true, and are
	 * false otherwise. Without "TimeUnit" the empty text selects DAYS. Example: Time 30 with
	 * TimeUnit "m" gives MINUTES.toNanos(30) = 1,800,000,000,000.
	 */
	public PlayerExecution(JsonObject obj) {
		this.id = obj.get("ID").getAsString();
		this.commands.addAll(getTexts(obj.get("Command")));

		this.nanoTime = getFromText(obj.has("TimeUnit") ? obj.get("TimeUnit").getAsString() : "")
				.toNanos(obj.get("Time").getAsLong());
		this.saved = obj.get("Saved").getAsBoolean();
		this.online = obj.get("Online").getAsBoolean();
		this.repeat = (this.online ? obj.get("Repeat").getAsBoolean() : false);
		this.asPlayer = (this.online ? obj.get("AsPlayer").getAsBoolean() : false);
	}

	public void apply(MinecraftServer server, OfflinePlayerData player) {
		for (int i = 0; i < this.commands.size(); i++) {
			String command = this.commands.get(i);
			try {
				// Positional arguments: %1$s name, %2$s dimension, %3$s to %5$s coordinates.
				// Example: "give %1$s stone" for a player named P becomes "give P stone". If
				// format throws, the template is used unformatted.
				command = String.format(command, player.name, player.dimension, player.posX, player.posY, player.posZ);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Lets templates be written with or without the leading slash.
			if (!command.startsWith("/")) {
				command = "/" + command;
			}
			try {
				// The server itself is the sender for stored player data, whatever asPlayer says.
				server.func_71187_D().func_71556_a(server, command);
			} catch (Exception e) {
				FMLLog.log.info("ID: " + this.id + " Crashed at commnad: " + (i + 1));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same loop as above, but the values come from the live player entity. A formatting failure is
	 * silently ignored, and asPlayer decides between a FakeCommandSender and the server.
	 */
	public void apply(MinecraftServer server, EntityPlayer player) {
		for (int i = 0; i < this.commands.size(); i++) {
			String command = this.commands.get(i);
			try {
				command = String.format(command, player.func_70005_c_(), player.field_71093_bK, player.field_70165_t,
						player.field_70163_u, player.field_70161_v);
			} catch (Exception e) {
			}
			if (!command.startsWith("/")) {
				command = "/" + command;
			}
			try {
				server.func_71187_D().func_71556_a(this.asPlayer ? new FakeCommandSender(player) : server, command);
			} catch (Exception e) {
				FMLLog.log.info("ID: " + this.id + " Crashed at command: " + (i + 1));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Case-insensitive. "m" means minutes, not milliseconds, and any unrecognised text, including
	 * the empty string, gives DAYS.
	 */
	public static TimeUnit getFromText(String s) {
		if (s.equalsIgnoreCase("Nano")) {
			return TimeUnit.NANOSECONDS;
		}
		if (s.equalsIgnoreCase("micro")) {
			return TimeUnit.MICROSECONDS;
		}
		if (s.equalsIgnoreCase("milli")) {
			return TimeUnit.MILLISECONDS;
		}
		if ((s.equalsIgnoreCase("second")) || (s.equalsIgnoreCase("s"))) {
			return TimeUnit.SECONDS;
		}
		if ((s.equalsIgnoreCase("minute")) || (s.equalsIgnoreCase("m"))) {
			return TimeUnit.MINUTES;
		}
		if ((s.equalsIgnoreCase("hour")) || (s.equalsIgnoreCase("h"))) {
			return TimeUnit.HOURS;
		}
		return TimeUnit.DAYS;
	}

	/**
	 * Returns full words that getFromText maps back to the same unit. DAYS, like any unit not
	 * listed, becomes "day", which getFromText also reads as DAYS.
	 */
	public static String toTime(TimeUnit unit) {
		if (unit == TimeUnit.HOURS) {
			return "hour";
		}
		if (unit == TimeUnit.MINUTES) {
			return "minute";
		}
		if (unit == TimeUnit.SECONDS) {
			return "second";
		}
		if (unit == TimeUnit.MILLISECONDS) {
			return "milli";
		}
		if (unit == TimeUnit.MICROSECONDS) {
			return "micro";
		}
		if (unit == TimeUnit.NANOSECONDS) {
			return "nano";
		}
		return "day";
	}

	/**
	 * element must be non-null. A primitive gives a fixed-size one-element list, and an array
	 * gives each element's string. An object or JSON null gives an empty list, and a non-primitive
	 * array element throws from getAsString.
	 */
	public static List<String> getTexts(JsonElement element) {
		if (element.isJsonPrimitive()) {
			return Arrays.asList(element.getAsString());
		}
		if (element.isJsonArray()) {
			List<String> values = new ArrayList<>();
			for (JsonElement el : element.getAsJsonArray()) {
				values.add(el.getAsString());
			}
			return values;
		}
		return new ArrayList<>();
	}

	/**
	 * Wraps a player and forwards most calls to it. func_174793_f returns the player itself, and
	 * func_174792_t_ always returns false. func_70003_b logs the command name and returns true for
	 * every argument. func_184102_h asks FMLCommonHandler for the current server instead of the
	 * player.
	 */
	public static class FakeCommandSender implements ICommandSender {

		EntityPlayer player;

		public FakeCommandSender(EntityPlayer player) {
			this.player = player;
		}

		public String func_70005_c_() {
			return this.player.func_70005_c_();
		}

		public void func_145747_a(ITextComponent component) {
			this.player.func_145747_a(component);
		}

		public BlockPos func_180425_c() {
			return this.player.func_180425_c();
		}

		public Vec3d func_174791_d() {
			return this.player.func_174791_d();
		}

		public Entity func_174793_f() {
			return this.player;
		}

		public boolean func_174792_t_() {
			return false;
		}

		public void func_174794_a(CommandResultStats.Type type, int amount) {
			this.player.func_174794_a(type, amount);
		}

		public boolean func_70003_b(int permLevel, String commandName) {
			FMLLog.log.info("Test: " + commandName);
			return true;
		}

		public World func_130014_f_() {
			return this.player.func_130014_f_();
		}

		public MinecraftServer func_184102_h() {
			return FMLCommonHandler.instance().getMinecraftServerInstance();
		}
	}
}
