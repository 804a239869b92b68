/*
 * Checks that ExecutionMemory survives a round trip through a real MapStorage on a temporary
 * folder, that unknown names and null data change nothing, and how OnlinePlayerData counts play
 * time. The round trip fills all four sections, saves with func_75744_a, and loads a fresh object
 * from a new MapStorage on the same folder.
 */
package playerActivity;

import static org.junit.Assert.*;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.storage.MapStorage;

/** The execution memory comes back the same after the world data is saved and loaded. */
public class ExecutionMemoryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The arguments are name, x, y, z and dimension, as the checks on posZ -5 and dimension -1
	 * below show.
	 */
	EntityPlayerMP alex = new EntityPlayerMP("Alex", 10, 64, -5, -1);

	@Test
	public void everythingComesBackAfterSaveAndLoad() {
		ExecutionMemory memory = new ExecutionMemory(ExecutionMemory.NAME);
		// The login comes first so that the name-based addExecution can resolve Alex.
		memory.onPlayerLoggedIn(alex);
		memory.addExecution("Alex", "done");
		OnlinePlayerData online = new OnlinePlayerData(alex);
		online.playTime = TimeUnit.HOURS.toNanos(2);
		online.onEffectApplied("again");
		// Two applications leave a count of 2, so getMultiplier gives 3 after the load.
		online.onEffectApplied("again");
		memory.addPlayerData(online);
		OfflinePlayerData offline = new OfflinePlayerData(alex);
		// Moving the start back three hours makes the record three hours old, and that has to
		// survive the conversion through wall-clock time to the hour.
		offline.offlineStart -= TimeUnit.HOURS.toNanos(3);
		memory.addOfflineData(offline);
		MapStorage storage = new MapStorage(folder.getRoot());
		storage.func_75745_a(ExecutionMemory.NAME, memory);
		storage.func_75744_a();

		ExecutionMemory loaded = (ExecutionMemory) new MapStorage(folder.getRoot())
				.func_75742_a(ExecutionMemory.class, ExecutionMemory.NAME);
		UUID id = loaded.getPlayerFromName("Alex");
		assertEquals(alex.func_110124_au(), id);
		assertTrue(loaded.contains(id, "done"));
		// This record was never logged in, so getTotalPlayTime returns the saved two hours
		// unchanged.
		assertEquals(TimeUnit.HOURS.toNanos(2), loaded.getOnlineData("Alex").getTotalPlayTime());
		assertEquals(3, loaded.getOnlineData("Alex").getMultiplier("again"));
		OfflinePlayerData away = loaded.getOfflineData().iterator().next();
		assertEquals("Alex", away.name);
		assertEquals(-1, away.dimension);
		assertEquals(-5, away.posZ, 0);
		assertEquals(3, TimeUnit.NANOSECONDS.toHours(System.nanoTime() - away.offlineStart));
	}

	@Test
	public void anUnknownNameChangesNothing() {
		ExecutionMemory memory = new ExecutionMemory(ExecutionMemory.NAME);
		memory.addExecution("Nobody", "done");
		memory.removeExecution("Nobody", "done");
		memory.removePlayerData(null);
		assertTrue(memory.getAppliedEffects(memory.getPlayerFromName("Nobody")).isEmpty());
		// None of the three calls above changed anything, and func_76188_b must stay false.
		assertFalse(memory.func_76188_b());
	}

	@Test
	public void playTimeCountsTheRunningSessionOnly() throws InterruptedException {
		OnlinePlayerData data = new OnlinePlayerData(alex);
		data.onPlayerLoggedIn();
		Thread.sleep(20);
		data.onLoggedOut();
		long played = data.playTime;
		assertTrue(played >= TimeUnit.MILLISECONDS.toNanos(20));
		Thread.sleep(20);
		// After logout the session no longer counts, so a later read returns the same total.
		assertEquals(played, data.getTotalPlayTime());
	}
}
