package com.galvinix.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.galvinix.PlayerClass;
import com.galvinix.client.ClientClassData;
import com.galvinix.client.ClientProgressData;
import com.galvinix.client.GalvinixClient;
import com.galvinix.skill.SkillNode;
import com.galvinix.skill.SkillTreeRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Reads only the static client data each frame, so it reflects new sync packets without reopening.
 */
@Environment(EnvType.CLIENT)
public class SkillTreeScreen extends class_437 {
    /**
     * Size of each skill node texture in pixels.
     */
    private static final int NODE_SIZE = 64;

    /**
     * Current camera zoom scale.
     *
     * Values smaller than 1.0 zoom out and show more of the tree.
     */
    private float zoom = 0.55F;

    /**
     * Camera panning offsets.
     *
     * These move the visible skill tree when the player drags the mouse.
     */
    private float panX = 0.0F;
    /**
     * Pan is in screen pixels and is added after zoom, so dragging moves the tree by the mouse
     * distance at any zoom.
     */
    private float panY = 0.0F;

    /**
     * Creates the Skill Tree GUI screen.
     */
    public SkillTreeScreen() {
        super(class_2561.method_43470("Skill Tree"));
    }

    /**
     * Called when Minecraft initializes or resizes the screen.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
    }

    /**
     * Draws the Skill Tree GUI.
     *
     * This renders:
     * 1. The default screen background.
     * 2. A title.
     * 3. Player level info.
     * 4. The selected class's skill tree.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        PlayerClass playerClass = ClientClassData.getPlayerClass();
        // Any class other than ORCA is shown with the Shrimpy title and placeholder text.
        String screenTitle = playerClass == PlayerClass.ORCA ? "Orca Skill Tree" : "Shrimpy Skill Tree";
        /**
         * Draw the title at the top-center of the screen.
         */
        context.method_25300(
                this.field_22793,
                screenTitle,
                this.field_22789 / 2,
                25,
                0xFFFFFF
        );

        /**
         * Draw progress information in the top-left corner.
         */
        context.method_25303(
                this.field_22793,
                "Level: " + ClientProgressData.getLevel(),
                20,
                20,
                0xFFFFFF
        );

        context.method_25303(
                this.field_22793,
                "XP: " + ClientProgressData.getXp() + "/" + ClientProgressData.getXpNeeded(),
                20,
                35,
                0xFFFFFF
        );

        context.method_25303(
                this.field_22793,
                "Skill Points: " + ClientProgressData.getSkillPoints(),
                20,
                50,
                0xFFFFFF
        );

        if (playerClass == PlayerClass.ORCA) {
            renderOrcaSkillTree(context, mouseX, mouseY);
        } else {

            context.method_25300(
                    this.field_22793,
                    "Shrimpy skill tree coming later.",
                    this.field_22789 / 2,
                    this.field_22790 / 2,
                    0xAAAAAA
            );
        }


        /**
         * Let Minecraft render any child widgets, tooltips, buttons, etc.
         */
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Node x and y are offsets from the panned screen center, scaled by zoom; click hit-testing
     * repeats the same formula.
     */
    private void renderOrcaSkillTree(class_332 context, int mouseX, int mouseY) {
        /**
         * Calculate the center of the visible screen.
         *
         * The skill node positions are offsets from this center.
         */
        int centerX = (int) (this.field_22789 / 2 + panX);
        // Casting to int truncates, so at zoom 0.55 a node at x 100 sits 55 pixels right of
        // center.
        int centerY = (int) (this.field_22790 / 2 + panY);

        /**
         * Pixel size of each skill icon after applying camera zoom.
         */
        int scaledNodeSize = (int) (NODE_SIZE * zoom);

        /**
         * Pass 1: Draw connection lines from each prerequisite to its node.
         */
        for (SkillNode node : SkillTreeRegistry.getNodesForClass(ClientClassData.getPlayerClass())) {
            /**
             * Convert this node's relative tree position into real screen pixels.
             *
             * Camera zoom changes how far apart nodes appear.
             * Camera pan changes which part of the tree is visible.
             */
            int nodeX = centerX + (int) (node.x() * zoom);
            int nodeY = centerY + (int) (node.y() * zoom);

            // Prerequisites that do not resolve for this class are skipped rather than drawn.
            for (String prerequisiteId : node.prerequisites()) {
                SkillNode prerequisite = SkillTreeRegistry.getNodeForClass(
                        ClientClassData.getPlayerClass(),
                        prerequisiteId
                );

                if (prerequisite == null) {
                    continue;
                }

                /**
                 * Convert the prerequisite node's relative position
                 * into real screen pixels.
                 */
                int prereqX = centerX + (int) (prerequisite.x() * zoom);
                int prereqY = centerY + (int) (prerequisite.y() * zoom);

                // Lines join node centers: at zoom 0.55 a node is 35 pixels wide, so the offset is
                // 17.
                drawConnectionLine(
                        context,
                        prereqX + scaledNodeSize / 2,
                        prereqY + scaledNodeSize / 2,
                        nodeX + scaledNodeSize / 2,
                        nodeY + scaledNodeSize / 2,
                        0xFF777777
                );
            }
        }

        /**
         * Pass 2: Draw all skill node icons on top of the connection lines.
         */
        for (SkillNode node : SkillTreeRegistry.getNodesForClass(ClientClassData.getPlayerClass())) {
            /**
             * Recalculate the node's screen position during the same render frame.
             */
            int nodeX = centerX + (int) (node.x() * zoom);
            int nodeY = centerY + (int) (node.y() * zoom);

            renderSkillNode(context, node, nodeX, nodeY, mouseX, mouseY);
        }
    }

    /**
     * Renders one skill node icon.
     *
     * This method is responsible for drawing:
     * - The skill icon.
     * - A locked/unlocked visual state.
     * - A hover outline.
     * - A tooltip when the mouse is hovering over the node.
     *
     * @param context Draw context used to draw in the GUI.
     * @param node SkillNode data from the registry.
     * @param nodeX Final screen X position of the node.
     * @param nodeY Final screen Y position of the node.
     * @param mouseX Current mouse X position.
     * @param mouseY Current mouse Y position.
     */
    private void renderSkillNode(
            class_332 context,
            SkillNode node,
            int nodeX,
            int nodeY,
            int mouseX,
            int mouseY
    ) {
        /**
         * A skill counts as unlocked once it has at least one rank.
         */
        int rank = ClientProgressData.getSkillRank(node.id());
        // Locked state depends only on rank; having unmet prerequisites does not darken a node.
        boolean unlocked = rank > 0;

        /**
         * Check whether the mouse cursor is currently inside this node's square.
         *
         * Uses the zoomed node size since that is what the player sees.
         */
        int scaledNodeSize = (int) (NODE_SIZE * zoom);

        // Inclusive bounds make the hit box one pixel wider than the drawn icon; method_25402 uses
        // the same test.
        boolean hovered = mouseX >= nodeX
                && mouseX <= nodeX + scaledNodeSize
                && mouseY >= nodeY
                && mouseY <= nodeY + scaledNodeSize;

        /**
         * Enable blending so transparent pixels in the PNG can actually
         * show through instead of rendering as solid black.
         */
        RenderSystem.enableBlend();

        /**
         * Push the current rendering matrix so transformations used for
         * this icon do not affect other GUI elements.
         */
        context.method_51448().method_22903();

        /**
         * Move the icon origin to this node's screen position.
         */
        context.method_51448().method_46416(nodeX, nodeY, 0.0F);

        /**
         * Scale the icon according to the current camera zoom.
         */
        context.method_51448().method_22905(zoom, zoom, 1.0F);

        /**
         * Draw the skill PNG.
         *
         * The texture is drawn at local coordinates (0, 0) because
         * the transformation matrix has already moved and scaled it.
         */
        context.method_25290(
                node.texture(),
                0,
                0,
                0.0F,
                0.0F,
                NODE_SIZE,
                NODE_SIZE,
                NODE_SIZE,
                NODE_SIZE
        );

        /**
         * Restore the original rendering matrix.
         *
         * This prevents the scaling/translation from affecting
         * future GUI elements.
         */
        context.method_51448().method_22909();

        /**
         * Locked skills get a dark transparent overlay.
         *
         * Unlocked skills remain fully bright.
         */
        if (!unlocked) {
            // Overlay is drawn after the matrix is popped, so it uses the pre-scaled size in plain
            // screen pixels.
            context.method_25294(
                    nodeX,
                    nodeY,
                    nodeX + scaledNodeSize,
                    nodeY + scaledNodeSize,
                    0x88000000
            );
        }

        /**
         * Draw a white outline when hovered.
         */
        if (hovered) {
            context.method_49601(
                    nodeX - 1,
                    nodeY - 1,
                    scaledNodeSize + 2,
                    scaledNodeSize + 2,
                    0xFFFFFFFF
            );

            /**
             * Build tooltip text for the hovered skill.
             */
            List<class_5481> tooltip = new ArrayList<>();
            tooltip.add(class_5481.method_30747(node.name(), class_2583.field_24360));
            // Descriptions are wrapped at 180 pixels; name and rank lines are not wrapped.
            tooltip.addAll(this.field_22793.method_1728(
                    class_2561.method_43470(node.description()),
                    180
            ));
            tooltip.add(class_5481.method_30747("Rank: " + rank + "/" + node.maxRank(), class_2583.field_24360));

            /**
             * Render the tooltip near the mouse cursor.
             */
            context.method_51447(
                    this.field_22793,
                    tooltip,
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * Handles left-click attempts on skill nodes.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the Orca tree has clickable nodes; other classes pass the click straight on.
        if (ClientClassData.getPlayerClass() != PlayerClass.ORCA) {
            return super.method_25402(mouseX, mouseY, button);
        }

        int centerX = (int) (this.field_22789 / 2 + panX);
        int centerY = (int) (this.field_22790 / 2 + panY);
        int scaledNodeSize = (int) (NODE_SIZE * zoom);

        // The first node in registry order that contains the cursor takes the click when nodes
        // overlap.
        for (SkillNode node : SkillTreeRegistry.getNodesForClass(ClientClassData.getPlayerClass())) {
            int nodeX = centerX + (int) (node.x() * zoom);
            int nodeY = centerY + (int) (node.y() * zoom);

            boolean hovered = mouseX >= nodeX
                    && mouseX <= nodeX + scaledNodeSize
                    && mouseY >= nodeY
                    && mouseY <= nodeY + scaledNodeSize;

            if (hovered && button == 0) {
                int currentRank = ClientProgressData.getSkillRank(node.id());

                // A node at max rank still consumes the click but sends nothing; the server
                // decides whether points allow the unlock.
                if (currentRank < node.maxRank()) {
                    GalvinixClient.requestUnlockSkill(node.id());
                }

                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Draws a simple pixel-stepped connection line between two points.
     *
     * @param context Draw context used to draw in the GUI.
     * @param x1 Start X position.
     * @param y1 Start Y position.
     * @param x2 End X position.
     * @param y2 End Y position.
     * @param color ARGB color.
     */
    private void drawConnectionLine(
            class_332 context,
            int x1,
            int y1,
            int x2,
            int y2,
            int color
    ) {
        // One 2x2 square per pixel along the longer axis gives a gap-free line; for example, from
        // (0,0) to (10,4) there are 10 steps and 11 squares.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));

        // Coincident endpoints would divide by zero below, so nothing is drawn.
        if (steps == 0) {
            return;
        }

        for (int i = 0; i <= steps; i++) {
            // Multiplying before dividing keeps integer precision; the division truncates toward
            // zero.
            int x = x1 + (x2 - x1) * i / steps;
            int y = y1 + (y2 - y1) * i / steps;

            context.method_25294(x, y, x + 2, y + 2, color);
        }
    }

    /**
     * Handles mouse scrolling for camera zoom.
     *
     * @param mouseX Mouse X position.
     * @param mouseY Mouse Y position.
     * @param amount Scroll amount.
     * @return true if the scroll event was handled.
     */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        /**
         * Remember the old zoom so we can compensate panning.
         */
        float oldZoom = zoom;

        /**
         * Mouse wheel up zooms in. Mouse wheel down zooms out.
         */
        if (amount > 0) {
            // Any nonzero sign counts as one step, so trackpads sending small fractions change
            // zoom as much as a wheel notch.
            zoom += 0.1F;
        } else if (amount < 0) {
            zoom -= 0.1F;
        }

        /**
         * Keep zoom within a safe range so the tree does not disappear
         * or become impossibly large.
         */
        if (zoom < 0.1F) {
            // Float steps drift, so the limits are clamped rather than relying on exact multiples
            // of 0.1.
            zoom = 0.1F;
        }

        if (zoom > 1.5F) {
            zoom = 1.5F;
        }

        /**
         * Zoom around the mouse cursor so the point under it stays in place.
         */
        float zoomChange = zoom / oldZoom;

        // Keeps the tree point under the cursor fixed. With the cursor 100 pixels right of center
        // and zoom going from 0.5 to 0.6, that distance becomes 120, so pan shifts left by 20.
        panX = (float) (mouseX - ((mouseX - panX - this.field_22789 / 2) * zoomChange) - this.field_22789 / 2);
        panY = (float) (mouseY - ((mouseY - panY - this.field_22790 / 2) * zoomChange) - this.field_22790 / 2);

        return true;
    }

    /**
     * Handles left-mouse drag events for camera panning.
     *
     * @param mouseX Current mouse X position.
     * @param mouseY Current mouse Y position.
     * @param button Mouse button currently being dragged.
     * @param deltaX Horizontal movement since the last drag event.
     * @param deltaY Vertical movement since the last drag event.
     * @return true if the drag event was handled.
     */
    @Override
    public boolean method_25403(
            double mouseX,
            double mouseY,
            int button,
            double deltaX,
            double deltaY
    ) {
        /**
         * Only pan the camera when using the left mouse button.
         */
        if (button == 0) {
            // Drag deltas are added as is, so the tree follows the cursor one to one at every
            // zoom.
            panX += (float) deltaX;
            panY += (float) deltaY;
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Returns whether this screen should pause the game in singleplayer.
     *
     * Returning false prevents Minecraft from freezing the world
     * while the player is viewing the Skill Tree.
     */
    public boolean method_25421() {
        // The world keeps ticking in singleplayer while the tree is open.
        return false;
    }
}
