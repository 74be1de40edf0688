/*
 * Checks the uninstaller against a throwaway home folder: each test points user.home at a
 * temporary directory and os.name at a chosen system, scripts JOptionPane's static dialogs through
 * a Mockito mock, builds a fake installer and game tree, runs Uninstall.main and then checks which
 * files remain and which message appeared. setUp and tearDown must stay paired, because the system
 * properties are global and the static mock stays active on its thread until closed.
 */
import static com.github.stefanbirkner.systemlambda.SystemLambda.catchSystemExit;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.mockStatic;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

class UninstallTest {

	/**
	 * Prefix the Mac test passes as base and, with minecraft appended, as the game folder; the
	 * trailing slash lets install join further names directly.
	 */
	private static final String MAC_BASE = "Library/Application Support/";

	@TempDir
	File home;

	/**
	 * Saved in setUp so tearDown can put the real values back after each test.
	 */
	private String oldHome;
	private String oldOsName;
	private MockedStatic<JOptionPane> dialogs;

	@BeforeEach
	void setUp() throws IOException {
		oldHome = System.getProperty("user.home");
		oldOsName = System.getProperty("os.name");
		System.setProperty("user.home", home.getPath());
		// Linux is the default system, for which the game folder is expected at .minecraft
		// directly under home, as the install call below creates it.
		System.setProperty("os.name", "Linux");
		// Keeps real windows from opening; unstubbed int methods return 0, which equals
		// YES_OPTION.
		dialogs = mockStatic(JOptionPane.class);
		install("", ".minecraft");
	}

	@AfterEach
	void tearDown() {
		// Closing releases the static mock; left open, the next setUp's mockStatic on this thread
		// would throw.
		dialogs.close();
		System.setProperty("user.home", oldHome);
		System.setProperty("os.name", oldOsName);
	}

	/** The installer's folders under base, and a game folder mc with saves beside other entries. */
	private void install(String base, String mc) throws IOException {
		// With base "" and mc ".minecraft" this yields Modinstaller/settings.txt plus five files
		// under .minecraft: two in the installer's subfolders and three belonging to the game.
		for (String path : new String[] { base + "Modinstaller/settings.txt", mc + "/bin/Modinstaller/mod.jar",
				mc + "/versions/Modinstaller/Modinstaller.json", mc + "/saves/Welt/level.dat", mc + "/mods/mod.jar",
				mc + "/options.txt" }) {
			File file = new File(home, path);
			// mkdirs builds the whole parent chain so createNewFile cannot fail on a missing
			// folder; repeated calls leave existing files as they are.
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
	}

	private boolean exists(String path) {
		return new File(home, path).exists();
	}

	private void assertInstallerGone(String base, String mc) {
		assertFalse(exists(base + "Modinstaller"));
		assertFalse(exists(mc + "/bin/Modinstaller"));
		assertFalse(exists(mc + "/versions/Modinstaller"));
	}

	private void assertNothingDeleted() {
		assertTrue(exists("Modinstaller/settings.txt"));
		assertTrue(exists(".minecraft/bin/Modinstaller/mod.jar"));
		assertTrue(exists(".minecraft/versions/Modinstaller/Modinstaller.json"));
		assertGameKept();
	}

	private void assertGameKept() {
		assertTrue(exists(".minecraft/mods/mod.jar"));
		assertTrue(exists(".minecraft/saves/Welt/level.dat"));
	}

	/** Answers the first question with confirm and the second with the index of an option. */
	private void answer(int confirm, int option) {
		// The matchers accept any arguments, so every confirm and every option dialog in the test
		// returns the scripted value; the tests use option 0 for delete all, 1 for keep saves and
		// 2 for installer only.
		dialogs.when(() -> JOptionPane.showConfirmDialog(any(), any(), anyString(), anyInt())).thenReturn(confirm);
		dialogs.when(() -> JOptionPane.showOptionDialog(any(), any(), anyString(), anyInt(), anyInt(), any(), any(),
				any())).thenReturn(option);
	}

	private void assertSaid(String text) {
		// contains only requires the fragment to appear somewhere in the success text.
		dialogs.verify(() -> JOptionPane.showMessageDialog(isNull(), contains(text), eq("Löschen erfolgreich!"),
				eq(JOptionPane.INFORMATION_MESSAGE)));
	}

	@Test
	void answeringNoExitsAndDeletesNothing() throws Exception {
		answer(JOptionPane.NO_OPTION, 0);
		// catchSystemExit fails the test if main returns without calling System.exit, so refusing
		// must end with status 0.
		assertEquals(0, catchSystemExit(() -> Uninstall.main(new String[0])));
		assertNothingDeleted();
	}

	@Test
	void deletesInstallerAndWholeGameFolder() {
		answer(JOptionPane.YES_OPTION, 0);
		Uninstall.main(new String[0]);
		assertInstallerGone("", ".minecraft");
		assertFalse(exists(".minecraft"));
		assertSaid("(incl. Mods) vollständig gelöscht");
	}

	@Test
	void keepsOnlyTopLevelSaves() {
		answer(JOptionPane.YES_OPTION, 1);
		Uninstall.main(new String[0]);
		assertInstallerGone("", ".minecraft");
		// Exactly one entry may remain, so options.txt and mods must be gone while saves keeps its
		// contents.
		assertArrayEquals(new String[] { "saves" }, new File(home, ".minecraft").list());
		assertTrue(exists(".minecraft/saves/Welt/level.dat"));
		assertSaid("OHNE die Spielstände");
	}

	@Test
	void neinOrClosedDialogRemovesOnlyTheInstaller() throws Exception {
		answer(JOptionPane.YES_OPTION, 2);
		Uninstall.main(new String[0]);
		assertInstallerGone("", ".minecraft");
		assertGameKept();

		// The first run removed the installer folders, so they are rebuilt before checking that a
		// closed dialog acts like option 2 but also exits with 0.
		install("", ".minecraft");
		answer(JOptionPane.YES_OPTION, JOptionPane.CLOSED_OPTION);
		assertEquals(0, catchSystemExit(() -> Uninstall.main(new String[0])));
		assertInstallerGone("", ".minecraft");
		assertGameKept();
	}

	@Test
	void unknownSystemShowsErrorAndDeletesNothing() throws Exception {
		// A name that matches no known system, which must stop the run before any deletion.
		System.setProperty("os.name", "Plan 9");
		answer(JOptionPane.YES_OPTION, 2);
		assertEquals(0, catchSystemExit(() -> Uninstall.main(new String[0])));
		dialogs.verify(() -> JOptionPane.showMessageDialog(null, "Betriebssystem unbekannt!", "Error",
				JOptionPane.ERROR_MESSAGE));
		assertNothingDeleted();
	}

	@Test
	void macUsesApplicationSupport() throws IOException {
		System.setProperty("os.name", "Mac OS X");
		// The Linux tree from setUp is still present, so assertNothingDeleted afterwards proves
		// the Mac run left it untouched.
		install(MAC_BASE, MAC_BASE + "minecraft");
		answer(JOptionPane.YES_OPTION, 2);
		Uninstall.main(new String[0]);
		assertInstallerGone(MAC_BASE, MAC_BASE + "minecraft");
		assertNothingDeleted();
	}

	@Test
	void delRemovesNestedFoldersAndReportsMissingPaths() {
		// del reports false for a missing path and true after removing a non-empty folder tree.
		assertFalse(Uninstall.del(new File(home, "fehlt")));
		assertTrue(Uninstall.del(new File(home, ".minecraft")));
		assertFalse(exists(".minecraft"));
	}
}
