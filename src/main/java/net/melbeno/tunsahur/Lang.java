/*
 * Holds the mod's player-facing messages in an immutable table, keyed first by message key and
 * then by locale. The table is built once when the class is initialised and is only read
 * afterwards. Callers either name a locale directly, or pass a player, in which case the locale is
 * read from AchievementState on each call and handed to the same lookup. The lookup picks the
 * template for that locale and falls back to the English one. It runs String.format over the
 * template only when arguments were supplied. The private entry helper fixes which locales each
 * key carries, because every row of the table is built through it.
 */
package net.melbeno.tunsahur;

import java.util.Map;

import net.minecraft.class_3222;

/**
 * Central localisation registry for TunSahur.
 *
 * Supported locales: en_us (English, default) and ru_ru (Russian).
 * Each player's language is stored per-player in AchievementState.
 * If their locale string is not in this map the English string is used as fallback.
 *
 * Usage:  Lang.get(player, "key")            — picks player's stored lang
 *         Lang.get("ru_ru", "key", args...)  — explicit locale + format args
 *
 * Argument style: Java String.format — use %s for strings, %d for integers,
 * %n for newlines, etc. Unused args are silently ignored.
 */
public class Lang {

    /**
     * Locale code that serves as the English slot in each entry and as the fallback key in get.
     * Player values are compared with it by an exact map lookup. Changing the string here changes
     * which stored values select English directly. Values that match neither constant still get
     * English by way of the fallback.
     */
    public static final String EN = "en_us";
    /**
     * Locale code for the second slot of each entry. A player's stored value must equal this
     * string exactly for the Russian text to be chosen. For example, a stored "ru_ru" selects the
     * second string passed to entry(). "RU_RU" or "ru" misses, because the match is
     * case-sensitive, and ends up with the English text under EN.
     */
    public static final String RU = "ru_ru";

    // ---- Master translation table ----
    // key → { locale → string }
    private static final Map<String, Map<String, String>> STRINGS = Map.ofEntries(

        // =========================================================
        // Book / main page
        // =========================================================
        entry("book.title",
            "Quests",
            "\u0417\u0430\u0434\u0430\u043d\u0438\u044f"),
        entry("book.received",
            "You received the 'Quests' book!",
            "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u0430 \u043a\u043d\u0438\u0433\u0430 '\u0417\u0430\u0434\u0430\u043d\u0438\u044f'!"),

        // =========================================================
        // Welcome / intro messages
        // =========================================================
        entry("welcome",
            "The server welcomes you, %s! [%s]",
            "\u0421\u0435\u0440\u0432\u0435\u0440 \u043f\u0440\u0438\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0442\u0435\u0431\u044f, %s! [%s]"),
        entry("intro",
            "This mod was made by ExampleDev. There are currently %d mechanics you need to unlock.",
            "\u042d\u0442\u043e\u0442 \u043c\u043e\u0434 \u0441\u0434\u0435\u043b\u0430\u043d \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u043c ExampleDev. " +
            "\u0412 \u0434\u0430\u043d\u043d\u044b\u0439 \u043c\u043e\u043c\u0435\u043d\u0442 \u0435\u0441\u0442\u044c %d \u043c\u0435\u0445\u0430\u043d\u0438\u043a \u043a\u043e\u0442\u043e\u0440\u044b\u0435 \u0432\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u043e\u0442\u043a\u0440\u044b\u0442\u044c."),

        // =========================================================
        // Language selection screen
        // =========================================================
        entry("lang.prompt",
            "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
            "  TunSahur \u2014 Choose your language | \u0412\u044b\u0431\u0435\u0440\u0435\u0442\u0435 \u0432\u0430\u0448 \u044f\u0437\u044b\u043a",
            "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n" +
            "  TunSahur \u2014 Choose your language | \u0412\u044b\u0431\u0435\u0440\u0435\u0442\u0435 \u0432\u0430\u0448 \u044f\u0437\u044b\u043a"),
        entry("lang.click",
            "  Click to choose | \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0434\u043b\u044f \u0432\u044b\u0431\u043e\u0440\u0430",
            "  Click to choose | \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0434\u043b\u044f \u0432\u044b\u0431\u043e\u0440\u0430"),
        entry("lang.separator",
            "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550",
            "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"),
        entry("lang.chosen",
            "Language set to English!",
            "\u042f\u0437\u044b\u043a \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d: \u0420\u0443\u0441\u0441\u043a\u0438\u0439!"),

        // =========================================================
        // Difficulty selection screen
        // =========================================================
        entry("difficulty.title",
            "  TunSahur \u2014 Choose mod difficulty:",
            "  TunSahur \u2014 \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u043c\u043e\u0434\u0430:"),
        entry("difficulty.easy.button",
            "  [   EASY   ] ",
            "  [  \u041b\u0401\u0413\u041a\u0418\u0419  ] "),
        entry("difficulty.easy.desc",
            "50 trees / 10 unusual fish / 5 diamonds",
            "50 \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 / 10 \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u0440\u044b\u0431 / 5 \u0430\u043b\u043c\u0430\u0437\u043e\u0432"),
        entry("difficulty.normal.button",
            "  [  NORMAL  ] ",
            "  [ \u041d\u041e\u0420\u041c\u0410\u041b\u042c\u041d\u042b\u0419 ] "),
        entry("difficulty.normal.desc",
            "100 trees / 15 unusual fish / 10 diamonds",
            "100 \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 / 15 \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u0440\u044b\u0431 / 10 \u0430\u043b\u043c\u0430\u0437\u043e\u0432"),
        entry("difficulty.hard.button",
            "  [   HARD   ] ",
            "  [  \u0422\u042f\u0416\u0401\u041b\u042b\u0419  ] "),
        entry("difficulty.hard.desc",
            "500 trees / legendary fish / ancient debris",
            "500 \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 / \u043b\u0435\u0433\u0435\u043d\u0434\u0430\u0440\u043d\u0430\u044f \u0440\u044b\u0431\u0430 / \u0434\u0440\u0435\u0432\u043d\u0438\u0439 \u043e\u0431\u043b\u043e\u043c\u043e\u043a"),
        entry("difficulty.click",
            "  Click an option to choose!",
            "  \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043d\u0430 \u0432\u0430\u0440\u0438\u0430\u043d\u0442 \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0431\u0440\u0430\u0442\u044c!"),
        entry("difficulty.set",
            "Mod difficulty set: %s",
            "\u0421\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u043c\u043e\u0434\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430: %s"),
        entry("difficulty.easy.label",   "Easy",   "\u041b\u0451\u0433\u043a\u0438\u0439"),
        entry("difficulty.normal.label", "Normal", "\u041d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u044b\u0439"),
        entry("difficulty.hard.label",   "Hard",   "\u0422\u044f\u0436\u0451\u043b\u044b\u0439"),
        entry("difficulty.already_chosen",
            "Difficulty already set: %s",
            "\u0421\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u0443\u0436\u0435 \u0432\u044b\u0431\u0440\u0430\u043d\u0430: %s"),
        entry("difficulty.invalid",
            "Invalid choice. Use: easy, normal, hard",
            "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0432\u044b\u0431\u043e\u0440. \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439: easy, normal, hard"),

        // =========================================================
        // Admin / command feedback
        // =========================================================
        entry("tier.granted",
            "Tiers granted and books updated for %d player(s).",
            "\u0422\u0438\u0440\u044b \u0432\u044b\u0434\u0430\u043d\u044b \u0438 \u043a\u043d\u0438\u0433\u0438 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u044b \u0434\u043b\u044f %d \u0438\u0433\u0440\u043e\u043a(\u043e\u0432)."),
        entry("tier.invalid_branch",
            "Invalid branch: use fisher, lumber or miner",
            "\u041d\u0435\u0432\u0435\u0440\u043d\u0430\u044f \u0432\u0435\u0442\u043a\u0430: fisher, lumber \u0438\u043b\u0438 miner"),

        // =========================================================
        // Mechanic unlock messages  (tier 1 = first tier unlock)
        // =========================================================

        // Lumberjack
        entry("lumber.tier1.unlock",
            "'Lumberjack' \u2014 Tier 1!",
            "'\u041b\u0435\u0441\u043e\u0440\u0443\u0431' \u2014 \u0442\u0438\u0440 1!"),
        entry("lumber.tier2.unlock",
            "'Lumberjack' \u2014 Tier 2! Permanent buffs granted.",
            "'\u041b\u0435\u0441\u043e\u0440\u0443\u0431' \u2014 \u0442\u0438\u0440 2! \u041f\u043e\u043b\u0443\u0447\u0435\u043d\u044b \u043f\u0435\u0440\u043c\u0430\u043d\u0435\u043d\u0442\u043d\u044b\u0435 \u0431\u0430\u0444\u0444\u044b."),
        entry("lumber.tier3.unlock",
            "'Lumberjack' \u2014 Tier 3! Ability unlocked.",
            "'\u041b\u0435\u0441\u043e\u0440\u0443\u0431' \u2014 \u0442\u0438\u0440 3! \u0414\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c."),
        entry("lumber.tier4.unlock",
            "'Lumberjack' \u2014 Tier 4!",
            "'\u041b\u0435\u0441\u043e\u0440\u0443\u0431' \u2014 \u0442\u0438\u0440 4!"),

        // Miner
        entry("miner.tier1.unlock",
            "'Miner' \u2014 Tier 1!",
            "'\u0428\u0430\u0445\u0442\u0451\u0440' \u2014 \u0442\u0438\u0440 1!"),
        entry("miner.tier2.unlock",
            "'Miner' \u2014 Tier 2! Permanent buffs granted.",
            "'\u0428\u0430\u0445\u0442\u0451\u0440' \u2014 \u0442\u0438\u0440 2! \u041f\u043e\u043b\u0443\u0447\u0435\u043d\u044b \u0431\u0430\u0444\u0444\u044b \u043d\u0430\u0432\u0441\u0435\u0433\u0434\u0430."),
        entry("miner.tier3.unlock",
            "'Miner' \u2014 Tier 3! Ability unlocked.",
            "'\u0428\u0430\u0445\u0442\u0451\u0440' \u2014 \u0442\u0438\u0440 3! \u0414\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c."),
        entry("miner.tier4.unlock",
            "'Miner' \u2014 Tier 4! Jump range increased.",
            "'\u0428\u0430\u0445\u0442\u0451\u0440' \u2014 \u0442\u0438\u0440 4! \u0414\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u043f\u0440\u044b\u0436\u043a\u0430 \u0443\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0430."),

        // Fisher
        entry("fisher.tier1.unlock",
            "'Fisher' \u2014 Tier 1!",
            "'\u0420\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 1!"),
        entry("fisher.tier2.unlock",
            "'Fisher' \u2014 Tier 2!",
            "'\u0420\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 2!"),
        entry("fisher.tier3.unlock",
            "'Fisher' \u2014 Tier 3! Ability unlocked.",
            "'\u0420\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 3! \u0414\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c."),
        entry("fisher.tier4.unlock",
            "'Fisher' \u2014 Tier 4! Bounce enhanced.",
            "'\u0420\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 4! \u0411\u0430\u0444\u0444\u044b \u043e\u0442\u0441\u043a\u043e\u043a\u0430 \u0443\u0441\u0438\u043b\u0435\u043d\u044b."),

        // =========================================================
        // Tier hints shown after unlock
        // %d = threshold
        // =========================================================

        // Lumber hints
        entry("lumber.tier1.hint",
            "Chop %d trees per minute for the next tier!",
            "\u0421\u0440\u0443\u0431\u0438 %d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 \u0437\u0430 1 \u043c\u0438\u043d\u0443\u0442\u0443 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("lumber.tier2.hint",
            "Chop %d trees in total for the next tier!",
            "\u0421\u0440\u0443\u0431\u0438 %d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("lumber.tier3.hint",
            "Jump with a log in hand to leap high! Costs 3 logs. Use 20 times for the next tier.",
            "\u041f\u0440\u044b\u0433\u043d\u0438\u0442\u0435 \u0441 \u0431\u0440\u0435\u0432\u043d\u043e\u043c \u0432 \u0440\u0443\u043a\u0430\u0445 \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0441\u043e\u043a\u043e \u043f\u0440\u044b\u0433\u043d\u0443\u0442\u044c! \u041f\u043e\u0442\u0440\u0430\u0442\u0438\u0442 3 \u0431\u0440\u0435\u0432\u043d\u0430. \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 20 \u0440\u0430\u0437 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430."),
        entry("lumber.tier4.hint",
            "Max tier reached! Jump height is now 14 blocks.",
            "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0442\u0438\u0440 \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442! \u0412\u044b\u0441\u043e\u0442\u0430 \u043f\u0440\u044b\u0436\u043a\u0430 \u0442\u0435\u043f\u0435\u0440\u044c 14 \u0431\u043b\u043e\u043a\u043e\u0432."),

        // Lumber progress milestones
        entry("lumber.progress25",
            "Lumberjack progress: %d/%d trees!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043b\u0435\u0441\u043e\u0440\u0443\u0431\u0430: %d/%d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432!"),
        entry("lumber.progress50",
            "Lumberjack progress: %d/%d trees!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043b\u0435\u0441\u043e\u0440\u0443\u0431\u0430: %d/%d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432!"),

        // Misc jump message
        entry("lumber.no_logs",
            "Not enough logs (need 3)!",
            "\u041d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0431\u0440\u0435\u0432\u0435\u043d (\u043d\u0443\u0436\u043d\u043e 3)!"),

        // Miner hints
        entry("miner.tier1.hint",
            "Mine a vein of %d+ blocks for the next tier.",
            "\u0414\u043e\u0431\u0443\u0434\u044c\u0442\u0435 \u043a\u043b\u0430\u0434\u043a\u0443 \u0440\u0430\u0437\u043c\u0435\u0440\u043e\u043c %d+ \u0431\u043b\u043e\u043a\u043e\u0432 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430."),
        entry("miner.tier2.hint.iron",
            "Mine %d iron ore for the next tier!",
            "\u0414\u043e\u0431\u0443\u0434\u044c\u0442\u0435 %d \u0436\u0435\u043b\u0435\u0437\u043d\u044b\u0445 \u0440\u0443\u0434 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("miner.tier2.hint.diamonds",
            "Mine %d diamonds in total for the next tier!",
            "\u0414\u043e\u0431\u0443\u0434\u044c\u0442\u0435 %d \u0430\u043b\u043c\u0430\u0437\u043e\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("miner.tier2.hint.debris",
            "Find 1 ancient debris for the next tier!",
            "\u041d\u0430\u0439\u0434\u0438\u0442\u0435 1 \u0431\u043b\u043e\u043a \u0434\u0440\u0435\u0432\u043d\u0435\u0433\u043e \u043e\u0431\u043b\u043e\u043c\u043a\u0430 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("miner.tier3.hint",
            "Jump while looking at ore with a pickaxe (sneak). Use 10 times for the next tier!",
            "\u041f\u0440\u044b\u0433\u043d\u0438\u0442\u0435 \u0441\u043c\u043e\u0442\u0440\u044f \u043d\u0430 \u0440\u0443\u0434\u0443 \u0441 \u043a\u0438\u0440\u043a\u043e\u0439 \u0432 \u0440\u0443\u043a\u0435 (\u0448\u0438\u0444\u0442). \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 10 \u0440\u0430\u0437 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430!"),
        entry("miner.tier4.hint",
            "Your jump ability now has a longer range!",
            "\u0414\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u043f\u0440\u044b\u0436\u043a\u0430-\u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u0438 \u0442\u0435\u043f\u0435\u0440\u044c \u0443\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0430!"),

        // Miner progress milestones
        entry("miner.progress.iron",
            "Miner progress: %d/%d iron ore mined!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0448\u0430\u0445\u0442\u0451\u0440\u0430: %d/%d \u0436\u0435\u043b\u0435\u0437\u043d\u044b\u0445 \u0440\u0443\u0434 \u0434\u043e\u0431\u044b\u0442\u043e!"),
        entry("miner.progress.diamonds",
            "Miner progress: %d/%d diamonds mined!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0448\u0430\u0445\u0442\u0451\u0440\u0430: %d/%d \u0430\u043b\u043c\u0430\u0437\u043e\u0432 \u0434\u043e\u0431\u044b\u0442\u043e!"),

        // Fisher hints
        entry("fisher.tier1.hint",
            "Catch %d items in total for the next tier.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 %d \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430."),
        entry("fisher.tier2.hint.normal",
            "Catch %d unusual items OR a rare/legendary item for the next tier.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 %d \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0418\u041b\u0418 \u0440\u0435\u0434\u043a\u0438\u0439/\u043b\u0435\u0433\u0435\u043d\u0434\u0430\u0440\u043d\u044b\u0439 \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430."),
        entry("fisher.tier2.hint.hard",
            "Catch a legendary item (yellow) for the next tier.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u043b\u0435\u0433\u0435\u043d\u0434\u0430\u0440\u043d\u044b\u0439 \u043f\u0440\u0435\u0434\u043c\u0435\u0442 (\u0436\u0451\u043b\u0442\u044b\u0439) \u0434\u043b\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0433\u043e \u0442\u0438\u0440\u0430."),
        entry("fisher.tier3.hint",
            "Ability: touch water while sneaking to bounce. Water-bounce from 75+ blocks for Tier 4.",
            "\u0421\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c: \u043a\u043e\u0441\u043d\u0438\u0441\u044c \u0432\u043e\u0434\u044b \u0441 \u0448\u0438\u0444\u0442\u043e\u043c \u0434\u043b\u044f \u043e\u0442\u0441\u043a\u043e\u043a\u0430. \u0412\u043e\u0434\u043e-\u043e\u0442\u0441\u043a\u043e\u043a \u0441 75+ \u0431\u043b\u043e\u043a\u043e\u0432 \u0434\u043b\u044f \u0442\u0438\u0440 4."),
        entry("fisher.tier4.hint",
            "Water-bounce from 75+ blocks to unlock Tier 4!",
            "\u0412\u043e\u0434\u043e-\u043e\u0442\u0441\u043a\u043e\u043a \u0441 75+ \u0431\u043b\u043e\u043a\u043e\u0432 \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438 \u0442\u0438\u0440 4!"),

        // Fisher progress milestones
        entry("fisher.progress.fish",
            "Fisher progress: %d/%d items caught!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0440\u044b\u0431\u0430\u043a\u0430: %d/%d \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u043f\u043e\u0439\u043c\u0430\u043d\u043e!"),
        entry("fisher.progress.brown",
            "Fisher progress: %d/%d unusual items caught!",
            "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u0440\u044b\u0431\u0430\u043a\u0430: %d/%d \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u043f\u043e\u0439\u043c\u0430\u043d\u043e!"),

        // =========================================================
        // Lava Fisher mechanic
        // =========================================================

        // Lava Fisher unlock messages
        entry("lava_fisher.tier1.unlock",
            "'Lava Fisher' \u2014 Tier 1!",
            "'\u041b\u0430\u0432\u043e\u0432\u044b\u0439 \u0440\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 1!"),
        entry("lava_fisher.tier2.unlock",
            "'Lava Fisher' \u2014 Tier 2!",
            "'\u041b\u0430\u0432\u043e\u0432\u044b\u0439 \u0440\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 2!"),

        // Lava Fisher quest progress hints
        entry("lava_fisher.tier1.hint",
            "Catch anything in lava to unlock.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u0447\u0442\u043e-\u043d\u0438\u0431\u0443\u0434\u044c \u0432 \u043b\u0430\u0432\u0435 \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438."),
        entry("lava_fisher.tier2.hint",
            "Catch 10 items in lava in total.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 10 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0432 \u043b\u0430\u0432\u0435 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e."),

        // Lava Fisher quest book
        entry("branch.lava_fisher",
            "Lava Fisher",
            "\u041b\u0430\u0432\u043e\u0432\u044b\u0439 \u0440\u044b\u0431\u0430\u043a"),
        entry("lava_fisher.h1",
            "Catch anything in lava",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u0447\u0442\u043e-\u043d\u0438\u0431\u0443\u0434\u044c \u0432 \u043b\u0430\u0432\u0435"),
        entry("lava_fisher.h2",
            "Catch 10 items in lava",
            "\u041f\u043e\u0439\u043c\u0430\u0439 10 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0432 \u043b\u0430\u0432\u0435"),

        // Lava Fisher tier 3 & 4
        entry("lava_fisher.tier3.unlock",
            "'Lava Fisher' \u2014 Tier 3! Lava bounce unlocked.",
            "'\u041b\u0430\u0432\u043e\u0432\u044b\u0439 \u0440\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 3! \u041e\u0442\u0441\u043a\u043e\u043a \u043e\u0442 \u043b\u0430\u0432\u044b \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d."),
        entry("lava_fisher.tier4.unlock",
            "'Lava Fisher' \u2014 Tier 4! Lava bounce enhanced.",
            "'\u041b\u0430\u0432\u043e\u0432\u044b\u0439 \u0440\u044b\u0431\u0430\u043a' \u2014 \u0442\u0438\u0440 4! \u041e\u0442\u0441\u043a\u043e\u043a \u043e\u0442 \u043b\u0430\u0432\u044b \u0443\u0441\u0438\u043b\u0435\u043d."),

        // Lava Fisher tier 3 & 4 hints  (per-difficulty counts)
        entry("lava_fisher.tier3.hint.easy",
            "Catch 3 rare items (\u226410% chance) in lava.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 3 \u0440\u0435\u0434\u043a\u0438\u0445 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430 (\u0448\u0430\u043d\u0441 \u226410%) \u0432 \u043b\u0430\u0432\u0435."),
        entry("lava_fisher.tier3.hint.normal",
            "Catch 6 rare items (\u226410% chance) in lava.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 6 \u0440\u0435\u0434\u043a\u0438\u0445 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 (\u0448\u0430\u043d\u0441 \u226410%) \u0432 \u043b\u0430\u0432\u0435."),
        entry("lava_fisher.tier3.hint.hard",
            "Catch 4 rare items (<7.4% chance) in lava.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 4 \u0440\u0435\u0434\u043a\u0438\u0445 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430 (\u0448\u0430\u043d\u0441 <7.4%) \u0432 \u043b\u0430\u0432\u0435."),
        entry("lava_fisher.tier4.hint",
            "Catch more items in the Nether for enhanced lava bounce.",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u0431\u043e\u043b\u044c\u0448\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0432 \u041d\u0435\u0437\u0435\u0440\u0435 \u0434\u043b\u044f \u0443\u0441\u0438\u043b\u0435\u043d\u0438\u044f \u043e\u0442\u0441\u043a\u043e\u043a\u0430 \u043e\u0442 \u043b\u0430\u0432\u044b."),

        // Lava Fisher quest book extra keys
        entry("lava_fisher.h3",
            "Catch rare items in lava",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u0440\u0435\u0434\u043a\u0438\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b \u0432 \u043b\u0430\u0432\u0435"),
        entry("lava_fisher.h4",
            "Catch items in the Nether",
            "\u041f\u043e\u0439\u043c\u0430\u0439 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b \u0432 \u041d\u0435\u0437\u0435\u0440\u0435"),

        // =========================================================
        // Quest book pages
        // =========================================================
        entry("book.not_started",
            "%s \u2014 Not started\nQuest: %s",
            "%s \u2014 \u041d\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u043e\n\u0417\u0430\u0434\u0430\u043d\u0438\u0435: %s"),
        entry("book.tier1",
            "%s \u2014 Tier 1\nQuest: %s",
            "%s \u2014 \u0422\u0438\u0440 1\n\u0417\u0430\u0434\u0430\u043d\u0438\u0435: %s"),
        entry("book.tier2",
            "%s \u2014 Tier 2\nQuest: %s",
            "%s \u2014 \u0422\u0438\u0440 2\n\u0417\u0430\u0434\u0430\u043d\u0438\u0435: %s"),
        entry("book.tier3",
            "%s \u2014 Tier 3\nQuest: %s",
            "%s \u2014 \u0422\u0438\u0440 3\n\u0417\u0430\u0434\u0430\u043d\u0438\u0435: %s"),
        entry("book.completed",
            "%s \u2014 Completed!",
            "%s \u2014 \u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e!"),
        entry("book.diff_page",
            "Difficulty: %s\n\nAll quests\nadjusted for\nyour chosen mode.",
            "\u0421\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: %s\n\n\u0412\u0441\u0435 \u0437\u0430\u0434\u0430\u043d\u0438\u044f\n\u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043d\u044b \u043f\u043e\u0434\n\u0432\u044b\u0431\u0440\u0430\u043d\u043d\u044b\u0439 \u0440\u0435\u0436\u0438\u043c."),
        entry("branch.lumber",  "Lumberjack", "\u041b\u0435\u0441\u043e\u0440\u0443\u0431"),
        entry("branch.miner",   "Miner",      "\u0428\u0430\u0445\u0442\u0451\u0440"),
        entry("branch.fisher",  "Fisher",     "\u0420\u044b\u0431\u0430\u043a"),
        entry("lumber.h1",  "Chop any full tree", "\u0421\u0440\u0443\u0431\u0438 \u043b\u044e\u0431\u043e\u0435 \u0434\u0435\u0440\u0435\u0432\u043e \u0446\u0435\u043b\u0438\u043a\u043e\u043c"),
        entry("lumber.h2",  "Chop %d trees per minute", "\u0421\u0440\u0443\u0431\u0438 %d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 \u0437\u0430 1 \u043c\u0438\u043d\u0443\u0442\u0443"),
        entry("lumber.h3",  "Chop %d trees in total", "\u0421\u0440\u0443\u0431\u0438 %d \u0434\u0435\u0440\u0435\u0432\u044c\u0435\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e"),
        entry("lumber.h4",  "Use the jump ability 20 times", "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439 \u043f\u0440\u044b\u0436\u043e\u043a-\u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c 20 \u0440\u0430\u0437"),
        entry("miner.h1",   "Mine an ore vein (2+ blocks)", "\u0414\u043e\u0431\u0443\u0434\u044c \u0436\u0438\u043b\u0443 \u0440\u0443\u0434\u044b (2+ \u0431\u043b\u043e\u043a\u0430)"),
        entry("miner.h2",   "Mine a vein of %d+ blocks", "\u0414\u043e\u0431\u0443\u0434\u044c \u0436\u0438\u043b\u0443 \u0438\u0437 %d+ \u0431\u043b\u043e\u043a\u043e\u0432"),
        entry("miner.h3.iron",     "Mine %d iron ore", "\u0414\u043e\u0431\u0443\u0434\u044c %d \u0436\u0435\u043b\u0435\u0437\u043d\u044b\u0445 \u0440\u0443\u0434"),
        entry("miner.h3.diamonds", "Mine %d diamonds total", "\u0414\u043e\u0431\u0443\u0434\u044c %d \u0430\u043b\u043c\u0430\u0437\u043e\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e"),
        entry("miner.h3.debris",   "Find 1 ancient debris", "\u041d\u0430\u0439\u0434\u0438 1 \u0434\u0440\u0435\u0432\u043d\u0438\u0439 \u043e\u0431\u043b\u043e\u043c\u043e\u043a"),
        entry("miner.h4",   "Use jump ability 10 times", "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439 \u043f\u0440\u044b\u0436\u043e\u043a-\u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c 10 \u0440\u0430\u0437"),
        entry("fisher.h1",  "Catch anything with a fishing rod", "\u041f\u043e\u0439\u043c\u0430\u0439 \u0447\u0442\u043e-\u043d\u0438\u0431\u0443\u0434\u044c \u043d\u0430 \u0443\u0434\u043e\u0447\u043a\u0443"),
        entry("fisher.h2",  "Catch %d items in total", "\u041f\u043e\u0439\u043c\u0430\u0439 %d \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u043e"),
        entry("fisher.h3.normal",  "Catch %d unusual OR rare/legendary", "\u041f\u043e\u0439\u043c\u0430\u0439 %d \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u0445 \u0418\u041b\u0418 \u0440\u0435\u0434\u043a\u0438\u0439/\u043b\u0435\u0433\u0435\u043d\u0434\u0430\u0440\u043d\u044b\u0439"),
        entry("fisher.h3.hard",    "Catch a legendary item", "\u041f\u043e\u0439\u043c\u0430\u0439 \u043b\u0435\u0433\u0435\u043d\u0434\u0430\u0440\u043d\u044b\u0439 \u043f\u0440\u0435\u0434\u043c\u0435\u0442"),
        entry("fisher.h4",  "Water-bounce from 75+ blocks", "\u0412\u043e\u0434\u043e-\u043e\u0442\u0441\u043a\u043e\u043a \u0441 75+ \u0431\u043b\u043e\u043a\u043e\u0432"),

        // =========================================================
        // Unlock announcement
        // =========================================================
        entry("ach.unlock",
            "%s unlocked %s  %d/%d mechanics unlocked",
            "%s \u043e\u0442\u043a\u0440\u044b\u043b %s  %d/%d \u041c\u0435\u0445\u0430\u043d\u0438\u043a \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u043e")

    );

    // =========================================================
    // API
    // =========================================================

    /**
     * Get a translated string using the player's stored language preference.
     */
    public static String get(class_3222 player, String key, Object... args) {
        // This class keeps no copy of a player's locale. Each call asks getLang again, so whatever
        // AchievementState holds at the moment of the call decides the language. The varargs array
        // is passed on unchanged, so the rule in the String-based overload still applies: with no
        // extra arguments the template is returned verbatim. For example, get(player,
        // "book.title") returns the stored title text without any formatting step.
        return get(getLang(player), key, args);
    }

    /**
     * Get a translated string with an explicit locale.
     * Falls back to English if locale is unknown. Returns "[missing: key]" if key is unknown.
     */
    public static String get(String lang, String key, Object... args) {
        // First step of the two-level lookup: the message key selects the per-locale map. Keys are
        // matched exactly, so a typo such as "book.titel" finds no map and takes the branch below.
        Map<String, String> langs = STRINGS.get(key);
        // An unknown key gives a visible marker string instead of an exception, so a wrong key
        // shows up in the produced text rather than stopping the caller. For example, get(RU,
        // "lumber.h9") returns "[missing: lumber.h9]". Formatting is skipped on this path, so any
        // arguments passed with an unknown key are dropped.
        if (langs == null) return "[missing: " + key + "]";
        // Second step: the requested locale first, then the EN template. Because entry() stores
        // both EN and RU for every key, any locale other than these two resolves to the English
        // text. For example, get("de_de", "branch.fisher") returns "Fisher", and get(RU,
        // "branch.fisher") returns the second string given to that entry.
        String template = langs.getOrDefault(lang, langs.getOrDefault(EN, "[missing: " + key + "]"));
        // Formatting runs only when at least one argument is given. String.format then uses the
        // JVM's default formatting locale, not the lang argument. Example: get(EN,
        // "lumber.progress25", 12, 50) gives "Lumberjack progress: 12/50 trees!". The no-argument
        // branch matters for texts holding a literal percent sign, such as the lava_fisher.tier3
        // hints with "10% chance)". Through String.format, "% c" would be parsed as a conversion
        // and the call would throw, so those keys must be fetched without arguments. Too few
        // arguments for the placeholders throws MissingFormatArgumentException. A non-number for
        // %d, such as in "ach.unlock", throws IllegalFormatConversionException.
        return args.length == 0 ? template : String.format(template, args);
    }

    /** Returns the player's stored locale. */
    public static String getLang(class_3222 player) {
        // Reaches the shared AchievementState through the object that player.method_5682()
        // returns. No reference to it is stored in this class, so each getLang call repeats this
        // step. That includes every get(player, ...) call.
        AchievementState ach = AchievementState.get(player.method_5682());
        // The value of player.method_5845() is the key the stored language is read under. Whatever
        // string getPlayerLang hands back is used as is by get. A value that is neither EN nor RU
        // yields English text, rather than an error.
        return ach.getPlayerLang(player.method_5845());
    }

    // Helper to build a two-locale entry in the STRINGS map
    private static Map.Entry<String, Map<String, String>> entry(
            String key, String en, String ru) {
        // Pairs the English and Russian texts for one key in that order, so swapping the two
        // arguments at a call site would show each language the other's text. Map.of throws
        // NullPointerException for a null text. Map.ofEntries throws IllegalArgumentException if
        // the same key appears twice in STRINGS. Either failure happens during class
        // initialisation, after which every use of Lang fails as well. Adding a third locale means
        // adding a parameter here and an argument at every entry call, and possibly a new fallback
        // decision in get.
        return Map.entry(key, Map.of(EN, en, RU, ru));
    }
}
