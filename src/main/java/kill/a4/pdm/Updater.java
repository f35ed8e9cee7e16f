/*
 * Checks once, in the constructor, for a newer release. It reads a JSON array of file entries,
 * treats the last entry as the newest and compares the version ending its name with the plug-in's
 * own. The getters then report the outcome and that entry's name and game version.
 */
package kill.a4.pdm;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Tells whether the newest file in the update server's list, or in that at updater.url, is newer.
 */
public class Updater {

	public enum UpdateType {
		DEFAULT
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAIL_DBO
	}

	private UpdateResult result = UpdateResult.NO_UPDATE;
	private String latestName;
	private String latestGameVersion;

	public Updater(final JavaPlugin plugin, final int id, final File file, final UpdateType type, final boolean announce) {
		// The updater.url system property, when set, replaces the server address, as the tests do
		// to read a local file.
		try (Reader reader = new InputStreamReader(new URL(System.getProperty("updater.url", "https://api.curseforge.com/servermods/files?projectIds=" + id)).openStream())) {
			final JSONArray files = (JSONArray) JSONValue.parse(reader);
			final JSONObject latest = (JSONObject) files.get(files.size() - 1);
			latestName = (String) latest.get("name");
			latestGameVersion = (String) latest.get("gameVersion");
			// The regex keeps the trailing digits and dots, so "PrivateDeath v1.10" gives 1.10,
			// which Version ranks above 1.8 part by part; only a strictly greater version reports
			// an update.
			if (Version.parse(latestName.replaceAll(".*?([\\d.]+)$", "$1")).compareTo(Version.parse((String) plugin.getDescription().get("version"))) > 0) {
				result = UpdateResult.UPDATE_AVAILABLE;
			}
		} catch (final Exception e) {
			// Any failure ends here: no file, JSON that does not parse, an empty list (index -1),
			// or a name with no trailing version, which Version.parse rejects.
			result = UpdateResult.FAIL_DBO;
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}
}
