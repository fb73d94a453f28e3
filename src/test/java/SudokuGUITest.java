/*
 * Drives the real Sudoku window through GuiDriver. Each test gets a fresh window in start, and
 * close disposes every window so none carries into the next test. Tests type a grid or load one
 * from a temporary folder, click buttons, then read the status text and the grid back as one
 * character per cell. assertSolves checks a shown answer by rebuilding it as a SudokuBoard.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the window's jobs, each worked through SudokuGUI's own buttons, fields,
// file chooser and dialogs

class SudokuGUITest {

  static final String message1 =
    "Load a grid file or enter grid values 1 - 9 so that each value appears only once in each row, column & subsquare";
  static final String puzzle =
    "53..7....6..195....98....6.8...6...34..8.3..17...2...6.6....28....419..5....8..79";

  @TempDir
  File dir;

  GuiDriver gui;

  @BeforeEach
  void start() {
    gui = new GuiDriver();
  }

  @AfterEach
  void close() throws Exception {
    gui.close();
  }

  // the displayed grid is full, valid and keeps the puzzle's starter values
  static void assertSolves(String puzzle, String grid) {
    assertFalse(grid.contains("."), grid);
    // GuiDriver.board reads each character as one digit, so this check fits 9 by 9 grids whose
    // values are 1 to 9.
    assertTrue(GuiDriver.board(3, grid).isValid(), grid);
    // Starter values must survive: each non-dot puzzle character must match the same place in the
    // solved grid.
    for (int n = 0; n < puzzle.length(); n++)
      if (puzzle.charAt(n) != '.') assertEquals(puzzle.charAt(n), grid.charAt(n));
  }

  @Test
  void startsWithEmpty9x9Grid() throws Exception {
    assertEquals("Sudoku GUI", gui.frame.getTitle());
    assertTrue(gui.frame.isShowing());
    assertEquals(message1, gui.status());
    assertEquals(".".repeat(81), gui.grid());
    // Cell 3 is the first cell of the top row's second subsquare; the test expects it light gray
    // and cell 0 not.
    assertEquals(Color.LIGHT_GRAY, gui.cells().get(3).getBackground());
    assertFalse(Color.LIGHT_GRAY.equals(gui.cells().get(0).getBackground()));
    for (String b : new String[] {"Load File", "Solve", "Save File", "Help", "Reset All",
                                  "Notepad", "Quit"})
      assertTrue(gui.button(b).isEnabled(), b);
    assertFalse(gui.button("Revert").isEnabled());
  }

  @Test
  void helpYesMovesOnAndNoEndsIt() throws Exception {
    // The click uses clickLater because the Help dialog holds up the event-thread call until it
    // closes. Yes on the first dialog leads to the second, and No there leaves no dialog showing.
    gui.clickLater("Help");
    gui.press(gui.dialog("Help 1 - Alex Sample's Sudoku Puzzle Solver"), "Yes");
    gui.press(gui.dialog("Help 2 - Alex Sample's Sudoku Puzzle Solver"), "No");
    assertNull(gui.showingDialog());
  }

  @Test
  void solveShowsSolutionAndCounts() throws Exception {
    gui.enter(puzzle);
    gui.click("Solve");
    // The status must end with three whole numbers joined by colons, after two spaces.
    assertTrue(gui.status().matches("Solution Displayed. Complexity:  \\d+:\\d+:\\d+"),
               gui.status());
    assertSolves(puzzle, gui.grid());
    assertTrue(gui.button("Revert").isEnabled());
  }

  @Test
  void solveRejectsInvalidGridAndReportsNoSolution() throws Exception {
    // Two 5s side by side in the top row break the row rule, so Solve refuses the grid.
    gui.enter("55");
    gui.click("Solve");
    assertTrue(gui.status().startsWith("SORRY, current grid invalid - "), gui.status());

    // 1-8 in the top row and a 9 lower down in the last column: valid, but no solution
    gui.enter("12345678." + "........." + "........." + "........9");
    gui.click("Solve");
    // Cell (0,8) needs 9 to complete its row, but column 8 already holds a 9, so no solution
    // exists and Revert stays off.
    assertEquals("No valid solution to this grid puzzle.", gui.status());
    assertFalse(gui.button("Revert").isEnabled());
  }

  @Test
  void revertShowsGridBeforeSolve() throws Exception {
    gui.enter(puzzle);
    gui.click("Solve");
    gui.click("Revert");
    assertEquals(puzzle, gui.grid());
    assertEquals("Reverted to grid before Solve", gui.status());
    assertFalse(gui.button("Revert").isEnabled());
    gui.click("Solve");
    assertSolves(puzzle, gui.grid());
  }

  @Test
  void resetAllBlanksEveryCell() throws Exception {
    gui.enter(puzzle);
    gui.click("Solve");
    gui.click("Reset All");
    assertEquals(".".repeat(81), gui.grid());
    assertEquals(message1, gui.status());
    assertFalse(gui.button("Revert").isEnabled());
  }

  @Test
  void loadFileRebuildsGridAtFileSize() throws Exception {
    File f = new File(dir, "grid16.txt");
    Files.writeString(f.toPath(), "4\n1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16\n");
    gui.load(f);
    // Values 10 to 15 show as A to F and 16 as 0, one character a cell: 16 shown cells and 240
    // blank ones.
    assertEquals("123456789ABCDEF0" + ".".repeat(240), gui.grid());
    assertTrue(gui.status().startsWith("grid16.txt loaded. Load a grid file or enter grid values 1 - 9, 0, A, B ... F so"),
               gui.status());
    assertTrue(gui.frame.isShowing());
    // Solve reads the letters and 0 back as 10 to 16
    gui.click("Solve");
    assertTrue(gui.grid().startsWith("123456789ABCDEF0"), gui.grid());
  }

  @Test
  void loadFileRejectsBadFilesAndCancel() throws Exception {
    File f = new File(dir, "bad.txt");
    // A subsquare size of 7 and a first token that is not a number must both give the file error.
    // The text fails at the first nextInt in SudokuBoard's file constructor, and the 81-cell grid
    // stays.
    for (String text : new String[] {"7\n1 2 3\n", "not a grid\n"}) {
      Files.writeString(f.toPath(), text);
      gui.load(f);
      assertEquals("SORRY, File Error - could not open selected file or the file is not in correct format.",
                   gui.status());
      assertEquals(81, gui.cells().size());
    }
    gui.load(null);
    assertEquals("Load File Cancelled", gui.status());
    assertTrue(gui.frame.isShowing());
  }

  @Test
  void saveFileWritesGridThatLoadsBack() throws Exception {
    File f = new File(dir, "saved.txt");
    gui.enter(puzzle);
    gui.save(f);
    assertEquals("Grid Saved to file saved.txt", gui.status());
    // The saved text starts with the subsquare size and a blank line, with \r\n line ends. Blanks
    // are written as 0, and a wider gap follows each third value.
    assertTrue(Files.readString(f.toPath()).startsWith("3\r\n\r\n 5  3  0    0  7  0"));
    gui.click("Reset All");
    gui.load(f);
    assertEquals(puzzle, gui.grid());
  }

  @Test
  void saveFileKeepsFileUnlessOverwriteIsOk() throws Exception {
    File f = new File(dir, "saved.txt");
    Files.writeString(f.toPath(), "old");
    gui.save(f);
    // Closing the overwrite question with its close box counts as a cancel, so the file keeps its
    // old text.
    gui.closeDialog(gui.dialog("Overwrite File?"));
    assertEquals("old", Files.readString(f.toPath()));
    assertEquals("Save File Cancelled", gui.status());

    gui.save(f);
    gui.press(gui.dialog("Overwrite File?"), "OK");
    assertEquals("Grid Saved to file saved.txt", gui.status());
    assertTrue(Files.readString(f.toPath()).startsWith("3"));

    gui.save(null);
    assertEquals("Save File Cancelled", gui.status());

    gui.save(new File(dir, "no/such/folder/grid.txt"));
    assertEquals("SORRY, File Error - cannot save to selected file", gui.status());
  }

  @Test
  void notepadMissingFromPathIsReported() throws Exception {
    gui.click("Notepad");
    assertTrue(gui.status().startsWith("Sorry, a program \"notepad\" not found on your PATH"),
               gui.status());
    assertTrue(gui.frame.isShowing());
  }

  @Test
  @SuppressWarnings("removal")
  void quitAndClosingTheWindowEndTheProgram() throws Exception {
    List<Integer> exits = new ArrayList<Integer>(); // each exit's status
    // checkPermission allows everything, so the test can later clear this manager. checkExit
    // records each status and throws, so System.exit returns to its caller instead of stopping the
    // JVM.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
    try {
      // The exception thrown on the event thread comes back from onEdt's FutureTask as an
      // ExecutionException. The close box and Quit must each try to exit with status 0.
      assertThrows(ExecutionException.class, () -> GuiDriver.onEdt(() -> {
        gui.frame.dispatchEvent(new WindowEvent(gui.frame, WindowEvent.WINDOW_CLOSING));
        return null;
      }));
      assertThrows(ExecutionException.class, () -> gui.click("Quit"));
    }
    finally {
      System.setSecurityManager(null);
    }
    assertEquals(List.of(0, 0), exits);
    assertFalse(gui.frame.isDisplayable());
  }
}
