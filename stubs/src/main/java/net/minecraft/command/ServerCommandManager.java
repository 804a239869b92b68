// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

/**
 * Runs the registered commands. A command it doesn't hold is one of the game's own (give, say, tp
 * ...): it is printed with its sender as run.
 */
public class ServerCommandManager implements ICommandManager {
	private final MinecraftServer server;
	private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

	public ServerCommandManager(MinecraftServer server) {
		this.server = server;
	}

	public ICommand func_71560_a(ICommand command) {
		commands.put(command.func_71517_b(), command);
		return command;
	}

	public int func_71556_a(ICommandSender sender, String command) {
		String[] words = (command.startsWith("/") ? command.substring(1) : command).split(" ");
		ICommand held = commands.get(words[0]);
		if (held == null) {
			System.out.println(sender.func_70005_c_() + " ran /" + String.join(" ", words));
			return 1;
		}
		if (!held.func_184882_a(server, sender)) {
			sender.func_145747_a(new TextComponentString("You do not have permission to use this command"));
			return 0;
		}
		try {
			held.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
			return 1;
		} catch (Exception e) {
			sender.func_145747_a(new TextComponentString(e instanceof CommandException ? e.getMessage() : "Error: " + e));
			return 0;
		}
	}

	public List<String> func_71558_b(ICommandSender sender, String input, BlockPos pos) {
		String[] words = (input.startsWith("/") ? input.substring(1) : input).split(" ", -1);
		ICommand held = commands.get(words[0]);
		if (words.length == 1) {
			return CommandBase.func_175762_a(words, commands.keySet());
		}
		if (held == null) {
			return new ArrayList<String>();
		}
		return held.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), pos);
	}
}
