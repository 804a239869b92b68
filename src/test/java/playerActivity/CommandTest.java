/*
 * Drives the playerActivity command through the test server's console and compares what it prints.
 * Each test starts from GIFT, a config with one effect and a tag vip that names it. run returns
 * the output of console lines, and tickAfter returns what a later tick runs. Together the tests
 * cover help, reload, testEffect, removeEffect, addData and removeData, PlayTime, offlineTime,
 * addTag and removeTag, tab completion and the command-block permission.
 */
package playerActivity;

import static org.junit.Assert.*;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The /playerActivity command from the stand-in server's console. */
public class CommandTest extends ServerTestBase {
	/**
	 * Time 0 makes gift due on the first tick after login, and %1$s is filled with the player's
	 * name, as the expected "/give Alex gift" shows.
	 */
	static final String GIFT = "effects:[{ID:gift,Command:'give %1$s gift',Time:0,Saved:true,Online:true,Repeat:false,AsPlayer:false}],"
			+ "tags:[{Tag:vip,Default:false,ID:gift}]";

	@Test
	public void helpListsTheSubCommands() throws Exception {
		start(GIFT);
		String help = run("playerActivity");
		assertTrue(help.startsWith("[Server] PlayerActivity Help:\n"));
		// Help is a header plus eight more lines, and the bare command prints exactly the same
		// text as help.
		assertEquals(9, help.split("\n").length);
		assertEquals(help, run("playerActivity help"));
	}

	@Test
	public void reloadReadsTheChangedFile() throws Exception {
		start(GIFT);
		// Only the command on disk changes, from gift to cake, so a cake line after login proves
		// that reload read the file again.
		write(GIFT.replace("gift'", "cake'"));
		assertTrue(run("playerActivity reload").endsWith("[Server] Finished. Lookup if Errors are in the Log\n"));
		run("login Alex");
		assertEquals("Server ran /give Alex cake\n", tickAfter(0));
	}

	@Test
	public void testEffectRunsItForThePlayer() throws Exception {
		start(GIFT);
		run("login Alex");
		assertEquals("[Alex] Testing Effect [gift]\nServer ran /give Alex gift\n", run("as Alex playerActivity testEffect gift"));
		assertEquals("[Server] Effect [cake] not found!\n", run("playerActivity testEffect cake"));
		// A console sender is not a player, so the effect has no one to run for.
		assertEquals("[Server] Command Sender needs to be a player!\n", run("playerActivity testEffect gift"));
	}

	@Test
	public void removedEffectNoLongerRuns() throws Exception {
		start(GIFT);
		assertEquals("[Server] Removing Effect: [gift]\n", run("playerActivity removeEffect gift"));
		run("login Alex");
		assertEquals("", tickAfter(0));
	}

	@Test
	public void addDataKeepsAnEffectFromRunningAndRemoveDataLetsItRun() throws Exception {
		start(GIFT);
		run("login Alex", "logout Alex");
		// Alex logs in once so that his name resolves; addData then records gift as done, so the
		// next login runs nothing until removeData clears the record.
		assertEquals("[Server] Adding [gift] to Player [Alex]\n", run("playerActivity addData Alex gift"));
		run("login Alex");
		assertEquals("", tickAfter(0));
		run("playerActivity removeData Alex gift");
		assertEquals("Server ran /give Alex gift\n", tickAfter(0));
	}

	@Test
	public void playTimeInHours() throws Exception {
		start(GIFT);
		run("login Alex");
		// 150 minutes is reported as 2 Hours, so the hours are rounded down; Bob never logged in
		// and so has no record.
		ExecutionMemory.getInstance().getOnlineData("Alex").playTime = TimeUnit.MINUTES.toNanos(150);
		assertEquals("[Server] Player's [Alex] Total PlayTime: 2 Hours\n", run("playerActivity PlayTime Alex"));
		assertEquals("[Server] Player [Bob] is not tracked\n", run("playerActivity PlayTime Bob"));
	}

	@Test
	public void offlineTimeOnlyForOfflinePlayers() throws Exception {
		start(GIFT);
		run("login Alex", "logout Alex");
		// Right after logout the time offline is under an hour and shows as 0; once Alex is back
		// online, or for a name never seen, the reply is "not offline".
		assertEquals("[Server] Player [Alex] Offline Time: 0 Hours\n", run("playerActivity offlineTime Alex"));
		run("login Alex");
		assertEquals("[Server] Player [Alex] is not offline\n", run("playerActivity offlineTime Alex"));
		assertEquals("[Server] Player [Bob] is not offline\n", run("playerActivity offlineTime Bob"));
	}

	@Test
	public void addTagAndRemoveTagMarkTheTagsEffects() throws Exception {
		start(GIFT);
		run("login Alex");
		assertEquals("[Server] Adding Tag [vip] to Player [Alex]\n", run("playerActivity addTag Alex vip"));
		// Adding the non-default tag vip marks its effect gift as done, so nothing runs; removing
		// the tag clears that, and gift runs on the next tick.
		assertEquals("", tickAfter(0));
		assertEquals("[Server] Removing Tag [vip] from Player [Alex]\n", run("playerActivity removeTag Alex vip"));
		assertEquals("Server ran /give Alex gift\n", tickAfter(0));
		assertEquals("[Server] Tag [staff] not found\n", run("playerActivity addTag Alex staff"));
		assertEquals("[Server] Tag [staff] not found\n", run("playerActivity removeTag Alex staff"));
	}

	@Test
	public void tabCompletionAtEachArgument() throws Exception {
		// The replace adds a second effect, cake, so completions for testEffect offer both IDs.
		start(GIFT.replace("false}],", "false},{ID:cake,Command:x,Time:1,Saved:true,Online:false}],"));
		run("login Alex");
		// Sub-commands that start with "re", matched without regard to case, in the command's own
		// order.
		assertEquals("[reload, removeData, removeTag, removeEffect]\n", run("complete playerActivity re"));
		assertEquals("[Alex]\n", run("complete playerActivity addData "));
		assertEquals("[Alex]\n", run("complete playerActivity offlineTime a"));
		assertEquals("[cake, gift]\n", run("complete playerActivity testEffect "));
		assertEquals("[vip]\n", run("complete playerActivity addTag Alex "));
		// removeData offers only the effects recorded for Alex: none at first, then cake once
		// addData has recorded it.
		assertEquals("[]\n", run("complete playerActivity removeData Alex "));
		run("playerActivity removeEffect cake", "playerActivity addData Alex cake");
		assertEquals("[cake]\n", run("complete playerActivity removeData Alex "));
		assertEquals("[gift, cake]\n", run("complete playerActivity addData Alex "));
		assertEquals("[]\n", run("complete playerActivity reload x"));
	}

	@Test
	public void commandBlocksOnlyWithCommandBlockSupport() throws Exception {
		start(GIFT);
		// A command block, shown as "@", is refused until the config sets commandBlockSupport,
		// while a player may reload either way; the flag takes effect through reload.
		assertEquals("[@] You do not have permission to use this command\n", run("block playerActivity reload"));
		run("login Alex");
		assertTrue(run("as Alex playerActivity reload").startsWith("[Alex] Reloading Data\n"));
		write("commandBlockSupport:true," + GIFT);
		run("playerActivity reload");
		assertTrue(run("block playerActivity reload").startsWith("[@] Reloading Data\n"));
	}
}
