import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Scanner;

// class SudokuBoard holds a square grid of SudokuCells, made of subsquares,
// reads it from a grid file, checks it and keeps each cell's list of
// possible values

class SudokuBoard {

  // private data
  private int isSize; //inner subsquare size
  private int osSize; //outer square size
  private SudokuCell cells[][];

  // empty board, every cell 0, of side subsquareSize squared
  public SudokuBoard(int subsquareSize) {
    makeCells(subsquareSize);
    updateLists();
  }

  // copy of a board's values, for the solver to try values on; the solver
  // calls updateLists once it has set the value it tries
  public SudokuBoard(SudokuBoard sb) {
    makeCells(sb.isSize);
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++)
        cells[i][j].setValue(sb.cells[i][j].getValue());
  }

  // board read from a grid file: the subsquare size, then values row by row
  // until the grid is full, the file ends or a non-number is read; cells not
  // reached stay blank
  public SudokuBoard(String fileName) throws FileNotFoundException {
    Scanner scanr = new Scanner(new FileInputStream(fileName));
    try {
      makeCells(scanr.nextInt());
      for (int n = 0; n < osSize * osSize && scanr.hasNextInt(); n++)
        cells[n / osSize][n % osSize].setValue(scanr.nextInt());
    }
    finally {
      scanr.close();
    }
    updateLists();
  }

  private void makeCells(int subsquareSize) {
    isSize = subsquareSize;
    osSize = isSize * isSize;
    cells = new SudokuCell[osSize][osSize];
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++)
        cells[i][j] = new SudokuCell();
  }

  public int subsquareSize() {
    return isSize;
  }

  public int squareSize() {
    return osSize;
  }

  public SudokuCell cell(int row, int col) {
    return cells[row][col];
  }

  // the three groups that cell (row, col) belongs to, numbered rows first,
  // then columns from osSize, then subsquares from 2 * osSize
  public int[] units(int row, int col) {
    return new int[] {row, osSize + col,
      2 * osSize + (row / isSize) * isSize + col / isSize};
  }

  // refresh each blank cell's list of the values not yet used in its row,
  // column and subsquare; a filled cell's list is empty
  public void updateLists() {
    boolean used[][] = new boolean[3 * osSize][osSize + 1];
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++) {
        int v = cells[i][j].getValue();
        if (v > 0 && v <= osSize)
          for (int u : units(i, j))
            used[u][v] = true;
      }
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++) {
        int u[] = units(i, j);
        cells[i][j].getPossibles().clear();
        if (cells[i][j].getValue() == 0)
          for (int v = 1; v <= osSize; v++)
            if (!used[u[0]][v] && !used[u[1]][v] && !used[u[2]][v])
              cells[i][j].getPossibles().add(v);
      }
    return;
  }

  // false when a value stands twice in a row, column or subsquare, or a
  // value is greater than the square's side
  public boolean isValid() {
    boolean used[][] = new boolean[3 * osSize][osSize + 1];
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++) {
        int v = cells[i][j].getValue();
        if (v > osSize) return false;
        if (v > 0)
          for (int u : units(i, j)) {
            if (used[u][v]) return false;
            used[u][v] = true;
          }
      }
    return true;
  }
}
