/*
 * Keeps ten user-defined macro slots, each paired with a menu item whose action is bound to Ctrl
 * plus a digit, and persists them to a CSV configuration file. The single instance is created when
 * the class loads: the constructor builds all menu items first, then fills the slots from the file
 * if it is present. set and load keep each slot and its menu item in step through reflesh, and
 * flush writes every slot back in slot order.
 */
package com.pelvavik.macro;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.dto.Actions;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class UserMacroContainer {

    /**
     * Sits in a conf subdirectory of the application data directory; the constructor only calls
     * load when this exists as a regular file.
     */
    private static final File CONF_FILE = new File(
            PathConstants.APPDATA_DIR + "conf"
                    + SystemConstants.FILE_SEPARATOR + "userdefmacro.conf");

    /**
     * Created eagerly when the class is initialised, so the first getInstance call has already
     * registered the ten actions and read the configuration.
     */
    private static UserMacroContainer instance = new UserMacroContainer();

    public static UserMacroContainer getInstance() {
        return UserMacroContainer.instance;
    }

    /**
     * Slot i holds the macro run by the menu item at the same index; null means the slot is empty.
     */
    private UserDefMacro[] defMacros = new UserDefMacro[10];

    /**
     * Parallel to defMacros; each item's enabled state also decides whether its shortcut runs the
     * macro.
     */
    private JMenuItem[] menuItems = new JMenuItem[10];

    /**
     * Action for one slot; it registers itself with Actions in its own constructor.
     */
    public class ExecMacroAction extends ExAction {

        int i;

        public ExecMacroAction(int i) {
            this.i = i;
            // Ctrl+1 .. Ctrl+9, then Ctrl+0 for the tenth macro
            int key = i == 9 ? 0 : i + 1;
            // The digit char widens to an int, so the int key-code overload of getKeyStroke is
            // chosen and '1' (49) matches VK_1.
            this.putAcceleratorKey(KeyStroke.getKeyStroke(
                    String.valueOf(key).charAt(0), InputEvent.CTRL_DOWN_MASK));
            Actions.putAction(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Runs the macro later on the event dispatch thread, so the slot and menu state are
            // read at that moment rather than when the key was pressed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // A disabled item blocks the shortcut too, so an empty slot or
                    // setEnabled(false) suppresses execution even though the accelerator still
                    // fires.
                    if (menuItems[i].isEnabled()) {
                        if (defMacros[i] != null) {
                            try {
                                defMacros[i].execute();
                            } catch (Throwable t) {
                                // Any failure, errors included, goes to the shared error handler
                                // instead of escaping into the event queue.
                                SwUtil2.handleError(t);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public String getActionName() {
            return "userDefMacroAction" + i;
        }
    }

    /**
     * Menu items must exist before load or refleshAll runs, because both update menuItems[i] and
     * would fail on a null entry.
     */
    private UserMacroContainer() {
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = new JMenuItem(new ExecMacroAction(i));
        }
        if (CONF_FILE.exists() && CONF_FILE.isFile()) {
            load();
        } else {
            refleshAll();
        }
    }

    /**
     * No bounds check: an index outside 0..9 throws ArrayIndexOutOfBoundsException, and an empty
     * slot returns null.
     */
    public UserDefMacro get(int i) {
        return defMacros[i];
    }

    public JMenuItem getMenuItem(int i) {
        return menuItems[i];
    }

    /**
     * Replaces the slot and at once updates its menu item's label and enabled state; passing null
     * empties the slot.
     */
    public void set(int i, UserDefMacro userDefMacro) {
        defMacros[i] = userDefMacro;
        reflesh(i);
    }

    /**
     * A macro with a null or empty name counts as empty: the item is disabled and labelled with
     * its 1-based slot number, so slot 0 shows 1.
     */
    public void reflesh(int i) {
        if (defMacros[i] == null || StringUtil.isEmpty(defMacros[i].getName())) {
            menuItems[i].setEnabled(false);
            menuItems[i].setText("ユーザー定義マクロ" + (i + 1));
        } else {
            menuItems[i].setEnabled(true);
            menuItems[i].setText(defMacros[i].getName());
        }
    }

    public void refleshAll() {
        for (int i = 0; i < defMacros.length; i++) {
            reflesh(i);
        }
    }

    /**
     * Applies to all ten items whatever the slot contents; enabling afterwards also enables items
     * of empty slots, which then do nothing because actionPerformed checks for null.
     */
    public void setEnabled(boolean enabled) {
        for (JMenuItem menuItem : menuItems) {
            menuItem.setEnabled(enabled);
        }
    }

    /**
     * Reads the whole file as UTF-8 and parses it as CSV with comma separator, double-quote
     * quoting and no escape character. Row i fills slot i from column 0 (name) and column 1 (file
     * path); rows past the tenth are ignored, and slots without a row keep their current macro and
     * are only refreshed.
     */
    public void load() {
        Reader reader = null;
        ExCSVReader csvReader = null;
        try {
            reader = new StringReader(FileUtil.readAll(CONF_FILE, "UTF-8"));
            csvReader = new ExCSVReader(reader, ',', '"', '\0');
            List<String[]> list = csvReader.readAll();
            for (int i = 0; i < defMacros.length; i++) {
                if (i < list.size()) {
                    String[] data = list.get(i);
                    defMacros[i] = new UserDefMacro(
                            StringUtil.isEmpty(data[1]) ? null : new File(data[1]));
                    defMacros[i].setName(data[0]);
                    set(i, defMacros[i]);
                } else {
                    reflesh(i);
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a row with fewer than two fields, only refreshes the menu
            // items; slots already filled from earlier rows keep their new macros.
            refleshAll();
        } finally {
            try {
                if (csvReader != null) {
                    csvReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // Only a failure while closing is rethrown, wrapped as an unchecked exception.
                throw new IORuntimeException(e);
            }
        }
    }

    /**
     * Writes one CSV row per slot in slot order, so the row position alone ties a macro back to
     * its slot on the next load.
     */
    public void flush() {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < defMacros.length; i++) {
            UserDefMacro macro = defMacros[i];
            if (macro == null) {
                // An empty slot becomes three empty quoted fields; load reads back an empty name
                // and empty path, giving a disabled slot holding a nameless macro.
                sb.append("\"\"").append(",").append("\"\"").append(",").append("\"\"")
                        .append("\r\n");
            } else {
                // The macro's toString has to yield one complete row including its line break, or
                // later rows would shift to the wrong slots on reload.
                sb.append(macro.toString());
            }
        }

        FileUtil.ensureWritable(CONF_FILE);
        FileUtil.write(sb.toString(), CONF_FILE, "UTF-8");
    }
}
