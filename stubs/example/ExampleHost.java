// The example host: it does the game's and the loader's part for the mod, on the stand-ins in stubs/, and is neither
// Minecraft nor Fabric Loader. It loads the mod as the loader does, then reads commands from standard input, one a
// line, and prints what the game would show. Start (after the build):
// java -cp "target/classes:$(cat target/classpath)" example.ExampleHost GAME_DIR
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.client.config.PlainConfigBuilder;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public class ExampleHost {
    private static final String USAGE = "commands: join, leave, fps N, tick [N], pause, resume, focus on|off, move, turn, key N, "
            + "f1, f3, hud, options, modmenu, screen, click TEXT, scroll N, close, sodium, sodium set ID VALUE";

    public final class_310 client = class_310.method_1551();
    public final PlainConfigBuilder sodium = new PlainConfigBuilder();
    private final List<Object> modMenuEntrypoints;
    private int ticks;

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : ""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line, System.out);
        }
    }

    /** Loads the mod's language file, then creates the entrypoints that fabric.mod.json names, as the loader does. */
    public ExampleHost(Path gameDir) throws ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        for (Map.Entry<String, JsonElement> entry : read("assets/adaptive-graphics/lang/en_us.json").entrySet()) {
            class_5250.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
        }
        JsonObject mod = read("fabric.mod.json");
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entrypoint : create(entrypoints, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        // Sodium's part: it hands its builder to each config_api_user entrypoint.
        for (Object entrypoint : create(entrypoints, "sodium:config_api_user")) {
            ((ConfigEntryPoint) entrypoint).registerConfigEarly(sodium);
            ((ConfigEntryPoint) entrypoint).registerConfigLate(sodium);
        }
        modMenuEntrypoints = create(entrypoints, "modmenu");
        System.out.println("loaded " + mod.get("name").getAsString() + " " + mod.get("version").getAsString()
                + ", config dir " + FabricLoader.getInstance().getConfigDir());
    }

    private static JsonObject read(String resource) {
        return JsonParser.parseReader(new InputStreamReader(
                ExampleHost.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static List<Object> create(JsonObject entrypoints, String key) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Names are read only as class names built through a no-argument constructor;
                // Fabric Loader's default adapter also accepts a Class::member form, which
                // Class.forName would reject here.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    public void run(String line, PrintStream out) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        class_746 player = client.field_1724;
        class_437 screen = client.screen;
        try {
            switch (words[0]) {
                case "join" -> {
                    client.field_1687 = new class_638();
                    client.field_1724 = new class_746();
                }
                case "leave" -> {
                    client.field_1687 = null;
                    client.field_1724 = null;
                }
                case "fps" -> client.fps = Integer.parseInt(arg);
                case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg), out);
                case "pause", "resume" -> client.paused = words[0].equals("pause");
                case "focus" -> client.focused = arg.equals("on");
                case "move", "turn" -> {
                    if (player == null) {
                        out.println("not in a world");
                    } else if (words[0].equals("move")) {
                        player.x += 1;
                    } else {
                        player.yaw += 10;
                    }
                }
                case "key" -> {
                    int code = Integer.parseInt(arg);
                    KeyBindingHelper.REGISTERED.stream().filter(key -> key.keyCode == code).forEach(class_304::press);
                }
                case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
                case "f3" -> client.method_53526().shown = !client.method_53526().shown;
                case "hud" -> {
                    // The game draws its HUD only in a world.
                    if (client.field_1687 == null) {
                        out.println("not in a world");
                        return;
                    }
                    class_332 context = new class_332();
                    // The HUD is drawn only when a command asks for it, not every frame as in the
                    // game.
                    HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                    print(context, out);
                }
                case "options" -> out.println(options());
                case "modmenu" -> {
                    for (Object entrypoint : modMenuEntrypoints) {
                        client.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(screen));
                    }
                }
                case "screen", "click", "scroll", "close" -> {
                    if (screen == null) {
                        out.println("no screen open");
                    } else if (words[0].equals("scroll")) {
                        int notches = Integer.parseInt(arg);
                        for (int i = 0; i < Math.abs(notches); i++) {
                            screen.method_25401(0, 0, 0, Math.signum(notches));
                        }
                    } else if (words[0].equals("screen")) {
                        out.println("screen: " + screen.field_22785.getString());
                        class_332 context = new class_332();
                        screen.method_25394(context, 0, 0, 0);
                        print(context, out);
                    } else if (words[0].equals("close")) {
                        screen.method_25419();
                    } else {
                        click(screen, arg, out);
                    }
                }
                case "sodium" -> sodium(arg, out);
                default -> out.println(USAGE);
            }
        } catch (IllegalArgumentException e) {
            out.println(USAGE);
        }
    }

    /** Runs client ticks and prints the video options after each tick that changed them. */
    private void tick(int count, PrintStream out) {
        String before = options();
        for (int i = 0; i < count; i++) {
            ticks++;
            // Only END_CLIENT_TICK fires here; Fabric API's real client also fires
            // START_CLIENT_TICK every tick, which nothing here triggers.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            String after = options();
            if (!after.equals(before)) {
                out.println("tick " + ticks + ": " + after);
            }
            before = after;
        }
    }

    public String options() {
        class_315 options = client.field_1690;
        return "render distance " + options.method_42503().method_41753()
                + ", simulation distance " + options.method_42510().method_41753()
                + ", entity distance " + options.method_42517().method_41753()
                + ", clouds " + options.method_42528().method_41753()
                + ", biome blend " + options.method_41805().method_41753()
                + ", particles " + options.method_42475().method_41753()
                + ", smooth lighting " + options.method_41792().method_41753()
                + ", entity shadows " + options.method_42435().method_41753()
                + ", mipmap levels " + options.method_42563().method_41753();
    }

    private static void print(class_332 context, PrintStream out) {
        for (class_332.Drawn text : context.texts) {
            out.printf("  \"%s\" at %d,%d colour %06X%n", text.text(), text.x(), text.y(), text.color());
        }
    }

    private static void click(class_437 screen, String label, PrintStream out) {
        for (class_4185 widget : screen.widgets) {
            if (widget.message.getString().startsWith(label)) {
                widget.press();
                return;
            }
        }
        out.println("no widget starts with " + label);
    }

    private void sodium(String arg, PrintStream out) {
        if (arg.startsWith("set ")) {
            String[] idValue = arg.substring(4).trim().split("\\s+", 2);
            for (PlainConfigBuilder.Option<?> option : sodium.options()) {
                if (option.id.toString().equals(idValue[0])) {
                    option.set(idValue.length > 1 ? idValue[1] : "");
                    out.println(option.id + " = " + option.formattedValue());
                    return;
                }
            }
            out.println("no option " + idValue[0]);
            return;
        }
        for (PlainConfigBuilder.Mod mod : sodium.mods) {
            out.println(mod.name + " " + mod.version);
            for (PlainConfigBuilder.Page page : mod.pages) {
                out.println("  page " + page.name.getString());
                for (PlainConfigBuilder.Group group : page.groups) {
                    out.println("    group " + group.name.getString());
                    for (PlainConfigBuilder.Option<?> option : group.options) {
                        out.println("      " + option.id + " " + option.name.getString() + ": " + option.formattedValue());
                    }
                }
            }
        }
    }
}
