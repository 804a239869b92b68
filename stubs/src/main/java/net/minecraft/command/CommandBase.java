// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
	public int func_82362_a() {
		return 4;
	}

	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(func_82362_a(), func_71517_b());
	}

	public static List<String> func_71530_a(String[] args, String... possibilities) {
		return func_175762_a(args, Arrays.asList(possibilities));
	}

	/** The possibilities that start with the last argument, ignoring case. */
	public static List<String> func_175762_a(String[] args, Collection<?> possibilities) {
		String last = args[args.length - 1].toLowerCase();
		List<String> matches = new ArrayList<String>();
		for (Object possibility : possibilities) {
			if (possibility.toString().toLowerCase().startsWith(last)) {
				matches.add(possibility.toString());
			}
		}
		return matches;
	}
}
