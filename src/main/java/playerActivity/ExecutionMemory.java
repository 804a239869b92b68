/*
 * Keeps per-player state in one WorldSavedData object: a set of effect IDs per UUID, a
 * name-to-UUID map filled at each login, and per-UUID online and offline records. Methods that
 * take a name first resolve it through names, so a name works only after onPlayerLoggedIn or a
 * load has recorded it. The methods that change state call func_76185_a afterwards. func_76184_a
 * rebuilds the four maps from the NBT sections names, executions, online and offline, and
 * func_189551_b writes the same four sections back. getInstance fetches the one object kept in the
 * server world's MapStorage under NAME.
 */
package playerActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * World data of the mod, kept per player UUID: the effect IDs recorded as executed, the names seen
 * at login, the play data of every player seen and the data of players now offline. Every change
 * marks it dirty, so the world saves it.
 */
public class ExecutionMemory extends WorldSavedData {
	/**
	 * The key under which storage finds and saves this object; getInstance and the round-trip test
	 * both use it.
	 */
	static final String NAME = "playerActivity";

	/**
	 * Sets keep insertion order, so saved lists come out in the order the IDs were added, and
	 * adding the same ID twice keeps a single entry.
	 */
	Map<UUID, Set<String>> executions = new LinkedHashMap<UUID, Set<String>>();
	/**
	 * Keyed by the name string, so a later login under the same name replaces the UUID, while a
	 * player seen under two names keeps both entries.
	 */
	Map<String, UUID> names = new LinkedHashMap<String, UUID>();
	/**
	 * Keyed by OnlinePlayerData.id, and offlineData below by OfflinePlayerData.owner; adding a
	 * record with a UUID already present replaces the old one.
	 */
	Map<UUID, OnlinePlayerData> onlineData = new LinkedHashMap<UUID, OnlinePlayerData>();
	Map<UUID, OfflinePlayerData> offlineData = new LinkedHashMap<UUID, OfflinePlayerData>();

	public ExecutionMemory(String name) {
		super(name);
	}

	/**
	 * The memory kept in the server world's storage, created and stored there when absent.
	 */
	public static ExecutionMemory getInstance() {
		MapStorage storage = FMLCommonHandler.instance().getMinecraftServerInstance().func_130014_f_().func_175693_T();
		ExecutionMemory memory = (ExecutionMemory) storage.func_75742_a(ExecutionMemory.class, NAME);
		// The lookup gives null when nothing is stored under NAME; the new object is registered so
		// that later calls return this same instance.
		if (memory == null) {
			memory = new ExecutionMemory(NAME);
			storage.func_75745_a(NAME, memory);
		}
		return memory;
	}

	/**
	 * A null player, as an unknown name gives, changes nothing.
	 */
	public void addExecution(UUID player, String id) {
		if (player == null) return;
		Set<String> ids = executions.get(player);
		// Sets are created on the first ID, so a player with no executions has no key here and is
		// not written out.
		if (ids == null) {
			ids = new LinkedHashSet<String>();
			executions.put(player, ids);
		}
		// An ID already present leaves the set unchanged, but func_76185_a is still called.
		ids.add(id);
		func_76185_a();
	}

	public void addExecution(String player, String id) {
		addExecution(getPlayerFromName(player), id);
	}

	public void removeExecution(UUID player, String id) {
		// For an unknown or null player this is the shared empty set, whose remove returns false,
		// so func_76185_a runs only when an ID was really removed; an emptied set stays in the
		// map.
		if (getAppliedEffects(player).remove(id)) {
			func_76185_a();
		}
	}

	public void removeExecution(String player, String id) {
		removeExecution(getPlayerFromName(player), id);
	}

	public boolean contains(UUID player, String id) {
		return getAppliedEffects(player).contains(id);
	}

	public Set<String> getAppliedEffects(UUID player) {
		Set<String> ids = executions.get(player);
		// Returns the stored set itself, not a copy, so changes made through it skip func_76185_a.
		return ids == null ? Collections.<String>emptySet() : ids;
	}

	public void onPlayerLoggedIn(EntityPlayer player) {
		names.put(player.func_70005_c_(), player.func_110124_au());
		func_76185_a();
	}

	public UUID getPlayerFromName(String name) {
		return names.get(name);
	}

	public Set<String> getPlayerNames() {
		return names.keySet();
	}

	public void addPlayerData(OnlinePlayerData data) {
		onlineData.put(data.id, data);
		func_76185_a();
	}

	public Collection<OnlinePlayerData> getOnlineData() {
		return onlineData.values();
	}

	public OnlinePlayerData getOnlineData(String name) {
		// Null when the name was never seen or when that UUID has no online record.
		return onlineData.get(getPlayerFromName(name));
	}

	public void addOfflineData(OfflinePlayerData data) {
		offlineData.put(data.owner, data);
		func_76185_a();
	}

	public void removePlayerData(OfflinePlayerData data) {
		// A record that is not in the map still leads to func_76185_a, because the result of
		// remove is not checked.
		if (data != null) {
			offlineData.remove(data.owner);
			func_76185_a();
		}
	}

	public Collection<OfflinePlayerData> getOfflineData() {
		return offlineData.values();
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		NBTTagCompound tag = nbt.func_74775_l("names");
		for (String name : tag.func_150296_c()) {
			names.put(name, UUID.fromString(tag.func_74779_i(name)));
		}
		tag = nbt.func_74775_l("executions");
		for (String player : tag.func_150296_c()) {
			NBTTagList ids = tag.func_150295_c(player, 8);
			for (int i = 0; i < ids.func_74745_c(); i++) {
				// Loading goes through addExecution, so a player saved with an empty list gets no
				// set, and func_76185_a is called during the load.
				addExecution(UUID.fromString(player), ids.func_150307_f(i));
			}
		}
		tag = nbt.func_74775_l("online");
		for (String player : tag.func_150296_c()) {
			// The compound's own key is not read; each record takes its UUID from inside its own
			// data.
			addPlayerData(new OnlinePlayerData(tag.func_74775_l(player)));
		}
		tag = nbt.func_74775_l("offline");
		for (String player : tag.func_150296_c()) {
			addOfflineData(new OfflinePlayerData(tag.func_74775_l(player)));
		}
	}

	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
		NBTTagCompound tag = new NBTTagCompound();
		for (Map.Entry<String, UUID> entry : names.entrySet()) {
			tag.func_74778_a(entry.getKey(), entry.getValue().toString());
		}
		nbt.func_74782_a("names", tag);
		tag = new NBTTagCompound();
		for (Map.Entry<UUID, Set<String>> entry : executions.entrySet()) {
			NBTTagList ids = new NBTTagList();
			for (String id : entry.getValue()) {
				ids.func_74742_a(new NBTTagString(id));
			}
			tag.func_74782_a(entry.getKey().toString(), ids);
		}
		nbt.func_74782_a("executions", tag);
		tag = new NBTTagCompound();
		for (OnlinePlayerData data : onlineData.values()) {
			// write() calls getTotalPlayTime, so saving a logged-in player folds the running
			// session into playTime.
			tag.func_74782_a(data.id.toString(), data.write());
		}
		nbt.func_74782_a("online", tag);
		tag = new NBTTagCompound();
		for (OfflinePlayerData data : offlineData.values()) {
			tag.func_74782_a(data.owner.toString(), data.write());
		}
		nbt.func_74782_a("offline", tag);
		return nbt;
	}
}
