/*
 * Runs the mod in the test server with configs built by effect, and checks which commands each
 * tick runs. Effects with Time 300 ms become due on the first tick after 300 ms, which
 * tickAfter(400) gives, and a tickAfter(0) straight after checks that nothing runs twice. The
 * tests cover saving on stop, online and offline effects, repeats, unsaved records and default
 * tags.
 */
package playerActivity;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** Logins, logouts and ticks through the stand-in server, and the rules of when an effect runs. */
public class ServerTest extends ServerTestBase {
	static String effect(String id, String command, boolean saved, boolean online, boolean repeat, boolean asPlayer) {
		// The single quotes let command text with spaces and format specifiers sit inside the
		// lenient JSON.
		return "{ID:" + id + ",Command:'" + command + "',Time:300,TimeUnit:milli,Saved:" + saved + ",Online:" + online
				+ ",Repeat:" + repeat + ",AsPlayer:" + asPlayer + "}";
	}

	@Test
	public void stopWritesThePlayersAndStartLoadsThemBack() throws Exception {
		start("effects:[],tags:[]");
		run("login Alex", "logout Alex");
		server.stop();
		// Stopping empties PlayerHandler's offline list and writes the data file, and the next
		// start reads Alex back from it.
		assertTrue(PlayerHandler.INSTANCE.offlinePlayers.isEmpty());
		assertTrue(new File(folder.getRoot(), "world/data/playerActivity.dat").exists());
		start("effects:[],tags:[]");
		assertEquals("[Server] Player [Alex] Offline Time: 0 Hours\n", run("playerActivity offlineTime Alex"));
	}

	@Test
	public void onlineEffectRunsOnceFormattedForThePlayer() throws Exception {
		start("effects:[" + effect("gift", "give %1$s diamond", true, true, false, false) + ","
				+ effect("hi", "say %1$s in %2$s at %3$.0f %4$.0f %5$.0f", true, true, false, true) + "],tags:[]");
		run("login Alex 10 64 -5 1");
		assertEquals("", tickAfter(0));
		// The format arguments are name, dimension, then x, y and z; AsPlayer true makes the
		// second line run as Alex.
		assertEquals("Server ran /give Alex diamond\nAlex ran /say Alex in 1 at 10 64 -5\n", tickAfter(400));
		assertEquals("", tickAfter(0));
	}

	@Test
	public void repeatingEffectRunsAtEachMultipleOfItsTime() throws Exception {
		start("effects:[{ID:again,Command:'say %1$s',Time:500,TimeUnit:milli,Saved:true,Online:true,Repeat:true,AsPlayer:false}],tags:[]");
		run("login Alex");
		// At 600 ms one multiple of 500 has passed; the next run waits until the total reaches
		// 1100 ms, the second multiple.
		assertEquals("Server ran /say Alex\n", tickAfter(600));
		assertEquals("", tickAfter(0));
		assertEquals("Server ran /say Alex\n", tickAfter(500));
	}

	@Test
	public void unsavedOnlineRecordIsDroppedAtLogout() throws Exception {
		start("effects:[" + effect("kept", "say kept", true, true, false, false) + ","
				+ effect("once", "say once", false, true, false, false) + "],tags:[]");
		run("login Alex");
		assertEquals("Server ran /say kept\nServer ran /say once\n", tickAfter(400));
		run("logout Alex", "login Alex");
		// kept is saved and does not run again; once is dropped at logout and runs on the first
		// tick, because the 400 ms already played pass its 300 ms.
		assertEquals("Server ran /say once\n", tickAfter(0));
	}

	@Test
	public void offlineEffectRunsOnceWithTheSavedPosition() throws Exception {
		start("effects:[" + effect("away", "say %1$s in %2$s at %3$.0f %4$.0f %5$.0f", false, false, false, false) + ","
				+ effect("kept", "say kept", true, false, false, false) + "],tags:[]");
		run("login Alex 10 64 -5 -1", "logout Alex");
		assertEquals("", tickAfter(0));
		// Offline effects count from the logout, and they use the position saved at that moment.
		assertEquals("Server ran /say Alex in -1 at 10 64 -5\nServer ran /say kept\n", tickAfter(400));
		assertEquals("", tickAfter(0));
		// The unsaved record is dropped at the next login.
		run("login Alex", "logout Alex");
		// The second login gave no coordinates, so the saved position is 0 64 0 in dimension 0.
		assertEquals("Server ran /say Alex in 0 at 0 64 0\n", tickAfter(400));
	}

	@Test
	public void defaultTagEffectsNeverRunForANewPlayer() throws Exception {
		start("effects:[" + effect("old", "say old", true, true, false, false) + ","
				+ effect("new", "say new", true, true, false, false) + "],"
				+ "tags:[{Tag:veteran,Default:true,ID:old},{Tag:other,Default:false,ID:new}]");
		run("login Alex");
		// The default tag veteran marks old as done for a new player, so only new runs, and
		// removeData lists both effects as recorded.
		assertEquals("Server ran /say new\n", tickAfter(400));
		assertEquals("[old, new]\n", run("complete playerActivity removeData Alex "));
	}
}
