// Stand-in for NeoForge's ModConfigSpec: a tree of commented, typed values built once, then loaded
// by the host from a TOML file with NightConfig, which it corrects and saves back.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private boolean loaded;

    private ModConfigSpec(final List<ConfigValue<?>> values, final Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Host side: reads the file; writes it back with every section, value and comment when it or a
     * value is missing, a value has the wrong type (reset to its default) or lies out of its range
     * (clamped).
     */
    public void load(final Path file) {
        final CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        TomlFormat.instance().createParser().parse(file, config, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        boolean corrected = false;
        for (final ConfigValue<?> value : values) corrected |= value.read(config);
        sectionComments.forEach(config::setComment);
        if (corrected) {
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        loaded = true;
    }

    /** Host side: the server stopped. */
    public void unload() {
        loaded = false;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final Function<Object, T> reader;
        private T value;

        /** The reader turns what the file holds (null when absent) into a valid value. */
        ConfigValue(final List<String> path, final String comment, final Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.reader = reader;
        }

        public T get() {
            return value;
        }

        /** Reads the value, writing it back when the file held no valid one; true when it did so. */
        private boolean read(final CommentedConfig config) {
            final Object raw = config.get(path);
            value = reader.apply(raw);
            final boolean corrected = !value.equals(raw);
            if (corrected) config.set(path, value);
            config.setComment(path, comment);
            return corrected;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(final List<String> path, final String comment, final boolean defaultValue) {
            super(path, comment, raw -> raw instanceof final Boolean b ? b : defaultValue);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(final List<String> path, final String comment, final int defaultValue, final int min, final int max) {
            super(path, comment, raw -> raw instanceof Integer || raw instanceof Long
                ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : defaultValue);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        /** A number written without a decimal point is read as that number. */
        DoubleValue(final List<String> path, final String comment, final double defaultValue, final double min,
                    final double max) {
            super(path, comment, raw -> raw instanceof final Number n
                ? Math.max(min, Math.min(max, n.doubleValue())) : defaultValue);
        }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** The comment of the next section or value. */
        public Builder comment(final String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(final String name) {
            path.add(name);
            final String sectionComment = takeComment(null);
            if (sectionComment != null) sectionComments.put(List.copyOf(path), sectionComment);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(final String name, final boolean defaultValue) {
            return add(new BooleanValue(at(name), takeComment(null), defaultValue));
        }

        public IntValue defineInRange(final String name, final int defaultValue, final int min, final int max) {
            return add(new IntValue(at(name), takeComment("Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public DoubleValue defineInRange(final String name, final double defaultValue, final double min,
                                         final double max) {
            return add(new DoubleValue(at(name), takeComment("Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> at(final String name) {
            final List<String> at = new ArrayList<>(path);
            at.add(name);
            return List.copyOf(at);
        }

        /** The pending comment, followed by the given line when there is one. */
        private String takeComment(final String line) {
            final String taken = comment == null ? line : line == null ? comment : comment + "\n" + line;
            comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(final V value) {
            values.add(value);
            return value;
        }
    }
}
