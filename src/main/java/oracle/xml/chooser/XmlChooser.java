/*
 * Contract for a chooser whose openDialog shows a dialog and returns an element.
 */
package oracle.xml.chooser;

public interface XmlChooser {
  XmlChooserElement openDialog();
}
