package playerActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Play data of a player seen online: total play time in nanoseconds and how often each repeating
 * effect was applied.
 */
public class OnlinePlayerData {
	UUID id;
	String name;
	long playTime;
	Map<String, Integer> repeats = new LinkedHashMap<String, Integer>();

	// The running session is counted from sessionStart (System.nanoTime()) while loggedIn.
	boolean loggedIn;
	long sessionStart;

	public OnlinePlayerData(EntityPlayer player) {
		this.id = player.func_110124_au();
		this.name = player.func_70005_c_();
	}

	public OnlinePlayerData(NBTTagCompound nbt) {
		this.id = UUID.fromString(nbt.func_74779_i("id"));
		this.name = nbt.func_74779_i("name");
		this.playTime = nbt.func_74763_f("playTime");
		NBTTagCompound counts = nbt.func_74775_l("repeats");
		for (String key : counts.func_150296_c()) {
			repeats.put(key, counts.func_74762_e(key));
		}
	}

	public NBTTagCompound write() {
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74778_a("id", id.toString());
		nbt.func_74778_a("name", name);
		nbt.func_74772_a("playTime", getTotalPlayTime());
		NBTTagCompound counts = new NBTTagCompound();
		for (Map.Entry<String, Integer> entry : repeats.entrySet()) {
			counts.func_74768_a(entry.getKey(), entry.getValue());
		}
		nbt.func_74782_a("repeats", counts);
		return nbt;
	}

	public void onPlayerLoggedIn() {
		loggedIn = true;
		sessionStart = System.nanoTime();
	}

	public void onLoggedOut() {
		getTotalPlayTime();
		loggedIn = false;
	}

	/**
	 * The running session is folded into playTime, so the PlayTime command and the save see it.
	 */
	public long getTotalPlayTime() {
		if (loggedIn) {
			long now = System.nanoTime();
			playTime += now - sessionStart;
			sessionStart = now;
		}
		return playTime;
	}

	/**
	 * Times the effect was applied, plus one.
	 */
	public int getMultiplier(String id) {
		Integer count = repeats.get(id);
		return (count == null ? 0 : count) + 1;
	}

	public void onEffectApplied(String id) {
		repeats.put(id, getMultiplier(id));
	}
}
