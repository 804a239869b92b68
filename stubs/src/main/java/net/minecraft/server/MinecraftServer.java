// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.server;

import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.World;

/** The server; as a command sender it is the console. */
public class MinecraftServer implements ICommandSender {
	private final ServerCommandManager commandManager = new ServerCommandManager(this);
	private final PlayerList playerList = new PlayerList();
	private final World world;
	private final boolean singleplayer;

	public MinecraftServer(World world, boolean singleplayer) {
		this.world = world;
		this.singleplayer = singleplayer;
	}

	public ICommandManager func_71187_D() {
		return commandManager;
	}

	public PlayerList func_184103_al() {
		return playerList;
	}

	public boolean func_71264_H() {
		return singleplayer;
	}

	public String func_70005_c_() {
		return "Server";
	}

	public boolean func_70003_b(int permLevel, String commandName) {
		return true;
	}

	public World func_130014_f_() {
		return world;
	}
}
