package cz.dradaro.lib.config;

import cz.dradaro.lib.types.ColorFactory;
import cz.dradaro.lib.types.FontFactory;
import cz.dradaro.lib.types.RectangularShapeFactory;
import cz.dradaro.lib.types.StrokeFactory;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The abstract profile - it is possible to set, get and load a profile file.
 */
public abstract class AbstractProfile implements XMLPersistent {
  /**
   * Logger for <tt>cz.dradaro.lib.config</tt> package.
   */
  private static Logger logger = Logger.getLogger("cz.dradaro.lib.config");
  /**
   * Whether the profile is the default profile.
   */
  public Boolean defaultProfile = false;

  @Override
  public void loadFromXML(Element rootElement) {
    // getFields returns all public fields, including inherited ones such as defaultProfile.
    loadFromXML(rootElement, this.getClass().getFields());
  }

  /**
   * Loads the profile from XML - reflection version - loads only specified
   * fields.
   * @param rootElement The root element
   * @param fields The public fields to 'fill'
   */
  public void loadFromXML(Element rootElement, String[] fields) {
    Field[] f = new Field[fields.length];
    for (int i = 0; i < fields.length; i++) {
      try {
        // Unknown names are logged, and their array slots stay null.
        f[i] = this.getClass().getField(fields[i]);
      } catch (NoSuchFieldException e) {
        logger.error("Unknown field " + fields[i],  e);
      }
    }
    loadFromXML(rootElement, f);
  }
  /**
   * Loads the profile from XML - reflection version - loads only specified
   * fields.
   * @param rootElement The root element
   * @param fields The public fields to 'fill'
   */
  public void loadFromXML(Element rootElement, Field[] fields) {
    // A null element leaves every field unchanged; AbstractProfileMap relies on this when a child
    // element is absent.
    if (rootElement == null) {
      return;
    }

    for (Field f: fields) {
      if (f == null || !Modifier.isPublic(f.getModifiers())
          || Modifier.isStatic(f.getModifiers())) {
        continue;
      }
      String fName = f.getName();
      String fType = f.getType().getName();
      try {
        // A field is read only if its attribute exists or its current value is XMLPersistent, so
        // absent attributes keep their defaults. Dispatch uses the declared type name, so only the
        // boxed types listed here are parsed; a primitive field is reported as unsupported.
        if ((rootElement.getAttribute(fName) != null)
            || (f.get(this) instanceof XMLPersistent)) {
          if (fType.equals("java.lang.Boolean")) {
            // parseBoolean yields false for anything other than "true" in any letter case.
            f.set(this, Boolean.parseBoolean(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.lang.Integer")) {
            f.set(this, Integer.parseInt(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.lang.Double")) {
            f.set(this, Double.parseDouble(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.lang.String")) {
            f.set(this, rootElement.getAttributeValue(fName));
          } else if (fType.equals("java.awt.geom.RectangularShape")) {
            f.set(this, RectangularShapeFactory.parseRectangularShape(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.awt.Stroke")) {
            f.set(this, StrokeFactory.parseStroke(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.awt.Color")) {
            f.set(this, ColorFactory.parseColor(rootElement.getAttributeValue(fName)));
          } else if (fType.equals("java.awt.Font")) {
            f.set(this, FontFactory.parseFont(rootElement.getAttributeValue(fName)));
          } else if (f.get(this) instanceof XMLPersistent) {
            // Nested objects are loaded in place from the child element named after the field. The
            // existing instance is kept, so it must be non-null.
            Element child = rootElement.getChild(fName);
            if (child != null) {
              ((XMLPersistent) f.get(this)).loadFromXML(child);
            }
          } else {
            logger.warn("Unsupported profile type " + fType);
          }
        }
      } catch (RuntimeException e) {
        // A parse error such as NumberFormatException is logged, the field keeps its value, and
        // loading continues. Checked exceptions are logged the same way.
        logger.warn("Loading XML field error: " + fName, e);
      } catch (Exception e) {
        logger.warn("Loading XML field error: " + fName, e);
      }
    }
  }
  /**
   * Stores the profile to XML - reflection version - stores only specified
   * fields.
   * @param element The root element
   * @param fields The public fields
   */
  public Element storeToXML(Element element, String[] fields) {
    Field[] f = new Field[fields.length];
    for (int i = 0; i < fields.length; i++) {
      try {
        f[i] = this.getClass().getField(fields[i]);
      } catch (NoSuchFieldException e) {
        logger.error("Unknown field " + fields[i],  e);
      }
    }
    return storeToXML(element, f);
  }
    /**
     * Stores the profile to XML - reflection version - stores only specified
     * fields.
     * @param element The root element
     * @param fields The public fields
     * @return the element
     */
  public Element storeToXML(Element element, Field[] fields) {

    for (Field f : fields) {
      if (f == null || !Modifier.isPublic(f.getModifiers())
          || Modifier.isStatic(f.getModifiers())) {
        continue;
      }
      String fName = f.getName();

      Object value;
      try {
        value = f.get(this);
      } catch (IllegalArgumentException e1) {
        logger.error("Store field " + f.getName(),  e1);
        continue;
      } catch (IllegalAccessException e1) {
        logger.error("Store field " + f.getName(),  e1);
        continue;
      }
      // Nested XMLPersistent values become child elements and everything else becomes attributes,
      // matching what loadFromXML expects. Null values are not written, so loading keeps the
      // default.
      if (value instanceof XMLPersistent) {
        Element child = ((XMLPersistent) value).storeToXML(new Element(fName));
        element.addContent(child);
      } else if (value != null) {
        String strValue = null;
        if (value instanceof Color) {
          strValue = ColorFactory.toString((Color) value);
        } else if (value instanceof RectangularShape) {
          strValue = RectangularShapeFactory.toString((RectangularShape) value);
        } else if (value instanceof Stroke) {
          strValue = StrokeFactory.toString((Stroke) value);
        } else if (value instanceof Font) {
          strValue = FontFactory.toString((Font) value);
        } else {
          // Boxed numbers, Boolean and String use toString, which their parse methods in
          // loadFromXML read back.
          strValue = value.toString();
        }
        element.setAttribute(fName, strValue);
      }
    }
    return element;
  }

  @Override
  public Element storeToXML(Element element) {
    return storeToXML(element, this.getClass().getFields());
  }
}
