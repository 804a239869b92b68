// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/** Who runs a command. A message to a sender is printed with its name. */
public interface ICommandSender {
	String func_70005_c_();

	boolean func_70003_b(int permLevel, String commandName);

	default void func_145747_a(ITextComponent component) {
		System.out.println("[" + func_70005_c_() + "] " + component.func_150260_c());
	}

	default BlockPos func_180425_c() {
		return new BlockPos(func_174791_d());
	}

	default Vec3d func_174791_d() {
		return new Vec3d(0, 0, 0);
	}

	default Entity func_174793_f() {
		return null;
	}

	default boolean func_174792_t_() {
		return false;
	}

	default void func_174794_a(CommandResultStats.Type type, int amount) {
	}

	default World func_130014_f_() {
		return func_184102_h().func_130014_f_();
	}

	default MinecraftServer func_184102_h() {
		return FMLCommonHandler.instance().getMinecraftServerInstance();
	}
}
