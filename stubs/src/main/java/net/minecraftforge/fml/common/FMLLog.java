// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraftforge.fml.common;

import java.util.logging.Logger;

public class FMLLog {
	public static final Logger log = Logger.getLogger("FML");

	public static Logger getLogger() {
		return log;
	}
}
