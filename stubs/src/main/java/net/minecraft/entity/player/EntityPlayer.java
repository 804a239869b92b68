// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;

/** Every player is an operator (permission level 4). */
public abstract class EntityPlayer extends Entity {
	public EntityPlayer(String name, double x, double y, double z, int dimension) {
		super(name, x, y, z, dimension);
	}

	public boolean func_70003_b(int permLevel, String commandName) {
		return permLevel <= 4;
	}
}
