/*
 * Opens a Swing window for editing effect entries, each held in elements as a map from JSON field
 * names to values. loadData fills that list from PlayerActivity.getKeys(), and loadToTree mirrors
 * it as a tree of ID nodes with one "key: value" leaf per field. Choosing an ID node copies that
 * entry into the form through focusIndex. Save Effect turns the form back into a map and inserts
 * or replaces it by ID through saveEntry; Save to File hands the whole list to
 * PlayerActivity.saveEffects, and Reload GameData calls PlayerActivity.reloadData. The text in the
 * ID field decides which entry the form counts as current, and the ID "New Effect" marks a form
 * that is not to be stored.
 */
package playerActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ActivityEffectGui extends JFrame {

	private JPanel contentPane;
	/**
	 * The order must match the combo box labels and valueIndexs: combo index i maps to timeUnits[i].
	 * For example, the default index 2 is MINUTES.
	 */
	static final TimeUnit[] timeUnits = new TimeUnit[] {TimeUnit.DAYS,TimeUnit.HOURS,TimeUnit.MINUTES,TimeUnit.SECONDS,TimeUnit.MILLISECONDS,TimeUnit.MICROSECONDS,TimeUnit.NANOSECONDS};
	/**
	 * Reverse of timeUnits, used to turn a stored unit back into a combo index.
	 */
	Map<TimeUnit, Integer> valueIndexs = new EnumMap<>(TimeUnit.class);
	private JTree tree;
	private JEditorPane varCommands;
	private JComboBox varTimeUnit;
	private JSpinner varTime;
	private JCheckBox varSaved;
	private JCheckBox varOnline;
	private JCheckBox varRepeat;
	private JCheckBox varAsPlayer;
	private JTextField varEffectID;
	
	/**
	 * This list is shared by every button and by the tree. Each map must hold an "ID" with a
	 * string value, because findIndex and loadToTree read it from every entry, and all lookups by
	 * ID ignore case.
	 */
	List<Map<String, JsonElement>> elements = new ArrayList<>();

	/**
	 * Create the frame.
	 */
	public ActivityEffectGui() {
		super("Player Activity Effect Helper");
		// All seven units must be present, because focusIndex passes the lookup result straight to
		// setSelectedIndex.
		valueIndexs.put(TimeUnit.DAYS, 0);
		valueIndexs.put(TimeUnit.HOURS, 1);
		valueIndexs.put(TimeUnit.MINUTES, 2);
		valueIndexs.put(TimeUnit.SECONDS, 3);
		valueIndexs.put(TimeUnit.MILLISECONDS, 4);
		valueIndexs.put(TimeUnit.MICROSECONDS, 5);
		valueIndexs.put(TimeUnit.NANOSECONDS, 6);
		getContentPane().setLayout(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 830, 384);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component is placed only by its own setBounds call, in pixels
		// within the 830 by 384 frame.
		contentPane.setLayout(null);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(0, 0, 318, 348);
		contentPane.add(scrollPane);
		
		// The tree is created with asksAllowsChildren true, so a node shows as a leaf only if it
		// was built with allowsChildren false, as the field leaves in loadToTree are. The
		// "effects" root label is replaced by "Effects" on the first loadToTree.
		tree = new JTree(new DefaultMutableTreeNode("effects"), true);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode path = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				// Only nodes directly under the root react: the root has no parent, and each field
				// leaf has an ID node as its parent. The comparison ignores case because the root
				// reads "effects" here and "Effects" after loadToTree. Passing false lets
				// focusIndex ask before it discards an unsaved form.
				if(path.getParent() != null && path.getParent().toString().equalsIgnoreCase("effects")) {
					focusIndex(path.toString(), false);
				}
			}
		});
		scrollPane.setViewportView(tree);
		
		JLabel lblEffectEditor = new JLabel("Effect Editor");
		lblEffectEditor.setFont(new Font("Tahoma", Font.PLAIN, 24));
		lblEffectEditor.setHorizontalAlignment(SwingConstants.LEFT);
		lblEffectEditor.setBackground(Color.WHITE);
		lblEffectEditor.setBounds(328, 11, 169, 25);
		contentPane.add(lblEffectEditor);
		
		varEffectID = new JTextField();
		varEffectID.setText("New Effect");
		varEffectID.setBackground(Color.WHITE);
		varEffectID.setBounds(328, 73, 176, 25);
		contentPane.add(varEffectID);
		varEffectID.setColumns(10);
		
		JLabel lblEffectId = new JLabel("EffectID");
		lblEffectId.setToolTipText("The ID of this Effect");
		lblEffectId.setBounds(328, 58, 128, 14);
		contentPane.add(lblEffectId);
		
		JLabel lblCommands = new JLabel("Commands");
		lblCommands.setToolTipText("The Commands that need to be executed");
		lblCommands.setBounds(328, 107, 128, 25);
		contentPane.add(lblCommands);
		
		JScrollPane commandsScrollPane = new JScrollPane();
		commandsScrollPane.setBounds(328, 126, 478, 87);
		contentPane.add(commandsScrollPane);
		
		varCommands = new JEditorPane();
		commandsScrollPane.setViewportView(varCommands);
		
		varTimeUnit = new JComboBox();
		varTimeUnit.setModel(new DefaultComboBoxModel(new String[] {"Days", "Hours", "Minutes", "Seconds", "Milliseconds", "Microseconds", "Nanoseconds"}));
		varTimeUnit.setSelectedIndex(2);
		varTimeUnit.setBounds(328, 242, 148, 20);
		contentPane.add(varTimeUnit);
		
		JLabel lblTimeunit = new JLabel("TimeUnit");
		lblTimeunit.setToolTipText("What Scale the time should have");
		lblTimeunit.setBounds(328, 226, 128, 14);
		contentPane.add(lblTimeunit);
		
		varTime = new JSpinner();
		// The model has no minimum or maximum, so zero and negative times are accepted. The value
		// stays an Integer, which is what saveEntry casts it to.
		varTime.setModel(new SpinnerNumberModel(1, null, null, 1));
		varTime.setBounds(486, 242, 148, 20);
		contentPane.add(varTime);
		
		JLabel lblTime = new JLabel("Time");
		lblTime.setToolTipText("How long it should take until this commands runs");
		lblTime.setBounds(486, 226, 117, 14);
		contentPane.add(lblTime);
		
		varSaved = new JCheckBox("Saved");
		varSaved.setToolTipText("If the effect should be saved after it was applied or if it should be reset as soon a relog happens");
		varSaved.setBounds(324, 269, 62, 23);
		contentPane.add(varSaved);
		
		varRepeat = new JCheckBox("Repeat");
		varRepeat.setToolTipText("If the effect should repeat every time the timer runs out (Prevents saving, but doesnt remove it if the player has it already)");
		varRepeat.setBounds(452, 269, 78, 23);
		contentPane.add(varRepeat);
		
		varOnline = new JCheckBox("Online");
		varOnline.setToolTipText("If the player is required to stay online");
		varOnline.setBounds(388, 269, 62, 23);
		contentPane.add(varOnline);
		
		varAsPlayer = new JCheckBox("As Player");
		varAsPlayer.setToolTipText("If the Command should be executed as a Player!");
		varAsPlayer.setBounds(532, 269, 91, 23);
		contentPane.add(varAsPlayer);
		
		JButton btnLoadFromFile = new JButton("Load from File");
		btnLoadFromFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This replaces the in-memory list from PlayerActivity.getKeys(), dropping changes
				// not yet saved to file, while the form keeps whatever it currently shows.
				loadData();
				loadToTree();
			}
		});
		btnLoadFromFile.setToolTipText("Loads the Data from the file");
		btnLoadFromFile.setBounds(326, 318, 169, 23);
		contentPane.add(btnLoadFromFile);
		
		JButton btnSaveToFile = new JButton("Save to File");
		btnSaveToFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The list is written as it stands; form edits reach it only after Save Effect.
				PlayerActivity.saveEffects(elements);
			}
		});
		btnSaveToFile.setToolTipText("Saves the Data to the file. But wont load it to the game");
		btnSaveToFile.setBounds(505, 318, 133, 23);
		contentPane.add(btnSaveToFile);
		
		JButton btnReloadGameData = new JButton("Reload GameData");
		btnReloadGameData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// This is the same call the reload sub-command makes; it takes no argument, so
				// nothing from elements is passed to it.
				PlayerActivity.reloadData();
			}
		});
		btnReloadGameData.setToolTipText("Loads the data from the file into the game (Forced reload basically)");
		btnReloadGameData.setBounds(648, 318, 158, 23);
		contentPane.add(btnReloadGameData);
		
		JButton btnSaveEntry = new JButton("Save Effect");
		btnSaveEntry.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveEntry();
			}
		});
		btnSaveEntry.setBounds(644, 241, 133, 23);
		contentPane.add(btnSaveEntry);
		
		JButton btnNewEffect = new JButton("New Effect");
		btnNewEffect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The form goes back to the constructor's defaults: ID "New Effect" (which
				// saveEntry refuses to store), Minutes, a time of 1 and every box cleared.
				varEffectID.setText("New Effect");
				varCommands.setText("");
				varTimeUnit.setSelectedIndex(2);
				varTime.setValue(1);
				varSaved.setSelected(false);
				varOnline.setSelected(false);
				varRepeat.setSelected(false);
				varAsPlayer.setSelected(false);
			}
		});
		btnNewEffect.setBounds(514, 74, 99, 23);
		contentPane.add(btnNewEffect);
		
		JButton btnRemoveEffect = new JButton("Remove Effect");
		btnRemoveEffect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes the entry whose ID matches the field, ignoring case; an ID with no entry
				// leaves everything unchanged.
				int index = findIndex(varEffectID.getText());
				if(index == -1) return;
				elements.remove(index);
				loadToTree();
				if(elements.isEmpty()) {
					varEffectID.setText("New Effect");
					varCommands.setText("");
					varTimeUnit.setSelectedIndex(2);
					varTime.setValue(1);
					varSaved.setSelected(false);
					varOnline.setSelected(false);
					varRepeat.setSelected(false);
					varAsPlayer.setSelected(false);
				}else {
					// force is true because the removed ID no longer matches any entry, which
					// would otherwise raise the discard prompt.
					focusIndex(elements.get(0).get("ID").getAsString(), true);
				}
			}
		});
		btnRemoveEffect.setBounds(618, 74, 117, 23);
		contentPane.add(btnRemoveEffect);
		
		// Loading first means the tree and form start filled. The first entry is focused with
		// force because the form still holds "New Effect", which normally matches no entry.
		loadData();
		loadToTree();
		if(elements.size() > 0) {
			focusIndex(elements.get(0).get("ID").getAsString(), true);
		}
		
		// The frame is shown last, after all components and data are in place.
		setVisible(true);
	}

	/**
	 * Copies the entry whose ID matches id into the form; an unknown id leaves the form as it is.
	 * Only a form whose ID matches no entry counts as unsaved and, when force is false, triggers
	 * the prompt. Changed fields on an existing entry are overwritten without asking.
	 */
	public void focusIndex(String id, boolean force) {
		int index = findIndex(id);
		if(index == -1) return;
		int lastFocus = findIndex(varEffectID.getText());
		if(lastFocus == -1) {
			if(!force) {
				int value = JOptionPane.showConfirmDialog(null, "Do you want to Discard the new Effect?", "Warning",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// Cancel or closing the dialog keeps the current form.
				if(value != JOptionPane.OK_OPTION) return;
			}
		}
		Map<String,JsonElement> entry = elements.get(index);
		varEffectID.setText(entry.get("ID").getAsString());
		StringBuilder builder = new StringBuilder();
		// The command texts are joined one per line, so texts "say a" and "say b" become "say
		// a\nsay b" once the trailing break is dropped.
		for(String s : PlayerExecution.getTexts(entry.get("Command"))) {
			builder.append(s).append('\n');
		}
		// drop the trailing line break
		if(builder.length() > 0) builder.setLength(builder.length()-1);
		varCommands.setText(builder.toString());
		
		// The stored TimeUnit text must map to one of the seven units in valueIndexs. Like
		// PlayerExecution, a missing TimeUnit means days and a missing Repeat or AsPlayer false.
		varTimeUnit.setSelectedIndex(valueIndexs.get(PlayerExecution.getFromText(entry.containsKey("TimeUnit") ? entry.get("TimeUnit").getAsString() : "")));
		// Time, Saved and Online are read without a presence check, so every entry needs them,
		// unlike Repeat and AsPlayer.
		varTime.setValue(entry.get("Time").getAsInt());
		
		varSaved.setSelected(entry.get("Saved").getAsBoolean());
		varOnline.setSelected(entry.get("Online").getAsBoolean());
		varRepeat.setSelected(entry.containsKey("Repeat") && entry.get("Repeat").getAsBoolean());
		varAsPlayer.setSelected(entry.containsKey("AsPlayer") && entry.get("AsPlayer").getAsBoolean());
	}
	
	/**
	 * This is a linear scan that ignores case; when IDs differ only in case, the earliest one
	 * wins.
	 */
	private int findIndex(String id) {
		for(int i = 0; i < elements.size(); i++) {
			Map<String,JsonElement> entry = elements.get(i);
			if(entry.get("ID").getAsString().equalsIgnoreCase(id)) {
				return i;
			}
		}
		return -1;
	}
	
	public void saveEntry() {
		// The placeholder ID is never stored, so the button does nothing while the field reads
		// "New Effect" in any case.
		if("New Effect".equalsIgnoreCase(varEffectID.getText())) return;
		String lastID = varEffectID.getText();
		int index = findIndex(varEffectID.getText());
		// LinkedHashMap keeps the order in which fields are put, and that becomes the order of
		// leaves in the tree. All eight fields are always written, and fields of an old entry that
		// are not listed here are not carried over.
		Map<String,JsonElement> element = new LinkedHashMap<>();
		element.put("ID", new JsonPrimitive(varEffectID.getText()));
		// String.split drops trailing empty strings, so "say a\nsay b\n" gives two commands stored
		// as an array. A single line, or an empty editor that gives [""], is stored as one string.
		String[] s = varCommands.getText().split("\n");
		element.put("Command", s.length > 1 ? makeArray(s) : new JsonPrimitive(s[0]));
		// The combo index picks the unit from timeUnits (for example, index 1 gives HOURS), and
		// PlayerExecution.toTime turns it into its stored text.
		element.put("TimeUnit", new JsonPrimitive(PlayerExecution.toTime(timeUnits[varTimeUnit.getSelectedIndex()])));
		element.put("Time", new JsonPrimitive((Integer) varTime.getValue()));
		element.put("Saved", new JsonPrimitive(varSaved.isSelected()));
		element.put("Online", new JsonPrimitive(varOnline.isSelected()));
		element.put("Repeat", new JsonPrimitive(varRepeat.isSelected()));
		element.put("AsPlayer", new JsonPrimitive(varAsPlayer.isSelected()));
		// A new ID is appended at the end of the list. A known ID is replaced in place, keeping
		// its position and taking the case now typed.
		if(index == -1) {
			elements.add(element);
			loadToTree();
			// Refocusing reloads the form from the stored map, so the editor shows what was saved,
			// such as the command text without a trailing blank line.
			focusIndex(lastID, true);
			return;
		}
		elements.set(index, element);
		loadToTree();
		focusIndex(lastID, true);
	}
	
	private JsonArray makeArray(String[] values) {
		JsonArray array = new JsonArray();
		for(String s : values) array.add(s);
		return array;
	}
	
	public void loadData() {
		// The list is cleared first so repeated loads do not duplicate entries. Each JsonObject's
		// fields are then copied into a new LinkedHashMap in the object's iteration order.
		elements.clear();
		for(JsonObject obj : PlayerActivity.getKeys()) {
			Map<String,JsonElement> map = new LinkedHashMap<>();
			for(Map.Entry<String,JsonElement> entry : obj.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
			elements.add(map);
		}
	}
	
	public void loadToTree() {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// A new root is built every time instead of editing the old nodes, and setRoot with reload
		// makes the tree redraw from it.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Effects");
		for(Map<String,JsonElement> data : elements) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(data.get("ID").getAsString());
			for(Map.Entry<String,JsonElement> entry : data.entrySet()) {
				// JsonElement.toString gives JSON text, so a string value shows quoted, as in ID:
				// "abc", and a command array shows in brackets.
				node.add(new DefaultMutableTreeNode(entry.getKey()+": "+entry.getValue().toString(), false));
			}
			root.add(node);
		}
		model.setRoot(root);
		model.reload();
	}
}
