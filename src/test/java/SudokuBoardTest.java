/*
 * Checks two SudokuBoard rules directly, without the window: how the file constructor reads a
 * grid, and which grids isValid refuses. Boards come from files written to a JUnit temporary
 * folder or from digit strings passed to GuiDriver.board.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the rules that Load File and Solve rest on: reading a grid file and
// checking a grid

class SudokuBoardTest {

  @TempDir
  File dir;

  @Test
  void readingStopsAtNonNumberAndLeavesRestBlank() throws Exception {
    File f = new File(dir, "grid.txt");
    // Subsquare 2 gives side 4. The values 1 2 3 4 fill row 0, then x fails hasNextInt, so the
    // last 1 is never read and the other twelve cells stay 0.
    Files.writeString(f.toPath(), "2\n1 2 3\n4 x 1\n");
    SudokuBoard sb = new SudokuBoard(f.getPath());
    assertEquals(4, sb.squareSize());
    int row0[] = {1, 2, 3, 4};
    for (int j = 0; j < 4; j++)
      assertEquals(row0[j], sb.cell(0, j).getValue());
    for (int n = 4; n < 16; n++)
      assertEquals(0, sb.cell(n / 4, n % 4).getValue());
    assertThrows(FileNotFoundException.class,
                 () -> new SudokuBoard(new File(dir, "none.txt").getPath()));
  }

  @Test
  void isValidRejectsDuplicateAndTooLargeValues() {
    assertTrue(GuiDriver.board(3, "123456789" + "456789123").isValid());
    assertFalse(GuiDriver.board(3, "1.......1").isValid()); // row
    assertFalse(GuiDriver.board(3, "2........" + ".........".repeat(7) + "2").isValid()); // column
    // Index 11 is row 1, column 2: the same subsquare as row 0, column 0, but not the same row or
    // column.
    assertFalse(GuiDriver.board(3, "3........" + "..3").isValid()); // subsquare
    // A 7 on a side-4 board makes isValid return false before the value is used as an index.
    assertFalse(GuiDriver.board(2, "7").isValid()); // greater than the side
  }
}
