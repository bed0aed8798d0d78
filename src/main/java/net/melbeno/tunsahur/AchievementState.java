/*
 * Keeps per-player progress for the mod's achievements in one object stored with the overworld:
 * unlocked achievement ids, running counters for trees, jumps, ores, teleports and several fish
 * kinds, each player's language, and one server-wide difficulty. get fetches or creates the
 * instance under the key "tunsahur", with fromNbt rebuilding it from saved data and method_75
 * writing it back. Every mutator that changes saved data calls method_80 after the change. The
 * difficulty getters turn the stored difficulty string into thresholds, while the per-minute tree
 * window lives only in memory and is not saved.
 */
package net.melbeno.tunsahur;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class AchievementState extends class_18 {

    /**
     * Achievement ids per player key; a player with no entry has nothing unlocked.
     */
    private final Map<String, Set<String>>  unlocked               = new HashMap<>();
    /**
     * Start time in milliseconds of each player's current one-minute tree window, paired with
     * treeCountsMinute; method_75 writes neither, so both start empty after a load.
     */
    private final Map<String, Long>         treeWindowStart        = new HashMap<>();
    private final Map<String, Integer>      treeCountsMinute       = new HashMap<>();
    private final Map<String, Integer>      totalTreeCounts        = new HashMap<>();
    private final Map<String, Integer>      lumberJumpCounts       = new HashMap<>();
    private final Map<String, Integer>      diamondCounts          = new HashMap<>();
    private final Map<String, Integer>      ironCounts             = new HashMap<>();
    private final Map<String, Integer>      ancientDebrisCounts    = new HashMap<>();
    private final Map<String, Integer>      minerTeleportCounts    = new HashMap<>();
    private final Map<String, Integer>      fishCounts             = new HashMap<>();
    private final Map<String, Integer>      brownFishCounts        = new HashMap<>();
    private final Map<String, String>       playerLangs            = new HashMap<>();
    /**
     * Stays "normal" until setDifficulty or a saved value replaces it; difficultyChosen records
     * whether a choice has been made.
     */
    private       String                    difficulty             = "normal";
    private       boolean                   difficultyChosen       = false;

    // ── Serialization ──────────────────────────────────────────────────────────

    public static AchievementState fromNbt(class_2487 nbt) {
        // Each key read here must match the name method_75 writes, so adding a counter means
        // adding it to both lists.
        AchievementState state = new AchievementState();
        // Each player key holds a list of achievement id strings, which is copied into a fresh
        // set.
        class_2487 players = nbt.method_10562("players");
        for (String uuid : players.method_10541()) {
            class_2499 list = players.method_10554(uuid, 8);
            Set<String> set = new HashSet<>();
            for (int i = 0; i < list.size(); i++) set.add(list.method_10608(i));
            state.unlocked.put(uuid, set);
        }
        // Missing counter keys are skipped by loadIntMap, so a save without a given counter loads
        // it as empty.
        loadIntMap(nbt, "totalTreeCounts",    state.totalTreeCounts);
        loadIntMap(nbt, "lumberJumpCounts",   state.lumberJumpCounts);
        loadIntMap(nbt, "diamondCounts",      state.diamondCounts);
        loadIntMap(nbt, "ironCounts",         state.ironCounts);
        loadIntMap(nbt, "ancientDebrisCounts",state.ancientDebrisCounts);
        loadIntMap(nbt, "minerTeleportCounts",state.minerTeleportCounts);
        loadIntMap(nbt, "fishCounts",         state.fishCounts);
        loadIntMap(nbt, "brownFishCounts",      state.brownFishCounts);
        loadIntMap(nbt, "lavaFishCounts",       state.lavaFishCounts);
        loadIntMap(nbt, "netherLavaFishCounts", state.netherLavaFishCounts);
        loadIntMap(nbt, "rareLavaFishCounts",   state.rareLavaFishCounts);
        // Optional fields are read only when present with the expected tag type; otherwise the
        // field defaults stay.
        if (nbt.method_10573("playerLangs", 10)) {
            class_2487 langs = nbt.method_10562("playerLangs");
            for (String uuid : langs.method_10541())
                state.playerLangs.put(uuid, langs.method_10558(uuid));
        }
        if (nbt.method_10573("difficulty", 8))
            state.difficulty = nbt.method_10558("difficulty");
        if (nbt.method_10573("difficultyChosen", 1))
            state.difficultyChosen = nbt.method_10577("difficultyChosen");
        TunSahur.LOGGER.info("[TunSahur] Loaded achievements for {} player(s), difficulty={}", state.unlocked.size(), state.difficulty);
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        // Writes into the given compound and returns it; every map is written, even when empty.
        class_2487 players = new class_2487();
        for (Map.Entry<String, Set<String>> entry : unlocked.entrySet()) {
            class_2499 list = new class_2499();
            for (String ach : entry.getValue()) list.add(class_2519.method_23256(ach));
            players.method_10566(entry.getKey(), list);
        }
        nbt.method_10566("players", players);
        saveIntMap(nbt, "totalTreeCounts",    totalTreeCounts);
        saveIntMap(nbt, "lumberJumpCounts",   lumberJumpCounts);
        saveIntMap(nbt, "diamondCounts",      diamondCounts);
        saveIntMap(nbt, "ironCounts",         ironCounts);
        saveIntMap(nbt, "ancientDebrisCounts",ancientDebrisCounts);
        saveIntMap(nbt, "minerTeleportCounts",minerTeleportCounts);
        saveIntMap(nbt, "fishCounts",         fishCounts);
        saveIntMap(nbt, "brownFishCounts",      brownFishCounts);
        saveIntMap(nbt, "lavaFishCounts",       lavaFishCounts);
        saveIntMap(nbt, "netherLavaFishCounts", netherLavaFishCounts);
        saveIntMap(nbt, "rareLavaFishCounts",   rareLavaFishCounts);
        class_2487 langs = new class_2487();
        for (Map.Entry<String, String> e : playerLangs.entrySet()) langs.method_10582(e.getKey(), e.getValue());
        nbt.method_10566("playerLangs", langs);
        nbt.method_10582("difficulty", difficulty);
        nbt.method_10556("difficultyChosen", difficultyChosen);
        TunSahur.LOGGER.info("[TunSahur] Writing achievements for {} player(s)", unlocked.size());
        return nbt;
    }

    /**
     * Stores one counter map as a nested compound of player key to int.
     */
    private static void saveIntMap(class_2487 root, String key, Map<String, Integer> map) {
        class_2487 c = new class_2487();
        for (Map.Entry<String, Integer> e : map.entrySet()) c.method_10569(e.getKey(), e.getValue());
        root.method_10566(key, c);
    }

    /**
     * Adds entries into the given map; a missing or differently typed key leaves the map
     * untouched.
     */
    private static void loadIntMap(class_2487 root, String key, Map<String, Integer> map) {
        if (!root.method_10573(key, 10)) return;
        class_2487 c = root.method_10562(key);
        for (String uuid : c.method_10541()) map.put(uuid, c.method_10550(uuid));
    }

    // ── Access ─────────────────────────────────────────────────────────────────

    public static AchievementState get(MinecraftServer server) {
        // Always reads from the overworld's store, so the result does not depend on which world
        // the caller is in.
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld == null) {
            TunSahur.LOGGER.error("[TunSahur] Overworld is null!");
            // This fallback is a new empty instance that is kept nowhere else, so changes made to
            // it are not saved.
            return new AchievementState();
        }
        // Looks up the key "tunsahur", passing fromNbt for saved data and the no-argument
        // constructor for a first run.
        return (AchievementState) overworld.method_17983()
            .method_17924(AchievementState::fromNbt, AchievementState::new, "tunsahur");
    }

    public static void forceSave(MinecraftServer server) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld == null) return;
        // Failures are only logged with their message and not rethrown, so the caller does not
        // learn that saving failed.
        try {
            overworld.method_17983().method_125();
            TunSahur.LOGGER.info("[TunSahur] Achievements force-saved to disk.");
        } catch (Exception e) {
            TunSahur.LOGGER.error("[TunSahur] Failed to force-save achievements: {}", e.getMessage());
        }
    }

    // ── Language ───────────────────────────────────────────────────────────────

    public String  getPlayerLang(String uuid)        { return playerLangs.getOrDefault(uuid, "en_us"); }
    /**
     * True only after setPlayerLang, which lets callers tell an explicit choice apart from the
     * "en_us" default of getPlayerLang.
     */
    public boolean hasChosenLang(String uuid)         { return playerLangs.containsKey(uuid); }
    public void    setPlayerLang(String uuid, String lang) { playerLangs.put(uuid, lang); method_80(); }

    // ── Difficulty ─────────────────────────────────────────────────────────────

    public String  getDifficulty()      { return difficulty; }
    public boolean isDifficultyChosen() { return difficultyChosen; }
    /**
     * Any string is accepted; values other than "easy" and "hard" get the default thresholds
     * below, and the choice is marked as made even when d equals the current value.
     */
    public void    setDifficulty(String d) { difficulty = d; difficultyChosen = true; method_80(); }

    /** Tier III Lumber: trees required */
    public int getLumberTier3TreeCount() {
        // Example: "easy" gives 50, "hard" gives 500, and "normal" or any other string gives 100.
        return switch (difficulty) { case "easy" -> 50; case "hard" -> 500; default -> 100; };
    }
    /** Tier II Lumber: trees per minute */
    public int getLumberTier2TreesPerMinute() { return "easy".equals(difficulty) ? 6 : 10; }

    /** Tier II Fisher: total fish */
    public int getFisherTier2FishCount() { return "easy".equals(difficulty) ? 7 : 20; }
    /** Tier III Fisher: brown fish */
    public int getFisherTier3BrownCount() { return "easy".equals(difficulty) ? 10 : 15; }
    /** Tier III Fisher: only legendary counts */
    public boolean fisherTier3RequiresLegendaryOnly() { return "hard".equals(difficulty); }

    /** Tier III Miner: diamonds */
    public int getMinerTier3DiamondCount() { return 10; }
    /** Tier III Miner: iron */
    public int getMinerTier3IronCount() { return 20; }
    /**
     * Only easy adds the iron requirement and only hard adds the ancient debris one, so normal
     * needs neither.
     */
    public boolean minerTier3RequiresIron() { return "easy".equals(difficulty); }
    public boolean minerTier3RequiresAncientDebris() { return "hard".equals(difficulty); }

    /** Tier II Miner: ore vein size */
    public int getMinerTier2VeinSize() { return "easy".equals(difficulty) ? 7 : 10; }

    // ── Achievement state ──────────────────────────────────────────────────────

    public boolean hasAchievement(String playerUuid, String id) {
        // Unknown players have no set, which counts as not unlocked.
        Set<String> s = unlocked.get(playerUuid);
        return s != null && s.contains(id);
    }

    public void grantAchievement(String playerUuid, String id) {
        // Granting an id twice leaves a single copy in the set, though method_80 still runs.
        unlocked.computeIfAbsent(playerUuid, k -> new HashSet<>()).add(id);
        method_80();
    }

    /**
     * Counts the ids in all that the player has; unlocked ids missing from all are ignored, and an
     * id listed twice in all counts twice. Example: unlocked {a, b, x} with all [a, b, c] gives 2.
     */
    public int countUnlocked(String playerUuid, List<String> all) {
        Set<String> s = unlocked.getOrDefault(playerUuid, Collections.emptySet());
        int count = 0;
        for (String a : all) if (s.contains(a)) count++;
        return count;
    }

    // ── Tree tracking ──────────────────────────────────────────────────────────

    public void incrementTreeCount(String uuid) {
        // Fixed window, not sliding: the first tree after more than 60 s opens a window at now
        // with count 1, and later trees inside it add one. Example: trees at 0 s, 30 s and 59 s
        // give 3, then a tree at 61 s resets the count to 1.
        long now         = System.currentTimeMillis();
        // A player with no window defaults to 0, which lies far more than 60 s in the past, so
        // their first tree starts a window.
        long windowStart = treeWindowStart.getOrDefault(uuid, 0L);
        int  count       = treeCountsMinute.getOrDefault(uuid, 0);
        if (now - windowStart > 60_000L) { treeWindowStart.put(uuid, now); count = 1; }
        else count++;
        treeCountsMinute.put(uuid, count);
    }

    public int getTreeCountLastMinute(String uuid) {
        long now = System.currentTimeMillis();
        // Reports 0 once the window is older than 60 s, even though the stored count is only reset
        // by the next increment; a window exactly 60 s old still counts.
        if (now - treeWindowStart.getOrDefault(uuid, 0L) > 60_000L) return 0;
        return treeCountsMinute.getOrDefault(uuid, 0);
    }

    public void incrementTotalTreeCount(String uuid) {
        // Unlike the per-minute count, this total is saved.
        totalTreeCounts.put(uuid, totalTreeCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getTotalTreeCount(String uuid) { return totalTreeCounts.getOrDefault(uuid, 0); }

    // ── Lumberjack jump ────────────────────────────────────────────────────────

    public void incrementLumberJumpCount(String uuid) {
        lumberJumpCounts.put(uuid, lumberJumpCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getLumberJumpCount(String uuid) { return lumberJumpCounts.getOrDefault(uuid, 0); }

    // ── Miner ──────────────────────────────────────────────────────────────────

    public void incrementDiamondCount(String uuid, int amount) {
        // amount is added as given, so 3 diamonds on a count of 5 gives 8.
        diamondCounts.put(uuid, diamondCounts.getOrDefault(uuid, 0) + amount);
        method_80();
    }
    public int getDiamondCount(String uuid) { return diamondCounts.getOrDefault(uuid, 0); }

    public void incrementIronCount(String uuid, int amount) {
        ironCounts.put(uuid, ironCounts.getOrDefault(uuid, 0) + amount);
        method_80();
    }
    public int getIronCount(String uuid) { return ironCounts.getOrDefault(uuid, 0); }

    public void incrementAncientDebrisCount(String uuid) {
        ancientDebrisCounts.put(uuid, ancientDebrisCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getAncientDebrisCount(String uuid) { return ancientDebrisCounts.getOrDefault(uuid, 0); }

    public void incrementMinerTeleportCount(String uuid) {
        minerTeleportCounts.put(uuid, minerTeleportCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getMinerTeleportCount(String uuid) { return minerTeleportCounts.getOrDefault(uuid, 0); }

    // ── Fisher ─────────────────────────────────────────────────────────────────

    public void incrementFishCount(String uuid) {
        // Raised by one per call and saved, like each counter below; every getter returns 0 for a
        // player never counted.
        fishCounts.put(uuid, fishCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getFishCount(String uuid) { return fishCounts.getOrDefault(uuid, 0); }

    public void incrementBrownFishCount(String uuid) {
        brownFishCounts.put(uuid, brownFishCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getBrownFishCount(String uuid) { return brownFishCounts.getOrDefault(uuid, 0); }

    // ── Lava fish ──────────────────────────────────────────────────────────────

    private final Map<String, Integer> lavaFishCounts = new HashMap<>();

    /**
     * The lava fish map is declared just above, after fromNbt and method_75 use it; it is still
     * ready then because field initializers run when the object is constructed.
     */
    public void incrementLavaFishCount(String uuid) {
        lavaFishCounts.put(uuid, lavaFishCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getLavaFishCount(String uuid) { return lavaFishCounts.getOrDefault(uuid, 0); }

    // ── Nether lava fish ───────────────────────────────────────────────────────

    private final Map<String, Integer> netherLavaFishCounts = new HashMap<>();

    public void incrementNetherLavaFishCount(String uuid) {
        netherLavaFishCounts.put(uuid, netherLavaFishCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getNetherLavaFishCount(String uuid) { return netherLavaFishCounts.getOrDefault(uuid, 0); }

    // ── Rare lava fish ─────────────────────────────────────────────────────────

    private final Map<String, Integer> rareLavaFishCounts = new HashMap<>();

    /**
     * Last of the counters, saved and loaded under the key "rareLavaFishCounts".
     */
    public void incrementRareLavaFishCount(String uuid) {
        rareLavaFishCounts.put(uuid, rareLavaFishCounts.getOrDefault(uuid, 0) + 1);
        method_80();
    }
    public int getRareLavaFishCount(String uuid) { return rareLavaFishCounts.getOrDefault(uuid, 0); }

}
