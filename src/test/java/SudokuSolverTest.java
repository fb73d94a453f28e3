/*
 * Calls SudokuSolver.solve directly: one test sets the trace and in-order flags, the other reads
 * the count getters. The trace is caught by swapping System.out and restoring it in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

// the solver's rules beyond what the window shows: the trace and in-order
// flags that the window leaves off, and counts that start again at each solve

class SudokuSolverTest {

  @Test
  void inOrderTraceTriesAscendingValuesAndLeavesStartAlone() {
    SudokuBoard start = new SudokuBoard(2);
    PrintStream out = System.out;
    ByteArrayOutputStream trace = new ByteArrayOutputStream();
    System.setOut(new PrintStream(trace, true));
    SudokuBoard solution;
    try {
      // On an empty 4 by 4 grid nothing is forced. The strict < keeps (0,0) as the chosen cell,
      // and trying 1 first leads to a solution, so 1 stays.
      solution = new SudokuSolver().solve(start, true, true);
    }
    finally {
      System.setOut(out);
    }
    assertTrue(trace.toString().startsWith("depth 1 row 0 column 0 value 1"), trace.toString());
    assertEquals(1, solution.cell(0, 0).getValue());
    assertTrue(solution.isValid());
    for (int n = 0; n < 16; n++) {
      assertTrue(solution.cell(n / 4, n % 4).getValue() > 0);
      assertEquals(0, start.cell(n / 4, n % 4).getValue());
    }
  }

  @Test
  void countsStartAgainAtEachSolve() {
    SudokuSolver solver = new SudokuSolver();
    solver.solve(new SudokuBoard(3), false, false);
    assertTrue(solver.getValuesTestedCount() > 0 && solver.getMaxDepth() > 0);
    // Cell (0,8) has no possible value, so fillForced fails before any try, and all three counts
    // read 0 again.
    assertNull(solver.solve(GuiDriver.board(3, "12345678." + ".........".repeat(2) + "........9"),
                            false, false));
    assertEquals(0, solver.getValuesTestedCount() + solver.getMaxDepth() +
                 solver.getBlindAlleysCount());
  }
}
