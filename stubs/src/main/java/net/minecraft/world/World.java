// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.world;

import java.io.File;

import net.minecraft.world.storage.MapStorage;

public class World {
	private final MapStorage mapStorage;

	/** The world's data lives in data/ under its folder. */
	public World(File folder) {
		mapStorage = new MapStorage(new File(folder, "data"));
	}

	public MapStorage func_175693_T() {
		return mapStorage;
	}
}
