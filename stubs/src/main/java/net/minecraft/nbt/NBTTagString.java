// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
	final String value;

	public NBTTagString(String value) {
		this.value = value;
	}
}
