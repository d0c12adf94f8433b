// Stand-in for Sodium's own side of its config API, not served here: the builder Sodium hands to each
// config_api_user entrypoint. It keeps the mods, pages, groups and options it is given, so a caller can
// list them, read each value through its binding and formatter, and set one through its binding.
package net.caffeinemc.mods.sodium.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.option.ControlValueFormatter;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.EnumOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class PlainConfigBuilder implements ConfigBuilder {
    public final List<Mod> mods = new ArrayList<>();

    @Override
    public ModOptionsBuilder registerModOptions(String modId) {
        Mod mod = new Mod();
        mods.add(mod);
        return mod;
    }

    @Override
    public OptionPageBuilder createOptionPage() { return new Page(); }

    @Override
    public OptionGroupBuilder createOptionGroup() { return new Group(); }

    @Override
    public BooleanOptionBuilder createBooleanOption(class_2960 id) { return new BooleanOption(id); }

    @Override
    public IntegerOptionBuilder createIntegerOption(class_2960 id) { return new IntegerOption(id); }

    @Override
    public <E extends Enum<E>> EnumOptionBuilder<E> createEnumOption(class_2960 id, Class<E> type) { return new EnumOption<>(id, type); }

    /** Every option the mods registered, page by page. */
    public List<Option<?>> options() {
        List<Option<?>> all = new ArrayList<>();
        mods.forEach(mod -> mod.pages.forEach(page -> page.groups.forEach(group -> all.addAll(group.options))));
        return all;
    }

    public static class Mod implements ModOptionsBuilder {
        public String name;
        public String version;
        public final List<Page> pages = new ArrayList<>();

        @Override
        public void setName(String name) { this.name = name; }

        @Override
        public void setVersion(String version) { this.version = version; }

        @Override
        public void addPage(OptionPageBuilder page) { pages.add((Page) page); }
    }

    public static class Page implements OptionPageBuilder {
        public class_2561 name;
        public final List<Group> groups = new ArrayList<>();

        @Override
        public void setName(class_2561 name) { this.name = name; }

        @Override
        public void addOptionGroup(OptionGroupBuilder group) { groups.add((Group) group); }
    }

    public static class Group implements OptionGroupBuilder {
        public class_2561 name;
        public final List<Option<?>> options = new ArrayList<>();

        @Override
        public void setName(class_2561 name) { this.name = name; }

        @Override
        public void addOption(OptionBuilder<?> option) { options.add((Option<?>) option); }
    }

    public abstract static class Option<V> implements OptionBuilder<V> {
        public final class_2960 id;
        public class_2561 name;
        public class_2561 tooltip;
        public V defaultValue;
        private StorageEventHandler storage;
        private Consumer<V> save;
        private Supplier<V> load;
        protected Function<V, class_2561> formatter = value -> class_2561.method_43470(String.valueOf(value));

        Option(class_2960 id) { this.id = id; }

        @Override
        public void setName(class_2561 name) { this.name = name; }

        @Override
        public void setTooltip(class_2561 tooltip) { this.tooltip = tooltip; }

        @Override
        public void setDefaultValue(V value) { this.defaultValue = value; }

        @Override
        public void setStorageHandler(StorageEventHandler handler) { this.storage = handler; }

        @Override
        public void setBinding(Consumer<V> save, Supplier<V> load) {
            this.save = save;
            this.load = load;
        }

        /** The bound value as the option's formatter shows it. */
        public String formattedValue() { return formatter.apply(load.get()).getString(); }

        /** Sets the value given as text through the binding, then lets the storage handler save. */
        public void set(String text) {
            save.accept(parse(text));
            storage.afterSave();
        }

        protected abstract V parse(String text);
    }

    static class BooleanOption extends Option<Boolean> implements BooleanOptionBuilder {
        BooleanOption(class_2960 id) { super(id); }

        @Override
        protected Boolean parse(String text) { return Boolean.parseBoolean(text); }
    }

    static class IntegerOption extends Option<Integer> implements IntegerOptionBuilder {
        public int min, max, step;

        IntegerOption(class_2960 id) { super(id); }

        @Override
        public void setRange(int min, int max, int step) {
            this.min = min;
            this.max = max;
            this.step = step;
        }

        @Override
        public void setValueFormatter(ControlValueFormatter formatter) { this.formatter = formatter::format; }

        @Override
        protected Integer parse(String text) { return Integer.parseInt(text); }
    }

    static class EnumOption<E extends Enum<E>> extends Option<E> implements EnumOptionBuilder<E> {
        private final Class<E> type;

        EnumOption(class_2960 id, Class<E> type) {
            super(id);
            this.type = type;
        }

        @Override
        public void setElementNameProvider(Function<E, class_2561> provider) { this.formatter = provider; }

        @Override
        protected E parse(String text) { return Enum.valueOf(type, text); }
    }
}
