/*
 * Process-wide registry that resolves each chooser request to the first factory returning a
 * non-null chooser. Callers register factories and then call one of the createXmlChooser
 * overloads, which all funnel into the six-argument form. That form checks the targets, collapses
 * them into an EnumSet and queries the factories in registration order. If none answers, it makes
 * a second pass with the shared DEFAULT_CONTEXT array holding the context, and it clears that slot
 * before it returns a chooser or throws its own exception.
 */
package oracle.xml.chooser;

import java.awt.Window;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

public final class XmlChooserManager {
  public static XmlChooserManager getManager() {
    return INSTANCE;
  }

  public void registerXmlChooserFactory(XmlChooserFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("Factory can't be null");
    }
    // Duplicates are ignored, so each factory is queried at most once per pass.
    if (!myFactories.contains(factory)) {
      myFactories.add(factory);
    }
  }

  public void unregisterXmlChooserFactory(XmlChooserFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("Factory can't be null");
    }
    if (myFactories.contains(factory)) {
      myFactories.remove(factory);
    }
  }

  /**
   * These overloads default the title and selection to null and local selection to false.
   */
  public XmlChooser createXmlChooser(Object context, Window parent, XmlChooserTarget... targets) {
    return createXmlChooser(context, parent, null, null, false, targets);
  }

  public XmlChooser createXmlChooser(Object context, Window parent, String title, XmlChooserTarget... targets) {
    return createXmlChooser(context, parent, title, null, false, targets);
  }

  public XmlChooser createXmlChooser(Object context, Window parent, XmlChooserElement selected, XmlChooserTarget... targets) {
    return createXmlChooser(context, parent, null, selected, false, targets);
  }

  public XmlChooser createXmlChooser(Object context, Window parent, String title, XmlChooserElement selected, XmlChooserTarget... targets) {
    return createXmlChooser(context, parent, title, selected, false, targets);
  }

  public XmlChooser createXmlChooser(Object context, Window parent, String title, XmlChooserElement selected, boolean enableLocalSelection, XmlChooserTarget... targets) {
    if (targets == null || targets.length == 0) {
      throw new IllegalArgumentException("Targets can't be empty");
    }
    // Duplicate targets collapse, so passing the same target twice gives a one-member set.
    EnumSet<XmlChooserTarget> set = EnumSet.noneOf(XmlChooserTarget.class);
    for (XmlChooserTarget target : targets) {
      if (target == null) {
        throw new IllegalArgumentException("Target can't be null");
      }
      set.add(target);
    }
    for (XmlChooserFactory factory : myFactories) {
      XmlChooser chooser = factory.createXmlChooser(context, parent, title, set, selected, enableLocalSelection);
      if (chooser != null) {
        return chooser;
      }
    }
    // No factory accepted the context itself; retry with it wrapped in the shared default context holder
    XmlChooserFactory.DEFAULT_CONTEXT[0] = context;
    for (XmlChooserFactory factory : myFactories) {
      XmlChooser chooser = factory.createXmlChooser(XmlChooserFactory.DEFAULT_CONTEXT, parent, title, set, selected, enableLocalSelection);
      if (chooser != null) {
        // The slot is cleared before returning so the caller's context is not left behind in the
        // shared array.
        XmlChooserFactory.DEFAULT_CONTEXT[0] = null;
        return chooser;
      }
    }
    XmlChooserFactory.DEFAULT_CONTEXT[0] = null;

    // Reached only when both passes find no factory, which includes the case where none is
    // registered.
    throw new IllegalArgumentException("Can't find xml chooser factory for the context: " + context);
  }

  private XmlChooserManager() {
  }

  private static final XmlChooserManager INSTANCE = new XmlChooserManager();

  /**
   * Registration order decides which factory wins when several could serve the same context.
   */
  private List<XmlChooserFactory> myFactories = new Vector<XmlChooserFactory>();
}
