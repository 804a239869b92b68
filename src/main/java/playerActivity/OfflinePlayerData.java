/*
 * A snapshot of a player at logout (UUID, name, dimension and coordinates), plus the moment the
 * offline period began. In memory that moment is a System.nanoTime() value, which only has meaning
 * within one process. write turns it into wall-clock milliseconds under offlineSince, and the NBT
 * constructor turns that back into a nanoTime value for the current process.
 */
package playerActivity;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A player now offline: where they logged out and since when. offlineStart is System.nanoTime() at
 * logout.
 */
public class OfflinePlayerData {
	UUID owner;
	String name;
	int dimension;
	double posX;
	double posY;
	double posZ;
	long offlineStart;

	public OfflinePlayerData(EntityPlayer player) {
		this.owner = player.func_110124_au();
		this.name = player.func_70005_c_();
		this.dimension = player.field_71093_bK;
		this.posX = player.field_70165_t;
		this.posY = player.field_70163_u;
		this.posZ = player.field_70161_v;
		this.offlineStart = System.nanoTime();
	}

	/**
	 * The start is saved as wall-clock time, so offline time keeps counting across a restart.
	 */
	public OfflinePlayerData(NBTTagCompound nbt) {
		this.owner = UUID.fromString(nbt.func_74779_i("owner"));
		this.name = nbt.func_74779_i("name");
		this.dimension = nbt.func_74762_e("dimension");
		this.posX = nbt.func_74769_h("posX");
		this.posY = nbt.func_74769_h("posY");
		this.posZ = nbt.func_74769_h("posZ");
		// Example: a saved offlineSince three hours before now gives offlineStart = nanoTime minus
		// 3 hours in nanoseconds, so nanoTime() - offlineStart again comes to about 3 hours.
		this.offlineStart = System.nanoTime()
				- TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - nbt.func_74763_f("offlineSince"));
	}

	public NBTTagCompound write() {
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74778_a("owner", owner.toString());
		nbt.func_74778_a("name", name);
		nbt.func_74768_a("dimension", dimension);
		nbt.func_74780_a("posX", posX);
		nbt.func_74780_a("posY", posY);
		nbt.func_74780_a("posZ", posZ);
		// The current time minus the time spent offline; after 90 minutes offline this writes
		// currentTimeMillis minus 5,400,000.
		nbt.func_74772_a("offlineSince",
				System.currentTimeMillis() - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - offlineStart));
		return nbt;
	}
}
