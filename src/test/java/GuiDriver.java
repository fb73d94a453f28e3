import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// class GuiDriver starts SudokuGUI as its main does and works its window as a
// user would: its buttons, grid fields, file chooser and dialogs; needs a
// display (Xvfb)

class GuiDriver {

  JFrame frame;

  GuiDriver() {
    SudokuGUI.main(new String[0]);
    for (Frame f : Frame.getFrames())
      if (f.isDisplayable() && f.getTitle().equals("Sudoku GUI")) frame = (JFrame) f;
  }

  // close every window left open
  void close() throws Exception {
    onEdt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
      return null;
    });
  }

  // run on the event thread and wait for it, or for the dialog it opens to close
  static <T> T onEdt(Callable<T> c) throws Exception {
    FutureTask<T> task = new FutureTask<T>(c);
    SwingUtilities.invokeLater(task);
    return task.get(60, TimeUnit.SECONDS);
  }

  static <T extends Component> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(find( (Container) child, type));
    }
    return found;
  }

  static JButton button(Container c, String text) {
    for (JButton b : find(c, JButton.class))
      if (text.equals(b.getText())) return b;
    throw new AssertionError("no button " + text);
  }

  JButton button(String text) {
    return button(frame.getContentPane(), text);
  }

  void click(String text) throws Exception {
    onEdt(() -> {
      button(text).doClick();
      return null;
    });
  }

  // click a button that opens a dialog, without waiting for it
  void clickLater(String text) {
    SwingUtilities.invokeLater(() -> button(text).doClick());
  }

  String status() throws Exception {
    return onEdt(() -> find(frame.getContentPane(), JTextArea.class).get(0).getText());
  }

  List<JTextField> cells() {
    return find(frame.getContentPane(), JTextField.class);
  }

  // the grid row by row, a character a cell, "." for blank
  String grid() throws Exception {
    return onEdt(() -> {
      String s = "";
      for (JTextField f : cells())
        s += f.getText().isEmpty() ? "." : f.getText();
      return s;
    });
  }

  // type values into the grid row by row, a character a cell, "." for blank
  void enter(String values) throws Exception {
    onEdt(() -> {
      for (int n = 0; n < values.length(); n++)
        cells().get(n).setText(values.charAt(n) == '.' ? "" : values.substring(n, n + 1));
      return null;
    });
  }

  // the showing dialog with this title, once it is there
  JDialog dialog(String title) throws Exception {
    for (int tries = 0; tries < 200; tries++) {
      JDialog d = showingDialog();
      if (d != null && title.equals(d.getTitle())) return d;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  JDialog showingDialog() throws Exception {
    return onEdt(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog) return (JDialog) w;
      return null;
    });
  }

  // press a dialog's button, then wait for the program to go on
  void press(JDialog d, String text) throws Exception {
    onEdt(() -> {
      button(d.getContentPane(), text).doClick();
      return null;
    });
    onEdt(() -> null);
  }

  // close a dialog as its window's close box does
  void closeDialog(JDialog d) throws Exception {
    onEdt(() -> {
      d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
      return null;
    });
    onEdt(() -> null);
  }

  // Load File, then choose the file, or Cancel when it is null
  void load(File file) throws Exception {
    clickLater("Load File");
    choose("Load a Sudoku Grid File", file);
  }

  // Save File, then choose the file, or Cancel when it is null
  void save(File file) throws Exception {
    clickLater("Save File");
    choose("Save Sudoku Grid File", file);
  }

  // in the chooser with this title, choose the file, or Cancel when it is null
  private void choose(String title, File file) throws Exception {
    JFileChooser chooser = find(dialog(title).getContentPane(), JFileChooser.class).get(0);
    onEdt(() -> {
      if (file == null)
        chooser.cancelSelection();
      else {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
      return null;
    });
    onEdt(() -> null);
  }

  // a board of the given subsquare size with values row by row, "." or "0" for blank
  static SudokuBoard board(int subsquareSize, String values) {
    SudokuBoard sb = new SudokuBoard(subsquareSize);
    for (int n = 0; n < values.length(); n++)
      sb.cell(n / sb.squareSize(), n % sb.squareSize()).
        setValue(values.charAt(n) == '.' ? 0 : values.charAt(n) - '0');
    sb.updateLists();
    return sb;
  }
}
