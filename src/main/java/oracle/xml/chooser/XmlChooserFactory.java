/*
 * Plug-in point that builds a chooser from a context, parent window, title, target set,
 * preselected element and local-selection flag.
 */
package oracle.xml.chooser;

import java.awt.Window;
import java.util.EnumSet;

public interface XmlChooserFactory {
  /**
   * One-slot array shared by all callers; the manager fills it with the real context for its
   * second lookup pass.
   */
  Object[] DEFAULT_CONTEXT = new Object[]{null};

  XmlChooser createXmlChooser(Object context, Window parent, String title, EnumSet<XmlChooserTarget> targets,
                              XmlChooserElement selected,
                              boolean enableLocalSelection);
}
