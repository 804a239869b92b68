// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.Vec3d;

public abstract class Entity implements ICommandSender {
	private final String name;
	private final UUID id;
	public int field_71093_bK;
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;

	/** The UUID comes from the name, as an offline-mode server derives it. */
	public Entity(String name, double x, double y, double z, int dimension) {
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
		field_71093_bK = dimension;
	}

	public UUID func_110124_au() {
		return id;
	}

	public String func_70005_c_() {
		return name;
	}

	public Vec3d func_174791_d() {
		return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
	}
}
