/*
 * Opens the effect and tag editors through the command, works them through their Swing controls,
 * then checks the saved config file and the game after a reload. find searches the component tree
 * depth first and returns the first match, so with null text the first field, list or tree in the
 * window is the one used. window returns a visible window of the given class. closeWindows
 * disposes every window after each test so that none carry over into the next.
 */
package playerActivity;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The effect and tag editors, through their own buttons and fields. */
public class EditorTest extends ServerTestBase {
	/**
	 * gift sets every flag, while away leaves out Repeat and AsPlayer, which the effect-editor
	 * test relies on.
	 */
	static final String EFFECTS = "effects:[{ID:gift,Command:'give %1$s gift',Time:1,Saved:true,Online:true,Repeat:false,AsPlayer:true},"
			+ "{ID:away,Command:'say away',Time:1,Saved:false,Online:false}],tags:[{Tag:vip,Default:false,ID:gift}]";

	@After
	public void closeWindows() {
		for (Window window : Window.getWindows()) window.dispose();
	}

	static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component child : parent.getComponents()) {
			// When text is given, the match is cast to AbstractButton to read its label, so a text
			// lookup only suits buttons and checkboxes.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	static void click(Container parent, String text) {
		find(parent, AbstractButton.class, text).doClick();
	}

	static <T extends Window> T window(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isVisible()) return type.cast(window);
		}
		// Fails the test at once rather than returning null when no window of that class is
		// visible.
		throw new AssertionError("no " + type.getSimpleName() + " open");
	}

	static List<String> treeNames(Container gui) {
		// Only the root's direct children are named, in tree order.
		TreeNode root = (TreeNode) find(gui, JTree.class, null).getModel().getRoot();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) names.add(root.getChildAt(i).toString());
		return names;
	}

	JsonObject file() throws Exception {
		// The editors save to the same config file the server reads at start.
		return new JsonParser().parse(Files.toString(new File(folder.getRoot(), "config/playerActivity.json"), Charsets.UTF_8)).getAsJsonObject();
	}

	@Test
	public void editorsNeedASingleplayerWorld() throws Exception {
		start(EFFECTS);
		// singleplayer is not set here, so both editors refuse from the console.
		assertEquals("[Server] Needs to be a Singleplayer World!\n", run("playerActivity effectGui"));
		assertEquals("[Server] Needs to be a Singleplayer World!\n", run("playerActivity tagGui"));
	}

	@Test
	public void effectEditorAddsRemovesAndSavesEffectsAndReloadsTheGame() throws Exception {
		singleplayer = true;
		start(EFFECTS);
		run("playerActivity effectGui");
		ActivityEffectGui gui = window(ActivityEffectGui.class);
		assertEquals(Arrays.asList("gift", "away"), treeNames(gui));
		// away leaves out Repeat and AsPlayer, so the form shows them unticked.
		find(gui, JTree.class, null).setSelectionRow(2);
		assertFalse(find(gui, JCheckBox.class, "As Player").isSelected());
		// The first text field holds the ID; saving under the new name cheer adds a third effect
		// and leaves away in place, as the tree and the file show below.
		find(gui, JTextField.class, null).setText("cheer");
		// Non-ASCII text checks that the encoding survives the save, and each line becomes a
		// separate command.
		find(gui, JEditorPane.class, null).setText("say gr\u00fc\u00dfe %1$s\nsay bye");
		find(gui, JCheckBox.class, "Online").setSelected(true);
		click(gui, "Save Effect");
		click(gui, "Save to File");
		click(gui, "Reload GameData");
		run("login Alex");
		assertEquals("[Alex] Testing Effect [cheer]\nServer ran /say gr\u00fc\u00dfe Alex\nServer ran /say bye\n",
				run("as Alex playerActivity testEffect cheer"));
		JsonObject cheer = file().getAsJsonArray("effects").get(2).getAsJsonObject();
		// The saved entry spells out TimeUnit day and both Repeat and AsPlayer false, keeps Saved
		// false from away, and takes Online true from the checkbox.
		assertEquals(new JsonParser().parse("{ID:cheer,Command:['say gr\u00fc\u00dfe %1$s','say bye'],TimeUnit:day,Time:1,"
				+ "Saved:false,Online:true,Repeat:false,AsPlayer:false}"), cheer);
		find(gui, JTextField.class, null).setText("gift");
		// Removal goes by the ID typed into the field, not by the tree selection.
		click(gui, "Remove Effect");
		click(gui, "Save to File");
		assertEquals(Arrays.asList("away", "cheer"), treeNames(gui));
		// Three effects less gift leaves two in the file.
		assertEquals(2, file().getAsJsonArray("effects").size());
	}

	@Test
	public void tagEditorCreatesEditsAndDeletesTags() throws Exception {
		singleplayer = true;
		start(EFFECTS);
		run("playerActivity tagGui");
		ActivityTagGui gui = window(ActivityTagGui.class);
		assertEquals(Arrays.asList("vip"), treeNames(gui));
		click(gui, "New Tag");
		find(gui, JTextField.class, null).setText("st\u00e4ff");
		click(gui, "Add Effects");
		// The Add Effects dialog is the first window owned by the editor, and it offers both
		// configured effects.
		Window dialog = gui.getOwnedWindows()[0];
		JList<?> offered = find(dialog, JList.class, null);
		assertEquals(2, offered.getModel().getSize());
		offered.setSelectionInterval(0, 1);
		click(dialog, "OK");
		// Removing the first listed effect of the new tag leaves only gift, as the saved tags
		// show.
		find(gui, JList.class, null).setSelectedIndex(0);
		click(gui, "Remove Effects");
		click(gui, "Save Tag");
		find(gui, JTextField.class, null).setText("vip");
		// vip is deleted by typing its name, so only stäff remains in the saved file.
		click(gui, "Delete Tag");
		click(gui, "Save Data");
		JsonElement staff = new JsonParser().parse("[{Tag:st\u00e4ff,Default:false,ID:[gift]}]");
		assertEquals(staff, file().get("tags"));
		click(gui, "Reload Game");
		// After Reload Game the server offers the new tag to addTag; Load Data reads the file back
		// into the tree.
		assertEquals("[st\u00e4ff]\n", run("complete playerActivity addTag Alex "));
		click(gui, "Load Data");
		assertEquals(Arrays.asList("st\u00e4ff"), treeNames(gui));
	}
}
