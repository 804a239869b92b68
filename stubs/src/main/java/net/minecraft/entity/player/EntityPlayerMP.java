// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.entity.player;

public class EntityPlayerMP extends EntityPlayer {
	public EntityPlayerMP(String name, double x, double y, double z, int dimension) {
		super(name, x, y, z, dimension);
	}
}
