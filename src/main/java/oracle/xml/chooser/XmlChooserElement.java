/*
 * Describes an XML item a chooser picks: a document URL, a target kind, an entity QName and a path
 * of QNames. The nested Adapter is a plain holder whose getters return exactly what its
 * constructor received; the three-argument constructor supplies a fresh, empty, mutable path list.
 */
package oracle.xml.chooser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public interface XmlChooserElement {
  URL getURL();

  XmlChooserTarget getTarget();

  QName getEntity();

  List<QName> getPath();

  public static class Adapter implements XmlChooserElement {
    private URL myURL;
    private QName myEntity;
    private List<QName> myPath;
    private XmlChooserTarget myTarget;

    public Adapter(URL url, XmlChooserTarget target, QName entity) {
      this(url, target, entity, new ArrayList<QName>());
    }

    public Adapter(URL url, XmlChooserTarget target, QName entity, List<QName> path) {
      this.myURL = url;
      this.myTarget = target;
      this.myEntity = entity;
      // The list is stored by reference, so later changes made by the caller show through getPath.
      this.myPath = path;
    }

    public URL getURL() {
      return myURL;
    }

    public XmlChooserTarget getTarget() {
      return myTarget;
    }

    public QName getEntity() {
      return myEntity;
    }

    public List<QName> getPath() {
      return myPath;
    }

    /**
     * The path is left out of this text, and a null URL prints as {null}.
     */
    public String toString() {
      return "{" + myURL + "}" + myEntity + " - " + myTarget;
    }
  }
}
