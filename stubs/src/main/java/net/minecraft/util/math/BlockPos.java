// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.util.math;

/** The block a position lies in. */
public class BlockPos {
	public final int x;
	public final int y;
	public final int z;

	public BlockPos(Vec3d vec) {
		x = (int) Math.floor(vec.field_72450_a);
		y = (int) Math.floor(vec.field_72448_b);
		z = (int) Math.floor(vec.field_72449_c);
	}
}
