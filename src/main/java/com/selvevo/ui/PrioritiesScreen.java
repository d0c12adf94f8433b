/*
 * Lets the player cycle a priority for each GraphicsSetting through buttons, each label showing a
 * five-step bar and name for its value. Clicks write to the AdaptiveConfig fetched in the
 * constructor, so AdaptiveGraphicsClient.getInstance() must be non-null when the screen is built.
 * Closing the screen saves that config before returning to the parent.
 */
package com.selvevo.ui;

import com.selvevo.AdaptiveGraphicsClient;
import com.selvevo.config.AdaptiveConfig;
import com.selvevo.config.GraphicsSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class PrioritiesScreen extends class_437 {
    private final class_437 parent;
    private final AdaptiveConfig config;

    public PrioritiesScreen(class_437 parent) {
        super(class_2561.method_43471("screen.adaptive-graphics.priorities"));
        this.parent = parent;
        this.config = AdaptiveGraphicsClient.getInstance().getConfig();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int y = 45;
        int bw = 250;
        int bh = 20;
        int spacing = 24;

        for (GraphicsSetting setting : GraphicsSetting.values()) {
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470(setting.displayName + ": " + getPriorityLabel(config.getPriority(setting))),
                btn -> {
                    // Cycles in steps of 20 and wraps: 80 goes to 100, and 100 goes to 0 since 120
                    // % 120 is 0. An off-step value such as 90 gives 110, which the next check
                    // resets to 0.
                    int np = (config.getPriority(setting) + 20) % 120;
                    if (np > 100) np = 0;
                    config.setPriority(setting, np);
                    btn.method_25355(class_2561.method_43470(setting.displayName + ": " + getPriorityLabel(np)));
                }).method_46434(centerX - bw / 2, y, bw, bh).method_46431());
            y += spacing;
        }

        y += 10;
        this.method_37063(class_4185.method_46430(class_5244.field_24334, btn -> method_25419())
            .method_46434(centerX - 100, y, 200, bh).method_46431());
    }

    /**
     * Bands are checked from the top down, so 79 reads Med-High and 100 reads High.
     */
    private String getPriorityLabel(int p) {
        if (p >= 80) return "§c■■■■■ High";
        if (p >= 60) return "§6■■■■□ Med-High";
        if (p >= 40) return "§e■■■□□ Medium";
        if (p >= 20) return "§a■■□□□ Low-Med";
        return "§2■□□□□ Low";
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
        super.method_25394(gfx, mouseX, mouseY, delta);
        gfx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        gfx.method_25300(this.field_22793, "§7Higher priority = adjusted first when FPS drops", 
            this.field_22789 / 2, 28, 0xAAAAAA);
    }

    @Override
    public void method_25419() {
        // Priorities set by the button clicks are saved here, before the parent screen is shown
        // again.
        config.save();
        field_22787.method_1507(parent);
    }
}
