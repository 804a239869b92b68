// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values; a missing one reads as empty or zero. */
public class NBTTagCompound extends NBTBase {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Set<String> func_150296_c() {
		return values.keySet();
	}

	public void func_74782_a(String key, NBTBase tag) {
		values.put(key, tag);
	}

	public NBTTagCompound func_74775_l(String key) {
		return (NBTTagCompound) values.getOrDefault(key, new NBTTagCompound());
	}

	public NBTTagList func_150295_c(String key, int type) {
		return (NBTTagList) values.getOrDefault(key, new NBTTagList());
	}

	public void func_74778_a(String key, String value) {
		values.put(key, value);
	}

	public String func_74779_i(String key) {
		return (String) values.getOrDefault(key, "");
	}

	public void func_74772_a(String key, long value) {
		values.put(key, value);
	}

	public long func_74763_f(String key) {
		return (Long) values.getOrDefault(key, 0L);
	}

	public void func_74768_a(String key, int value) {
		values.put(key, value);
	}

	public int func_74762_e(String key) {
		return (Integer) values.getOrDefault(key, 0);
	}

	public void func_74780_a(String key, double value) {
		values.put(key, value);
	}

	public double func_74769_h(String key) {
		return (Double) values.getOrDefault(key, 0.0);
	}
}
