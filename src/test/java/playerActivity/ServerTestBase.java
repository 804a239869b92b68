package playerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import standin.StandInServer;

/**
 * Starts the stand-in server with the mod on a temporary run folder and reads what it prints.
 */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;
	boolean singleplayer;

	@Before
	public void readConsole() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stopServer() {
		System.setOut(console);
		if (server != null) server.stop();
	}

	/** Writes the config file with PerformanceMode off and the given keys (lenient JSON). */
	void write(String keys) throws IOException {
		File file = new File(folder.getRoot(), "config/playerActivity.json");
		file.getParentFile().mkdirs();
		Files.write("{PerformanceMode:false," + keys + "}", file, Charsets.UTF_8);
	}

	void start(String keys) throws Exception {
		write(keys);
		server = new StandInServer(folder.getRoot(), "playerActivity.PlayerActivity", singleplayer);
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString();
	}

	/** Waits, ticks once and returns what the tick printed. */
	String tickAfter(long millis) throws InterruptedException {
		Thread.sleep(millis);
		out.reset();
		server.tick();
		return out.toString();
	}
}
