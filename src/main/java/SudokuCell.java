import java.util.ArrayList;
import java.util.List;

// class SudokuCell is one cell of a SudokuBoard: its value, 0 for blank, and
// the list of values still possible in its row, column and subsquare, which
// the board refreshes in updateLists

class SudokuCell {

  // private data
  private int value; // 0 is blank
  private List<Integer> possibles = new ArrayList<Integer>();

  public int getValue() {
    return value;
  }

  public void setValue(int v) {
    value = v;
  }

  // values still possible here, as of the board's last updateLists
  public List<Integer> getPossibles() {
    return possibles;
  }
}
