// The host's part, as Minecraft with NeoForge plays it, on the stand-ins in stubs/: loads the add-on,
// opens a world with one player and turns typed commands into the game's events. Not in the jar.
package example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import dev.sytetix.tensuraenigmatic.ConsumableEvents;
import dev.sytetix.tensuraenigmatic.EquipmentBonuses;
import dev.sytetix.tensuraenigmatic.GameplayEvents;
import dev.sytetix.tensuraenigmatic.TensuraEnigmaticAddon;
import dev.sytetix.tensuraenigmatic.TooltipEvents;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * One host owns a single event bus, one server and one current player. Commands change that player
 * in place until a clone swaps in a new one, so callers should read player() again after "clone".
 */
public final class AddonHost implements AutoCloseable {
    /**
     * Size of the one "curio" slot group that every new player gets. The clone copy loop walks
     * exactly this many slots, so both uses must agree.
     */
    private static final int CURIO_SLOTS = 7;

    /**
     * Every event the host posts goes through this bus, and the three handler classes registered
     * in the constructor all listen on it.
     */
    private final IEventBus bus = BusBuilder.builder().build();
    private final ModContainer container;
    /**
     * Its overworld supplies the game time that tick advances and that show measures timed bonuses
     * against.
     */
    private final MinecraftServer server = new MinecraftServer();
    /**
     * Not final, because a clone replaces the player after the clone event has been posted.
     */
    private Player player;

    /** Loads the add-on as NeoForge does, then opens the world folder and its server config. */
    public AddonHost(final Path world) {
        // Read from the bundled mods.toml, so the container carries the same id the add-on
        // declares.
        final String modId = modId();
        container = new ModContainer(modId);
        // Must run before the config loop below, which reads whatever configs the container holds
        // at that point.
        new TensuraEnigmaticAddon(container);
        // Loaded before any command runs, so tooltip components can resolve their text.
        Language.load(modId);
        // Both sides play here: the integrated server and the client.
        bus.register(ConsumableEvents.class);
        bus.register(GameplayEvents.class);
        bus.register(TooltipEvents.class);
        // Only SERVER configs are loaded, each from world/serverconfig/ plus its file name. The
        // tests read that file right after start, so loading leaves it on disk with defaults when
        // it was missing.
        for (final ModConfig config : container.getConfigs()) {
            if (config.type() == ModConfig.Type.SERVER) {
                config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
            }
        }
        // Each host starts with one fresh player, with empty slots and its own energy record.
        player = newPlayer();
    }

    /**
     * Takes the modId of the first mods entry. An IOException is rethrown unchecked so the
     * constructor needs no throws clause.
     */
    private static String modId() {
        try (var in = AddonHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            final Config toml = TomlFormat.instance().createParser()
                .parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            final List<Config> mods = toml.get("mods");
            return mods.get(0).get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every player, whether first or cloned, gets the "curio" group that curios() later looks up
     * by that same name.
     */
    private Player newPlayer() {
        final Player created = new Player(server.overworld());
        CuriosApi.addInventory(created, Map.of("curio", CURIO_SLOTS));
        return created;
    }

    public Player player() {
        return player;
    }

    /** Plays one command line and tells what it did, or a short error. */
    public String run(final String line) {
        // Trims, then splits on runs of whitespace. A blank line gives a single empty word and
        // reaches the "" case, which prints nothing.
        final String[] words = line.trim().split("\\s+");
        try {
            // Each case returns the text to print. Bad numbers (NumberFormatException) and bad
            // enum names from valueOf are both IllegalArgumentExceptions, so they land in the
            // second catch.
            return switch (words[0]) {
                case "equip" -> equip(words[1], words[2]);
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "hurt" -> hurt(words);
                case "use" -> use(words[1]);
                case "set" -> set(words[1], Double.parseDouble(words[2]));
                case "clone" -> cloned(words[1]);
                case "tooltip" -> tooltip(words[1]);
                case "show" -> show();
                case "" -> "";
                default -> throw new IllegalArgumentException("unknown command " + words[0]);
            };
        } catch (IndexOutOfBoundsException e) {
            return "error: missing argument";
        } catch (IllegalArgumentException e) {
            return "error: " + e.getMessage();
        }
    }

    /** An item stack by id, registering the item the first time it is named. */
    private static ItemStack stack(final String id) {
        final ResourceLocation location = ResourceLocation.parse(id);
        // An id that is not registered reads back as air, so the first mention registers a new
        // Item. Later mentions get that same Item back.
        Item item = BuiltInRegistries.ITEM.get(location);
        if (item == BuiltInRegistries.ITEM.air) item = BuiltInRegistries.ITEM.register(location, new Item());
        return item.getDefaultInstance();
    }

    private static CuriosApi.Stacks curios(final Player of) {
        // Throws if the player has no curios inventory, but newPlayer gives every player one with
        // this group.
        return CuriosApi.getCuriosInventory(of).orElseThrow().getCurios().get("curio").getStacks();
    }

    private String equip(final String slot, final String id) {
        // The word "empty" stands for no item at all.
        final ItemStack stack = id.equals("empty") ? ItemStack.EMPTY : stack(id);
        if (!slot.equals("curio")) {
            // The slot name is upper-cased to an EquipmentSlot, so "offhand" becomes OFFHAND. An
            // unknown name throws from valueOf and comes back as an error line.
            player.setItemSlot(EquipmentSlot.valueOf(slot.toUpperCase(Locale.ROOT)), stack);
            return slot + ": " + id;
        }
        final CuriosApi.Stacks stacks = curios(player);
        // Filling stops at the lowest free slot, so wearing the same item twice fills slots 0 and
        // 1. Emptying never returns early and clears every slot, so "equip curio empty" removes
        // all curios at once.
        for (int i = 0; i < stacks.getSlots(); i++) {
            if (stack.isEmpty()) {
                stacks.setStackInSlot(i, stack);
            } else if (stacks.getStackInSlot(i).isEmpty()) {
                stacks.setStackInSlot(i, stack);
                return "curio slot " + i + ": " + id;
            }
        }
        // A non-empty stack that reaches this point means all seven slots were taken.
        if (!stack.isEmpty()) throw new IllegalArgumentException("no free curio slot");
        return "curio slots emptied";
    }

    private String tick(final int ticks) {
        // The clock moves before the event is posted, so handlers see the new game time. A count
        // of 0 or less posts nothing.
        for (int i = 0; i < ticks; i++) {
            server.overworld().tickTime();
            bus.post(new PlayerTickEvent.Pre(player));
        }
        return "game time " + server.overworld().getGameTime();
    }

    /** hurt AMOUNT TYPE [#TAG ...] [element=NAME] [bypass=LEVEL] */
    private String hurt(final String[] words) {
        final float amount = Float.parseFloat(words[1]);
        final Set<TagKey<DamageType>> tags = new HashSet<>();
        Element element = null;
        double bypass = 0.0D;
        // Options start at the fourth word, after the amount and the damage type id. For example,
        // "hurt 10 minecraft:freeze #minecraft:is_freezing" gives one tag, no element and bypass
        // 0.
        for (final String word : List.of(words).subList(3, words.length)) {
            if (word.startsWith("#")) tags.add(new TagKey<>(ResourceLocation.parse(word.substring(1))));
            else if (word.startsWith("element=")) element = Element.valueOf(word.substring(8).toUpperCase(Locale.ROOT));
            else if (word.startsWith("bypass=")) bypass = Double.parseDouble(word.substring(7));
            else throw new IllegalArgumentException("not a tag, element= or bypass=: " + word);
        }
        // With no element= option the element stays null, and with no bypass= option the bypass
        // stays 0.
        final DamageSource source = new DamageSource(new ResourceKey<>(ResourceLocation.parse(words[2])), tags,
            element, bypass);
        // post hands back the same event after the handlers have run, so its amount is the scaled
        // one.
        final LivingIncomingDamageEvent event = bus.post(new LivingIncomingDamageEvent(player, source, amount));
        return "damage " + number(amount) + " -> " + number(event.getAmount());
    }

    private String use(final String id) {
        final String before = energy();
        // The used stack is built fresh and is never placed in the player's hand. The output
        // prints energy before and after, such as "magicule 300 ... -> magicule 400 ...".
        bus.post(new LivingEntityUseItemEvent.Finish(player, stack(id)));
        return before + " -> " + energy();
    }

    private String set(final String what, final double value) {
        // Writes the current value directly and does not clamp it to the attribute maximum.
        final IExistence existence = TensuraStorages.getExistenceFrom(player);
        switch (what) {
            case "magicule" -> existence.setMagicule(value);
            case "aura" -> existence.setAura(value);
            case "shp" -> existence.setSpiritualHealth(value);
            default -> throw new IllegalArgumentException("set magicule, aura or shp");
        }
        return energy();
    }

    /** A new player takes the old one's place; its slots stay only when it did not die. */
    private String cloned(final String how) {
        final boolean death = switch (how) {
            case "death" -> true;
            case "return" -> false;
            default -> throw new IllegalArgumentException("clone death or return");
        };
        final Player next = newPlayer();
        // On a return, every equipment slot and all CURIO_SLOTS curio slots are copied onto the
        // new player. On a death the new player stays empty.
        if (!death) {
            for (final EquipmentSlot slot : EquipmentSlot.values()) next.setItemSlot(slot, player.getItemBySlot(slot));
            for (int i = 0; i < CURIO_SLOTS; i++) curios(next).setStackInSlot(i, curios(player).getStackInSlot(i));
        }
        // Posted while the field still points at the old player, so handlers receive both the new
        // and the old one.
        bus.post(new PlayerEvent.Clone(next, player, death));
        player = next;
        return "cloned after " + (death ? "a death" : "a return");
    }

    private String tooltip(final String id) {
        final List<String> shown = new ArrayList<>();
        // The line list starts empty, so every printed line came from a handler. The style name is
        // lower-cased into the bracket, for example [gold].
        for (final Component line : bus.post(new ItemTooltipEvent(stack(id), new ArrayList<>())).getToolTip()) {
            shown.add("[" + line.getStyle().name().toLowerCase(Locale.ROOT) + "] " + line.getString());
        }
        return shown.isEmpty() ? "(no lines)" : String.join("\n", shown);
    }

    private String show() {
        final StringBuilder out = new StringBuilder()
            .append("max magicule ").append(number(player.getAttributeValue(TensuraAttributes.MAX_MAGICULE)))
            .append(", max aura ").append(number(player.getAttributeValue(TensuraAttributes.MAX_AURA)))
            .append(", max shp ").append(number(player.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH)))
            .append("\nmagicule regen ").append(number(player.getAttributeValue(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER)))
            .append(", aura regen ").append(number(player.getAttributeValue(TensuraAttributes.AURA_REGENERATION_MULTIPLIER)))
            .append(", shp regen ").append(number(player.getAttributeValue(TensuraAttributes.SPIRITUAL_HEALTH_REGENERATION)))
            .append(", attack damage ").append(number(player.getAttributeValue(Attributes.ATTACK_DAMAGE)))
            .append('\n').append(energy());
        // Timed bonuses sit in the player's persistent data under EquipmentBonuses.BUFFS, as one
        // long per item key. Ticks left are that long minus the current game time.
        final CompoundTag buffs = player.getPersistentData().getCompound(EquipmentBonuses.BUFFS);
        for (final String item : buffs.getAllKeys()) {
            out.append("\ntimed bonus ").append(item).append(": ")
                .append(buffs.getLong(item) - server.overworld().getGameTime()).append(" ticks left");
        }
        return out.toString();
    }

    private String energy() {
        final IExistence existence = TensuraStorages.getExistenceFrom(player);
        return "magicule " + number(existence.getMagicule()) + ", aura " + number(existence.getAura())
            + ", shp " + number(existence.getSpiritualHealth());
    }

    private static String number(final double value) {
        // Rounds half-up to three decimals and strips trailing zeros in plain notation. For
        // example, 10.0 prints as 10, 8.50 as 8.5, and the float 9.35f (9.3500003… as a double) as
        // 9.35. The tests compare these strings exactly.
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The server stops: its configs unload. */
    @Override
    public void close() {
        // Every config is unloaded, not only the server ones. The tests close the host and build a
        // new one so that an edited file is read again.
        for (final ModConfig config : container.getConfigs()) config.spec().unload();
    }

    public static void main(final String[] args) throws IOException {
        // With no argument the world folder is "run", relative to the working directory.
        final Path world = Path.of(args.length > 0 ? args[0] : "run");
        try (AddonHost host = new AddonHost(world);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            System.out.println("Loaded " + host.container.getModId() + " in " + world.toAbsolutePath()
                + "; type commands, quit to stop.");
            // Stops at end of input or at a line that trims to "quit". Empty results, such as from
            // blank lines, print nothing.
            for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
                final String out = host.run(line);
                if (!out.isEmpty()) System.out.println(out);
            }
        }
    }
}
