/*
 * Drives the add-on through AddonHost command lines and compares the printed results, then calls
 * BonusMath, BonusRules, BonusCatalog, AddonConfig and EquipmentBonuses directly. Each test gets
 * its own temporary world folder and a new host, and starting the host writes the server config
 * there. edit closes the host, rewrites that TOML file and builds a new host. The player and
 * everything it wore are therefore gone after each edit and must be equipped again.
 */
package dev.sytetix.tensuraenigmatic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import example.AddonHost;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job played as the host plays it, then the rules the jobs rest on. */
class AddonTest {
    /**
     * Ten points of minecraft:magic damage tagged tensura:is_magic, with no element and no bypass.
     */
    private static final String MAGIC_HIT = "hurt 10 minecraft:magic #tensura:is_magic";

    @TempDir
    Path dir;
    private AddonHost host;

    @BeforeEach
    void start() {
        host = new AddonHost(dir);
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /** Plays the lines and returns what the last one printed. */
    private String run(final String... lines) {
        String out = "";
        for (final String line : lines) out = host.run(line);
        return out;
    }

    private static String wear(final String item) {
        return "equip curio enigmaticlegacyplus:" + item;
    }

    private Path configFile() {
        return dir.resolve("serverconfig/tensura-enigmatic-addon-server.toml");
    }

    /** Stops the server, edits its config file (key, value, ...) and starts it again. */
    private void edit(final Object... edits) {
        host.close();
        final CommentedConfig config = TomlFormat.instance().createParser().parse(configFile(), FileNotFoundAction.THROW_ERROR);
        for (int i = 0; i < edits.length; i += 2) config.set((String) edits[i], edits[i + 1]);
        TomlFormat.instance().createWriter().write(config, configFile(), WritingMode.REPLACE);
        host = new AddonHost(dir);
    }

    private double value(final Holder<Attribute> attribute) {
        return host.player().getAttributeValue(attribute);
    }

    @Test
    void configIsWrittenAndRulesTheJobs() throws IOException {
        final String text = Files.readString(configFile());
        assertTrue(text.contains("[general]"));
        BonusCatalog.ALL.forEach(bonus -> assertTrue(text.contains("[" + bonus.item() + "]"), bonus.item()));
        // With a default config the quartz ring alone takes 15% off magic damage: 10 becomes 8.5.
        assertEquals("damage 10 -> 8.5", run(wear("quartz_ring"), MAGIC_HIT));

        edit("quartz_ring.magic_reduction", 500);
        assertEquals("damage 10 -> 0", run(wear("quartz_ring"), MAGIC_HIT));
        assertTrue(Files.readString(configFile()).contains("magic_reduction = 100.0"));
        // Each switch on its own turns the ring's reduction off: the item's own flag,
        // general.accessories, and general.enabled.
        edit("quartz_ring.enabled", false);
        assertEquals("damage 10 -> 10", run(wear("quartz_ring"), MAGIC_HIT));
        edit("quartz_ring.enabled", true, "general.accessories", false);
        assertEquals("damage 10 -> 10", run(wear("quartz_ring"), MAGIC_HIT));
        edit("general.accessories", true, "general.enabled", false);
        assertEquals("damage 10 -> 10", run(wear("quartz_ring"), MAGIC_HIT));
    }

    @Test
    void wornItemsRaiseStatsUntilRemoved() {
        // One tick applies the amulet over the base 1000: 1100 magicule and 1150 aura.
        run(wear("ascension_amulet"), "tick");
        assertEquals(1100, value(TensuraAttributes.MAX_MAGICULE), 1e-9);
        assertEquals(1150, value(TensuraAttributes.MAX_AURA), 1e-9);

        // Magicule filled to the raised maximum of 1100 is cut to 1000 once the amulet is removed
        // and the maximum falls.
        run("set magicule 1100", "equip curio empty", "tick");
        assertEquals(1000, value(TensuraAttributes.MAX_MAGICULE), 1e-9);
        assertEquals(1000, TensuraStorages.getExistenceFrom(host.player()).getMagicule(), 1e-9);
    }

    @Test
    void incomingDamageIsScaledPerCategory() {
        // Factors from different items multiply. Magic is 0.85 x 1.1 = 0.935, and a magic flame
        // hit also takes the fire 0.66, giving 0.935 x 0.66 = 0.6171, printed as 6.171.
        run(wear("quartz_ring"), wear("blazing_core"), wear("forgotten_ice"), wear("ocean_stone"), wear("golem_heart"));
        assertEquals("damage 10 -> 9.35", run(MAGIC_HIT));
        assertEquals("damage 10 -> 6.6", run("hurt 10 minecraft:in_fire #minecraft:is_fire"));
        assertEquals("damage 10 -> 6", run("hurt 10 minecraft:freeze #minecraft:is_freezing"));
        assertEquals("damage 10 -> 7", run("hurt 10 tensura:splash element=water"));
        assertEquals("damage 10 -> 8", run("hurt 10 minecraft:player_attack #tensura:is_physical"));
        assertEquals("damage 10 -> 6.171", run("hurt 10 tensura:fireball #tensura:is_magic element=flame"));
    }

    @Test
    void consumablesRestoreOrStartTimedBonuses() {
        // The fruit adds 100 when the maximum is 1000.
        assertEquals("magicule 300, aura 0, shp 0 -> magicule 400, aura 0, shp 0",
            run("set magicule 300", "use enigmaticlegacyplus:astral_fruit"));

        // The juice's 1.2 multiplier still holds after 2399 ticks and is gone after the 2400th.
        // That matches the 120-second tooltip at 20 ticks a second.
        run("use enigmaticlegacyplus:forbidden_juice", "tick 2399");
        assertEquals(1.2, value(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), 1e-9);
        run("tick");
        assertEquals(1.0, value(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), 1e-9);
    }

    @Test
    void timedBonusesSurviveAReturnButNotADeath() {
        // After a return the bonus is back by the next tick. A death also drops the stored timer,
        // so show lists no timed bonus.
        run("use enigmaticlegacyplus:forbidden_juice", "clone return", "tick");
        assertEquals(1.2, value(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), 1e-9);
        run("clone death", "tick");
        assertEquals(1.0, value(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), 1e-9);
        assertFalse(run("show").contains("timed bonus"));
    }

    @Test
    void tooltipsShowTheRuleAndPercentsInEnglish() {
        assertEquals("""
            [gold] Tensura bonuses:
            [gray] Active when worn in a curio slot
            [aqua] -20% Physical Damage Taken
            [red] +10% Magic Damage Taken""", run("tooltip enigmaticlegacyplus:golem_heart"));
        edit("general.showTooltips", false);
        assertEquals("(no lines)", run("tooltip enigmaticlegacyplus:golem_heart"));
    }

    @Test
    void bonusMath() {
        // The expected values agree with (1 - 0.40) x 1.50 = 0.9 and with a 0.25 bypass keeping
        // three quarters of the reduction, 1 - 0.40 x 0.75 = 0.7.
        assertEquals(0.9, BonusMath.damageFactor(40, 50, 0), 1e-9);
        assertEquals(0.7, BonusMath.damageFactor(40, 0, 0.25), 1e-9);
        assertEquals(1.5, BonusMath.damageFactor(40, 50, 1.5), 1e-9);
        assertEquals(1.0, BonusMath.damageFactor(0, -20, 0), 1e-9);

        assertEquals(100, BonusMath.afterCapacityDrop(120, 100, 80), 1e-9);
        assertEquals(80, BonusMath.afterCapacityDrop(90, 100, 80), 1e-9);
        assertEquals(120, BonusMath.afterCapacityDrop(120, 80, 100), 1e-9);

        // These read as adding 25% of the maximum 100, stopping at the maximum, and never lowering
        // a value already above it.
        assertEquals(55, BonusMath.restore(30, 100, 25), 1e-9);
        assertEquals(100, BonusMath.restore(90, 100, 25), 1e-9);
        assertEquals(120, BonusMath.restore(120, 100, 25), 1e-9);
    }

    @Test
    void heldAndElytraSlotRules() {
        // The passing pairs: infernal_shield with HELD and MAINHAND, and chaos_elytra with CHEST
        // and CURIO. etherium_chestplate fails with CHEST and CURIO.
        assertTrue(BonusRules.matches("infernal_shield", BonusCatalog.Mode.HELD, BonusCatalog.Mode.MAINHAND));
        assertTrue(BonusRules.matches("chaos_elytra", BonusCatalog.Mode.CHEST, BonusCatalog.Mode.CURIO));
        assertFalse(BonusRules.matches("etherium_chestplate", BonusCatalog.Mode.CHEST, BonusCatalog.Mode.CURIO));
    }

    @Test
    void collectCountsOneItemPerFamily() {
        // Two copies, a second amulet colour, a cursed item without the ring, a sword in the off hand.
        run(wear("ascension_amulet"), wear("ascension_amulet"), wear("golden_ring"), wear("enigmatic_amulet_red"),
            wear("enigmatic_amulet_violet"), wear("cursed_scroll"), "equip offhand enigmaticlegacyplus:spellstone_sword");
        // None of these add to the totals: the duplicate amulet, the second Enigmatic Amulet
        // colour, the cursed scroll worn without the cursed ring, and the sword in the off hand.
        assertEquals(Map.of(BonusCatalog.Effect.MAX_MAGICULE, 15.0, BonusCatalog.Effect.MAX_AURA, 25.0),
            EquipmentBonuses.collect(host.player()));
    }

    @Test
    void damageBranches() {
        run(wear("golem_heart"));
        // bypasses_resistance removes the golem heart's -20% physical reduction but keeps its +10%
        // magic vulnerability: 10 x 1.1 = 11. bypass=0.5 halves the reduction to 10%, giving 9.
        assertEquals("damage 10 -> 11", run("hurt 10 minecraft:player_attack #tensura:is_physical #tensura:is_magic #minecraft:bypasses_resistance"));
        assertEquals("damage 10 -> 9", run("hurt 10 minecraft:player_attack #tensura:is_physical bypass=0.5"));
        // bypasses_invulnerability leaves the amount as it is, and so does a negative amount.
        assertEquals("damage 10 -> 10", run(MAGIC_HIT + " #minecraft:bypasses_invulnerability"));
        assertEquals("damage -10 -> -10", run("hurt -10 minecraft:magic #tensura:is_magic"));
    }

    @Test
    void tooltipBranches() {
        assertTrue(run("tooltip enigmaticlegacyplus:forbidden_juice").contains("Lasts 120 seconds"));
        assertFalse(run("tooltip enigmaticlegacyplus:astral_fruit").contains("Lasts"));
        assertTrue(run("tooltip enigmaticlegacyplus:enigmatic_amulet_red").contains("Only one Enigmatic Amulet counts"));

        // A disabled item shows only the header and the disabled line. A vulnerability of 0 drops
        // the Magic line.
        edit("quartz_ring.enabled", false, "golem_heart.magic_vulnerability", 0);
        assertEquals("[gold] Tensura bonuses:\n[gray] Disabled in the server config",
            run("tooltip enigmaticlegacyplus:quartz_ring"));
        assertFalse(run("tooltip enigmaticlegacyplus:golem_heart").contains("Magic"));

        host.close();
        // With its configs unloaded, the closed host's tooltip shows a preview instead of
        // configured values.
        assertTrue(run("tooltip enigmaticlegacyplus:golem_heart").contains("Preview"));
    }

    @Test
    void configCapsReductionsAndRestorationsAt100AndTheRestAt1000() {
        // Restoration percents are capped at 100, while vulnerability and maximum bonuses stop at
        // 1000.
        edit("astral_fruit.restore_magicule", 5000, "golem_heart.magic_vulnerability", 5000,
            "ascension_amulet.max_magicule", 5000);
        assertEquals(100.0, percent("astral_fruit", 0));
        assertEquals(1000.0, percent("golem_heart", 1));
        assertEquals(1000.0, percent("ascension_amulet", 0));
    }

    /**
     * entry is the index into the bonus's entries list, in catalog order.
     */
    private static double percent(final String item, final int entry) {
        final BonusCatalog.Bonus bonus = BonusCatalog.forItem(item);
        return AddonConfig.percent(bonus, bonus.entries().get(entry));
    }
}
