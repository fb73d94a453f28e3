import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// class SudokuSolver solves a SudokuBoard: it fills in every forced value,
// then tries each possible value of the empty cell with the fewest, on a copy
// of the board, and repeats from there; it counts the values tried, the
// deepest level of nested tries and the tries that found no solution

class SudokuSolver {

  // private data
  private boolean trace; // print each value tried
  private boolean inOrder; // try possible values in ascending order
  private int valuesTestedCount;
  private int maxDepth;
  private int blindAlleysCount;

  // returns a new, solved board, or null when the grid has no solution;
  // start is left as it was
  public SudokuBoard solve(SudokuBoard start, boolean trace, boolean inOrder) {
    this.trace = trace;
    this.inOrder = inOrder;
    valuesTestedCount = 0;
    maxDepth = 0;
    blindAlleysCount = 0;
    SudokuBoard sb = new SudokuBoard(start);
    sb.updateLists();
    return search(sb, 0);
  }

  public int getValuesTestedCount() {
    return valuesTestedCount;
  }

  public int getMaxDepth() {
    return maxDepth;
  }

  public int getBlindAlleysCount() {
    return blindAlleysCount;
  }

  // solve sb in place from the given depth of nested tries
  private SudokuBoard search(SudokuBoard sb, int depth) {
    if (!fillForced(sb)) return null; // dead end

    // pick the empty cell with the fewest possible values
    int n = sb.squareSize(), row = -1, col = -1;
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++)
        if (sb.cell(i, j).getValue() == 0 && (row < 0 ||
            sb.cell(i, j).getPossibles().size() <
            sb.cell(row, col).getPossibles().size())) {
          row = i;
          col = j;
        }
    if (row < 0) return sb; // grid full: solved

    List<Integer> values = new ArrayList<Integer>(sb.cell(row, col).getPossibles());
    if (!inOrder) Collections.shuffle(values);
    maxDepth = Math.max(maxDepth, depth + 1);
    for (int v : values) {
      valuesTestedCount++;
      if (trace)
        System.out.println("depth " + (depth + 1) + " row " + row + " column " + col +
                           " value " + v);
      SudokuBoard tryBoard = new SudokuBoard(sb);
      tryBoard.cell(row, col).setValue(v);
      tryBoard.updateLists();
      SudokuBoard result = search(tryBoard, depth + 1);
      if (result != null) return result;
      blindAlleysCount++;
    }
    return null;
  }

  // fill in forced values, one at a time, until none is left: a cell's only
  // possible value, or a value that no other cell of its row, column or
  // subsquare can take; false at a dead end, a blank cell with no possible value
  private boolean fillForced(SudokuBoard sb) {
    int n = sb.squareSize();
    boolean forced = true;
    while (forced) {
      forced = false;
      // the blank cells where each value is possible, in each row, column and subsquare
      int counts[][] = new int[3 * n][n + 1];
      for (int i = 0; i < n; i++)
        for (int j = 0; j < n; j++)
          for (int v : sb.cell(i, j).getPossibles())
            for (int u : sb.units(i, j))
              counts[u][v]++;
      for (int i = 0; i < n && !forced; i++)
        for (int j = 0; j < n && !forced; j++) {
          SudokuCell c = sb.cell(i, j);
          if (c.getValue() != 0) continue;
          if (c.getPossibles().isEmpty()) return false;
          for (int v : c.getPossibles())
            for (int u : sb.units(i, j))
              if (!forced && (c.getPossibles().size() == 1 || counts[u][v] == 1)) {
                c.setValue(v);
                forced = true;
              }
        }
      if (forced) sb.updateLists();
    }
    return true;
  }
}
