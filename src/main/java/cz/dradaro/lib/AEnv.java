package cz.dradaro.lib;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

/**
 * Class representing a window and menu extension. The methods
 * are static class members for easy usage.
 */
public final class AEnv {

  /**
   * Shows the window in the center of the screen and brings it
   * to the front.
   * @param window The window to show in the center of the screen
   */
  public static void showCenterScreen(final Window window) {
    // The window is positioned before it is shown, so it never appears at its old location first.
    positionCenterScreen(window);
    window.setVisible(true);
    window.toFront();
  }
  public static void positionCenterScreen(final Window window) {
    positionScreen(window, SwingConstants.CENTER);
  }
  /**
   * Same order as showCenterScreen: place the window, then show it and raise it.
   */
  public static void showScreen(final Window window, final int position) {
    positionScreen(window, position);
    window.setVisible(true);
    window.toFront();
  }
  /**
   * Moves the window to the specified position of the screen (one of the
   * constants specified in the <tt>SwingConstants</tt> class).
   * @param window The window to move
   * @param position Position on the screen
   */
  public static void positionScreen(final Window window, final int position) {
    // The window is first shrunk to at most 97% of the screen in each dimension, and the positions
    // are then computed from that shrunk size. For example, on a 1920x1080 screen the limit is
    // 1862x1047.
    Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension wSize = window.getSize();
    int maxWidth = (int) (0.97 * sSize.width);
    int maxHeight = (int) (0.97 * sSize.height);
    if (wSize.height > maxHeight) {
      wSize.height = maxHeight;
    }
    if (wSize.width > maxWidth) {
      wSize.width = maxWidth;
    }
    window.setSize(wSize);
    // The centered coordinates are the default. Any position constant not listed below, including
    // CENTER, leaves the window centered.
    int x = (sSize.width - wSize.width) / 2;
    int y = (sSize.height - wSize.height) / 2;
    if (position != SwingConstants.CENTER) {
      if (position == SwingConstants.NORTH_WEST) {
        x = 0;
        y = 0;
      } else if (position == SwingConstants.NORTH) {
        y = 0;
      } else if (position == SwingConstants.NORTH_EAST) {
        x = sSize.width - wSize.width;
        y = 0;
      } else if (position == SwingConstants.WEST) {
        x = 0;
      } else if (position == SwingConstants.EAST) {
        x = sSize.width - wSize.width;
      } else if (position == SwingConstants.SOUTH) {
        y = sSize.height - wSize.height;
      } else if (position == SwingConstants.SOUTH_WEST) {
        x = 0;
        y = sSize.height - wSize.height;
      } else if (position == SwingConstants.SOUTH_EAST) {
        x = sSize.width - wSize.width;
        y = sSize.height - wSize.height;
      }
    }
    window.setLocation(x, y);
  }

  /**
   * Shows the window in the center of the parent frame and brings it
   * to the front.
   * @param parent The parent window
   * @param window The window to show in the center of the parent
   */
  public static void showCenterWindow(final Container parent,
      final Window window) {
    positionCenterWindow(parent, window);
    window.setVisible(true);
    window.toFront();
  }
  /**
   * Moves the window into the center of the parent frame.
   * If a parent is not defined, uses the AEnv.positionCenterScreen()
   * @param parent The parent window
   * @param window The window to move in the center of the parent
   */
  public static void positionCenterWindow(final Container parent,
      final Window window) {
    // Without a parent the window is centered on the screen instead.
    if (parent == null) {
      positionCenterScreen(window); return;
    }
    Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension wSize = window.getSize();
    int maxWidth = (int) (0.97 * sSize.width);
    int maxHeight = (int) (0.97 * sSize.height);
    if (wSize.height > maxHeight) {
      wSize.height = maxHeight;
    }
    if (wSize.width > maxWidth) {
      wSize.width = maxWidth;
    }
    window.setSize(wSize);
    Rectangle pBounds = parent.getBounds();
    // A parent at exactly (0,0) is treated as not yet placed, so the window is centered on the
    // screen rather than on the parent.
    if (pBounds.x == pBounds.y && pBounds.x == 0) {
      positionCenterScreen(window); return;
    }
    // The window is centered on the parent and then clamped to the screen. Left and top are
    // clamped first, then right and bottom. Because the size is already at most 97% of the screen,
    // the final x and y stay non-negative. For example, a parent at x=100 with width 400 and a
    // 600-wide window gives 100 + (400-600)/2 = 0.
    int x = (pBounds.x + (pBounds.width - wSize.width) / 2);
    if (x < 0) {
      x = 0;
    }
    int y = (pBounds.y + (pBounds.height - wSize.height) / 2);
    if (y < 0) {
      y = 0;
    }
    if (x + wSize.width > sSize.width) {
      x = sSize.width - wSize.width;
    }
    if (y + wSize.height > sSize.height) {
      y = sSize.height - wSize.height;
    }
    window.setLocation(x, y);
  }

  /**
   * Sets the text to the specified 'AbstractButton', the character following
   * the '&' character is used as a mnemonic character/key.
   * @param text The text to set.
   * @param obj The button the text should be set to.
   */
  public static void setTextMnem(final String text, final AbstractButton obj) {
    // Only the first '&' is used, and the character after it becomes the mnemonic. The text must
    // not end with '&', because charAt(pos + 1) would then throw StringIndexOutOfBoundsException.
    int pos = text.indexOf("&");
    if (pos != -1) {
      char ch = text.charAt(pos + 1);
      obj.setMnemonic(ch);
      obj.setText(text.substring(0, pos) + text.substring(pos + 1));
    } else {
      obj.setText(text);
    }
  }

  /**
   * Strips the mnemonic character from the specified String.
   * @param text The text to strip.
   * @return The stripped text
   */
  public static String stripMnemText(final String text) {
    // Only the first '&' is removed, so "A&&B" becomes "A&B".
    int pos = text.indexOf("&");
    if (pos != -1) {
      return text.substring(0, pos) + text.substring(pos + 1);
    } else {
      return text;
    }
  }

  /**
   * Return a menu with its re-mapped (languages) name.
   * @param name The language re-mapped menu text.
   * @return The created menu.
   */
  public static JMenu createMenu(final String name) {
    JMenu menu = new JMenu();
    // An untranslated name shows up as "missing:" followed by the name.
    String text = Lang.get(name);
    setTextMnem(text, menu);
    return menu;
  }

  /**
   * Return a menu with its re-mapped (languages) name and optional
   * image.
   * @param name The name of the image and language re-mapped menu text.
   * @param imageURL The url of the image for the menu.
   * @return The created menu.
   */
  public static JMenu createMenu(final String name, final URL imageURL) {
    // The icon is added next to the translated text, and its description is the same translated
    // text.
    JMenu menu = createMenu(name);
    if (imageURL != null) {
      // Image found
      menu.setIcon(new ImageIcon(imageURL, Lang.get(name)));
    }
    return menu;
  }

  /**
   * Returns a menu item with its re-mapped (languages) name
   * and optional image.
   * @param name The name of the image and language re-mapped
   * menu text.
   * @param listener Listener to capture action events
   * @param imageURL The url of the image for the menu.
   * @return The created menu item.
   */
  public static JMenuItem createMenuItem(final String name,
      final ActionListener listener, final URL imageURL) {
    JMenuItem menuIt = createMenuItem(name, listener);
    if (imageURL != null) {
      // Image found
      menuIt.setIcon(new ImageIcon(imageURL, Lang.get(name)));
    } else {
      // Image not found
      menuIt.setText(stripMnemText(Lang.get(name)));
    }
    return menuIt;
  }

  /**
   * Returns a menu item with its re-mapped (languages) name.
   * @param name The language re-mapped menu text.
   * @param listener Listener to capture action events
   * @return The created menu item.
   */
  public static JMenuItem createMenuItem(final String name,
      final ActionListener listener) {
    // A plain JMenuItem is created when no item class is given.
    return createMenuItem(name, listener, JMenuItem.class);
  }


  /**
   * Returns the radio menu item with its re-mapped (languages) name.
   * @param name The language re-mapped menu text.
   * @param listener Listener to capture action events
   * @param checked Whether the item is checked or not
   * @param group The button group the item is added to
   * @return The created radio menu item.
   */
  public static JRadioButtonMenuItem createRadioMenuItem(final String name,
      final ActionListener listener, final boolean checked,
      final ButtonGroup group) {
    // The cast holds because the class-based factory creates exactly the requested type.
    JRadioButtonMenuItem menuIt = (JRadioButtonMenuItem) createMenuItem(name,
        listener, JRadioButtonMenuItem.class);
    menuIt.setSelected(checked);
    // The group must not be null; the item is selected before it is added to the group.
    group.add(menuIt);
    return menuIt;
  }

  /**
   * Returns the checkbox menu item with its re-mapped (languages) name.
   * @param name The language re-mapped menu text.
   * @param listener Listener to capture action events
   * @param checked Whether the item is checked or not
   * @return The created checkbox menu item.
   */
  public static JCheckBoxMenuItem createCheckMenuItem(final String name,
      final ActionListener listener, final boolean checked) {
    JCheckBoxMenuItem menuIt = (JCheckBoxMenuItem) createMenuItem(name,
        listener, JCheckBoxMenuItem.class);
    menuIt.setSelected(checked);
    return menuIt;
  }


  /**
   * Returns a menu item with its re-mapped (languages) name.
   * @param name The language re-mapped menu text.
   * @param listener Listener to capture action events
   * @param cls Class of the created menu
   * @return The created menu item.
   */
  public static JMenuItem createMenuItem(final String name,
      final ActionListener listener, final Class<?> cls) {
    // Classes are compared by identity, so any class other than these two, including subclasses,
    // produces a plain JMenuItem.
    JMenuItem menuIt;
    if (cls == JCheckBoxMenuItem.class) {
      menuIt = new JCheckBoxMenuItem();
    } else if (cls == JRadioButtonMenuItem.class) {
      menuIt = new JRadioButtonMenuItem();
    } else {
      menuIt = new JMenuItem();
    }
    String text = Lang.get(name);
    setTextMnem(text, menuIt);
    // The action command and the component name hold the untranslated key, so listeners can switch
    // on it whatever language is loaded.
    menuIt.setActionCommand(name);
    menuIt.addActionListener(listener);
    menuIt.setName(name);
    return menuIt;
  }


  /**
   * Transforms an AbstractButton into a image button (including tooltip).
   * The button is made non-focusable.
   * @param btn The button to transform.
   * @param image The image for the button - if null, sets the text.
   * @param text The text for the tooltip.
   * @return The transformed button
   */
  public static AbstractButton createImageButton(final AbstractButton btn,
      final ImageIcon image, final String text) {
    return createImageButton(btn, image, text, false);
  }

  /**
   * Transforms an AbstractButton into a image button (including tooltip).
   * Can optionally transform the button into a non-focusable button.
   * @param btn The button to transform.
   * @param image The image for the button - if null, sets the text.
   * @param text The text for the tooltip.
   * @param focusable Whether the button gets the focus control.
   * @return The transformed button
   */
  public static AbstractButton createImageButton(final AbstractButton btn,
      final ImageIcon image, final String text, final boolean focusable) {
    // With no image the translated text is shown. The tooltip is always translated, and the action
    // command stays the untranslated key.
    if (image != null) {
      btn.setIcon(image);
    } else {
      btn.setText(Lang.get(text));
    }
    btn.setActionCommand(text);
    btn.setIconTextGap(0);
    btn.setMargin(new Insets(1, 1, 1, 1));
    btn.setToolTipText(Lang.get(text));
    btn.setFocusable(focusable);
    return btn;
  }

  /**
   * Returns the parent window of specified <tt>Container</tt>.
   * @param item Container to search
   * @return The parent window of specified container, or <tt>null</tt>
   */
  public static Window getWindowParent(final Container item) {
    // The search starts at the parent, so a Window passed in itself is never returned. The result
    // is null when no ancestor is a Window.
    Container parent = item.getParent();
    while (parent != null && !(parent instanceof Window)) {
      parent = parent.getParent();
    }
    return (Window) parent;
  }
}
