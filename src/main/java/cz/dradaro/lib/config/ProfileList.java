/*
 * Keeps a list of profiles that persists as an XML file whose root has one child per profile. On
 * load, each child's element name, prefixed by classPath, picks the profile class, which is
 * instantiated by reflection and fills itself from the element. Saving does the reverse. Lookups
 * find a profile by comparing a public field's value, or by its defaultProfile flag.
 */
package cz.dradaro.lib.config;

import cz.dradaro.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A list of profiles - it is possible to load it from and store it to
 * an XML file.
 */
public class ProfileList<E extends AbstractProfile> extends Vector<E> {
  private static final long serialVersionUID = -9033453525646935847L;

  private static Logger logger = Logger.getLogger("cz.dradaro.lib.config");

  protected String configName;
  protected String classPath;
  protected File file;

  public ProfileList(final String configName, final String classPath, final String path) {
    this.configName = configName;
    this.classPath = classPath;
    // The file is configName plus ".xml" inside the given directory; a config named "print" in
    // directory "conf" maps to conf/print.xml.
    this.file = new File(path, configName + ".xml");
  }

  public ProfileList() {
    // A list built this way has no file, so load and save throw IllegalStateException; it can only
    // be filled in memory.
    this.configName = null;
  }

  public void load() throws IOException {
    if (configName == null) {
      throw new IllegalStateException("This ProfileList can not be load from file");
    }
    Document doc;
    try {
      doc = FileUtils.loadXMLDocumentFromFile(file.getAbsolutePath());
    } catch (JDOMException e) {
      // The file can not be parsed
      clear();
      return;
    }
    Element rootElement = doc.getRootElement();
    for (Object oEl : rootElement.getChildren()) {
      Element el = (Element) oEl;
      AbstractProfile profile;
      try {
        // Each element needs a public no-argument class named classPath + "." + element name;
        // elements whose class cannot be found or created are logged and skipped.
        profile = (AbstractProfile) Class.forName(classPath + "." + el.getName()).newInstance();
      } catch (InstantiationException e) {
        logger.error("Load element " + el.getName(),  e);
        continue;
      } catch (IllegalAccessException e) {
        logger.error("Load element " + el.getName(),  e);
        continue;
      } catch (ClassNotFoundException e) {
        logger.error("Load element " + el.getName(),  e);
        continue;
      }
      profile.loadFromXML(el);
      add((E) profile);
    }   
  }
  
  public void save() throws IOException {
    if (configName == null) {
      throw new IllegalStateException("This ProfileList can not be stored from file");
    }
    Element root = new Element("Profiles");
    for (E profile : this) {
      // Strips the classPath prefix so load can rebuild the class name: with classPath "app.prof",
      // class app.prof.Screen is written as element "Screen".
      String cname = profile.getClass().getName().substring((classPath + ".").length());
      root.addContent(profile.storeToXML(new Element(cname)));
    }
    FileUtils.saveXMLDocumentToFile(file.getAbsolutePath(), root);
  }
  
  public E get(final String field, final Object value)
      throws RuntimeException {
    return get(field, value, true);
  }
  /**
   * Compares through a public field read by reflection, so null field values never match. If
   * nothing matches, the first profile is returned when the flag is set and the list is not empty,
   * otherwise null.
   */
  public E get(final String field, final Object value, final boolean returnFirstIfNotFound)
      throws RuntimeException {

    for (E profile: this) {
      try {
        Object fieldValue = profile.getClass().getField(field).get(profile);
        if (fieldValue != null && fieldValue.equals(value)) {
          return profile;
        }
      } catch (IllegalAccessException e) {
        throw new IllegalArgumentException("Unable to access specified field");
      } catch (NoSuchFieldException e) {
        throw new IllegalArgumentException("Specified field does not exist");
      }
    }
    if (returnFirstIfNotFound && size() > 0) {
      return get(0);
    }else {
      return null;
    }
  }

  public E getDefaultProfile() {
    for (E profile: this) {
      if (profile.defaultProfile) {
        return profile;
      }
    }
    if (size() > 0) {
      return get(0);
    }
    return null;
  }
  
  public void setDefaultProfile(final AbstractProfile defaultProfile) {
    // Set the only defaultProfile
    for (E profile: this) {
      // Compares by identity, so only that exact instance stays flagged; passing a profile not in
      // the list clears every flag.
      profile.defaultProfile = profile == defaultProfile;
    }
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    return super.equals(obj);
  }
  
  public File getFile() {
    return file;
  }

}
