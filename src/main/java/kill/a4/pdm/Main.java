/*
 * Turns player-versus-player deaths into private messages and handles the /pdm command for a
 * Bukkit server. Three PlayerDeathEvent handlers run for each death: one removes the server-wide
 * death broadcast, one sends a coloured message to the victim, the killer and permitted onlookers,
 * and one bumps the "pvpKills" counter in the config. The command reads that counter, the
 * in-memory opt-out list and the update fields that onEnable fills, so those fields hold real
 * values only after enabling.
 */
package kill.a4.pdm;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	/**
	 * Names of players who have opted out of seeing other players' kill messages; held only in
	 * memory, so it starts empty after every restart.
	 */
	ArrayList<String> pdmtoggle = new ArrayList<String>();
	/**
	 * Starts as true and is overwritten in onEnable with the updater's result; the name and
	 * version below feed the /pdm update reply.
	 */
	public static boolean update = true;
	public static String name = "";
	public static String version = "";

	@Override
	public void onEnable() {

		this.getServer().getPluginManager().registerEvents(this, this);
		this.getConfig().options().copyDefaults(true);
		saveConfig();
		Config.load(this);
		loadConfiguration();
		System.out.print("["+"PrivateDeath"+"]" + " " + "PrivateDeathMessage" + " " + "is"+" "+"Enabled!");
		Updater updater = new Updater(this, 70154, this.getFile(), Updater.UpdateType.DEFAULT, false);
		// Only UPDATE_AVAILABLE sets the flag; any other result, including a failed check, leaves
		// it false.
		update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
		name = updater.getLatestName();
		version = updater.getLatestGameVersion();

		/*
		 * Loading Metrics Stat Tracking
		 */
		try {
			// An IOException from Metrics is ignored so that enabling still completes without stat
			// tracking.
			Metrics metrics = new Metrics(this);
			metrics.start();

		} catch (IOException e) {
		}

	}
	@Override
	public void onDisable() {
		System.out.print("["+"PrivateDeath"+"]" + " " + "PrivateDeathMessage" + " " + "is"+" "+"Disabled!");
		// Writes the in-memory config, including the pvpKills count that onPlayerDead raises, to
		// disk.
		saveConfig();
	}

	@EventHandler
	public void onKill(final PlayerDeathEvent e) {
		final String killed = e.getEntity().getName();
		// Deaths without a killing player get no message at all, because onDeath has already
		// removed the broadcast.
		if(e.getEntity().getKiller() != null){
			final String killer = e.getEntity().getKiller().getName();
			// Each colour value is a format code appended after the section sign, so a
			// Colour.Killed of "c" yields "§c" in front of the victim's name.
			final String PColour = getConfig().getString("Prefix.Colour");
			final String PText = getConfig().getString("Prefix.Text");
			final String KilledColour = getConfig().getString("Colour.Killed");
			final String ByColour = getConfig().getString("Colour.By");
			final String KillerColour = getConfig().getString("Colour.Killer");
			// The victim and the killer always receive the message, whatever their permissions or
			// toggle state; a player who is their own killer gets it twice.
			e.getEntity().sendMessage("\u00A7"+PColour+ PText +" "+"\u00A7"+KilledColour+killed+"\u00A7"+ByColour+" "+"was killed by"+" "+"\u00A7"+KillerColour+killer);
			e.getEntity().getKiller().sendMessage("\u00A7"+PColour+ PText +" "+"\u00A7"+KilledColour+killed+"\u00A7"+ByColour+" "+"was killed by"+" "+"\u00A7"+KillerColour+killer);
			for(final Player player: getServer().getOnlinePlayers()){
				// Onlookers need kill.see or pdm.toggle, must not be in the opt-out list, and are
				// skipped if they are the victim or killer, who were already messaged.
				if(player.hasPermission("kill.see") || player.hasPermission("pdm.toggle")){
					if(!pdmtoggle.contains(player.getName())){
						if(!player.equals(e.getEntity())){
							if(!player.equals(e.getEntity().getKiller())){
								player.sendMessage("\u00A7"+PColour+ PText + " " + "\u00A7"+KilledColour +killed+ "\u00A7"+ByColour+" "+"was killed by"+ " "+"\u00A7"+KillerColour+killer);
							}
						}
					}
				}
			}}
	}

	@EventHandler
	public void onDeath(final PlayerDeathEvent event) {
		// A null death message stops the server broadcasting any player death, with or without a
		// killer.
		event.setDeathMessage(null); 
	}

	public void loadConfiguration(){
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	@EventHandler
	public void onPlayerDead(PlayerDeathEvent event){
		if(event.getEntity() instanceof Player){
			// Counts every player death, not only those with a killer; the new value reaches disk
			// only when saveConfig runs.
			getConfig().set("pvpKills", getConfig().getInt("pvpKills") + 1);
		}

	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args){
		if(cmd.getName().equalsIgnoreCase("pdm")){
			// With no arguments, help is shown, listing only the subcommands the sender has
			// permission for.
			if(args.length == 0){
				sender.sendMessage("\u00A7b=-----------------+  \u00A79 Private Death \u00A7b  +-----------------=");
				sender.sendMessage("\u00A7b= \u00A73Available commands\u00A7f:");
				sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a "+ "/pdm" + " " + "\u00A7c"+"info"+"  \u00A7f-\u00A7e" + "  Shows plugin info.");
				if(sender.hasPermission("pdm.toggle")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"toggle"+"  \u00A7f-\u00A7e" + "  Toggles seeing private death messages.");
				}
				if(sender.hasPermission("pdm.reload")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"reload"+"  \u00A7f-\u00A7e" + "  Reloads the config file.");
				}
				if(sender.hasPermission("pdm.total")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"total"+"  \u00A7f-\u00A7e" + "  Total deahts." );
				}
				if(sender.hasPermission("pdm.update")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"update"+"  \u00A7f-\u00A7e" + "  Check for updates.");
				}sender.sendMessage("\u00A7b=---------------------------------------------------=");

				return true;
			}
			// Without pdm.total, the sender gets no reply, but true is still returned so no usage
			// text appears.
			if(args[0].equalsIgnoreCase("total")){
				if(sender.hasPermission("pdm.total")){
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "Total Deaths" + ChatColor.WHITE + ": " + ChatColor.RED + this.getConfig().getInt("pvpKills"));
				}
				return true;
			}

			// Info has no permission check, so any sender can see it.
			if(args[0].equalsIgnoreCase("info")){
				sender.sendMessage("\u00A7b=-----------------+  \u00A79 Private Death \u00A7b  +-----------------=");
				sender.sendMessage("\u00A7b= \u00A7a" + "Version" + "\u00A7f:"+" " +"\u00A7e" + "1.8");
				sender.sendMessage("\u00A7b= \u00A7a" + "Creator" + "\u00A7f:"+" " +"\u00A7e" + "Author_One" + "\u00A7f, " + "\u00A7e" + "Author_Two");
				sender.sendMessage("\u00A7b= \u00A7a" + "Tester" + "\u00A7f:"+" " +"\u00A7e" + "Tester_One"+"\u00A7f, "+"\u00A7e" + "Tester_Two");
				sender.sendMessage("\u00A7b= "+ ChatColor.LIGHT_PURPLE + "Thanks for using our plugin!");
				sender.sendMessage("\u00A7b=---------------------------------------------------=");
				return true;
			}
			if(args[0].equalsIgnoreCase("reload")){
				if(!(sender.hasPermission("pdm.reload"))){
					sender.sendMessage(ChatColor.GOLD + "You do not have permission to use this command.");
					return true;
				}
				reloadConfig();
				saveConfig();
				sender.sendMessage(ChatColor.GREEN + "Configuration Reloaded!");
				return true;
			}
			if(args[0].equalsIgnoreCase("update")){
				if(sender.hasPermission("pdm.update")){
					// No reply is sent when no update is available or the sender lacks pdm.update.
					if(update){
						sender.sendMessage(ChatColor.YELLOW + "An update is available: " + ChatColor.BLUE + name + ChatColor.YELLOW + " for " + ChatColor.BLUE + version);
						return true;
					}
				}
				return true;

			}
			// Any subcommand other than those handled above and toggle falls through to this help
			// list, which also shows reload to holders of kill.reload.
			if(!args[0].equalsIgnoreCase("toggle")){
				sender.sendMessage("\u00A7b=-----------------+  \u00A79 Private Death \u00A7b  +-----------------=");
				sender.sendMessage("\u00A7b= \u00A73Available commands\u00A7f:");
				sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a "+ "/pdm" + " " + "\u00A7c"+"info"+"  \u00A7f-\u00A7e" + "  Shows plugin info.");
				if(sender.hasPermission("pdm.toggle")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"toggle"+"  \u00A7f-\u00A7e" + "  Toggles seeing private death messages.");
				}
				if(sender.hasPermission("kill.reload") || (sender.hasPermission("pdm.reload"))){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"reload"+"  \u00A7f-\u00A7e" + "  Reloads the config file.");
				}
				if(sender.hasPermission("pdm.total")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"total"+"  \u00A7f-\u00A7e" + "  Total deahts." );
				}
				if(sender.hasPermission("pdm.update")){
					sender.sendMessage("\u00A7b=  \u00A75  - \u00A7a " + "/pdm" + " " + "\u00A7c"+"update"+"  \u00A7f-\u00A7e" + "  Check for updates.");
				}sender.sendMessage("\u00A7b=---------------------------------------------------=");

				return true;
			}

			// Toggle works only for players; a console sender skips this block and reaches return
			// false.
			if(sender instanceof Player){
				Player player = (Player)sender;
				if(sender.hasPermission("pdm.toggle")){
					// Opting out adds the name and opting in removes it, so repeated use flips the
					// state each time.
					if(!pdmtoggle.contains(player.getName())){
						sender.sendMessage(ChatColor.RED +"You can no longer see private death messages!");
						pdmtoggle.add(player.getName());
						return true;
					}else{
						sender.sendMessage(ChatColor.GREEN + "You can now see private death messages!");
						pdmtoggle.remove(player.getName());
						return true;
					}
				}else{

					sender.sendMessage(ChatColor.GOLD + "You do not have permission to use this command.");
					return true;
				}
			}
		}
		// Returning false for other commands or a console toggle makes Bukkit show the command's
		// usage text.
		return false;
	}
}
