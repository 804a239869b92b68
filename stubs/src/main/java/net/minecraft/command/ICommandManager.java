// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.command;

import java.util.List;

import net.minecraft.util.math.BlockPos;

public interface ICommandManager {
	int func_71556_a(ICommandSender sender, String command);

	List<String> func_71558_b(ICommandSender sender, String input, BlockPos pos);
}
