/*
 * Runs a chooser from the command line: args[0] is the context URL, args[1] is parsed as a QName,
 * and each later argument names a target. A factory answering URL contexts is registered first, so
 * the chooser it gives is printed; a refused request prints its message and exits with status 1.
 */
import java.net.URL;
import java.util.Arrays;

import javax.xml.namespace.QName;

import oracle.xml.chooser.XmlChooser;
import oracle.xml.chooser.XmlChooserElement;
import oracle.xml.chooser.XmlChooserFactory;
import oracle.xml.chooser.XmlChooserManager;
import oracle.xml.chooser.XmlChooserTarget;

public class XmlChooserExample {
  public static void main(String[] args) throws Exception {
    QName entity = QName.valueOf(args[1]);
    XmlChooserFactory factory = (context, parent, title, targets, selected, enableLocalSelection) ->
      context instanceof URL ? () -> new XmlChooserElement.Adapter((URL) context, targets.iterator().next(), entity) : null;
    XmlChooserManager.getManager().registerXmlChooserFactory(factory);
    XmlChooserTarget[] targets = Arrays.stream(args).skip(2).map(XmlChooserTarget::valueOf).toArray(XmlChooserTarget[]::new);
    try {
      XmlChooser chooser = XmlChooserManager.getManager().createXmlChooser(new URL(args[0]), null, "Choose an XML item", targets);
      System.out.println(chooser.openDialog());
    } catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
