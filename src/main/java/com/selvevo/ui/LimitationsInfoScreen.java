/*
 * Presents a fixed, scrollable page of translated notes under a title, with one button that
 * returns to the screen it was opened from. The constructor fills the line list once. The render
 * method draws the lines centred from the current scroll index until it reaches the button area.
 * The mouse-wheel handler moves that index within the range the render method can show.
 */
package com.selvevo.ui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class LimitationsInfoScreen extends class_437 {
    /**
     * Restored when method_25419 runs.
     */
    private final class_437 parent;
    /**
     * Thirty entries in display order, some built with method_43470 rather than a translation key.
     */
    private final List<class_2561> lines = new ArrayList<>();
    /**
     * Index of the top entry drawn; only the wheel handler changes it.
     */
    private int firstLine = 0;

    public LimitationsInfoScreen(class_437 parent) {
        super(class_2561.method_43471("adaptive-graphics.info.title"));
        this.parent = parent;
        
        lines.add(class_2561.method_43471("adaptive-graphics.info.line1"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line2"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line3"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line4"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line5"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line6"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line7"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line8"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line9"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line10"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line11"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line12"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line13"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line14"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line15"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line16"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line17"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line18"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line19"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line20"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line21"));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line22"));
        lines.add(class_2561.method_43470(""));
        lines.add(class_2561.method_43471("adaptive-graphics.info.line24"));
    }

    @Override
    protected void method_25426() {
        int buttonWidth = 200;
        int buttonHeight = 20;
        
        // The button's top edge is at height - 30, the same limit the entry list stops above.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - buttonWidth / 2, this.field_22790 - 30, buttonWidth, buttonHeight)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The parent render runs first, so the title and entries are drawn after it.
        super.method_25394(graphics, mouseX, mouseY, delta);

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // The entries run from y 35 at 10 pixels each, starting at the first line scrolled to and
        // stopping above the button at height - 30. They are not wrapped.
        int y = 35;
        int lineHeight = 10;
        for (class_2561 line : lines.subList(firstLine, lines.size())) {
            if (y + lineHeight > this.field_22790 - 30) {
                break;
            }
            graphics.method_27534(this.field_22793, line, this.field_22789 / 2, y, 0xFFFFFF);
            y += lineHeight;
        }
    }

    /**
     * Each notch of the mouse wheel scrolls one line, as far as the last line shows above the button.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Uses the same layout constants as rendering: for a height of 240, (240 - 30 - 35) / 10 =
        // 17 rows fit, so with 30 entries firstLine is held between 0 and 13.
        int visibleLines = (this.field_22790 - 30 - 35) / 10;
        // A positive vertical amount lowers firstLine, moving toward the top, and signum makes any
        // non-zero amount a single step. When every entry fits, size minus visibleLines is zero or
        // less, and max pins the index at 0.
        firstLine = Math.max(0, Math.min(lines.size() - visibleLines, firstLine - (int) Math.signum(verticalAmount)));
        // Reports the wheel event as handled every time, even when the index did not move.
        return true;
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
