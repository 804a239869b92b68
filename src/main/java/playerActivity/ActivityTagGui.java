/*
 * A Swing window for editing tags, where each tag is a name mapped to an auto-apply flag and a
 * list of effect IDs. loadData reloads the config and copies the tags and known effect IDs from
 * PlayerHandler into this window. loadToTree draws the tags map as a tree. Clicking a tag node
 * calls focusIndex, which copies that tag into the editor: the name field, the checkbox and
 * listData, the Vector shown in the right-hand list. The buttons change listData and the tags map
 * in memory only. Save Data writes the map to the config, and the tree is redrawn only by Load
 * Data.
 */
package playerActivity;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.minecraft.util.Tuple;

public class ActivityTagGui extends JFrame {

	/**
	 * Every effect ID PlayerHandler reports, filled by loadData; the Add Effects dialog offers
	 * these minus those already listed.
	 */
	List<String> effects = new ArrayList<>();
	/**
	 * The working copy of all tags. A LinkedHashMap keeps insertion order, so the tree, the first
	 * tag focused on open and the saved JSON array all share one order.
	 */
	Map<String, Tuple<Boolean, List<String>>> tags = new LinkedHashMap<>();

	/**
	 * This Vector is handed straight to the JList constructor, so the list reads it directly; each
	 * change to it is followed by updateUI so the list repaints with the new contents.
	 */
	Vector<String> listData = new Vector<>();
	private JPanel contentPane;
	private JList list;
	private JTree tree;
	private JTextField txtTagId;
	private JCheckBox chckbxAutoStart;

	/**
	 * Create the frame.
	 */
	public ActivityTagGui() {
		super("Player Activity Tag Gui");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 643, 463);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below must get explicit setBounds, or it is laid
		// out with zero size.
		contentPane.setLayout(null);

		JScrollPane treeScrollPane = new JScrollPane();
		treeScrollPane.setBounds(10, 21, 262, 392);
		contentPane.add(treeScrollPane);

		tree = new JTree();
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode path = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				// Only direct children of the "Tags" root are tag nodes. The root and the
				// Tag/Default/Effects detail leaves under each tag are ignored.
				if (path.getParent() != null && path.getParent().toString().equalsIgnoreCase("tags")) {
					focusIndex(path.toString(), false);
				}
			}
		});
		treeScrollPane.setViewportView(tree);

		JButton newTagButton = new JButton("New Tag");
		newTagButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// "New Tag" in the name field marks an unnamed draft. Save Tag and Add Effects
				// compare against it case-insensitively and do nothing while it is there.
				ActivityTagGui.this.listData.clear();
				ActivityTagGui.this.list.updateUI();
				ActivityTagGui.this.txtTagId.setText("New Tag");
				ActivityTagGui.this.chckbxAutoStart.setSelected(false);
			}
		});
		newTagButton.setBounds(282, 35, 121, 23);
		contentPane.add(newTagButton);

		JButton saveTagButton = new JButton("Save Tag");
		saveTagButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves only a named tag with at least one effect. put replaces any tag of the
				// same name. Copying listData into a new ArrayList keeps later editor changes out
				// of the stored tag.
				if (!ActivityTagGui.this.txtTagId.getText().equalsIgnoreCase("New Tag")
						&& ActivityTagGui.this.listData.size() > 0) {
					ActivityTagGui.this.tags.put(ActivityTagGui.this.txtTagId.getText(), new Tuple<>(
							ActivityTagGui.this.chckbxAutoStart.isSelected(), new ArrayList<>(listData)));
				}
			}
		});
		saveTagButton.setBounds(282, 69, 121, 23);
		contentPane.add(saveTagButton);

		JButton deleteTagButton = new JButton("Delete Tag");
		deleteTagButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes by the name currently in the field; an unknown name changes nothing, and
				// the editor and tree keep showing the old data.
				ActivityTagGui.this.tags.remove(ActivityTagGui.this.txtTagId.getText());
			}
		});
		deleteTagButton.setBounds(282, 103, 121, 23);
		contentPane.add(deleteTagButton);

		JButton addEffectsButton = new JButton("Add Effects");
		addEffectsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ActivityTagGui.this.txtTagId.getText().equalsIgnoreCase("New Tag")) {
					return;
				}
				// This JDialog constructor makes a modeless dialog, so the main window stays
				// usable while it is open.
				final JDialog collect = new JDialog(ActivityTagGui.this, "Select your Effects");
				collect.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				collect.setBounds(100, 100, 450, 300);
				collect.getContentPane().setLayout(null);
				
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.setBounds(10, 11, 414, 205);
				collect.getContentPane().add(scrollPane);
				
				// The offered IDs are computed once, when the dialog opens, and exclude whatever
				// listData held at that moment.
				final Vector<String> vectorData = ActivityTagGui.this.getValidIDs();
				final JList vectorList = new JList(vectorData);
				scrollPane.setViewportView(vectorList);
				
				final JPanel buttonPane = new JPanel();
				buttonPane.setBounds(0, 228, 434, 33);
				buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
				collect.getContentPane().add(buttonPane);
				
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int[] data = vectorList.getSelectedIndices();
						if (data != null && data.length != 0) {
							for (int i : data) {
								// Indices point into vectorData, the same Vector the dialog list
								// shows, so index i is the ID on screen; selections are appended
								// in index order.
								ActivityTagGui.this.listData.add(vectorData.elementAt(i));
							}
							ActivityTagGui.this.list.updateUI();
							collect.dispose();
						} else {
							collect.dispose();
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Makes Enter act as OK.
				collect.getRootPane().setDefaultButton(okButton);
				
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						collect.dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
				collect.setVisible(true);
			}
		});
		addEffectsButton.setBounds(282, 218, 121, 23);
		contentPane.add(addEffectsButton);

		JButton removeEffectsButton = new JButton("Remove Effects");
		removeEffectsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] data = ActivityTagGui.this.list.getSelectedIndices();
				if (data == null || data.length <= 0) {
					return;
				}
				// Values are collected before removing because removing by index would shift later
				// indices. Example: [a, b, c] with 0 and 2 selected gives values [a, c] and leaves
				// [b]. removeAll also drops any duplicate of a chosen value.
				List<String> values = new ArrayList<>();
				for (int i : data) {
					values.add(ActivityTagGui.this.listData.get(i));
				}
				ActivityTagGui.this.listData.removeAll(values);
				ActivityTagGui.this.list.updateUI();
			}
		});
		removeEffectsButton.setBounds(282, 252, 121, 23);
		contentPane.add(removeEffectsButton);
		
		JLabel lblTags = new JLabel("Tags");
		lblTags.setBounds(10, 6, 46, 14);
		contentPane.add(lblTags);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(413, 21, 200, 390);
		contentPane.add(scrollPane);
		
		list = new JList(listData);
		scrollPane.setViewportView(list);
		
		JLabel lblInstalledEffects = new JLabel("Installed Effects");
		lblInstalledEffects.setBounds(413, 6, 91, 14);
		contentPane.add(lblInstalledEffects);
		
		txtTagId = new JTextField();
		txtTagId.setText("New Tag");
		txtTagId.setBounds(282, 151, 121, 30);
		contentPane.add(txtTagId);
		txtTagId.setColumns(10);
		
		JLabel lblTagId = new JLabel("Tag ID");
		lblTagId.setBounds(282, 137, 66, 14);
		contentPane.add(lblTagId);
		
		JButton reloadGameButton = new JButton("Reload Game");
		reloadGameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads PlayerHandler from the config file only; this window's tags and effects
				// are left unchanged.
				PlayerActivity.reloadData();
			}
		});
		reloadGameButton.setBounds(282, 390, 121, 23);
		contentPane.add(reloadGameButton);
		
		JButton saveDataButton = new JButton("Save Data");
		saveDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the in-memory tags to the file's "tags" array; the game's loaded data is
				// not reloaded here.
				PlayerActivity.saveTags(tags);
			}
		});
		saveDataButton.setBounds(282, 356, 121, 23);
		contentPane.add(saveDataButton);
		
		JButton loadDataButton = new JButton("Load Data");
		loadDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// loadData must run first because loadToTree builds the tree from the refreshed
				// tags map.
				ActivityTagGui.this.loadData();
				ActivityTagGui.this.loadToTree();
			}
		});
		loadDataButton.setBounds(282, 322, 121, 23);
		contentPane.add(loadDataButton);

		this.chckbxAutoStart = new JCheckBox("Auto Applied");
		this.chckbxAutoStart.setBounds(278, 188, 125, 23);
		contentPane.add(this.chckbxAutoStart);

		loadData();
		loadToTree();
		setVisible(true);
		// Opens on the first tag in insertion order, when there is one.
		if (this.tags.size() > 0) {
			focusIndex(this.tags.keySet().iterator().next(), true);
		}
	}

	/**
	 * Calls reloadData first so PlayerHandler matches the file, then discards all unsaved edits by
	 * clearing both collections. Each tag's IDs go into a new ArrayList, so edits here don't
	 * change the handler's lists.
	 */
	public void loadData() {
		PlayerActivity.reloadData();
		PlayerHandler handler = PlayerHandler.INSTANCE;
		this.tags.clear();
		this.effects.clear();
		for (String key : handler.getTags()) {
			this.tags.put(key,
					new Tuple<>(handler.isTagDefault(key), new ArrayList<>(handler.getTags(key))));
		}
		this.effects.addAll(handler.getIDs());
	}

	public void loadToTree() {
		DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
		// A new root is built on every call and replaces the whole model. Each tag node gets three
		// leaves created with allowsChildren false.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tags");
		for (Map.Entry<String, Tuple<Boolean, List<String>>> effect : this.tags.entrySet()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(effect.getKey());
			node.add(new DefaultMutableTreeNode("Tag: " + effect.getKey(), false));
			node.add(new DefaultMutableTreeNode("Default: " + effect.getValue().func_76341_a(), false));

			StringBuilder builder = new StringBuilder("[");
			for (String s : effect.getValue().func_76340_b()) {
				builder.append(s).append(", ");
			}
			// Each ID was appended with ", ", so cutting two characters removes the last
			// separator. Example: [x, y] builds "[x, y, ", which becomes "[x, y" and then "[x,
			// y]".
			builder.setLength(builder.length() - 2);
			builder.append("]");
			node.add(new DefaultMutableTreeNode("Effects: " + builder, false));

			root.add(node);
		}
		model.setRoot(root);
		// reload after setRoot so the JTree redraws from the new root.
		model.reload();
	}

	/**
	 * The LinkedHashSet keeps the order of effects and drops duplicates, then loses every ID
	 * already in listData. Example: effects [a, b, c] with listData [b] gives [a, c].
	 */
	public Vector<String> getValidIDs() {
		Set<String> set = new LinkedHashSet<>(this.effects);
		set.removeAll(this.listData);
		return new Vector<>(set);
	}

	/**
	 * Returns without touching the editor when id names no tag. Otherwise it shows the tag's
	 * Boolean in the checkbox and refills listData, a separate Vector, from the tag's list.
	 */
	public void focusIndex(String id, boolean force) {
		Tuple<Boolean, List<String>> tag = this.tags.get(id);
		if (tag == null) {
			return;
		}
		this.txtTagId.setText(id);
		this.chckbxAutoStart.setSelected(tag.func_76341_a());
		this.listData.clear();
		this.listData.addAll(tag.func_76340_b());
		this.list.updateUI();
	}
}
