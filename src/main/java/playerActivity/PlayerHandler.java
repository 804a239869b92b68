/*
 * Tracks each player's online and offline time and applies configured effects once thresholds are
 * reached, using a single shared instance. Effects are registered as checks keyed by id, and tags
 * group those ids. ExecutionMemory persists which effects a player already has. Logon and logoff
 * calls move a player between the offline and online maps and clear memory records of unsaved
 * checks. The two handlers then compare those records against play time or time away.
 */
package playerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLLog;

public class PlayerHandler {
    public static final PlayerHandler INSTANCE = new PlayerHandler();

    Map<UUID, OfflinePlayerData> offlinePlayers = new LinkedHashMap<UUID, OfflinePlayerData>();
    Map<UUID, OnlinePlayerData> onlinePlayers = new LinkedHashMap<UUID, OnlinePlayerData>();
    Map<String, PlayerExecution> offlineChecks = new LinkedHashMap<String, PlayerExecution>();
    Map<String, PlayerExecution> onlineChecks = new LinkedHashMap<String, PlayerExecution>();
    Map<String, Set<String>> tags = new LinkedHashMap<String, Set<String>>();
    Set<String> defaultTags = new LinkedHashSet<String>();

    int ticker = 0;

    /**
     * With performanceMode on, the handlers run only on every 1200th call, when ticker reaches 20
     * * 60. Otherwise the threshold is 0, so they run on every call.
     */
    public void onTick(){
        ticker++;
        if(ticker < (PlayerActivity.performanceMode? 20 * 60:0)) return;

        ticker = 0;

        handleOfflineStuff();

        handleOnlineStuff();
    }

    /**
     * Only fills the player maps from memory. Registered checks and tags come from addExecution
     * and addTag.
     */
    public void init(){
        ExecutionMemory memory = ExecutionMemory.getInstance();

        for (OfflinePlayerData value : memory.getOfflineData()) {
            offlinePlayers.put(value.owner, value);
        }

        for (OnlinePlayerData value : memory.getOnlineData()) {
            onlinePlayers.put(value.id, value);
        }
    }

    /**
     * Drops all checks and tags but keeps player data. clear does the reverse.
     */
    public void resetEffects(){
        onlineChecks.clear();
        offlineChecks.clear();
        tags.clear();
        defaultTags.clear();
    }

    public void clear(){
        offlinePlayers.clear();
        onlinePlayers.clear();
    }

    /**
     * A later entry with the same id replaces the earlier one only within the same map. The same
     * id can still sit in both maps.
     */
    public void addExecution(PlayerExecution entry){
        if(entry.online){
            onlineChecks.put(entry.id, entry);
        }else{
            offlineChecks.put(entry.id, entry);
        }
    }

    /**
     * Checks must be registered before tagging them, because unknown ids are logged and dropped.
     * Tags marked onFirst are handed out to players that onLoggedIn has not seen before.
     */
    public void addTag(String tagID, String id, boolean onFirst){
        if(!offlineChecks.containsKey(id) && !onlineChecks.containsKey(id)){
            FMLLog.getLogger().info("Tag: "+tagID+", Effect: " + id + " is not present. Skipping");
            return;
        }
        Set<String> ids = tags.get(tagID);
        if(ids == null){
            ids = new LinkedHashSet<String>();
            tags.put(tagID, ids);
        }

        ids.add(id);

        if(onFirst){
            defaultTags.add(tagID);
        }
    }

    public List<String> getTags() {
        return new ArrayList<String>(tags.keySet());
    }

    public boolean isTagDefault(String key) {
        return defaultTags.contains(key);
    }

    /**
     * Returns the stored set itself, or null for an unknown tag.
     */
    public Set<String> getTags(String key) {
        return tags.get(key);
    }

    public Set<String> getIDs() {
        Set<String> ids = new LinkedHashSet<String>();
        ids.addAll(offlineChecks.keySet());
        ids.addAll(onlineChecks.keySet());
        return ids;
    }

    public void removeID(String id) {
        offlineChecks.remove(id);
        onlineChecks.remove(id);
    }

    /**
     * When an id is in both maps, the online check wins.
     */
    public PlayerExecution getID(String id) {
        PlayerExecution execution = onlineChecks.get(id);
        if(execution == null){
            execution = offlineChecks.get(id);
        }

        return execution;
    }

    public void onLoggedOff(EntityPlayer player){
        OfflinePlayerData data = new OfflinePlayerData(player);
        offlinePlayers.put(player.func_110124_au(), data);

        ExecutionMemory memory = ExecutionMemory.getInstance();

        memory.addOfflineData(data);

        // Removing the memory record of each unsaved online check lets it fire again in the
        // player's next session.
        for(PlayerExecution s : onlineChecks.values()){
            if(!s.saved){
               memory.removeExecution(player.func_110124_au(), s.id);
            }
        }

        OnlinePlayerData online = onlinePlayers.get(player.func_110124_au());

        if(online != null){
            online.onLoggedOut();
            memory.func_76185_a();
        }
    }

    public void onLoggedIn(EntityPlayer player) {

        ExecutionMemory memory = ExecutionMemory.getInstance();
        // The player leaves the offline map, so offline checks stop counting for them.
        memory.removePlayerData(offlinePlayers.remove(player.func_110124_au()));
        memory.onPlayerLoggedIn(player);

        for(PlayerExecution s : offlineChecks.values()){
            if(!s.saved){
                memory.removeExecution(player.func_110124_au(), s.id);
            }
        }

        OnlinePlayerData data = onlinePlayers.get(player.func_110124_au());

        // Only players with no online record get default-tag effects. Adding them to memory makes
        // the tick handlers treat them as already applied for this player.
        if(data == null){
            data = new OnlinePlayerData(player);
            onlinePlayers.put(data.id, data);
            memory.addPlayerData(data);

            for(String s : defaultTags){
                Set<String> values = tags.get(s);

                if(values != null && !values.isEmpty()){
                    for(String id: values){
                        memory.addExecution(player.func_110124_au(), id);
                    }
                }
            }
        }

        data.onPlayerLoggedIn();
    }

    public OfflinePlayerData getOfflineData(String id){
        return offlinePlayers.get(ExecutionMemory.getInstance().getPlayerFromName(id));
    }

    private void handleOnlineStuff() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        PlayerList list = server.func_184103_al();
        // Skips all work when the player list reports no players.
        if(list.func_72394_k() <= 0) return;

        // Iterates a copy so the check map may change while effects run.
        List<PlayerExecution> executions = new ArrayList<PlayerExecution>(onlineChecks.values());


        ExecutionMemory memory = ExecutionMemory.getInstance();

        for(EntityPlayerMP mp : list.func_181057_v()){
            OnlinePlayerData data = onlinePlayers.get(mp.func_110124_au());

            if(data == null) continue;

            long value = data.getTotalPlayTime();

            for(PlayerExecution entry : executions){
                // The threshold scales with the player's multiplier for this effect. For example,
                // nanoTime 10 with multiplier 2 fires once total play time reaches 20.
                if(entry.nanoTime * data.getMultiplier(entry.id) <= value){
                    if(!memory.contains(mp.func_110124_au(), entry.id)){
                        entry.apply(server, mp);

                        // Repeating effects go to the player's data instead of memory, so no
                        // memory record is added here to stop them. Non-repeating ones are
                        // recorded and skipped from then on.
                        if(entry.repeat){
                            data.onEffectApplied(entry.id);
                        }else{
                            memory.addExecution(mp.func_110124_au(), entry.id);
                        }
                    }
                }
            }
        }

        memory.func_76185_a();
    }


    private void handleOfflineStuff() {
        if(offlinePlayers.isEmpty()) return;

        // A single clock reading is shared by every player in this pass. Time away is measured
        // from offlineStart in System.nanoTime units.
        long time = System.nanoTime();

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        ExecutionMemory memory = ExecutionMemory.getInstance();

        List<PlayerExecution> executions = new ArrayList<PlayerExecution>(offlineChecks.values());


        for(OfflinePlayerData data : offlinePlayers.values()){
            long offlineTime = time - data.offlineStart;

            for(PlayerExecution entry : executions){
                // Each offline effect fires once per player, when time away reaches nanoTime. It
                // is then recorded in memory so later passes skip it while the record exists.
                if(entry.nanoTime <= offlineTime){
                    if(!memory.contains(data.owner, entry.id)) {
                        entry.apply(server, data);

                        memory.addExecution(data.owner, entry.id);
                    }
                }
            }
        }
    }
}
