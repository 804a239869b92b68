/*
 * Handles the playerActivity server command. The first argument picks a sub-command, and each
 * branch reads the remaining words, calls PlayerHandler.INSTANCE or ExecutionMemory.getInstance()
 * to look up, change or apply effect entries, and replies through the sender. The two GUI
 * sub-commands open Swing editor windows, and reload goes through PlayerActivity.reloadData. The
 * tag sub-commands expand a tag name into its set of entry IDs, then change the player's data one
 * ID at a time. Tab completion offers sub-command names first, then player names or effect IDs,
 * then entry IDs or tag names, all drawn from the same two stores.
 */
package playerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class ActivityCommand extends CommandBase {
	@Override
	public int func_82362_a() {
		// Returns 2 when PlayerActivity.commandSupport is set and 4 otherwise; nothing else in
		// this class reads that flag.
		return PlayerActivity.commandSupport ? 2 : 4;
	}
	
	@Override
	public String func_71517_b() {
        // This is the same name the usage messages below spell as /playerActivity.
        return "playerActivity";
    }

	@Override
    public String func_71518_a(ICommandSender sender) {
        return "Allows to reload or change data of the PlayerActivity Mod";
    }
	
	/**
	 * No arguments, or "help", prints the help text. Beyond args[0], testEffect and removeEffect
	 * read args[1], and addData, removeData, addTag and removeTag read args[1] and args[2]; a
	 * missing one is answered by a CommandException that gives the sub-command's usage.
	 */
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Every sub-command name is matched ignoring case, so "RELOAD" works too. A first word
        // that matches no branch falls through every test and gets no reply at all. PlayTime and
        // offlineTime also read args[1].
        if(args.length > 0 && !args[0].equalsIgnoreCase("help")) {
        	if(args[0].equalsIgnoreCase("effectGui")) {
        		// The window opens only when server.func_71264_H() returns true; otherwise the
        		// sender gets this text and nothing else happens, and the tagGui branch below does
        		// the same.
        		if(!server.func_71264_H()) {
            		sender.func_145747_a(new TextComponentString("Needs to be a Singleplayer World!"));
            		return;
            	}
        		// The constructor builds, fills and shows the frame itself, so no reference needs
        		// to be kept here.
        		new ActivityEffectGui();
        	}else if(args[0].equalsIgnoreCase("tagGui")) {
        		if(!server.func_71264_H()) {
            		sender.func_145747_a(new TextComponentString("Needs to be a Singleplayer World!"));
            		return;
            	}
        		new ActivityTagGui();
        	} else if(args[0].equalsIgnoreCase("reload")) {
            	sender.func_145747_a(new TextComponentString("Reloading Data"));
            	// The reload runs between the two messages, so the sender sees the first one
            	// before any reload work starts.
            	PlayerActivity.reloadData();
            	sender.func_145747_a(new TextComponentString("Finished. Lookup if Errors are in the Log"));
            }else if(args[0].equalsIgnoreCase("testEffect")) {
            	if(args.length < 2) throw new CommandException("Usage: /playerActivity testEffect <ID>");
            	// The ID is looked up before the sender type is checked, so a non-player sender
            	// with an unknown ID is told that the effect is missing.
            	PlayerExecution execution = PlayerHandler.INSTANCE.getID(args[1]);
            	if(execution == null) {
            		sender.func_145747_a(new TextComponentString("Effect ["+args[1]+"] not found!"));
            		return;
            	}
            	if(!(sender instanceof EntityPlayer)) {
            		sender.func_145747_a(new TextComponentString("Command Sender needs to be a player!"));
            		return;
            	}
            	sender.func_145747_a(new TextComponentString("Testing Effect ["+args[1]+"]"));
            	// The instanceof test above guarantees that this cast succeeds.
            	execution.apply(server, (EntityPlayer) sender);
            }else if(args[0].equalsIgnoreCase("removeEffect")) {
            	if(args.length < 2) throw new CommandException("Usage: /playerActivity removeEffect <ID>");
            	// The reply below is sent whether or not the ID was known, because nothing checks
            	// what removeID did.
            	PlayerHandler.INSTANCE.removeID(args[1]);
            	sender.func_145747_a(new TextComponentString("Removing Effect: ["+args[1]+"]"));
            }else if(args[0].equalsIgnoreCase("addData")) {
            	if(args.length < 3) throw new CommandException("Usage: /playerActivity addData <player> <ID>");
            	// args[1] is the player and args[2] the entry ID, while the reply prints them in
            	// the reverse order.
            	ExecutionMemory.getInstance().addExecution(args[1], args[2]);
            	sender.func_145747_a(new TextComponentString("Adding ["+args[2]+"] to Player ["+args[1]+"]"));
            } else if(args[0].equalsIgnoreCase("removeData")) {
            	if(args.length < 3) throw new CommandException("Usage: /playerActivity removeData <player> <ID>");
            	ExecutionMemory.getInstance().removeExecution(args[1], args[2]);
            	sender.func_145747_a(new TextComponentString("Removing ["+args[2]+"] to Player ["+args[1]+"]"));
            } else if(args[0].equalsIgnoreCase("PlayTime")) {
            	if(args.length < 2) throw new CommandException("Usage: /playerActivity PlayTime <player>");
            	// Only players held by ExecutionMemory are found; a null result gives the "not
            	// tracked" reply rather than an error.
            	OnlinePlayerData data = ExecutionMemory.getInstance().getOnlineData(args[1]);
            	// playTime is in nanoseconds and toHours truncates, so 5,400,000,000,000 ns (1.5
            	// hours) prints as 1, and anything under an hour prints 0.
            	if(data == null) sender.func_145747_a(new TextComponentString("Player ["+args[1]+"] is not tracked"));
            	else sender.func_145747_a(new TextComponentString("Player's ["+data.name+"] Total PlayTime: "+TimeUnit.NANOSECONDS.toHours(data.playTime)+" Hours"));
            } else if(args[0].equalsIgnoreCase("offlineTime")) {
            	if(args.length < 2) throw new CommandException("Usage: /playerActivity offlineTime <player>");
            	// A null result means the player has no offline record. The elapsed time is
            	// System.nanoTime() minus data.offlineStart, truncated to whole hours as in
            	// PlayTime.
            	OfflinePlayerData data = PlayerHandler.INSTANCE.getOfflineData(args[1]);
            	if(data == null) sender.func_145747_a(new TextComponentString("Player ["+args[1]+"] is not offline"));
            	else sender.func_145747_a(new TextComponentString("Player ["+data.name+"] Offline Time: "+TimeUnit.NANOSECONDS.toHours((System.nanoTime()-data.offlineStart))+" Hours"));
            } else if(args[0].equalsIgnoreCase("addTag")) {
            	if(args.length < 3) throw new CommandException("Usage: /playerActivity addTag <player> <tag>");
            	String player = args[1];
            	// getTags(name) returns the set of entry IDs behind a tag, or null for an unknown
            	// tag. Each ID is then added on its own, so a tag with an empty set still reports
            	// success.
            	Set<String> tags = PlayerHandler.INSTANCE.getTags(args[2]);
            	if(tags == null) {
            		sender.func_145747_a(new TextComponentString("Tag ["+args[2]+"] not found"));
            		return;
            	}
            	ExecutionMemory memory = ExecutionMemory.getInstance();
            	for(String s : tags) {
            		memory.addExecution(player, s);
            	}
            	sender.func_145747_a(new TextComponentString("Adding Tag ["+args[2]+"] to Player ["+args[1]+"]"));
            } else if(args[0].equalsIgnoreCase("removeTag")){
            	if(args.length < 3) throw new CommandException("Usage: /playerActivity removeTag <player> <tag>");
            	String player = args[1];
            	Set<String> tags = PlayerHandler.INSTANCE.getTags(args[2]);
            	if(tags == null) {
            		sender.func_145747_a(new TextComponentString("Tag ["+args[2]+"] not found"));
            		return;
            	}
            	ExecutionMemory memory = ExecutionMemory.getInstance();
            	// This is the same expansion as addTag, but it removes each of the tag's IDs from
            	// the player.
            	for(String s : tags) {
            		memory.removeExecution(player, s);
            	}
            	sender.func_145747_a(new TextComponentString("Removing Tag ["+args[2]+"] from Player ["+args[1]+"]"));
            }
        } else {
        	// This help text is reached with no arguments, or with "help" in any case.
        	sender.func_145747_a(new TextComponentString("PlayerActivity Help:"));
        	sender.func_145747_a(new TextComponentString("Auto Complete is your best Friend!"));
        	sender.func_145747_a(new TextComponentString("reload Sub Command reloads the JsonFile data even if changes were made"));
        	sender.func_145747_a(new TextComponentString("removeData Sub Command removes a Entry from a Player so it can be rerun"));
        	sender.func_145747_a(new TextComponentString("addData Sub Command adds a Entry to a Player so it ensures that it wont be run"));
        	sender.func_145747_a(new TextComponentString("PlayTime Sub Command shows how long the total PlayTime of the player is (in hours)"));
        	sender.func_145747_a(new TextComponentString("offlineTime Sub Command shows how long the player is currently offline (in hours)"));
        	sender.func_145747_a(new TextComponentString("addTag Sub Command allows to add a list of Entries to a player"));
        	sender.func_145747_a(new TextComponentString("removeTag Sub Command allows to remove a list of Entries from a player"));
        }
    }
	
	/**
	 * Candidates are chosen by params.length. One word gives sub-command names, two give player
	 * names or effect IDs, and three give entry IDs or tag names.
	 */
	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] params, BlockPos pos) {
		if(params.length == 1) {
			// This list includes help, reload, effectGui and tagGui, none of which read a further
			// word.
			return func_71530_a(params, new String[] {"help","reload","removeData","addData","PlayTime","offlineTime","addTag","removeTag","testEffect","removeEffect","effectGui","tagGui"});
		}else if(params.length == 2) {
			String id = params[0];
			// The data, time and tag branches all offer every player name ExecutionMemory knows,
			// so offlineTime completion also lists players who are online.
			if(id.equalsIgnoreCase("removeData") || id.equalsIgnoreCase("addData")) {
				return func_175762_a(params, ExecutionMemory.getInstance().getPlayerNames());
			}else if(id.equalsIgnoreCase("PlayTime") || id.equalsIgnoreCase("offlineTime")) {
				return func_175762_a(params, ExecutionMemory.getInstance().getPlayerNames());
			}else if(id.equalsIgnoreCase("removeTag") || id.equalsIgnoreCase("addTag")) {
				return func_175762_a(params, ExecutionMemory.getInstance().getPlayerNames());
			}else if(id.equalsIgnoreCase("testEffect") || id.equalsIgnoreCase("removeEffect")) {
				return func_175762_a(params, PlayerHandler.INSTANCE.getIDs());
			}
		}else if(params.length == 3) {
			String id = params[0];
			if(id.equalsIgnoreCase("removeData")) {
				ExecutionMemory memory = ExecutionMemory.getInstance();
				// Only effects already applied to the player named in params[1] are offered, since
				// those are the ones removeData can take away.
				return func_175762_a(params, memory.getAppliedEffects(memory.getPlayerFromName(params[1])));
			}else if(id.equalsIgnoreCase("addData")) {
				ExecutionMemory memory = ExecutionMemory.getInstance();
				Set<String> set = PlayerHandler.INSTANCE.getIDs();
				// This offers the union of all effect IDs and the player's applied ones, so IDs
				// the player holds that getIDs() lacks can still be completed.
				set.addAll(memory.getAppliedEffects(memory.getPlayerFromName(params[1])));
				return func_175762_a(params, set);
			}else if(id.equalsIgnoreCase("removeTag") || id.equalsIgnoreCase("addTag")) {
				return func_175762_a(params, PlayerHandler.INSTANCE.getTags());
			}
		}
		// Any other word count or sub-command, such as a third word after PlayTime, gets an empty
		// suggestion list.
		return new ArrayList<>();
	}

}
