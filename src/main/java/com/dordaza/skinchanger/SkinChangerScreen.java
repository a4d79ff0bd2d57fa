/*
 * Builds a centred in-game panel for changing the player's skin. It has a draggable preview that
 * pulls its skin from SkinManager, plus fields and buttons to apply a skin by player name, URL or
 * PNG file, switch the arm model, and reset. init places the widgets, and extractRenderState
 * recomputes the same panel geometry every frame to draw the frame, labels and status line around
 * them. Loads run asynchronously in SkinManager, and their results are posted back to the client
 * thread, where they update the one status message and colour shown on the next frame.
 */
package com.dordaza.skinchanger;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerSkinWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * In-game skin management GUI screen
 */
public class SkinChangerScreen extends Screen {
    /**
     * Layout sizes in GUI pixels. Every widget and drawn shape is an offset from the centred
     * panel's top-left corner, so init and extractRenderState must keep using the same offsets.
     */
    private static final int PANEL_WIDTH = 500;
    private static final int PANEL_HEIGHT = 285;
    private static final int PANEL_PADDING = 16;
    private static final int PREVIEW_PANE_WIDTH = 150;
    private static final int PREVIEW_PANE_HEIGHT = 205;
    private static final int PREVIEW_WIDGET_WIDTH = 120;
    private static final int PREVIEW_WIDGET_HEIGHT = 160;
    /**
     * Right column start relative to the panel: 16 padding plus the 150-wide preview pane leaves a
     * 22-pixel gutter, where the divider is drawn at 188 - 12 = 176.
     */
    private static final int RIGHT_START_X = 188;
    private static final int FIELD_WIDTH = 176;
    private static final int ACTION_BUTTON_WIDTH = 88;
    private static final int SMALL_BUTTON_WIDTH = 82;
    private static final int FIELD_HEIGHT = 20;

    /**
     * Screen restored on close; it is null when opened from the menu key, so closing then leaves
     * no screen open.
     */
    private final Screen parent;

    private EditBox playerNameBox;
    private EditBox urlBox;
    private EditBox filePathBox;
    private CycleButton<String> modelButton;
    private PlayerSkinWidget previewWidget;

    private Component statusMessage = Component.literal("Ready");
    private int statusColor = 0xFFB8C0CC;

    public SkinChangerScreen(Screen parent) {
        super(Component.literal("Skin Changer"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the panel; for example, a 854-wide screen gives panelX = (854 - 500) / 2 = 177,
        // and a screen narrower than 500 gives a negative offset.
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int previewPaneX = panelX + PANEL_PADDING;
        int previewPaneY = panelY + 42;
        int rightX = panelX + RIGHT_START_X;
        // Action buttons sit 8 pixels right of the 176-wide fields, at rightX + 184; with width 88
        // they end at rightX + 272, inside the panel edge at rightX + 312.
        int actionX = rightX + FIELD_WIDTH + 8;

        int row1Y = panelY + 72;
        int row2Y = panelY + 122;
        int row3Y = panelY + 172;
        int row4Y = panelY + 234;

        // Pre-fills the name field with the stored override name, then falls back to the logged-in
        // user's name, or to empty when there is no user.
        String defaultName = SkinManager.getOverridePlayerName();
        if (defaultName == null || defaultName.isBlank()) {
            defaultName = this.minecraft.getUser() != null ? this.minecraft.getUser().getName() : "";
        }

        // Any stored model other than exactly "slim" shows as classic, so the cycle button starts
        // on one of its two values.
        String defaultModel = SkinManager.getOverrideModel().equals("slim") ? "slim" : "classic";

        // Passes a supplier instead of a fixed skin, so the widget asks SkinManager for the skin
        // itself; (150 - 120) / 2 = 15 centres it in the pane.
        previewWidget = new PlayerSkinWidget(PREVIEW_WIDGET_WIDTH, PREVIEW_WIDGET_HEIGHT, this.minecraft.getEntityModels(), SkinManager::getPreviewSkin);
        previewWidget.setX(previewPaneX + ((PREVIEW_PANE_WIDTH - PREVIEW_WIDGET_WIDTH) / 2));
        previewWidget.setY(previewPaneY + 18);
        this.addRenderableWidget(previewWidget);

        playerNameBox = this.addRenderableWidget(new EditBox(this.font, rightX, row1Y, FIELD_WIDTH, FIELD_HEIGHT, Component.literal("Player Name")));
        playerNameBox.setValue(defaultName);
        playerNameBox.setHint(Component.literal("Official username"));
        playerNameBox.setMaxLength(64);

        this.addRenderableWidget(Button.builder(Component.literal("Apply"), button -> applyPlayerSkin())
            .bounds(actionX, row1Y, ACTION_BUTTON_WIDTH, FIELD_HEIGHT)
            .build());

        urlBox = this.addRenderableWidget(new EditBox(this.font, rightX, row2Y, FIELD_WIDTH, FIELD_HEIGHT, Component.literal("Skin URL")));
        urlBox.setHint(Component.literal("https://example.com/skin.png"));
        urlBox.setMaxLength(512);

        this.addRenderableWidget(Button.builder(Component.literal("Apply"), button -> applyUrlSkin())
            .bounds(actionX, row2Y, ACTION_BUTTON_WIDTH, FIELD_HEIGHT)
            .build());

        filePathBox = this.addRenderableWidget(new EditBox(this.font, rightX, row3Y, FIELD_WIDTH, FIELD_HEIGHT, Component.literal("Skin File")));
        filePathBox.setHint(Component.literal("Choose a .png skin file"));
        filePathBox.setMaxLength(512);

        this.addRenderableWidget(Button.builder(Component.literal("Browse"), button -> browseForSkinFile())
            .bounds(actionX, row3Y, ACTION_BUTTON_WIDTH, FIELD_HEIGHT)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Apply File"), button -> applyFileSkin())
            .bounds(rightX, row3Y + 26, 106, FIELD_HEIGHT)
            .build());

        // The label upper-cases the first letter, so "slim" shows as "Slim". Each press stores the
        // new model at once through SkinManager.setModel.
        modelButton = this.addRenderableWidget(CycleButton.builder(value -> Component.literal(value.substring(0, 1).toUpperCase() + value.substring(1)), defaultModel)
            .withValues("classic", "slim")
            .create(rightX, row4Y, 108, FIELD_HEIGHT, Component.literal("Model"), (button, value) -> {
                SkinManager.setModel(value);
                setStatus("Model set to " + value, 0xFF6EE7B7);
            }));

        this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
                SkinManager.resetSkin();
                setStatus("Skin reset to original", 0xFF6EE7B7);
            })
            .bounds(rightX + 116, row4Y, SMALL_BUTTON_WIDTH, FIELD_HEIGHT)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> onClose())
            .bounds(rightX + 204, row4Y, SMALL_BUTTON_WIDTH, FIELD_HEIGHT)
            .build());

        this.setInitialFocus(playerNameBox);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int previewPaneX = panelX + PANEL_PADDING;
        int previewPaneY = panelY + 42;
        int rightX = panelX + RIGHT_START_X;
        int previewPaneRight = previewPaneX + PREVIEW_PANE_WIDTH;
        int previewPaneBottom = previewPaneY + PREVIEW_PANE_HEIGHT;

        // Drawing order: backgrounds, then the panel fills and outlines, then text, and last the
        // widgets through super, which keeps them above the panel fills.
        this.extractTransparentBackground(guiGraphics);

        this.extractMenuBackground(guiGraphics);

        // Nested fills form the panel: an outer border, a body inset by 2, and a title bar from
        // y+3 to y+26. Separator lines sit under the title bar and above the bottom status strip
        // at PANEL_HEIGHT - 29.
        guiGraphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xF0101010);
        guiGraphics.fill(panelX + 2, panelY + 2, panelX + PANEL_WIDTH - 2, panelY + PANEL_HEIGHT - 2, 0xF0212121);
        guiGraphics.fill(panelX + 3, panelY + 3, panelX + PANEL_WIDTH - 3, panelY + 26, 0xF03A3A3A);
        guiGraphics.horizontalLine(panelX + 3, panelX + PANEL_WIDTH - 4, panelY + 27, 0xFF000000);
        guiGraphics.horizontalLine(panelX + 3, panelX + PANEL_WIDTH - 4, panelY + PANEL_HEIGHT - 29, 0xFF000000);
        guiGraphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFA0A0A0);
        guiGraphics.outline(panelX + 1, panelY + 1, PANEL_WIDTH - 2, PANEL_HEIGHT - 2, 0xFF000000);

        guiGraphics.fill(previewPaneX, previewPaneY, previewPaneRight, previewPaneBottom, 0x90000000);
        guiGraphics.outline(previewPaneX, previewPaneY, PREVIEW_PANE_WIDTH, PREVIEW_PANE_HEIGHT, 0xFF5A5A5A);
        guiGraphics.verticalLine(panelX + RIGHT_START_X - 12, panelY + 40, panelY + PANEL_HEIGHT - 38, 0xFF3B3B3B);

        guiGraphics.centeredText(this.font, this.title.copy().withStyle(ChatFormatting.BOLD), this.width / 2, panelY + 9, 0xFFFFFFFF);
        guiGraphics.text(this.font, Component.literal("Preview"), previewPaneX + 6, panelY + 31, 0xFFE0E0E0);
        // Each label sits 13 pixels above its field row (59 over 72, 109 over 122, 159 over 172,
        // 221 over 234), so moving a row in init means moving its label here too.
        guiGraphics.text(this.font, Component.literal("Player Name"), rightX, panelY + 59, 0xFFE0E0E0);
        guiGraphics.text(this.font, Component.literal("Skin URL"), rightX, panelY + 109, 0xFFE0E0E0);
        guiGraphics.text(this.font, Component.literal("Skin File"), rightX, panelY + 159, 0xFFE0E0E0);
        guiGraphics.text(this.font, Component.literal("Model"), rightX, panelY + 221, 0xFFE0E0E0);
        guiGraphics.text(this.font, Component.literal("Drag the player preview to rotate"), previewPaneX + 8, panelY + PANEL_HEIGHT - 22, 0xFFA0A0A0);
        guiGraphics.text(this.font, statusMessage, rightX, panelY + PANEL_HEIGHT - 22, statusColor);

        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        // minecraft is set only when the screen is initialised, so the check keeps an earlier
        // close from failing; setting the parent, which may be null, replaces this screen.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public void onFilesDrop(List<Path> paths) {
        // Takes the first dropped path whose name ends in .png, compared case-insensitively so
        // "SKIN.PNG" is accepted, and the field keeps the original case. An empty list, or a drop
        // with no PNG, leaves the field unchanged and shows an error.
        for (Path path : paths) {
            String value = path.toString().toLowerCase();
            if (value.endsWith(".png")) {
                filePathBox.setValue(path.toString());
                setStatus("Loaded file path from drag and drop", 0xFF6EE7B7);
                return;
            }
        }
        setStatus("Only PNG skin files are supported", 0xFFFF8A80);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void applyPlayerSkin() {
        // The trimmed name is what gets loaded, and on success it is written back, so stray spaces
        // vanish from the field.
        String playerName = playerNameBox.getValue().trim();
        if (playerName.isEmpty()) {
            setStatus("Enter a player name first", 0xFFFF8A80);
            return;
        }

        setStatus("Fetching official skin for " + playerName + "...", 0xFFF7D46A);
        // The future may complete off the client thread, so minecraft.execute moves the widget and
        // status updates back onto it; until then the in-progress message stays.
        SkinManager.loadFromPlayer(playerName).thenAccept(success -> this.minecraft.execute(() -> {
            if (success) {
                playerNameBox.setValue(playerName);
                setStatus("Applied player skin: " + playerName, 0xFF6EE7B7);
            } else {
                setStatus("Could not load skin for player: " + playerName, 0xFFFF8A80);
            }
        }));
    }

    private void applyUrlSkin() {
        // Only emptiness is checked here; whether the URL or file can be used is left to
        // SkinManager, and a false result shows as a failure.
        String url = urlBox.getValue().trim();
        if (url.isEmpty()) {
            setStatus("Enter a skin URL first", 0xFFFF8A80);
            return;
        }

        setStatus("Downloading skin from URL...", 0xFFF7D46A);
        SkinManager.loadFromUrl(url).thenAccept(success -> this.minecraft.execute(() -> {
            if (success) {
                setStatus("Applied skin from URL", 0xFF6EE7B7);
            } else {
                setStatus("Failed to load skin from URL", 0xFFFF8A80);
            }
        }));
    }

    private void applyFileSkin() {
        String path = filePathBox.getValue().trim();
        if (path.isEmpty()) {
            setStatus("Choose a PNG skin file first", 0xFFFF8A80);
            return;
        }

        setStatus("Importing skin file...", 0xFFF7D46A);
        SkinManager.loadFromFile(path).thenAccept(success -> this.minecraft.execute(() -> {
            if (success) {
                setStatus("Imported skin from file", 0xFF6EE7B7);
            } else {
                setStatus("Failed to import skin file", 0xFFFF8A80);
            }
        }));
    }

    /**
     * The native dialog runs on the client thread and blocks it until the user picks or cancels. A
     * null or blank result, including a failed dialog, counts as cancelled and leaves the field as
     * it was.
     */
    private void browseForSkinFile() {
        String currentPath = filePathBox.getValue();
        setStatus("Opening file picker...", 0xFFF7D46A);

        String selectedFile = chooseSkinFile(currentPath);
        if (selectedFile != null && !selectedFile.isBlank()) {
            filePathBox.setValue(selectedFile);
            setStatus("Selected file: " + Path.of(selectedFile).getFileName(), 0xFF6EE7B7);
            return;
        }

        setStatus("File selection cancelled", 0xFFA0A0A0);
    }

    private String chooseSkinFile(String currentPath) {
        // The stack frame owns the native filter buffers and frees them when the try block exits,
        // after the dialog has returned and stopped reading them.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            String defaultPath = "";

            if (currentPath != null && !currentPath.isBlank()) {
                defaultPath = currentPath;
            }

            // One null-terminated UTF-8 pattern in a one-entry pointer array limits the listing to
            // *.png under the description "PNG files"; false turns off multiple selection.
            ByteBuffer filter = stack.UTF8("*.png");
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(0, filter);

            return TinyFileDialogs.tinyfd_openFileDialog(
                "Choose a skin PNG file",
                defaultPath,
                filters,
                "PNG files",
                false
            );
        } catch (Exception exception) {
            // Any exception from the native call becomes null, which browseForSkinFile reports as
            // a cancelled selection.
            return null;
        }
    }

    /**
     * Callers pick colours by outcome: one ARGB value for every success, one for work in progress,
     * one for errors, and another for a cancelled pick.
     */
    private void setStatus(String message, int color) {
        this.statusMessage = Component.literal(message);
        this.statusColor = color;
    }
}
