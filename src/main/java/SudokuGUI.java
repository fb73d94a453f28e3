/*
 * Builds and runs a Swing window that shows a square Sudoku grid of text fields, lets the user
 * type or load starter values, and passes them to a SudokuSolver to fill in. Every button reports
 * to actionPerformed, which picks its branch by comparing the event source with each button field.
 * Values move between the on-screen cells and SudokuBoard objects through two converters:
 * unloadDialog reads cell text into a board, and loadDialog writes a board back as digits and
 * letters. The board field keeps the grid as it stood at the last Solve, so Revert can redisplay
 * it, while solution holds the solver's separate result. buildGrid sets the shared sizes isSize
 * and osSize, and it must run before either converter, because both loop over osSize.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.InputMismatchException;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

// class SudokuGUI implements ActionListener, handles the gui, buttons, file
// reading and writing, etc
// the gui itself is a JFrame

class SudokuGUI implements ActionListener {

  // public constants
  public static final String version = "SodukuGUI   Java V6.2 July 2014   A.Sample";

  // private constants
  private static String message1;
  /**
   * Start of the prompt that buildGrid assembles into message1, with the highest allowed value
   * inserted after it, for example "1 - 9" on a 9x9 grid.
   */
  private static final String message1a =
    "Load a grid file or enter grid values 1 - ";
  /**
   * Used only when the grid side is over 9: it lists the digits, then 0 and the letters, and
   * buildGrid appends the last letter, such as F for a 16x16 grid.
   */
  private static final String message1aa = "9, 0, A, B ... ";
  private static final String message1b =
    " so that each value appears only once in each row, column & subsquare";

  private static final String message2 = "Revert returns grid values before Solve";
  private static final String message3 = "No valid solution to this grid puzzle.";
  private static final String message4 = "Grid Saved to file ";
  private static final String message5 =
    "SORRY, File Error - cannot save to selected file";
  private static final String message6 =
    "SORRY, File Error - could not open selected file or the file is not in correct format.";
  private static final String message7 = " values loaded into grid";
  private static final String message8 =
    "SORRY, current grid invalid - duplicated value in a row, column or subsquare; or value greater than square's side";
  private static final String message9 = "Working on a Solution...";
  private static final String message10 = "Solution Displayed. Complexity:  ";
  private static final String message11 = "Reverted to grid before Solve";
  private static final String message12 = "Load File Cancelled";
  private static final String message13 = "Save File Cancelled";
  private static final String message15 =
    "Sorry, a program \"notepad\" not found on your PATH - try adding a symlink to your favourite text editor";
  private static final String message16 = "Solution not found - out of memory";

  // private data
  private SudokuBoard board; // current board
  /**
   * Kept apart from board so that Revert can still show the values from before Solve; it is null
   * before any solve and after a failed one.
   */
  private SudokuBoard solution; // solution board
  private SudokuSolver solver; // SudokuSolver object
  /**
   * Starts at 0, so the first buildGrid call always sees a size change and builds the cell panel.
   */
  private int isSize; //inner subsquare size
  /**
   * Number of cells along one side of the grid, and also the largest cell value; every loop over
   * cells and every value conversion uses it.
   */
  private int osSize; //outer square size

  // main window components
  private Point screenCentre = GraphicsEnvironment.getLocalGraphicsEnvironment().
    getCenterPoint();
  private Rectangle screenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().
    getMaximumWindowBounds();
  private JFrame gui = new JFrame();
  private JTextArea textBox;
  private JPanel cPanel;
  /**
   * Indexed [row][column] and rebuilt whenever the grid size changes, so its dimensions always
   * equal osSize.
   */
  private JTextField cells[][];
  private JPanel bPanel;
  private JButton quitButton, solveButton, resetButton, revertButton,
    saveButton, loadButton, helpButton, editButton;

  /**
   * One chooser serves both Load and Save, so each opens in the folder last used.
   */
  private JFileChooser chooser;

  // MAIN - constructs the SudokuGUI object, ie the gui itself
  public static void main(String[] args) {
    JFrame.setDefaultLookAndFeelDecorated(false);
    // The constructor builds and shows the window; after main returns, the program is driven by
    // button events.
    new SudokuGUI();
  }

  // SudokuGUI Constructor
  // Constructs SudokuGUI object
  // (gui itself), builds empty 9x9 dialog grid

  public SudokuGUI() {

    // create basic default board, assign constant strings, create solver etc
    board = null;
    solution = null;
    // One solver is reused for every Solve, and its counters supply the complexity figures shown
    // afterwards.
    solver = new SudokuSolver();

    gui.setTitle("Sudoku GUI");
    gui.setIconImage(new ImageIcon("SudokuGUI.gif").getImage());

    // build grid with current dialog text, default 3x3
    buildGrid(new SudokuBoard(3)); // default 3x3

    //create message box JTextArea  = 2 rows
    textBox = new JTextArea();
    // Two wrapped rows leave room for the longer status messages, such as the invalid-grid
    // warning.
    textBox.setRows(2);
    textBox.setLineWrap(true);
    textBox.setWrapStyleWord(true);
    textBox.setDisabledTextColor(Color.BLACK);
    // Disabling the area makes it read-only, and the disabled text colour set just above keeps its
    // messages black instead of greyed out.
    textBox.setEnabled(false);
    textBox.setText(message1);

    //add text to north of border layout
    gui.getContentPane().add(textBox, BorderLayout.NORTH);

    //create button panel, grid 2 rows x 4 cols and add buttons
    bPanel = new JPanel(new GridLayout(2, 4));

    loadButton = new JButton("Load File");
    // The same Insets object, with narrowed side margins, is applied to all eight buttons so they
    // fit in the 2 x 4 panel.
    Insets margin = loadButton.getMargin();
    margin.left = 2;
    margin.right = 2;
    loadButton.setMargin(margin);
    bPanel.add(loadButton);

    revertButton = new JButton("Revert");
    revertButton.setMargin(margin);
    // Stays disabled until a Solve succeeds, because before that there is no pre-solve grid that
    // differs from what is shown.
    revertButton.setEnabled(false);
    bPanel.add(revertButton);

    solveButton = new JButton("Solve");
    solveButton.setMargin(margin);
    bPanel.add(solveButton);

    saveButton = new JButton("Save File");
    saveButton.setMargin(margin);
    bPanel.add(saveButton);

    helpButton = new JButton("Help");
    helpButton.setMargin(margin);
    bPanel.add(helpButton);

    resetButton = new JButton("Reset All");
    resetButton.setMargin(margin);
    bPanel.add(resetButton);

    editButton = new JButton("Notepad");
    editButton.setMargin(margin);
    bPanel.add(editButton);

    quitButton = new JButton("Quit");
    quitButton.setMargin(margin);
    bPanel.add(quitButton);

    //add button panel to south of border layout
    gui.getContentPane().add(bPanel, BorderLayout.SOUTH);

    //add action listeners
    quitButton.addActionListener(this);
    solveButton.addActionListener(this);
    revertButton.addActionListener(this);
    resetButton.addActionListener(this);
    loadButton.addActionListener(this);
    saveButton.addActionListener(this);
    editButton.addActionListener(this);
    helpButton.addActionListener(this);

    // Closing the window ends the program, the same as the Quit branch.
    gui.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // file chooser for load and save dialog
    chooser = new JFileChooser(".");

    // Lays out the panels before pack sizes the frame around them, so the grid, message box and
    // buttons get their preferred sizes.
    gui.validate(); // aligns panels
    gui.pack(); // fits frame around contents
    gui.setVisible(true);
  } // end of constructor

  // user actions - called by events

  // implement action listener

  public void actionPerformed(ActionEvent ae) {

    //Check the source of the event
    String s = "";

    // Each branch below handles one button; the else-if chain means only one branch runs per
    // event.
    if (ae.getSource() == quitButton) {
      gui.dispose();
      System.exit(0);
    }
    else
    if (ae.getSource() == solveButton) {
      //Solve
      unloadDialog(board); //fills board
      // Board validity is checked on the freshly read values, so duplicates or out-of-range
      // entries typed by the user stop the solve before the solver is called.
      if (!board.isValid()) {
        s = message8;
      }
      else { //displays new board temporarily
        textBox.setText(message9);
        // The solve runs on the event thread, so the window is painted by hand here; otherwise the
        // "working" message would not appear until the solve finished.
        gui.update(gui.getGraphics());
        try {
          // On success the solver returns a separate board, so board still holds the starting
          // values for Revert; a null result means no solution.
          solution = solver.solve(board, false, false);
        }
        catch (OutOfMemoryError noRAM) {
          // After freeing what memory it can, the branch explains the limit in a dialog and
          // returns early, leaving the grid as the user entered it.
          System.gc();
          JOptionPane.showMessageDialog(gui,
                                        "Sorry, java has insufficient memory to solve\r\n"
                                        + "this puzzle.  You could try using the -Xmx switch\r\n"
                                        + "to allocate the java interpreter more memory, eg:\r\n"
                                        + "java -Xmx200m to increase to 200 megabytes.\r\n\r\n"
                                        + "Please note that solving blank grids with inner\r\n"
                                        + "square size greater than 5 will probably need too\r\n"
                                        + "much memory. This program is only practical for\r\n"
                                        + "inner grids with a side length of 2, 3, 4 or 5.",
                                        "ERROR: Out of memory",
                                        JOptionPane.ERROR_MESSAGE);
          textBox.setText(message16);
          solution = null;
          // end of procedure we are done
          return;
        }
        // The displayed figures are, in order, the values tried, the deepest level of trial
        // guesses and the count of failed search paths, joined with colons.
        if (solution != null) {
          loadDialog(solution);
          // display complexity measures
          s = message10 + solver.getValuesTestedCount() + ":" +
            solver.getMaxDepth() + ":" + solver.getBlindAlleysCount();
          // Revert becomes available only after a successful solve, since only then does the
          // display differ from board.
          revertButton.setEnabled(true);
        }
        else {
          s = message3;
          revertButton.setEnabled(false);
        }
      }
      textBox.setText(s);
    }
    else
    if (ae.getSource() == revertButton) {
      // Redisplays the grid as read at the last Solve; board was not changed by the solver.
      loadDialog(board);
      revertButton.setEnabled(false);
      textBox.setText(message11);
    }
    else
    if (ae.getSource() == resetButton) {
      // Clears every value of the current board without changing its size, then refreshes the
      // board's lists so it matches the now empty cells.
      for (int i = 0; i < board.squareSize(); i++) {
        for (int j = 0; j < board.squareSize(); j++) {
          board.cell(i, j).setValue(0);
        }
      }
      // updateLists is called after direct setValue calls so the board's bookkeeping matches the
      // cleared values before it is shown or solved.
      board.updateLists();
      loadDialog(board);
      revertButton.setEnabled(false);
      textBox.setText(message1);
    }
    else
    if (ae.getSource() == loadButton) {
      // Kept outside the try block so the scanner can be closed after either success or failure.
      Scanner scanr = null;
      // stream to read from file
      // open file with file chooser dialog
      String fname ="SDKInput.txt";

      // The main window is hidden while the chooser is open and shown again on every exit path of
      // this branch.
      gui.setVisible(false);
      chooser.setDialogTitle("Load a Sudoku Grid File");
      if (chooser.showOpenDialog(gui) != JFileChooser.APPROVE_OPTION) {
        textBox.setText(message12);
        gui.setVisible(true); // show board
        return;
      }
      // The full path is needed to open the file; the short name is used later only for the status
      // message.
      fname = chooser.getSelectedFile().getPath();
      try {
        scanr = new Scanner(new FileInputStream(fname));
        // Only the first number, the subsquare size, is read here, to refuse sizes outside 1 to 6
        // before a board is built; SudokuBoard then reads the whole file itself.
        int fisize = scanr.nextInt();
        if (fisize < 1 || fisize > 6)
          throw new InputMismatchException("Bad isSize < 1 or > 6");
        // open file to read grid numbers, quit if no good
        // make a local board instance to read numbers into
        SudokuBoard filebrd = new SudokuBoard( fname);
        // buildGrid makes filebrd the current board and rebuilds the cells only if its size
        // differs from the current grid.
        buildGrid(filebrd); // make grid compatible
        revertButton.setEnabled(false);
        // The status line shows the short file name followed by the usual entry prompt, which
        // buildGrid has already updated for the new size.
        fname = chooser.getSelectedFile().getName();
        s = fname + " " + "loaded." + " " + message1;
        textBox.setText(s);
      }
      catch (Exception err) {
        // Any failure, such as a missing file, a non-number first token or a size out of range,
        // leaves the previous grid and board in place.
        textBox.setText(message6);
      }
      // The scanner is closed here once the file has been read or has failed to load.
      if (scanr != null) scanr.close();
      gui.setVisible(true);
    }
    else
    if (ae.getSource() == saveButton) {
      // file output stream
      // open file with file chooser dialog
      gui.setVisible(false);
      chooser.setDialogTitle("Save Sudoku Grid File");

      // The window is shown again as soon as the dialog closes, so the cancel path and the
      // overwrite prompt both appear over a visible window.
      int retval = chooser.showSaveDialog(gui);
      gui.setVisible(true);
      if (retval != JFileChooser.APPROVE_OPTION) {
        textBox.setText(message13);
        return;
      }

      // The cells are copied into a new board of the same size, so saving keeps the user's latest
      // edits without changing board, which Revert depends on.
      SudokuBoard scratch = new SudokuBoard(board.subsquareSize());
      unloadDialog(scratch);

      // ask permission to overwrite existing file
      if (chooser.getSelectedFile().exists()) {
        // This confirmation happens only if the chosen file already exists; a new file is written
        // without asking.
        String confirm = "File \"" + chooser.getSelectedFile().getName() +
          "\" already exists -\r\nOverwrite (OK) or " +
          "Cancel?";
        String title = "Overwrite File?";
        // Only OK overwrites the file. Cancel, or closing the dialog any other way, stops the save.
        if (JOptionPane.showConfirmDialog(gui, confirm,
                                          title, JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE) !=
            JOptionPane.OK_OPTION) {
          textBox.setText(message13);
          return;
        }
      }

      try { // output file
        // An existing file is truncated and replaced; autoflush is on, and close at the end writes
        // out anything still buffered.
        PrintWriter pw = new PrintWriter(new FileOutputStream(chooser.
          getSelectedFile()), true);

        // print the grid rows with spaces and blank lines around
        // subsquares to make neat rectangles
        pw.print("" + scratch.subsquareSize() + "\r\n\r\n");
        // Values are printed row by row, first line the subsquare size, then the grid, so the file
        // can be loaded back in the same format.
        for (int i = 0; i < scratch.squareSize(); i++) {
          for (int j = 0; j < scratch.squareSize(); j++) {
            // A leading space pads single-digit values to two characters so the columns line up;
            // values 10 and above take the full width.
            if (scratch.cell(i, j).getValue() < 10) pw.print(" ");
            pw.print("" + scratch.cell(i, j).getValue() + " ");
            // Adds extra spacing after the last column of each subsquare; with isSize 3 this falls
            // after columns 2, 5 and 8.
            if (j % isSize == isSize - 1)
              pw.print("  ");
          }
          pw.print("\r\n");
          // A blank line after every isSize rows separates the horizontal bands of subsquares.
          if (i % isSize == isSize - 1)
            pw.print("\r\n");
        }
        pw.print("--- Grid Saved from SudokuGUI ---\r\n");
        // On large grids a note lists the letter-to-number mapping; for osSize 16 it reads A->10
        // ... F->15 and 0->16, since 16-11 added to 'A' gives 'F'.
        if ( osSize > 9) pw.print("Cell Value Translations from GUI:\r\n"
          +"A->10, B->11 ... "+(char)(osSize-11+'A')+"->"+(osSize-1)
          +", 0->"+(osSize)+"\r\n"+"0 is used here to denote blank cells\r\n");
        pw.close();
        // Only the file name, not the full path, is reported once the file has been written and
        // closed.
        s = message4 + chooser.getSelectedFile().getName();
        textBox.setText(s);
      }
      catch (FileNotFoundException err) {
        textBox.setText(message5);
      }
    }
    else
    if (ae.getSource() == editButton) {

      // The window is hidden, the external program is started without waiting for it, and the
      // window is shown again straight away.
      gui.setVisible(false); //hide gui

      s = message1; //restore message1

      // open notepad
      try {
        // If the program cannot be started, exec throws an IOException, and the status line then
        // shows the warning instead of the usual prompt.
        Runtime.getRuntime().exec("notepad");
      }
      catch (IOException ioErr) {
        s = message15;
      }

      textBox.setText(s);

      gui.setVisible(true); //show gui
    }
    else
    if (ae.getSource() == helpButton) {
      // The value range in the first help page follows the grid size: "1 to 9" for a 9x9 grid, or
      // a digits-and-letters range ending in F for a 16x16 grid.
      s =
        "                     Sudoku Puzzle Solver - General\n\n"
        + "This size game of Sudoku requires the user to enter values "
        + ( (osSize <= 9) ? ("1 to " + osSize) :
           "0...9,A,B,C..." + (char) ( (osSize - 11) + 'A'))
        + " so that each value occurs exactly\n"
        + "once in each row, column and inner subsquare. Games usually "
        + "have a number of starter values which lead to a\n"
        + "single solution.This program  solves user entered Sudoku "
        +
        "puzzle grids.  - simply fill in the starter values\n"
        + "or load them from a file and press Solve.  It will "
        + "calculate and return a solution to the same grid, if\n"
        + "there is a solution. The message status box at the top "
        +
        "will inform you if there is no possible solution\n"
        + "or if the starting grid is invalid to begin with.  "
        +
        "Where puzzles have more than one solution, only\n"
        + "the FIRST solution found is displayed.  On such grids "
        +
        "with multiple solutions, the algorithm may find\n"
        + "a different answer each time it is solved!  You can "
        + "observe this with a blank grid if you solve, revert,\n"
        + "and solve again.\n\n"
        +
        "Revert Button:\n"
        + "The revert button returns you to the grid  "
        + "displayed before the last use of the solve\n"
        + "button.  You can use it to solve a puzzle, revert to "
        + "the original, make changes and then solve again."
        + "\n\n"
        + "File Operations:\n"
        + "You can load and save Sudoku puzzles from and to text "
        + "files.  There is a button to load Notepad so that\n"
        + "you may make changes to the text files. Please read the "
        + "next help screen for the specification of these files,\n"
        + "but the format is apparent if you use notepad to look "
        + "at a file saved by the program.  Grid files may specify\n"
        +
        "a grid size other than 9x9 (subsquare with side length 3), "
        + "with but 6 is the upper limit.  Loading a grid file\n"
        + "with a different size is the only way the grid size can "
        + "be changed in this version.\n\n"
        +
        "    Press YES to view next help dialog or NO to exit help";

      // The help pages are chained: NO ends help at once, and any other answer moves to the next
      // page.
      if (JOptionPane.showConfirmDialog(gui, s,
                                        "Help 1 - Alex Sample's Sudoku Puzzle Solver",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE) == JOptionPane.NO_OPTION)
        return;
      s =
        "               Sudoku Puzzle Solver - Grid File Format\n\n"
        + "The grid file format is fairly specific. Extra white space is ignored but for human readability it is better to\n"
        + "keep it in a format similar to that saved by the progam. For example, a 9x9 with inner grid sides length 3:\n\n"
        +
        "3\n1  0  3  0  5  0  0  8  9\n0  0  0  4  3  6  5  0  0\n...\n... etc rows 3 through 9\n...\n"
        +
        "Textual comments -  As many comments as you wish can follow the grid values.\n\n"
        +
        "Only the initial number specifying the inner grid side length (3 in this example) is mandatory - the rest\n"
        +
        "(9 rows of 9 numbers in this example) each separated by spaces or a new line, is read into the grid until\n"
        +
        "the grid is filled, end of file is reached or a non-number is read, in which case the remaining grid cells\n"
        + "are left as blank.  A \"0\" means no value or blank and is required in the grid files.\n\n"
        +
        "For Grids larger than 9x9 the GUI values A,B,C... are translated to 10,11,12.... and 0 to size of grid.\n\n"
        +
        "To see an example, reset the grid, solve, save and use notepad to examine the grid file produced.\n\n"
        +
        "Qn:   Why is 3 at the top required?\n"
        + "A:    The 3 in this example means inner square size 3. This specifies the sides of the grid (9=3x3) which is also the\n"
        +
        "range of values to be placed in the grid 1 through 9. For a 16x16 grid the inner square size is 4 with values 1 - 16.\n"
        +
        "The program needs" +
        "this information to re-draw and solve the grid.\n\n"
        +
        "         Press YES to view next help dialog or NO to exit help";
      if (JOptionPane.showConfirmDialog(gui, s,
                                        "Help 2 - Alex Sample's Sudoku Puzzle Solver",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE) == JOptionPane.NO_OPTION)
        return;
      s =
        "                Sudoku Puzzle Solver - Usage and Notes\n\n"
        +
        "Entering numbers on the grid:  Although the dialog box will allow you to enter letters and numbers greater than the\n"
        +
        "length of a side it makes no sense to do so and so they are ignored and treated as blank cells.\n\n"
        + "Solution Complexity: Three numbers, which are a very broad" +
        "measure of the solution complexity, are displayed in the\n"
        +
        "message line at the top each time a sudoku grid is solved. In short, the Algorithm does a first cut by filling in all\n"
        +
        "easily determined (forced) values and then investigates alternative possible values for a selected empty cell by\n"
        +
        "filling in that value and repeating the algorithm.  For \"easy\" puzzle grids the first cut may sometimes find the\n"
        +
        "solution by just filling in the forced values without the need to test one or more possible values in any cell.  A\n"
        +
        "value is forced into a cell if it is the only value unused in a row, column or subsquare; or when the cell is the only\n"
        +
        "one in a row, column or subsquare for which the value is a possibility.\n" +
        "The complexity metrics record this activity, looking like: \"3792; 19; 1890\".\n"
        + " The meaning of these 3 numbers are: 3792) The total number of times the algorithm had to try out one of a possible\n"
        +
        "set of values in a cell;  19) The maximum depth to which the algorithm had to \"try out\" values [at most the number of\n"
        +
        "cells in a grid]; and, 1890) a count of the number of unsuccessful search paths. For the same puzzle solution\n" +
        "complexity may vary each time it is solved, as the solution algorithm randomly selects the order of valid values to \n"
        +
        "try when there is more than one possible solution path to explore.\n\n" +
        "\tPress YES to view next help dialog or NO to exit help";
      // Same pattern as the earlier pages; a NO answer skips the final details page.
      if (JOptionPane.showConfirmDialog(gui, s,
                                        "Help 3 - Alex Sample's Sudoku Puzzle Solver",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE) == JOptionPane.NO_OPTION)
        return;

      s =
        "Sudoku Puzzle Solver - Author's Details\n\n"
        + "Sudoku Java GUI Version 6.2 - July 2014\n\n"
        + "Compiled with Sun Java SDK 1.5.0_04\n"
        + "NOT FOR COMMERCIAL USE, SALE OR RESALE\n\n"
        + "Alex Sample, Exampletown\n\n"
        + "Email:   alex.sample@mail.example\n"
        + "Web:     http://www.home.example/~asample";
      // The last page is a plain message dialog, so help ends when it is closed.
      JOptionPane.showMessageDialog(gui, s,
                                    "Help 4 - Alex Sample's Sudoku Puzzle Solver",
                                    JOptionPane.PLAIN_MESSAGE);
    }
  }

  // called from constructor and loads from file
  private void buildGrid(SudokuBoard sb) {
    // The do-while(false) runs its body once and lets the null check break out without running the
    // rest of the body.
    do { // so can use break
      if (sb == null) break;
      //if not the same size, rebuild and centre window
      if (sb.subsquareSize() != isSize) {
        // The sizes are updated before anything else in this block, because the prompt text, the
        // cell array and the shading below all depend on the new values.
        isSize = sb.subsquareSize();
        osSize = sb.squareSize();

        // For grids up to 9 the prompt names the top value as a number; above 9 it names the last
        // letter, for example 'F' when osSize is 16.
        if (osSize <= 9)
          message1 = message1a + osSize + message1b;
        else
          message1 = message1a + message1aa + (char) (osSize - 11 + 'A') +
            message1b;

        if (textBox != null) textBox.setText(message1);

        // The old cell panel is removed so the new one replaces it in the centre of the layout
        // instead of being added beside it.
        if (cPanel != null)
          gui.getContentPane().remove(cPanel);
        // A fresh text field is created for every cell, so any text in the old grid is discarded;
        // loadDialog fills the new fields below.
        cPanel = new JPanel(new GridLayout(osSize, osSize));
        cells = new JTextField[osSize][osSize];
        // Each field is sized for two characters, enough for one digit or letter.
        int digits = 2; // columns per cell text field
        for (int i = 0; i < osSize; i++) {
          for (int j = 0; j < osSize; j++) {
            cells[i][j] = new JTextField(digits);
            cells[i][j].setHorizontalAlignment(JTextField.CENTER);
            // Subsquares are shaded like a chessboard: with isSize 3, cell (0,4) gives 0+1=1 and
            // is grey, while cell (4,4) gives 1+1=2 and stays white.
            if ( (i / isSize + j / isSize) % 2 == 1) {
              // alternate grey background to show subsquares
              cells[i][j].setBackground(Color.LIGHT_GRAY);
            }
            cPanel.add(cells[i][j]);
          }
        }
        gui.getContentPane().add(cPanel, BorderLayout.CENTER);
        // The frame is returned to normal state first so that pack can shrink a frame left
        // maximised by an earlier, larger grid.
        gui.setExtendedState(Frame.NORMAL);
        gui.setSize(100, 100);
        gui.validate();
        gui.pack();
        // If the packed frame fits within the usable screen area it is centred; otherwise it is
        // maximised so more of the grid stays visible.
        if (screenSize.height > gui.getHeight() &&
            screenSize.width > gui.getWidth())
          gui.setLocation( ( (screenSize.width - gui.getWidth()) / 2),
                          ( (screenSize.height - gui.getHeight()) / 2));
        else
          // too big for the screen, maximise instead
          gui.setExtendedState(Frame.MAXIMIZED_BOTH);
      }
      // board is replaced even when the size is unchanged, so a loaded file of the same size still
      // becomes the current board.
      board = sb;
      loadDialog(board);
    }
    while (false);
    return;
  }

  // Load board into dialog
  private void loadDialog(SudokuBoard sb) {

    // osSize must already match sb, as buildGrid ensures, because cells and sb are indexed by the
    // same loop bounds.
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++) {
        String s = "";
        // Zero stands for a blank cell and is shown as an empty field.
        if (sb.cell(i, j).getValue() != 0) {
          int c = sb.cell(i, j).getValue();
          // On grids larger than 9x9 the top value osSize wraps to 0, so on a 16x16 grid the value
          // 16 shows as "0".
          if (osSize > 9 && osSize <= 36) { //allow A...Z
            c = c % osSize;
          }
          // Values 10 and above become letters: 10 is 'A' and 12 is 'C', and the 36 cap keeps the
          // result within 'Z'.
          if (c > 9 && osSize <= 36)
            s += (char) (c - 10 + 'A');
          else
            s += c;
        }
        (cells[i][j]).setText(s);
      }
    return;
  }

  // Unload board
  // Copy each dialog cell into the given board: digits 1 thru 9 and
  // letters A... as values, 0 as the grid size on large grids,
  // anything else as blank; then update the board's lists
  private void unloadDialog(SudokuBoard sb) {
    // Each cell is read independently, and any text that cannot be read as a value stores 0
    // (blank) for that cell instead of raising an error.
    for (int i = 0; i < osSize; i++)
      for (int j = 0; j < osSize; j++)
        try {
        // Plain integers go through this path; a letter, or any other text that is not a whole
        // number, throws and is handled in the catch below.
        int c = Integer.parseInt( (cells[i][j]).getText());
        // On large grids a typed 0 means the top value, so "0" on a 16x16 grid stores 16, the
        // inverse of loadDialog's wrap.
        if (osSize > 9 && c == 0)
          sb.cell(i, j).setValue(osSize);
        else
        if (c < 1 ||
            c > 9)
          sb.cell(i, j).setValue(0);
        else
          sb.cell(i, j).setValue(c);
      }
      catch (NumberFormatException err) {
        // Empty fields and text longer than one character that are not numbers are stored as
        // blank.
        if ( (cells[i][j]).getText().length() != 1)
          sb.cell(i, j).setValue(0);
        else {
          // Letters may be typed in either case, since each one is uppercased before conversion.
          char c = Character.toUpperCase( ( (cells[i][j]).getText().charAt(0)));
          // Maps 'A' to 10 and 'B' to 11; any letter whose number reaches osSize, and any
          // character before 'A', is stored as blank.
          int n = c - 'A' + 10;
          if (n < 10 || n >= osSize)
            sb.cell(i, j).setValue(0);
          else
            sb.cell(i, j).setValue(n);
        }
      }

    // The board's lists are refreshed after all cells are written, so validity checks and the
    // solver see the new values.
    sb.updateLists();
    return;
  }
}
