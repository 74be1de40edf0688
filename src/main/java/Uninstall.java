/*
 * Uninstalls the mod installer. It picks the game folder and its parent folder for the current
 * operating system and asks the user to confirm. It then removes the installer's three folders and
 * offers three choices: delete the whole game folder, delete it but keep the saves, or keep it.
 * Each choice shows a result message. Every deletion goes through the recursive helper del.
 */
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Uninstall {

	public static void main(String[] args) {
		try {
			// A failure to set the look and feel is swallowed, so the dialogs fall back to the
			// default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e) {
		}
		
		String minecraftDir = "";
		String baseDir = "";

		// The OS name is lowercased so the substring checks ignore case. For example, "Windows 10"
		// matches "win".
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.contains("win")) {
			// Backslashes become forward slashes so the later "/" concatenations are consistent.
			// For example, C:\Users\x\AppData\Roaming gives C:/Users/x/AppData/Roaming/.minecraft.
			minecraftDir = System.getenv("APPDATA").replace("\\", "/") + "/.minecraft";
			baseDir = System.getenv("APPDATA").replace("\\", "/");
		} else if (osName.contains("mac")) {
			minecraftDir = System.getProperty("user.home").replace("\\", "/") + "/Library/Application Support/minecraft";
			baseDir = System.getProperty("user.home").replace("\\", "/") + "/Library/Application Support";
		} else if (osName.contains("solaris")) {
			minecraftDir = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
			baseDir = System.getProperty("user.home").replace("\\", "/");
		} else if (osName.contains("sunos")) {
			minecraftDir = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
			baseDir = System.getProperty("user.home").replace("\\", "/");
		} else if (osName.contains("linux")) {
			minecraftDir = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
			baseDir = System.getProperty("user.home").replace("\\", "/");
		} else if (osName.contains("unix")) {
			minecraftDir = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
			baseDir = System.getProperty("user.home").replace("\\", "/");
		} else {
			// On an unrecognised system the program exits here before anything is deleted.
			JOptionPane.showMessageDialog(null, "Betriebssystem unbekannt!", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		int answer = JOptionPane
				.showConfirmDialog(
						null,
						"<html><body>Möchtest Du wirklich den Minecraft Modinstaller vollständig löschen?<br><br>&copy; 2012-2015 Minecraft Modinstaller</body></html>",
						"Modinstaller entfernen?", JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the dialog, skips all deletion and goes straight
		// to the exit.
		if (answer == JOptionPane.YES_OPTION) {

			// These three installer folders are removed before the second question, whatever is
			// chosen there.
			del(new File(baseDir + "/Modinstaller"));
			
			del(new File(minecraftDir + "/bin/Modinstaller"));
			
			del(new File(minecraftDir + "/versions/Modinstaller"));
			
			Object[] options = { "vollständig löschen", "löschen, aber ohne Spielstände", "Nein" };
			int selected = JOptionPane.showOptionDialog(null,
					"Soll der .minecraft Ordner gelöscht werden, um alle installierten Mods zu entfernen?",
					"Minecraft löschen?", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, options[0]);

			// selected is the index into options: 0 deletes everything, 1 keeps saves and 2 keeps
			// the folder. Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which lands
			// in default and gets the same message as 2.
			switch (selected) {
			case 1:		
				// Delete everything in the game folder except the save games
				File dir = new File(minecraftDir);
				String[] children = dir.list();
				// A missing game folder lists as null and leaves nothing to delete.
				for (int i = 0; children != null && i < children.length; i++) {
					String filename = children[i];
					// Only a top-level entry named exactly "saves" is kept. The comparison is
					// case-sensitive.
					if (!filename.equals("saves")) {
						del(new File(minecraftDir + "/" + filename));
					}
				}
				JOptionPane
						.showMessageDialog(
								null,
								"Wir haben den Minecraft Modinstaller und das Spiel Minecraft OHNE die Spielstände gelöscht.\nBeim nächsten Starten des Minecraft Launchers werden die fehlenden Dateien wieder hinzugefügt.",
								"Löschen erfolgreich!", JOptionPane.INFORMATION_MESSAGE);
				fragen();
				return;
			case 0:
				del(new File(minecraftDir));
				// Success is judged by whether the folder still exists, not by del's return value.
				// A file that cannot be deleted leaves the folder in place.
				if (new File(minecraftDir).exists())
					JOptionPane.showMessageDialog(null, "Wir konnten nicht alle Dateien löschen.\nBitte schließe Minecraft und versuche es erneut.", "Error", JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane
						.showMessageDialog(
								null,
								"Wir haben den Minecraft Modinstaller und das Spiel Minecraft (incl. Mods) vollständig gelöscht.\nBeim nächsten Starten des Minecraft Launchers wird das Spiel Minecraft neu installiert",
								"Löschen erfolgreich!", JOptionPane.INFORMATION_MESSAGE);
				fragen();
				return;
			case 2:
				JOptionPane
						.showMessageDialog(
								null,
								"Wir haben den Minecraft Modinstaller vollständig entfernt.\nAlle installierten Mods sind jedoch noch im Spiel integriert.\nZum Löschen der Mods empfehlen wir ein \"Force Update\".",
								"Löschen erfolgreich!", JOptionPane.INFORMATION_MESSAGE);
				fragen();
				return;
			default:
				JOptionPane
				.showMessageDialog(
						null,
						"Wir haben den Minecraft Modinstaller vollständig entfernt.\nAlle installierten Mods sind jedoch noch im Spiel integriert.\nZum Löschen der Mods empfehlen wir ein \"Force Update\".",
						"Löschen erfolgreich!", JOptionPane.INFORMATION_MESSAGE);
fragen();
				break;
			}

		}
		// Reached only after a No answer or the default branch. Cases 0 to 2 return from main
		// without calling System.exit.
		System.exit(0);
	}
	
	
	public static void fragen(){
		
		
		
	}
	
	/** Recursively deletes the given file or directory. */
	public static boolean del(File dir) {
		// A missing path returns false without touching anything.
		if (dir.exists()) {
			// Children are deleted first because File.delete removes only empty directories.
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File aktFile : files) {
					del(aktFile);
				}
			}
			// The result reports only whether this top entry was removed. The children's return
			// values are not checked.
			return (dir.delete());
		} else
			return false;
	}
}
