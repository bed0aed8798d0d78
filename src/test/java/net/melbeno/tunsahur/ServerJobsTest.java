/*
 * Checks the mod's server side: loader registration, the language and difficulty prompts on
 * joining, the /modlang, /moddiff and /tier commands, the quest book, saved state across a
 * restart, and Lang lookups. Most assertions read the texts a player has received. line finds the
 * newest text with a given start, and click takes its click command. A player must choose a
 * language and then a difficulty before the welcome appears. The difficulty is set once for the
 * whole server, and each player's choices, tiers and counters are stored in AchievementState.
 */
package net.melbeno.tunsahur;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.loader.ModLoader;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;

/** Loading, greeting, /modlang, /moddiff, /tier, the quest book, persistence and Lang. */
class ServerJobsTest {

    /**
     * This keeps the last matching text, so repeated prompts resolve to the newest one. If nothing
     * matches, it fails with the player's whole chat for context.
     */
    private static class_5250 line(class_3222 p, String start) {
        return (class_5250) p.received().stream().filter(t -> t.getString().startsWith(start)).reduce((a, b) -> b)
            .orElseThrow(() -> new AssertionError("no line '" + start + "' in:\n" + TestServer.chat(p)));
    }

    /**
     * This returns the command that clicking the found line would run.
     */
    private static String click(class_3222 p, String start) {
        return line(p, start).getStyle().clickEvent().value();
    }

    private static List<class_1799> books(class_3222 p) { return TestServer.books(p); }

    private static String page(class_3222 p, int index) { return TestServer.bookPage(p, index); }

    @Test
    void loaderCreatesTheModAndListsDatagen() {
        try (TestServer s = TestServer.start()) {
            assertTrue(ModLoader.initializers().stream().anyMatch(i -> i instanceof TunSahur));
            assertEquals(List.of("net.melbeno.tunsahur.TunSahurDataGenerator"), ModLoader.entrypoints("tunsahur", "fabric-datagen"));
            // Exactly these three root commands are registered, in this order.
            assertEquals(List.of("modlang", "moddiff", "tier"), s.server.getCommandManager().getDispatcher().getRoot()
                .getChildren().stream().map(n -> n.getName()).toList());
        }
    }

    @Test
    void joiningPromptsLanguageThenDifficultyThenWelcomesOncePerConnection() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.server.join("Steve", false);
            // A fresh player first gets language buttons. Choosing one confirms it and brings up
            // the difficulty buttons.
            assertEquals("/modlang en_us", click(p, "  [ English ]"));
            assertEquals("/modlang ru_ru", click(p, "  [ Русский ]"));
            s.server.command(p, "/modlang en_us");
            assertTrue(TestServer.chat(p).contains("Language set to English!"));
            assertEquals("/moddiff easy", click(p, "  [   EASY   ]"));
            assertEquals("/moddiff normal", click(p, "  [  NORMAL  ]"));
            assertEquals("/moddiff hard", click(p, "  [   HARD   ]"));
            s.server.leave(p);
            // On rejoining, a player with a language but no difficulty is asked for the difficulty
            // again.
            p = s.server.join("Steve", false);
            assertTrue(TestServer.chat(p).contains("TunSahur — Choose mod difficulty:"), TestServer.chat(p));
            s.server.command(p, "/moddiff normal");
            s.server.leave(p);
            p = s.server.join("Steve", false);
            // Once both choices are made, rejoining gives exactly these three lines.
            assertEquals("The server welcomes you, Steve! [NORMAL]\n"
                + "This mod was made by ExampleDev. There are currently 16 mechanics you need to unlock.\n"
                + "You received the 'Quests' book!", TestServer.chat(p));
            s.world().method_8649(p);
            // Adding the player to the world again sends nothing new, so the greeting comes once
            // per connection.
            assertEquals(3, p.received().size());
        }
    }

    @Test
    void modlangRejectsOtherWordsCompletesAndWelcomesOnceDifficultyIsSet() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.server.join("Steve", false);
            // Completion offers only the two supported languages.
            assertEquals(List.of("en_us", "ru_ru"), s.server.getCommandManager().getDispatcher()
                .getCompletionSuggestions("modlang ", p.getCommandSource()));
            s.server.command(p, "/modlang de_de");
            assertEquals("Use: en_us or ru_ru", line(p, "Use").getString());
            // An unsupported language only prints the usage and leaves the player's language
            // unchosen.
            assertFalse(s.state().hasChosenLang(p.method_5845()));
            s.server.command(p, "/moddiff easy");
            // Here the difficulty was set first, so choosing the language completes setup and the
            // welcome follows at once in Russian.
            s.server.command(p, "/modlang ru_ru");
            assertEquals("ru_ru", s.state().getPlayerLang(p.method_5845()));
            line(p, "Язык установлен: Русский!");
            line(p, "Сервер приветствует тебя, Steve! [EASY]");
        }
    }

    @Test
    void moddiffIsChosenOnceAndToldToEveryoneInTheirLanguage() {
        try (TestServer s = TestServer.start()) {
            class_3222 steve = s.server.join("Steve", false);
            class_3222 alex = s.server.join("Alex", false);
            s.server.command(steve, "/modlang en_us");
            s.server.command(alex, "/modlang ru_ru");
            s.server.command(steve, "/moddiff banana");
            assertEquals("Invalid choice. Use: easy, normal, hard", line(steve, "Invalid").getString());
            s.server.command(steve, "/moddiff hard");
            // The difficulty change reaches every player in their own language, and Alex gets a
            // quest book without having chosen anything.
            line(steve, "Mod difficulty set: Hard");
            line(alex, "Сложность мода установлена: Тяжёлый");
            assertEquals(1, books(alex).size());
            s.server.command(alex, "/moddiff easy");
            // Since the difficulty can be set only once, a later choice is refused and the state
            // keeps hard.
            line(alex, "Сложность уже выбрана: hard");
            assertEquals("hard", s.state().getDifficulty());
        }
    }

    @Test
    void tierGrantsBranchTiersToTargetsForOperatorsOnly() {
        try (TestServer s = TestServer.start()) {
            class_3222 op = s.ready("Steve", "en_us", "normal");
            class_3222 alex = s.server.join("Alex", false);
            s.server.command(op, "/tier @a miner 2");
            assertEquals("Tiers granted and books updated for 2 player(s).", line(op, "Tiers").getString());
            // The selector reaches both players, and granting tier 2 also grants tier 1 but not
            // tier 3.
            assertTrue(s.has(alex, "miner_1") && s.has(alex, "miner_2") && !s.has(alex, "miner_3"));
            s.server.command(op, "/tier Steve wood 2");
            assertTrue(line(op, "Invalid branch").getStyle().formattings().contains(class_124.field_1061));
            s.server.command(op, "/tier Steve miner 5");
            // The tier argument is bounded at 4, so 5 is rejected by the parser before any grant.
            line(op, "Integer must not be more than 4, found 5");
            s.server.command(op, "/tier Nobody miner 1");
            line(op, "No player was found");
            s.server.command(alex, "/tier Alex lumber 1");
            // A player without operator rights does not get the command at all and gains no tier.
            line(alex, "Unknown or incomplete command");
            assertFalse(s.has(alex, "lumber_1"));
        }
    }

    @Test
    void questBookIsUpdatedInPlaceAndShowsLavaFisherAfterFisherFour() {
        try (TestServer s = TestServer.start()) {
            class_3222 p = s.ready("Steve", "en_us", "normal");
            s.server.command(p, "/tier Steve fisher 3");
            s.server.command(p, "/tier Steve miner 2");
            assertEquals(1, books(p).size());
            // The book is found by its filtered_title tag, and after two grants there is still a
            // single copy that was updated in place.
            assertEquals("tunsahur_quest_book", books(p).get(0).method_7969().method_10558("filtered_title"));
            assertEquals("Quests", books(p).get(0).method_7969().method_10558("title"));
            assertTrue(page(p, 0).contains("NORMAL"));
            assertEquals("Lumberjack [ - ]\n\nQuest:\nChop any full tree", page(p, 1));
            assertEquals("Miner [ II ]\n\nQuest:\nMine 10 diamonds total", page(p, 2));
            assertEquals("Fisher [ III ]\nQuest:\nWater-bounce from 75+ blocks", page(p, 3));
            s.server.command(p, "/tier Steve fisher 4");
            assertEquals(1, books(p).size());
            // Fisher tier 4 adds the Lava Fisher section to the end of page 3 in the same book.
            assertTrue(page(p, 3).endsWith("Lava Fisher [ - ]\nQuest:\n" + Lang.get("en_us", "lava_fisher.h1")), page(p, 3));
            // With all 36 slots filled, the next update hands out no book and sends no received
            // message.
            for (int i = 0; i < 36; i++) p.method_31548().setStack(i, new class_1799(class_1802.get("minecraft:stone"), 64));
            p.received().clear();
            s.server.command(p, "/tier Steve miner 3");
            assertTrue(books(p).isEmpty());
            assertFalse(TestServer.chat(p).contains("received"), "a full inventory gets no book: " + TestServer.chat(p));
        }
    }

    @Test
    void languageDifficultyTiersAndCountersSurviveARestart() {
        TestServer s = TestServer.start();
        class_3222 p = s.ready("Steve", "ru_ru", "easy");
        s.server.command(p, "/tier Steve lumber 1");
        s.state().incrementDiamondCount(p.method_5845(), 3);
        // The state is written before the restart, and every later assertion reads the reloaded
        // copy.
        s.state().method_80();
        try (TestServer again = s.restart()) {
            AchievementState state = again.state();
            assertEquals("ru_ru", state.getPlayerLang(p.method_5845()));
            assertTrue(state.isDifficultyChosen());
            assertEquals("easy", state.getDifficulty());
            assertTrue(state.hasAchievement(p.method_5845(), "lumber_1"));
            assertEquals(3, state.getDiamondCount(p.method_5845()));
            // The restored language and difficulty are enough for a rejoining player to be
            // welcomed straight away.
            line(again.server.join("Steve", false), "Сервер приветствует тебя, Steve! [EASY]");
        }
    }

    @Test
    void langFallsBackToEnglishAndMarksMissingKeys() {
        // An unknown language falls back to English, a missing key yields a marked placeholder,
        // and arguments are formatted into the text.
        assertEquals("Language set to English!", Lang.get("de_de", "lang.chosen"));
        assertEquals("[missing: no.such.key]", Lang.get("ru_ru", "no.such.key"));
        assertEquals("Chop 6 trees per minute", Lang.get("en_us", "lumber.h2", 6));
    }
}
