/*
 * Registers the client-side /skinc command tree with Brigadier and turns each subcommand into a
 * SkinManager call, reporting in chat. Player, URL and file loads print a pending line at once and
 * then report success or an error when the returned future completes. Reset and model act
 * immediately, and a bare /skinc and /skinc help print the same listing.
 */
package com.dordaza.skinchanger;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Command handler for /skinc commands
 * Provides skin management functionality
 */
public class SkinCommand {

    /**
     * Offers classic and slim only as tab completions; the argument is a plain word, so any other
     * text still reaches executeModel, which does the real check.
     */
    private static final SuggestionProvider<FabricClientCommandSource> MODEL_SUGGESTIONS = (context, builder) -> {
        builder.suggest("classic");
        builder.suggest("slim");
        return builder.buildFuture();
    };

    /**
     * Registers the /skinc command and all its subcommands
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // word() arguments take one token of letters, digits and _ - . +, which fits usernames and
        // model names. The URL and file path use greedyString, which takes the rest of the line,
        // so a URL's "://" and spaces inside a path are kept. The executes on the root, added
        // after the branches, makes a bare /skinc show help.
        dispatcher.register(ClientCommands.literal("skinc")
            // /skinc help - Show all commands
            .then(ClientCommands.literal("help")
                .executes(SkinCommand::executeHelp))
            
            // /skinc player <username> - Copy any Minecraft player's skin
            .then(ClientCommands.literal("player")
                .then(ClientCommands.argument("username", StringArgumentType.word())
                    .executes(SkinCommand::executePlayer)))
            
            // /skinc url <url> - Load skin from URL
            .then(ClientCommands.literal("url")
                .then(ClientCommands.argument("url", StringArgumentType.greedyString())
                    .executes(SkinCommand::executeUrl)))
            
            // /skinc file <path> - Load skin from local file
            .then(ClientCommands.literal("file")
                .then(ClientCommands.argument("path", StringArgumentType.greedyString())
                    .executes(SkinCommand::executeFile)))
            
            // /skinc reset - Reset to original skin
            .then(ClientCommands.literal("reset")
                .executes(SkinCommand::executeReset))
            
            // /skinc model <classic|slim> - Set model type
            .then(ClientCommands.literal("model")
                .then(ClientCommands.argument("type", StringArgumentType.word())
                    .suggests(MODEL_SUGGESTIONS)
                    .executes(SkinCommand::executeModel)))
            
            // /skinc (without subcommand) - Show help
            .executes(SkinCommand::executeHelp)
        );
    }

    /**
     * Shows help for all skin commands
     */
    private static int executeHelp(CommandContext<FabricClientCommandSource> context) {
        // Every line is sent only to this client's chat through sendFeedback, and empty components
        // act as spacing; the help always reports success.
        FabricClientCommandSource source = context.getSource();
        
        source.sendFeedback(Component.empty());
        source.sendFeedback(Component.literal("===================================").withStyle(ChatFormatting.GOLD));
        source.sendFeedback(Component.literal("       Skin Changer Help").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        source.sendFeedback(Component.literal("===================================").withStyle(ChatFormatting.GOLD));
        source.sendFeedback(Component.empty());
        
        source.sendFeedback(Component.literal("  /skinc player <username>").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Copy a player's skin").withStyle(ChatFormatting.GRAY)));
        source.sendFeedback(Component.literal("  /skinc url <url>").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Load skin from URL").withStyle(ChatFormatting.GRAY)));
        source.sendFeedback(Component.literal("  /skinc file <path>").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Load skin from local file").withStyle(ChatFormatting.GRAY)));
        source.sendFeedback(Component.literal("  /skinc model <classic|slim>").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Set arm model type").withStyle(ChatFormatting.GRAY)));
        source.sendFeedback(Component.literal("  /skinc reset").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Reset to original skin").withStyle(ChatFormatting.GRAY)));
        source.sendFeedback(Component.literal("  /skinc help").withStyle(ChatFormatting.AQUA)
            .append(Component.literal(" - Show this help").withStyle(ChatFormatting.GRAY)));
        
        source.sendFeedback(Component.empty());
        source.sendFeedback(Component.literal("  Made by modauthor").withStyle(ChatFormatting.LIGHT_PURPLE));
        source.sendFeedback(Component.literal("===================================").withStyle(ChatFormatting.GOLD));
        
        return Command.SINGLE_SUCCESS;
    }


    /**
     * Copies a skin from a Minecraft player
     */
    private static int executePlayer(CommandContext<FabricClientCommandSource> context) {
        // The username is passed on unchanged; whether such an account exists is left to
        // SkinManager.loadFromPlayer.
        String username = StringArgumentType.getString(context, "username");
        FabricClientCommandSource source = context.getSource();

        source.sendFeedback(Component.literal("Loading skin from player: ").withStyle(ChatFormatting.YELLOW)
            .append(Component.literal(username).withStyle(ChatFormatting.AQUA))
            .append(Component.literal("...").withStyle(ChatFormatting.YELLOW)));

        // The callback runs when the future completes, possibly long after this method has
        // returned, and replies through the source captured here.
        SkinManager.loadFromPlayer(username).thenAccept(success -> {
            if (success) {
                source.sendFeedback(Component.literal("Skin changed to ").withStyle(ChatFormatting.GREEN)
                    .append(Component.literal(username).withStyle(ChatFormatting.AQUA))
                    .append(Component.literal("'s skin!").withStyle(ChatFormatting.GREEN)));
            } else {
                source.sendError(Component.literal("Failed to load skin from player: ").withStyle(ChatFormatting.RED)
                    .append(Component.literal(username).withStyle(ChatFormatting.YELLOW)));
            }
        });

        // Returns at once, and the load result arrives later through the future. SINGLE_SUCCESS
        // only means the request was started.
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Loads a skin from a URL
     */
    private static int executeUrl(CommandContext<FabricClientCommandSource> context) {
        // The URL is not checked here; a load that comes back false is shown as an error.
        String url = StringArgumentType.getString(context, "url");
        FabricClientCommandSource source = context.getSource();

        source.sendFeedback(Component.literal("Loading skin from URL...").withStyle(ChatFormatting.YELLOW));

        SkinManager.loadFromUrl(url).thenAccept(success -> {
            if (success) {
                source.sendFeedback(Component.literal("Skin changed from URL successfully!").withStyle(ChatFormatting.GREEN));
            } else {
                source.sendError(Component.literal("Failed to load skin from URL.").withStyle(ChatFormatting.RED));
            }
        });

        // As with the player command, success here only means the download was started.
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Loads a skin from a local file
     */
    private static int executeFile(CommandContext<FabricClientCommandSource> context) {
        // The path is echoed back in chat, so a mistyped or space-split path is visible before the
        // load result arrives.
        String path = StringArgumentType.getString(context, "path");
        FabricClientCommandSource source = context.getSource();

        source.sendFeedback(Component.literal("Loading skin from file: ").withStyle(ChatFormatting.YELLOW)
            .append(Component.literal(path).withStyle(ChatFormatting.AQUA)));

        // A false result gets a message pointing at the path and the PNG format, the two things
        // the user can correct.
        SkinManager.loadFromFile(path).thenAccept(success -> {
            if (success) {
                source.sendFeedback(Component.literal("Skin changed from local file!").withStyle(ChatFormatting.GREEN));
            } else {
                source.sendError(Component.literal("Failed to load skin from file. Check path and format.").withStyle(ChatFormatting.RED));
            }
        });

        return Command.SINGLE_SUCCESS;
    }

    /**
     * Resets skin to the original
     */
    private static int executeReset(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();

        // resetSkin returns no future, so the confirmation is sent right away.
        SkinManager.resetSkin();
        source.sendFeedback(Component.literal("Skin reset to original!").withStyle(ChatFormatting.GREEN));

        return Command.SINGLE_SUCCESS;
    }

    /**
     * Sets the model type (classic or slim)
     */
    private static int executeModel(CommandContext<FabricClientCommandSource> context) {
        String modelType = StringArgumentType.getString(context, "type");
        FabricClientCommandSource source = context.getSource();

        // The check is case-insensitive, so "SLIM" passes. It is still passed to setModel as
        // typed, while the feedback lower-cases it: "SLIM" is stored as "SLIM" but shown as
        // "slim".
        if (!modelType.equalsIgnoreCase("classic") && !modelType.equalsIgnoreCase("slim")) {
            source.sendError(Component.literal("Invalid model type! Use ").withStyle(ChatFormatting.RED)
                .append(Component.literal("classic").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" or ").withStyle(ChatFormatting.RED))
                .append(Component.literal("slim").withStyle(ChatFormatting.AQUA)));
            // Returning 0 marks the command as failed without throwing, after the error line has
            // already been sent.
            return 0;
        }

        SkinManager.setModel(modelType);
        source.sendFeedback(Component.literal("Skin model set to: ").withStyle(ChatFormatting.GREEN)
            .append(Component.literal(modelType.toLowerCase()).withStyle(ChatFormatting.AQUA)));

        return Command.SINGLE_SUCCESS;
    }

}
