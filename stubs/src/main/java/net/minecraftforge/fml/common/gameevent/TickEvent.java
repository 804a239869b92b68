// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraftforge.fml.common.gameevent;

public class TickEvent {
	public static class ServerTickEvent extends TickEvent {
	}
}
