// Stand-in for the game server that loads the mod: it does the host's part and no more. No game runs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Usage: RUN_FOLDER MOD_CLASS [--singleplayer]. Creates the mod, calls its pre-init with
 * RUN_FOLDER/config and its server start with the world in RUN_FOLDER/world, then ticks 20 times a
 * second and runs console lines between ticks.
 */
public class StandInServer {
	/** A command block: permission level 2. */
	static final ICommandSender COMMAND_BLOCK = new ICommandSender() {
		public String func_70005_c_() {
			return "@";
		}

		public boolean func_70003_b(int permLevel, String commandName) {
			return permLevel <= 2;
		}
	};

	final MinecraftServer server;
	final Object mod;

	public StandInServer(File runFolder, String modClass, boolean singleplayer) throws ReflectiveOperationException {
		server = new MinecraftServer(new World(new File(runFolder, "world")), singleplayer);
		FMLCommonHandler.instance().setMinecraftServerInstance(server);
		mod = Class.forName(modClass).newInstance();
		File config = new File(runFolder, "config");
		config.mkdirs();
		EventBus.call(mod, Mod.EventHandler.class, new FMLPreInitializationEvent(config));
		EventBus.call(mod, Mod.EventHandler.class, new FMLServerStartingEvent(server));
	}

	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent());
	}

	/**
	 * Runs one console line: login NAME [x y z [dimension]], logout NAME, as NAME COMMAND, block
	 * COMMAND, complete PARTIAL COMMAND, stop, or any other line as a command of the console.
	 * Returns false after stop.
	 */
	public boolean run(String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].equals("login")) {
			String[] args = rest.split(" ");
			EntityPlayerMP player = new EntityPlayerMP(args[0], args.length > 3 ? Double.parseDouble(args[1]) : 0,
					args.length > 3 ? Double.parseDouble(args[2]) : 64, args.length > 3 ? Double.parseDouble(args[3]) : 0,
					args.length > 4 ? Integer.parseInt(args[4]) : 0);
			server.func_184103_al().func_181057_v().add(player);
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		} else if (words[0].equals("logout")) {
			EntityPlayerMP player = online(rest);
			if (player != null) {
				server.func_184103_al().func_181057_v().remove(player);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
			}
		} else if (words[0].equals("as")) {
			String[] args = rest.split(" ", 2);
			EntityPlayerMP player = online(args[0]);
			if (player != null) {
				server.func_71187_D().func_71556_a(player, args.length > 1 ? args[1] : "");
			}
		} else if (words[0].equals("block")) {
			server.func_71187_D().func_71556_a(COMMAND_BLOCK, rest);
		} else if (words[0].equals("complete")) {
			System.out.println(server.func_71187_D().func_71558_b(server, rest, null));
		} else if (words[0].equals("stop")) {
			stop();
			return false;
		} else {
			server.func_71187_D().func_71556_a(server, line);
		}
		return true;
	}

	private EntityPlayerMP online(String name) {
		EntityPlayerMP player = server.func_184103_al().func_152612_a(name);
		if (player == null) {
			System.out.println("No player " + name + " is online");
		}
		return player;
	}

	/** Posts the stopping event, writes the world data and lets the mod go. */
	public void stop() {
		EventBus.call(mod, Mod.EventHandler.class, new FMLServerStoppingEvent());
		server.func_130014_f_().func_175693_T().func_75744_a();
		MinecraftForge.EVENT_BUS.unregister(mod);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(new File(args[0]), args[1], Arrays.asList(args).contains("--singleplayer"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		System.out.println("Server started (" + (server.server.func_71264_H() ? "singleplayer" : "dedicated") + "); type stop to end");
		while (true) {
			long next = System.currentTimeMillis() + 50;
			try {
				server.tick();
				for (String line; (line = lines.poll()) != null;) {
					if (!line.trim().isEmpty() && !server.run(line)) {
						System.exit(0);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
