// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.command;

public class CommandException extends Exception {
	public CommandException(String message, Object... objects) {
		super(message);
	}
}
