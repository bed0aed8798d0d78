/*
 * Registers server-side behaviour for a tiered achievement mod: join prompts, three chat commands
 * and two block-break listeners, all reading and writing a shared AchievementState that is
 * persisted with forceSave after each change. A player's first entity load in a session walks a
 * chain of language prompt, then the server-wide difficulty prompt, then a welcome; /modlang and
 * /moddiff continue that chain. The axe and pickaxe listeners replace a normal break with removal
 * of a whole connected group of blocks, grant lumber or miner tiers, and cancel the normal break.
 * After progress changes, giveOrUpdateQuestBook rebuilds a book item's pages as JSON text from the
 * stored tiers and Lang strings. welcomedPlayers is the only in-memory state and is not saved.
 */
package net.melbeno.tunsahur;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Fabric's ModInitializer, so onInitialize runs once at load and every listener and
 * command is registered there.
 */
public class TunSahur implements ModInitializer {

    public static final String MOD_ID = "tunsahur";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Fallback limits returned by getTreeLimits for any block id that matches none of its name
     * checks: maximum logs gathered, horizontal radius from the broken block, and height above it.
     */
    private static final int DEFAULT_MAX_LOGS = 35;
    private static final int DEFAULT_RADIUS = 4;
    private static final int DEFAULT_HEIGHT = 40;

    /**
     * Caps collectVein, so a larger connected vein is only partly mined and vein.size() never
     * exceeds 64.
     */
    private static final int MAX_VEIN_SIZE = 64;

    // Lumber
    public static final String ACH_LUMBER_1 = "lumber_1";
    /**
     * Each ID is the branch word, an underscore and the tier number; the /tier command rebuilds
     * IDs as branch + "_" + i, so an ID that breaks this pattern cannot be granted by it.
     */
    public static final String ACH_LUMBER_2 = "lumber_2";
    public static final String ACH_LUMBER_3 = "lumber_3";
    public static final String ACH_LUMBER_4 = "lumber_4";
    // Miner
    public static final String ACH_MINER_1  = "miner_1";
    public static final String ACH_MINER_2  = "miner_2";
    public static final String ACH_MINER_3  = "miner_3";
    public static final String ACH_MINER_4  = "miner_4";
    // Fisher
    public static final String ACH_FISHER_1 = "fisher_1";
    public static final String ACH_FISHER_2 = "fisher_2";
    public static final String ACH_FISHER_3 = "fisher_3";
    public static final String ACH_FISHER_4 = "fisher_4";
    // Lava fisher
    public static final String ACH_LAVA_FISHER_1 = "lava_fisher_1";
    public static final String ACH_LAVA_FISHER_2 = "lava_fisher_2";
    public static final String ACH_LAVA_FISHER_3 = "lava_fisher_3";
    public static final String ACH_LAVA_FISHER_4 = "lava_fisher_4";

    // All mechanic achievements in tier order
    public static final List<String> ALL_ACHIEVEMENTS = List.of(
        ACH_LUMBER_1, ACH_LUMBER_2, ACH_LUMBER_3, ACH_LUMBER_4,
        ACH_MINER_1, ACH_MINER_2, ACH_MINER_3, ACH_MINER_4,
        ACH_FISHER_1, ACH_FISHER_2, ACH_FISHER_3, ACH_FISHER_4,
        ACH_LAVA_FISHER_1, ACH_LAVA_FISHER_2, ACH_LAVA_FISHER_3, ACH_LAVA_FISHER_4
    );

    // Dynamic max: derived from actual achievement count
    public static final int MAX_MECHANICS = ALL_ACHIEVEMENTS.size();

    /**
     * Holds the method_5667 value of each player already greeted this connection; Set.add
     * returning false is what stops a second prompt when the same player entity loads again. It
     * lives only in memory, so a restart greets everyone again.
     */
    private static final Set<UUID> welcomedPlayers = new HashSet<>();

    /**
     * Written into the book's filtered_title and compared when searching the inventory; a book
     * carrying any other value is not recognised, and a fresh one would be handed out.
     */
    private static final String BOOK_NBT_ID = "tunsahur_quest_book";

    /**
     * Each block-break handler returns true to let the normal break go ahead and false to cancel
     * it after doing its own removal.
     */
    @Override
    public void onInitialize() {

        // Removes the same method_5667 key that the load handler adds, so the next login greets
        // the player again.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
            welcomedPlayers.remove(handler.field_14140.method_5667())
        );

        // ENTITY_LOAD fires for every entity, so anything that is not a class_3222 is ignored
        // straight away.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!(entity instanceof class_3222 player)) return;
            MinecraftServer server = player.method_5682();
            if (server == null) return;
            // Only the first load per connection gets past this check.
            if (!welcomedPlayers.add(player.method_5667())) return;

            AchievementState state = AchievementState.get(server);
            // AchievementState is keyed by the method_5845 string, while welcomedPlayers uses the
            // method_5667 value.
            String uuid = player.method_5845();

            // Language is stored per player, but isDifficultyChosen takes no player, so difficulty
            // is one server-wide setting; a player without a language gets only the language
            // prompt.
            if (!state.hasChosenLang(uuid)) {
                sendLangPrompt(player);
            } else if (!state.isDifficultyChosen()) {
                sendDifficultyPrompt(player);
            } else {
                sendWelcome(player, state);
            }
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // /modlang takes a single word; the suggestions below are only tab hints.
            dispatcher.register(class_2170.method_9247("modlang")
                .then(class_2170.method_9244("choice", StringArgumentType.word())
                    .suggests((ctx, builder) -> {
                        builder.suggest("en_us");
                        builder.suggest("ru_ru");
                        return builder.buildFuture();
                    })
                    .executes(ctx -> {
                        String choice = StringArgumentType.getString(ctx, "choice");
                        // StringArgumentType.word() accepts any word, so the choice is checked
                        // again and anything other than the two codes fails with an English-only
                        // message.
                        if (!choice.equals("en_us") && !choice.equals("ru_ru")) {
                            ctx.getSource().method_9213(
                                class_2561.method_43470("Use: en_us or ru_ru")
                            );
                            // Returning 0 tells Brigadier the command failed; 1 marks success.
                            return 0;
                        }
                        class_3222 player = ctx.getSource().method_44023();
                        // A source without a player, such as the console, gets 0 and no message.
                        if (player == null) return 0;
                        MinecraftServer server = ctx.getSource().method_9211();
                        AchievementState ach = AchievementState.get(server);
                        String uuid = player.method_5845();
                        ach.setPlayerLang(uuid, choice);
                        // Saved at once so the choice survives a crash before the next regular
                        // save.
                        AchievementState.forceSave(server);

                        // Uses the newly chosen code directly, so the confirmation already appears
                        // in the picked language.
                        player.method_7353(
                            class_2561.method_43470(Lang.get(choice, "lang.chosen")).method_27692(class_124.field_1060),
                            false
                        );

                        // Continues the join chain: the difficulty prompt if nobody has picked one
                        // yet, otherwise the welcome and book.
                        if (!ach.isDifficultyChosen()) {
                            sendDifficultyPrompt(player);
                        } else {
                            sendWelcome(player, ach);
                        }
                        return 1;
                    })
                )
            );

            // /moddiff sets the single server-wide difficulty, and only once.
            dispatcher.register(class_2170.method_9247("moddiff")
                .then(class_2170.method_9244("choice", StringArgumentType.word())
                    .suggests((ctx, builder) -> {
                        builder.suggest("easy");
                        builder.suggest("normal");
                        builder.suggest("hard");
                        return builder.buildFuture();
                    })
                    .executes(ctx -> {
                        String choice = StringArgumentType.getString(ctx, "choice");
                        if (!choice.equals("easy") && !choice.equals("normal") && !choice.equals("hard")) {
                            // Error text follows the caller's language, falling back to en_us
                            // through getLangFromSource.
                            ctx.getSource().method_9213(
                                class_2561.method_43470(Lang.get(getLangFromSource(ctx.getSource()), "difficulty.invalid"))
                            );
                            return 0;
                        }

                        MinecraftServer server = ctx.getSource().method_9211();
                        AchievementState ach = AchievementState.get(server);

                        // Once any player has chosen, later calls only report the current value
                        // and return 0.
                        if (ach.isDifficultyChosen()) {
                            ctx.getSource().method_9213(
                                class_2561.method_43470(Lang.get(getLangFromSource(ctx.getSource()),
                                    "difficulty.already_chosen", ach.getDifficulty()))
                            );
                            return 0;
                        }

                        ach.setDifficulty(choice);
                        AchievementState.forceSave(server);

                        // Every online player is told the new difficulty in their own language,
                        // with a remaining count and a refreshed book, because book hints and the
                        // difficulty page depend on this setting.
                        for (class_3222 p : server.method_3760().method_14571()) {
                            String label = Lang.get(p, "difficulty." + choice + ".label");
                            p.method_7353(
                                class_2561.method_43470(Lang.get(p, "difficulty.set", label))
                                    .method_27692(class_124.field_1065),
                                false
                            );
                            // Remaining counts down from all sixteen IDs; with 3 unlocked the
                            // intro shows 13.
                            int remaining = MAX_MECHANICS - ach.countUnlocked(p.method_5845(), ALL_ACHIEVEMENTS);
                            p.method_7353(
                                class_2561.method_43470(Lang.get(p, "intro", remaining)),
                                false
                            );
                            giveOrUpdateQuestBook(p);
                        }
                        return 1;
                    })
                )
            );

            // Admin command: grants every tier of a branch up to the chosen one
            LiteralArgumentBuilder<class_2168> tierCommand =
                class_2170.method_9247("tier")
                    .requires(source -> source.method_9259(2));

            // Guarded by the requires predicate above; target may resolve to several players, then
            // branch, then a tier limited by Brigadier to 1 through 4.
            tierCommand.then(class_2170.method_9244("target", class_2186.method_9308())
                .then(class_2170.method_9244("branch", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        builder.suggest("fisher");
                        builder.suggest("lumber");
                        builder.suggest("miner");
                        builder.suggest("lava_fisher");
                        return builder.buildFuture();
                    })
                    .then(class_2170.method_9244("tier", IntegerArgumentType.integer(1, 4))
                        .executes(context -> {
                            Collection<class_3222> targets = class_2186.method_9312(context, "target");
                            String branch = StringArgumentType.getString(context, "branch");
                            int tier = IntegerArgumentType.getInteger(context, "tier");
                            class_2168 source = context.getSource();

                            // Suggestions do not restrict input, so the branch is checked here;
                            // any other word fails before anything is granted.
                            if (!branch.equals("fisher") && !branch.equals("lumber") && !branch.equals("miner") && !branch.equals("lava_fisher")) {
                                source.method_9213(class_2561.method_43470(
                                    Lang.get(getLangFromSource(source), "tier.invalid_branch")
                                ).method_27692(class_124.field_1061));
                                return 0;
                            }

                            // Grants every tier from 1 up to the given one; for miner 3 that is
                            // miner_1, miner_2, miner_3. Tiers already held are skipped, so
                            // repeating the command changes nothing, and nothing is broadcast.
                            for (int i = 1; i <= tier; i++) {
                                String achievementId = branch + "_" + i;
                                for (class_3222 target : targets) {
                                    AchievementState ach = AchievementState.get(source.method_9211());
                                    if (!ach.hasAchievement(target.method_5845(), achievementId)) {
                                        ach.grantAchievement(target.method_5845(), achievementId);
                                        AchievementState.forceSave(source.method_9211());
                                    }
                                }
                            }
                            // Books are refreshed once per target after all grants, not after each
                            // one.
                            for (class_3222 target : targets) {
                                giveOrUpdateQuestBook(target);
                            }
                            // Reports how many players were targeted, including those who already
                            // held every tier.
                            source.method_9226(() -> class_2561.method_43470(
                                Lang.get(getLangFromSource(source), "tier.granted", targets.size())
                            ).method_27692(class_124.field_1060), true);
                            return 1;
                        })
                    )
                )
            );

            dispatcher.register(tierCommand);
        });

        // Lumber axe
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // When world.field_9236 is set, the break is left to the normal game handling.
            if (world.field_9236) return true;
            // Only blocks in the class_3481.field_15475 tag start a felling; a held axe and at
            // least one field_15503 block nearby are also required.
            if (!state.method_26164(class_3481.field_15475)) return true;
            class_1799 tool = player.method_6047();
            if (!isAxe(tool)) return true;
            if (!treeHasLeaves(world, pos)) return true;

            // Gathered before anything is removed, so the search sees the intact tree; the list
            // starts with the broken block itself.
            List<class_2338> logs = collectLogs(world, pos);

            // Achievements need a class_3222 with a server; other players still fell the tree
            // below but earn nothing.
            if (player instanceof class_3222 sp) {
                MinecraftServer server = sp.method_5682();
                if (server != null) {
                    AchievementState ach = AchievementState.get(server);
                    String uuid = sp.method_5845();

                    // Tier 1 is granted on the first felling, and its hint shows the
                    // trees-per-minute target for tier 2.
                    if (!ach.hasAchievement(uuid, ACH_LUMBER_1)) {
                        ach.grantAchievement(uuid, ACH_LUMBER_1);
                        AchievementState.forceSave(server);
                        broadcastAch(server, sp, "lumber.tier1.unlock", ach, class_124.field_1060);
                        sp.method_7353(
                            class_2561.method_43470(Lang.get(sp, "lumber.tier1.hint",
                                ach.getLumberTier2TreesPerMinute()))
                                .method_27692(class_124.field_1054),
                            false
                        );
                    }

                    // Trees are counted toward the per-minute rate only while tier 2 is missing;
                    // with a target of 5, the fifth felling inside the window grants it.
                    if (!ach.hasAchievement(uuid, ACH_LUMBER_2)) {
                        ach.incrementTreeCount(uuid);
                        if (ach.getTreeCountLastMinute(uuid) >= ach.getLumberTier2TreesPerMinute()) {
                            ach.grantAchievement(uuid, ACH_LUMBER_2);
                            AchievementState.forceSave(server);
                            broadcastAch(server, sp, "lumber.tier2.unlock", ach, class_124.field_1054);
                            sp.method_7353(
                                class_2561.method_43470(Lang.get(sp, "lumber.tier2.hint",
                                    ach.getLumberTier3TreeCount()))
                                    .method_27692(class_124.field_1054),
                                false
                            );
                        }
                    }

                    // The lifetime total is counted only until tier 3 is granted.
                    if (!ach.hasAchievement(uuid, ACH_LUMBER_3)) {
                        ach.incrementTotalTreeCount(uuid);
                        int totalTrees = ach.getTotalTreeCount(uuid);
                        int needed = ach.getLumberTier3TreeCount();
                        // Integer division gives the progress points; with needed = 50 the
                        // messages appear at exactly 12 and 25 trees. Because the checks use
                        // equality, each appears once.
                        if (totalTrees == needed / 4) {
                            sp.method_7353(
                                class_2561.method_43470(Lang.get(sp, "lumber.progress25", totalTrees, needed))
                                    .method_27692(class_124.field_1080),
                                false
                            );
                        } else if (totalTrees == needed / 2) {
                            sp.method_7353(
                                class_2561.method_43470(Lang.get(sp, "lumber.progress50", totalTrees, needed))
                                    .method_27692(class_124.field_1054),
                                false
                            );
                        }
                        // Uses >= so tier 3 is granted even if the count already passed the
                        // target.
                        if (totalTrees >= needed) {
                            ach.grantAchievement(uuid, ACH_LUMBER_3);
                            AchievementState.forceSave(server);
                            broadcastAch(server, sp, "lumber.tier3.unlock", ach, class_124.field_1065);
                            sp.method_7353(
                                class_2561.method_43470(Lang.get(sp, "lumber.tier3.hint"))
                                    .method_27692(class_124.field_1054),
                                false
                            );
                        }
                    }
                    // Runs after every qualifying felling, whether or not a tier changed.
                    giveOrUpdateQuestBook(sp);
                }
            }

            // One point of tool damage per log, except when player.method_7337() is true.
            if (!player.method_7337() && player instanceof class_3222 serverPlayer) {
                for (class_2338 logPos : logs) {
                    if (tool.method_7960()) break;
                    // When method_7970 returns true the tool is treated as broken: method_20236
                    // gets player.method_6058(), the stack count is set to zero, and the remaining
                    // logs cost nothing.
                    if (tool.method_7970(1, world.field_9229, serverPlayer)) {
                        player.method_20236(player.method_6058());
                        tool.method_7939(0);
                        break;
                    }
                }
            }

            // Every collected log is removed even if the tool broke partway through the loop.
            for (class_2338 logPos : logs) {
                world.method_8651(logPos, true, player);
            }
            // Runs after the logs are gone, so hasNearbyLog no longer finds the felled trunk next
            // to its leaves.
            removeLeaves(world, pos);
            // The method_5720 vector is scaled by -1.2 and its x and z are used with a fixed 0.4;
            // from (0.5, -0.2, 0.5) that gives x -0.6 and z -0.6.
            class_243 bounce = player.method_5720().method_1021(-1.2);
            player.method_5762(bounce.field_1352, 0.4, bounce.field_1350);
            // A class_2743 built from the player is sent over that player's own field_13987
            // connection.
            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.field_13987.method_14364(
                    new class_2743(player));
            }
            world.method_8396(null, player.method_24515(),
                class_3417.field_15152, class_3419.field_15248, 0.5f, 1.5f);
            // False cancels the normal break, since every block has already been removed above.
            return false;
        });

        // Miner pickaxe
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236) return true;
            // Only blocks accepted by isOre, broken with one of the pickaxes listed in isPickaxe,
            // are handled here.
            if (!isOre(state)) return true;
            class_1799 tool = player.method_6047();
            if (!isPickaxe(tool)) return true;

            // The vein joins only blocks identical to the one broken, not other blocks that merely
            // pass isOre.
            class_2248 oreType = state.method_26204();
            List<class_2338> vein = collectVein(world, pos, oreType);
            // A lone block keeps the normal break and earns no miner progress; this also covers
            // the size-one list.
            if (vein.size() <= 1) return true;

            if (player instanceof class_3222 sp) {
                MinecraftServer server = sp.method_5682();
                if (server != null) {
                    AchievementState ach = AchievementState.get(server);
                    String uuid = sp.method_5845();

                    // Tier 1 is granted on the first multi-block vein, and its hint shows the vein
                    // size needed for tier 2.
                    if (!ach.hasAchievement(uuid, ACH_MINER_1)) {
                        ach.grantAchievement(uuid, ACH_MINER_1);
                        AchievementState.forceSave(server);
                        broadcastAch(server, sp, "miner.tier1.unlock", ach, class_124.field_1060);
                        sp.method_7353(
                            class_2561.method_43470(Lang.get(sp, "miner.tier1.hint",
                                ach.getMinerTier2VeinSize()))
                                .method_27692(class_124.field_1054),
                            false
                        );
                    }

                    // Compared against the capped vein size, so at most 64 blocks count toward
                    // this threshold.
                    if (!ach.hasAchievement(uuid, ACH_MINER_2) && vein.size() >= ach.getMinerTier2VeinSize()) {
                        ach.grantAchievement(uuid, ACH_MINER_2);
                        AchievementState.forceSave(server);
                        broadcastAch(server, sp, "miner.tier2.unlock", ach, class_124.field_1054);
                        // The tier 3 requirement mode decides the hint; ancient debris is checked
                        // first, then iron, and the debris hint takes no number.
                        String hintKey = ach.minerTier3RequiresAncientDebris() ? "miner.tier2.hint.debris"
                            : ach.minerTier3RequiresIron() ? "miner.tier2.hint.iron"
                            : "miner.tier2.hint.diamonds";
                        int hintAmt = ach.minerTier3RequiresAncientDebris() ? 0
                            : ach.minerTier3RequiresIron() ? ach.getMinerTier3IronCount()
                            : ach.getMinerTier3DiamondCount();
                        String hint = ach.minerTier3RequiresAncientDebris()
                            ? Lang.get(sp, hintKey)
                            : Lang.get(sp, hintKey, hintAmt);
                        sp.method_7353(
                            class_2561.method_43470(hint).method_27692(class_124.field_1054),
                            false
                        );
                    }

                    // The counters read here are not changed by this handler, so tier 3 can unlock
                    // on any later vein once the stored counts reach the target.
                    if (!ach.hasAchievement(uuid, ACH_MINER_3)) {
                        boolean unlockT3;
                        if (ach.minerTier3RequiresAncientDebris()) {
                            unlockT3 = ach.getAncientDebrisCount(uuid) >= 1;
                        } else if (ach.minerTier3RequiresIron()) {
                            unlockT3 = ach.getIronCount(uuid) >= ach.getMinerTier3IronCount();
                        } else {
                            unlockT3 = ach.getDiamondCount(uuid) >= ach.getMinerTier3DiamondCount();
                        }
                        if (unlockT3) {
                            ach.grantAchievement(uuid, ACH_MINER_3);
                            AchievementState.forceSave(server);
                            broadcastAch(server, sp, "miner.tier3.unlock", ach, class_124.field_1065);
                            sp.method_7353(
                                class_2561.method_43470(Lang.get(sp, "miner.tier3.hint"))
                                    .method_27692(class_124.field_1054),
                                false
                            );
                        }
                    }
                    // Refreshed after every vein of two or more blocks.
                    giveOrUpdateQuestBook(sp);
                }
            }

            // dropTool is taken before the damage loop below can zero the held stack, and it is
            // what method_9511 receives for every block.
            class_1799 dropTool = tool.method_7972();
            if (!player.method_7337() && player instanceof class_3222 serverPlayer) {
                // Same damage rule as the axe: one point per block, unless method_7337() is true,
                // stopping when the tool breaks.
                for (class_2338 orePos : vein) {
                    if (tool.method_7960()) break;
                    if (tool.method_7970(1, world.field_9229, serverPlayer)) {
                        player.method_20236(player.method_6058());
                        tool.method_7939(0);
                        break;
                    }
                }
            }

            for (class_2338 orePos : vein) {
                // method_9511 gets each block's current state with null for the block entity, then
                // method_8651 is called with false; the origin block is part of the vein, so it is
                // handled here too.
                class_2248.method_9511(world.method_8320(orePos), world, orePos, null, player, dropTool);
                world.method_8651(orePos, false, player);
            }
            // Cancels the normal break of the origin block, which the loop has already handled.
            return false;
        });

        LOGGER.info("TunSahur loaded — 3 branches, 4 tiers each (12 achievements)");
    }

    /**
     * Sent before any language is known, so every line is hard-coded in both languages; the same
     * escaped string is sent first and last, framing the prompt.
     */
    private static void sendLangPrompt(class_3222 player) {
        player.method_7353(
            class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1065),
            false
        );
        player.method_7353(
            class_2561.method_43470("  TunSahur — Choose your language | Выберете ваш язык")
                .method_27692(class_124.field_1054),
            false
        );
        player.method_7353(class_2561.method_43470(""), false);

        class_5250 en = class_2561.method_43470("  [ English ] ")
            .method_27695(class_124.field_1060, class_124.field_1067)
            .method_10852(class_2561.method_43470("English").method_27692(class_124.field_1080));
        // Each option carries a class_2558 holding the /modlang command with its code, which leads
        // back into the /modlang handler registered above.
        en.method_27694(s -> s.method_10958(
            new class_2558(class_2558.class_2559.field_11750, "/modlang en_us")
        ));
        player.method_7353(en, false);

        class_5250 ru = class_2561.method_43470("  [ Русский ] ")
            .method_27695(class_124.field_1075, class_124.field_1067)
            .method_10852(class_2561.method_43470("Русский").method_27692(class_124.field_1080));
        ru.method_27694(s -> s.method_10958(
            new class_2558(class_2558.class_2559.field_11750, "/modlang ru_ru")
        ));
        player.method_7353(ru, false);

        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(
            class_2561.method_43470("  Click to choose | Нажмите для выбора")
                .method_27692(class_124.field_1075),
            false
        );
        player.method_7353(
            class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1065),
            false
        );
    }

    /**
     * The language is known by now, so all text comes from Lang; each button carries a /moddiff
     * command for its level.
     */
    private static void sendDifficultyPrompt(class_3222 player) {
        player.method_7353(
            class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1065),
            false
        );
        player.method_7353(
            class_2561.method_43470(Lang.get(player, "difficulty.title"))
                .method_27692(class_124.field_1054),
            false
        );
        player.method_7353(class_2561.method_43470(""), false);

        class_5250 easy = class_2561.method_43470(Lang.get(player, "difficulty.easy.button"))
            .method_27695(class_124.field_1060, class_124.field_1067)
            .method_10852(class_2561.method_43470(Lang.get(player, "difficulty.easy.desc"))
                .method_27692(class_124.field_1080));
        easy.method_27694(s -> s.method_10958(
            new class_2558(class_2558.class_2559.field_11750, "/moddiff easy")
        ));
        player.method_7353(easy, false);

        class_5250 normal = class_2561.method_43470(Lang.get(player, "difficulty.normal.button"))
            .method_27695(class_124.field_1054, class_124.field_1067)
            .method_10852(class_2561.method_43470(Lang.get(player, "difficulty.normal.desc"))
                .method_27692(class_124.field_1080));
        normal.method_27694(s -> s.method_10958(
            new class_2558(class_2558.class_2559.field_11750, "/moddiff normal")
        ));
        player.method_7353(normal, false);

        class_5250 hard = class_2561.method_43470(Lang.get(player, "difficulty.hard.button"))
            .method_27695(class_124.field_1061, class_124.field_1067)
            .method_10852(class_2561.method_43470(Lang.get(player, "difficulty.hard.desc"))
                .method_27692(class_124.field_1080));
        hard.method_27694(s -> s.method_10958(
            new class_2558(class_2558.class_2559.field_11750, "/moddiff hard")
        ));
        player.method_7353(hard, false);

        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(class_2561.method_43470(Lang.get(player, "difficulty.click"))
            .method_27692(class_124.field_1075), false);
        player.method_7353(
            class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1065),
            false
        );
    }

    /**
     * Both callers reach this only after isDifficultyChosen is true, which
     * getDifficulty().toUpperCase() relies on.
     */
    private static void sendWelcome(class_3222 player, AchievementState state) {
        // Remaining is sixteen minus this player's unlocked IDs.
        int remaining = MAX_MECHANICS - state.countUnlocked(player.method_5845(), ALL_ACHIEVEMENTS);
        player.method_7353(
            class_2561.method_43470(Lang.get(player, "welcome",
                player.method_5477().getString(), state.getDifficulty().toUpperCase())),
            false
        );
        player.method_7353(
            class_2561.method_43470(Lang.get(player, "intro", remaining)),
            false
        );
        giveOrUpdateQuestBook(player);
    }

    /**
     * Finds the first stack that is class_1802.field_8360, has method_7985 true and carries
     * BOOK_NBT_ID in filtered_title, then rewrites it; without such a stack a new one is built and
     * offered to the inventory.
     */
    public static void giveOrUpdateQuestBook(class_3222 player) {
        class_1799 questBook = null;

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // method_7985 is checked before method_7969 is read.
            if (stack.method_31574(class_1802.field_8360)
                    && stack.method_7985()
                    && BOOK_NBT_ID.equals(stack.method_7969().method_10558("filtered_title"))) {
                questBook = stack;
                break;
            }
        }

        if (questBook == null) {
            questBook = new class_1799(class_1802.field_8360);
            updateQuestBookNbt(questBook, player);
            // book.received is sent only when method_7394 returns true.
            if (player.method_31548().method_7394(questBook)) {
                player.method_7353(
                    class_2561.method_43470(Lang.get(player, "book.received"))
                        .method_27692(class_124.field_1060),
                    false
                );
            }
        } else {
            // The existing stack is rewritten in place, keeping its slot.
            updateQuestBookNbt(questBook, player);
        }
    }

    /**
     * Builds a whole new compound each call and sets it on the stack, so old pages are replaced
     * rather than merged. Pages come in a fixed order: difficulty, lumber, miner, then fisher with
     * lava fisher.
     */
    private static void updateQuestBookNbt(class_1799 book, class_3222 player) {
        String uuid = player.method_5845();
        AchievementState ach = AchievementState.get(player.method_5682());
        String lang = Lang.getLang(player);

        class_2487 nbt = new class_2487();
        nbt.method_10582("filtered_title", BOOK_NBT_ID);
        nbt.method_10582("title", Lang.get(lang, "book.title"));
        nbt.method_10582("author", "QuestKeeper");
        nbt.method_10567("resolved", (byte) 1);

        class_2499 pages = new class_2499();

        // Diff page
        String diffLabel = ach.getDifficulty().toUpperCase();
        // Any value other than easy or hard, including normal, is shown yellow.
        String diffColor = switch (ach.getDifficulty()) {
            case "easy" -> "green";
            case "hard" -> "red";
            default     -> "yellow";
        };
        String diffPageTitle = lang.equals("ru_ru") ? "Сложность:" : "Difficulty:";
        String diffPageNote  = lang.equals("ru_ru") ? "Все задания\nнастроены под\nвыбранный режим."
            : "All quests\nadjusted for\nyour chosen mode.";

        // Page JSON is built by string concatenation; every text from Lang goes through esc so
        // quotes, backslashes and newlines stay valid inside JSON strings.
        String page1 = "{\"text\":\"\",\"extra\":["
            + "{\"text\":\"" + esc(diffPageTitle) + "\",\"color\":\"dark_gray\",\"bold\":true},"
            + "{\"text\":\"\\n\"},"
            + "{\"text\":\"" + esc(diffLabel) + "\",\"color\":\"" + diffColor + "\",\"bold\":true},"
            + "{\"text\":\"\\n\\n\"},"
            + "{\"text\":\"" + esc(diffPageNote) + "\",\"color\":\"black\"}"
            + "]}";
        pages.add(class_2519.method_23256(page1));

        // Lumber branch
        pages.add(class_2519.method_23256(getBranchPage(ach, uuid, lang,
            "branch.lumber", ACH_LUMBER_1, ACH_LUMBER_2, ACH_LUMBER_3, ACH_LUMBER_4,
            Lang.get(lang, "lumber.h1"),
            Lang.get(lang, "lumber.h2", ach.getLumberTier2TreesPerMinute()),
            Lang.get(lang, "lumber.h3", ach.getLumberTier3TreeCount()),
            Lang.get(lang, "lumber.h4")
        )));

        // Uses the same mode order as the pickaxe handler, debris first, then iron, then diamonds,
        // so the book and the chat hint agree.
        String minerH3 = ach.minerTier3RequiresAncientDebris()
            ? Lang.get(lang, "miner.h3.debris")
            : ach.minerTier3RequiresIron()
            ? Lang.get(lang, "miner.h3.iron", ach.getMinerTier3IronCount())
            : Lang.get(lang, "miner.h3.diamonds", ach.getMinerTier3DiamondCount());

        // Miner branch
        pages.add(class_2519.method_23256(getBranchPage(ach, uuid, lang,
            "branch.miner", ACH_MINER_1, ACH_MINER_2, ACH_MINER_3, ACH_MINER_4,
            Lang.get(lang, "miner.h1"),
            Lang.get(lang, "miner.h2", ach.getMinerTier2VeinSize()),
            minerH3,
            Lang.get(lang, "miner.h4")
        )));

        // Fisher + Lava on a single page
        String fisherH3 = ach.fisherTier3RequiresLegendaryOnly()
            ? Lang.get(lang, "fisher.h3.hard")
            : Lang.get(lang, "fisher.h3.normal", ach.getFisherTier3BrownCount());

        // Fisher and lava fisher share one page, and the lava hints are passed in already
        // resolved.
        pages.add(class_2519.method_23256(getFisherCombinedPage(ach, uuid, lang,
            fisherH3, Lang.get(lang, "lava_fisher.h1"),
            Lang.get(lang, "lava_fisher.h2"),
            Lang.get(lang, "lava_fisher.h3"),
            Lang.get(lang, "lava_fisher.h4")
        )));

        // The list of page strings is stored under pages before the compound replaces the stack's
        // data.
        nbt.method_10566("pages", pages);
        book.method_7980(nbt);
    }

    // Fisher section, followed by the lava fisher section once fisher is complete
    private static String getFisherCombinedPage(AchievementState ach, String uuid,
                                                String lang, String fisherH3,
                                                String lavaH1, String lavaH2,
                                                String lavaH3, String lavaH4) {
        // The first missing fisher tier picks the hint, colour and label; the label names the
        // highest tier held, so with fisher_1 and fisher_2 it shows [ II ] and the tier 3 hint.
        // Tiers are tested in order, so holding fisher_2 without fisher_1 still shows the tier 1
        // hint.
        String fisherBranch = Lang.get(lang, "branch.fisher");
        String fisherHint;
        String fisherHeaderColor;
        String fisherTierLabel;
        if (!ach.hasAchievement(uuid, ACH_FISHER_1)) { fisherHint = Lang.get(lang, "fisher.h1"); fisherHeaderColor = "dark_gray"; fisherTierLabel = "[ - ]"; }
        else if (!ach.hasAchievement(uuid, ACH_FISHER_2)) { fisherHint = Lang.get(lang, "fisher.h2", ach.getFisherTier2FishCount()); fisherHeaderColor = "yellow"; fisherTierLabel = "[ I ]"; }
        else if (!ach.hasAchievement(uuid, ACH_FISHER_3)) { fisherHint = fisherH3; fisherHeaderColor = "yellow"; fisherTierLabel = "[ II ]"; }
        else if (!ach.hasAchievement(uuid, ACH_FISHER_4)) { fisherHint = Lang.get(lang, "fisher.h4"); fisherHeaderColor = "gold"; fisherTierLabel = "[ III ]"; }
        else { fisherHint = null; fisherHeaderColor = "green"; fisherTierLabel = "[ IV ]"; }

        String fisherSection;
        // A null hint marks all four fisher tiers as held, which swaps the quest lines for a
        // completed line.
        if (fisherHint == null) {
            String completedText = lang.equals("ru_ru") ? "Завершено!" : "Completed!";
            fisherSection = "{\"text\":\"" + esc(fisherBranch) + "\",\"color\":\"" + fisherHeaderColor + "\",\"bold\":true},"
                + "{\"text\":\" " + fisherTierLabel + "\",\"color\":\"gray\"},"
                + "{\"text\":\"\\n\"},"
                + "{\"text\":\"✔ " + esc(completedText) + "\",\"color\":\"dark_green\"}";
        } else {
            String taskLabel = lang.equals("ru_ru") ? "Задание:" : "Quest:";
            fisherSection = "{\"text\":\"" + esc(fisherBranch) + "\",\"color\":\"" + fisherHeaderColor + "\",\"bold\":true},"
                + "{\"text\":\" " + fisherTierLabel + "\",\"color\":\"gray\"},"
                + "{\"text\":\"\\n\"},"
                + "{\"text\":\"" + esc(taskLabel) + "\\n\",\"color\":\"dark_gray\"},"
                + "{\"text\":\"" + esc(fisherHint) + "\",\"color\":\"black\"}";
        }

        // The lava fisher section appears only once fisher_4 is held.
        if (!ach.hasAchievement(uuid, ACH_FISHER_4)) {
            // Fisher not done — show only fisher section
            return "{\"text\":\"\",\"extra\":[" + fisherSection + "]}";
        }

        // Show lava fisher below a blank line
        String lavaFisherBranch = Lang.get(lang, "branch.lava_fisher");
        String lavaHint;
        String lavaHeaderColor;
        String lavaTierLabel;
        // Same ladder as fisher, applied to the four lava fisher IDs.
        if (!ach.hasAchievement(uuid, ACH_LAVA_FISHER_1)) { lavaHint = lavaH1; lavaHeaderColor = "dark_gray"; lavaTierLabel = "[ - ]"; }
        else if (!ach.hasAchievement(uuid, ACH_LAVA_FISHER_2)) { lavaHint = lavaH2; lavaHeaderColor = "yellow"; lavaTierLabel = "[ I ]"; }
        else if (!ach.hasAchievement(uuid, ACH_LAVA_FISHER_3)) { lavaHint = lavaH3; lavaHeaderColor = "yellow"; lavaTierLabel = "[ II ]"; }
        else if (!ach.hasAchievement(uuid, ACH_LAVA_FISHER_4)) { lavaHint = lavaH4; lavaHeaderColor = "gold"; lavaTierLabel = "[ III ]"; }
        else { lavaHint = null; lavaHeaderColor = "green"; lavaTierLabel = "[ IV ]"; }

        String lavaSection;
        if (lavaHint == null) {
            String completedText = lang.equals("ru_ru") ? "Завершено!" : "Completed!";
            lavaSection = "{\"text\":\"" + esc(lavaFisherBranch) + "\",\"color\":\"" + lavaHeaderColor + "\",\"bold\":true},"
                + "{\"text\":\" " + lavaTierLabel + "\",\"color\":\"gray\"},"
                + "{\"text\":\"\\n\"},"
                + "{\"text\":\"✔ " + esc(completedText) + "\",\"color\":\"dark_green\"}";
        } else {
            String taskLabel = lang.equals("ru_ru") ? "Задание:" : "Quest:";
            lavaSection = "{\"text\":\"" + esc(lavaFisherBranch) + "\",\"color\":\"" + lavaHeaderColor + "\",\"bold\":true},"
                + "{\"text\":\" " + lavaTierLabel + "\",\"color\":\"gray\"},"
                + "{\"text\":\"\\n\"},"
                + "{\"text\":\"" + esc(taskLabel) + "\\n\",\"color\":\"dark_gray\"},"
                + "{\"text\":\"" + esc(lavaHint) + "\",\"color\":\"black\"}";
        }

        // Joins the two sections with a blank-line element into one page.
        return "{\"text\":\"\",\"extra\":[" + fisherSection
            + ",{\"text\":\"\\n\\n\"}"
            + "," + lavaSection + "]}";
    }

    /**
     * Builds one branch page from the first missing tier among t1 to t4, using the hint for that
     * tier; a fully completed branch gets a green header and a completed line instead of a quest.
     */
    private static String getBranchPage(AchievementState ach, String uuid, String lang,
                                        String branchKey,
                                        String t1, String t2, String t3, String t4,
                                        String h1, String h2, String h3, String h4) {
        String branch = Lang.get(lang, branchKey);

        String hint;
        String headerColor;
        if (!ach.hasAchievement(uuid, t1)) {
            hint = h1; headerColor = "dark_gray";
        } else if (!ach.hasAchievement(uuid, t2)) {
            hint = h2; headerColor = "yellow";
        } else if (!ach.hasAchievement(uuid, t3)) {
            hint = h3; headerColor = "yellow";
        } else if (!ach.hasAchievement(uuid, t4)) {
            hint = h4; headerColor = "gold";
        } else {
            // Completed pages carry no tier label; book.completed is filled with an empty argument
            // and trimmed.
            return "{\"text\":\"\",\"extra\":["
                + "{\"text\":\"" + esc(branch) + "\",\"color\":\"green\",\"bold\":true},"
                + "{\"text\":\"\\n\\n\"},"
                + "{\"text\":\"✔ " + esc(Lang.get(lang, "book.completed", "").trim()) + "\",\"color\":\"dark_green\"}"
                + "]}";
        }

        // Tier label so player knows where they are
        String tierLabel;
        // Repeats the tier tests above; a missing t4 with t1 to t3 held falls through to [ III ].
        if (!ach.hasAchievement(uuid, t1)) tierLabel = "[ - ]";
        else if (!ach.hasAchievement(uuid, t2)) tierLabel = "[ I ]";
        else if (!ach.hasAchievement(uuid, t3)) tierLabel = "[ II ]";
        else tierLabel = "[ III ]";

        String taskLabel = lang.equals("ru_ru") ? "Задание:" : "Quest:";

        return "{\"text\":\"\",\"extra\":["
            + "{\"text\":\"" + esc(branch) + "\",\"color\":\"" + headerColor + "\",\"bold\":true},"
            + "{\"text\":\" " + tierLabel + "\",\"color\":\"gray\"},"
            + "{\"text\":\"\\n\\n\"},"
            + "{\"text\":\"" + esc(taskLabel) + "\\n\",\"color\":\"dark_gray\"},"
            + "{\"text\":\"" + esc(hint) + "\",\"color\":\"black\"}"
            + "]}";
    }

    /**
     * Backslashes are doubled first; done later, the backslashes added before quotes would be
     * doubled too. For example a"b becomes a\"b and a newline becomes \n.
     */
    private static String esc(String s) {
        return s.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n");
    }

    /**
     * Counts the unlocking player's tiers once, then sends each online player the message in that
     * player's own language; callers grant first, so the count includes the new tier, for example
     * 5 of 16.
     */
    public static void broadcastAch(MinecraftServer server, class_3222 sp, String unlockKey, AchievementState ach, class_124 color) {
        int total = ach.countUnlocked(sp.method_5845(), ALL_ACHIEVEMENTS);
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(
                class_2561.method_43470(Lang.get(p, "ach.unlock",
                    sp.method_5477().getString(),
                    Lang.get(p, unlockKey),
                    total,
                    MAX_MECHANICS))
                    .method_27692(color),
                false
            );
        }
    }

    /**
     * Any exception from Lang.getLang falls back to en_us, so error replies always have a
     * language.
     */
    private static String getLangFromSource(class_2168 source) {
        try {
            return Lang.getLang(source.method_44023());
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Eight class_3481 tag checks come first, then three exact blocks from class_2246; anything
     * else is left to the normal break.
     */
    private boolean isOre(class_2680 state) {
        if (state.method_26164(class_3481.field_29193)) return true;
        if (state.method_26164(class_3481.field_28988)) return true;
        if (state.method_26164(class_3481.field_23062)) return true;
        if (state.method_26164(class_3481.field_28989)) return true;
        if (state.method_26164(class_3481.field_29194)) return true;
        if (state.method_26164(class_3481.field_28991)) return true;
        if (state.method_26164(class_3481.field_28990)) return true;
        if (state.method_26164(class_3481.field_29195)) return true;
        class_2248 b = state.method_26204();
        return b == class_2246.field_22109
            || b == class_2246.field_10213
            || b == class_2246.field_23077;
    }

    /**
     * Only these six exact items count; any other item in the hand means a normal break.
     */
    private boolean isPickaxe(class_1799 stack) {
        return stack.method_31574(class_1802.field_8647)
            || stack.method_31574(class_1802.field_8387)
            || stack.method_31574(class_1802.field_8403)
            || stack.method_31574(class_1802.field_8335)
            || stack.method_31574(class_1802.field_8377)
            || stack.method_31574(class_1802.field_22024);
    }

    /**
     * Breadth-first search over all 26 neighbours, so blocks nearest the origin are taken first
     * when the cap cuts a vein short.
     */
    private List<class_2338> collectVein(class_1937 world, class_2338 origin, class_2248 oreType) {
        List<class_2338> found   = new ArrayList<>();
        Set<class_2338>  visited = new HashSet<>();
        Deque<class_2338> queue  = new ArrayDeque<>();

        queue.add(origin.method_10062());
        // Positions are marked visited when first seen, whatever their block, so each neighbour is
        // read from the world at most once.
        visited.add(origin.method_10062());

        while (!queue.isEmpty() && found.size() < MAX_VEIN_SIZE) {
            class_2338 cur = queue.poll();
            found.add(cur);

            for (class_2338 n : class_2338.method_10097(cur.method_10069(-1, -1, -1), cur.method_10069(1, 1, 1))) {
                class_2338 imm = n.method_10062();
                // The current position lies inside its own 3x3x3 box, so it is skipped here.
                if (imm.equals(cur)) continue;
                if (visited.contains(imm)) continue;
                visited.add(imm);

                // Exact block identity, not a tag, decides membership.
                if (world.method_8320(imm).method_26204() == oreType) {
                    queue.add(imm);
                }
            }
        }
        return found;
    }

    /**
     * Only these six exact items count as axes for felling.
     */
    private boolean isAxe(class_1799 stack) {
        return stack.method_31574(class_1802.field_8406)  ||
               stack.method_31574(class_1802.field_8062)  ||
               stack.method_31574(class_1802.field_8475)  ||
               stack.method_31574(class_1802.field_8825)  ||
               stack.method_31574(class_1802.field_8556)  ||
               stack.method_31574(class_1802.field_22025);
    }

    /**
     * Scans an 11 by 12 by 11 box from one block below to ten above, up to 1452 positions; any
     * field_15503 block in it passes, even one belonging to a neighbouring tree.
     */
    private boolean treeHasLeaves(class_1937 world, class_2338 origin) {
        for (class_2338 check : class_2338.method_10097(
                origin.method_10069(-5, -1, -5), origin.method_10069(5, 10, 5))) {
            if (world.method_8320(check).method_26164(class_3481.field_15503)) return true;
        }
        return false;
    }

    /**
     * Breadth-first search over field_15475 blocks within the per-species limits from
     * getTreeLimits; with the defaults it takes at most 35 logs within 4 blocks horizontally and
     * 40 above.
     */
    private List<class_2338> collectLogs(class_1937 world, class_2338 origin) {
        int[] limits    = getTreeLimits(world.method_8320(origin));
        int maxLogs     = limits[0];
        int radius      = limits[1];
        int maxHeight   = limits[2];

        List<class_2338>  found   = new ArrayList<>();
        Set<class_2338>   visited = new HashSet<>();
        Deque<class_2338> queue   = new ArrayDeque<>();

        queue.add(origin.method_10062());
        visited.add(origin.method_10062());

        // The loop stops once maxLogs positions are found, so logs still queued are left standing.
        while (!queue.isEmpty() && found.size() < maxLogs) {
            class_2338 cur = queue.poll();
            found.add(cur);

            for (class_2338 n : class_2338.method_10097(
                    cur.method_10069(-1, -1, -1), cur.method_10069(1, 1, 1))) {
                class_2338 imm = n.method_10062();
                // Only accepted logs are marked visited, so a non-log position can be read again
                // from several neighbours.
                if (visited.contains(imm)) continue;
                if (Math.abs(imm.method_10263() - origin.method_10263()) > radius) continue;
                if (Math.abs(imm.method_10260() - origin.method_10260()) > radius) continue;
                // Bounds are measured from the origin, not from the current log, so a branch
                // leaving the box is cut off.
                if (imm.method_10264() - origin.method_10264() > maxHeight) continue;
                // Allows one layer below the break; with the origin at y 64, a log at 63 is taken
                // but one at 62 is not.
                if (imm.method_10264() < origin.method_10264() - 1) continue;
                if (!world.method_8320(imm).method_26164(class_3481.field_15475)) continue;
                visited.add(imm);
                queue.add(imm);
            }
        }
        return found;
    }

    /**
     * Scans 13 by 44 by 13 positions, from one block below to 42 above, and removes each
     * field_15503 block that has no field_15475 block within 3 blocks; method_22352 is passed
     * false.
     */
    private void removeLeaves(class_1937 world, class_2338 origin) {
        for (class_2338 check : class_2338.method_10097(
                origin.method_10069(-6, -1, -6), origin.method_10069(6, 42, 6))) {
            class_2680 s = world.method_8320(check);
            if (s.method_26164(class_3481.field_15503) && !hasNearbyLog(world, check)) {
                world.method_22352(check.method_10062(), false);
            }
        }
    }

    /**
     * Checks the 7 by 7 by 7 cube around the position, 343 blocks, and returns on the first match.
     */
    private boolean hasNearbyLog(class_1937 world, class_2338 pos) {
        for (class_2338 c : class_2338.method_10097(
                pos.method_10069(-3, -3, -3), pos.method_10069(3, 3, 3))) {
            if (world.method_8320(c).method_26164(class_3481.field_15475)) return true;
        }
        return false;
    }

    /**
     * Returns {maxLogs, radius, maxHeight} by substring match on the block's id string from
     * class_7923.field_41175. The first match wins, so an id containing dark_oak gets 60, 6 and
     * 12, and an id matching none of the checks gets the defaults 35, 4 and 40.
     */
    private int[] getTreeLimits(class_2680 state) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        String path = id.toString();
        if (path.contains("jungle"))   return new int[]{140, 3, 80};
        if (path.contains("dark_oak")) return new int[]{60,  6, 12};
        if (path.contains("acacia"))   return new int[]{50,  6, 14};
        if (path.contains("spruce") || path.contains("pine")) return new int[]{80, 3, 55};
        if (path.contains("birch"))    return new int[]{40,  3, 25};
        if (path.contains("cherry"))   return new int[]{40,  5, 12};
        if (path.contains("mangrove")) return new int[]{50,  5, 20};
        return new int[]{DEFAULT_MAX_LOGS, DEFAULT_RADIUS, DEFAULT_HEIGHT};
    }
}
