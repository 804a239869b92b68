// Stand-in for the host (the game and Forge 1.12.2): only what the mod and the stand-in server call.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Keeps the world's saved data, each in NAME.dat (the compound, Java-serialised) in its folder. */
public class MapStorage {
	private final File folder;
	private final Map<String, WorldSavedData> loaded = new HashMap<String, WorldSavedData>();

	public MapStorage(File folder) {
		this.folder = folder;
	}

	/** The data kept under the name, loaded from its file the first time; null when there is none. */
	public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
		File file = new File(folder, name + ".dat");
		if (!loaded.containsKey(name) && file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				WorldSavedData data = type.getConstructor(String.class).newInstance(name);
				data.func_76184_a((NBTTagCompound) in.readObject());
				loaded.put(name, data);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot load " + file, e);
			}
		}
		return loaded.get(name);
	}

	public void func_75745_a(String name, WorldSavedData data) {
		loaded.put(name, data);
	}

	/** Writes each dirty one. */
	public void func_75744_a() {
		folder.mkdirs();
		for (WorldSavedData data : loaded.values()) {
			if (data.func_76188_b()) {
				try (ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(new File(folder, data.field_76190_i + ".dat")))) {
					out.writeObject(data.func_189551_b(new NBTTagCompound()));
					data.func_76186_a(false);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
	}
}
