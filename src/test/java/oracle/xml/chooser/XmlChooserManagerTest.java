/*
 * Tests the process-wide XmlChooserManager registry through factories that log each consultation
 * as "name context" in myLog. The log shows the order in which factories are asked and how many
 * times. Every factory goes through register, so the @After method can remove it from the shared
 * manager. The tests cover a factory being asked only while it is registered, arguments passed on
 * unchanged, the first accepting factory winning, a second pass with DEFAULT_CONTEXT, and refused
 * requests.
 */
package oracle.xml.chooser;

import static oracle.xml.chooser.XmlChooserTarget.SCHEMA_ELEMENT;
import static oracle.xml.chooser.XmlChooserTarget.WSDL_FAULT;
import static org.junit.Assert.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.After;
import org.junit.Test;

public class XmlChooserManagerTest {
  /**
   * The manager is a singleton, so factories left registered would leak into later tests.
   */
  private final XmlChooserManager myManager = XmlChooserManager.getManager();
  private final List<XmlChooserFactory> myRegistered = new ArrayList<XmlChooserFactory>();
  private final List<String> myLog = new ArrayList<String>();
  /**
   * Tests compare identity with assertSame, so it doesn't matter that this chooser's openDialog
   * returns null.
   */
  private final XmlChooser myChooser = () -> null;

  private XmlChooserFactory register(XmlChooserFactory factory) {
    myManager.registerXmlChooserFactory(factory);
    myRegistered.add(factory);
    return factory;
  }

  private XmlChooserFactory register(String name, Object accepted) {
    return register((context, parent, title, targets, selected, enableLocalSelection) -> {
      Object[] defaultContext = XmlChooserFactory.DEFAULT_CONTEXT;
      // During the second pass, slot 0 of the DEFAULT_CONTEXT array holds the original context, so
      // it is logged as "[context]".
      myLog.add(name + " " + (context == defaultContext ? "[" + defaultContext[0] + "]" : context));
      // The check is by identity; with accepted null, the factory declines both "context" and
      // DEFAULT_CONTEXT.
      return context == accepted ? myChooser : null;
    });
  }

  @After
  public void unregister() {
    for (XmlChooserFactory factory : myRegistered) {
      myManager.unregisterXmlChooserFactory(factory);
    }
  }

  @Test
  public void factoryIsAskedOnlyWhileRegistered() {
    XmlChooserFactory factory = register("a", "context");
    assertSame(myChooser, myManager.createXmlChooser("context", null, SCHEMA_ELEMENT));
    myManager.unregisterXmlChooserFactory(factory);
    // The log keeps only its first entry, which shows the unregistered factory was not asked
    // again.
    assertThrows(IllegalArgumentException.class, () -> myManager.createXmlChooser("context", null, SCHEMA_ELEMENT));
    assertEquals(Arrays.asList("a context"), myLog);
  }

  @Test
  public void eachFormHandsItsArgumentsToTheFactoryUnchanged() throws Exception {
    List<List<Object>> calls = new ArrayList<List<Object>>();
    Window parent = newWindow();
    register((context, owner, title, targets, selected, enableLocalSelection) -> {
      // Only the owner's identity is recorded, because the unconstructed Window is compared by
      // reference alone.
      calls.add(Arrays.asList(owner == parent, title, targets, selected, enableLocalSelection));
      return myChooser;
    });
    XmlChooserElement selected = new XmlChooserElement.Adapter(null, SCHEMA_ELEMENT, new QName("selected"));
    myManager.createXmlChooser("context", parent, SCHEMA_ELEMENT, WSDL_FAULT);
    myManager.createXmlChooser("context", parent, "Title", SCHEMA_ELEMENT, WSDL_FAULT);
    myManager.createXmlChooser("context", parent, selected, SCHEMA_ELEMENT, WSDL_FAULT);
    myManager.createXmlChooser("context", parent, "Title", selected, SCHEMA_ELEMENT, WSDL_FAULT);
    myManager.createXmlChooser("context", parent, "Title", selected, true, SCHEMA_ELEMENT, WSDL_FAULT);
    EnumSet<XmlChooserTarget> targets = EnumSet.of(SCHEMA_ELEMENT, WSDL_FAULT);
    // Forms without a title or selection pass null, and forms without the flag pass false; varargs
    // targets arrive as a set equal to the EnumSet.
    assertEquals(Arrays.asList(Arrays.asList(true, null, targets, null, false),
                               Arrays.asList(true, "Title", targets, null, false),
                               Arrays.asList(true, null, targets, selected, false),
                               Arrays.asList(true, "Title", targets, selected, false),
                               Arrays.asList(true, "Title", targets, selected, true)), calls);
  }

  @Test
  public void openedChooserGivesTheChosenElement() throws Exception {
    URL url = new URL("file:/orders.xsd");
    XmlChooserElement chosen = new XmlChooserElement.Adapter(url, SCHEMA_ELEMENT, new QName("urn:orders", "order"));
    register((context, parent, title, targets, selected, enableLocalSelection) -> () -> chosen);
    // The element prints as "{url}{namespace}local - TARGET", here
    // "{file:/orders.xsd}{urn:orders}order - SCHEMA_ELEMENT".
    assertEquals("{file:/orders.xsd}{urn:orders}order - SCHEMA_ELEMENT",
                 myManager.createXmlChooser(url, null, SCHEMA_ELEMENT).openDialog().toString());
  }

  @Test
  public void firstFactoryGivingAChooserWinsAndEachIsAskedOnce() {
    // The same declining factory is registered twice yet logged once, and "later" is never asked
    // because "winner" has already returned a chooser.
    register(register("declining", null));
    register("winner", "context");
    register("later", "context");
    assertSame(myChooser, myManager.createXmlChooser("context", null, SCHEMA_ELEMENT));
    assertEquals(Arrays.asList("declining context", "winner context"), myLog);
  }

  @Test
  public void unclaimedContextIsOfferedAgainInDefaultContext() {
    register("declining", null);
    register("default", XmlChooserFactory.DEFAULT_CONTEXT);
    assertSame(myChooser, myManager.createXmlChooser("context", null, SCHEMA_ELEMENT));
    // Every factory sees the raw context first, then DEFAULT_CONTEXT wrapping it; "default"
    // accepts only that array itself.
    assertEquals(Arrays.asList("declining context", "default context", "declining [context]", "default [context]"), myLog);
    // After the call, the array's slot is cleared back to null.
    assertNull(XmlChooserFactory.DEFAULT_CONTEXT[0]);
  }

  @Test
  public void unclaimedContextMissingTargetsAndNullFactoriesAreRefused() {
    register("declining", null);
    // The message appends the context's string form to a fixed prefix.
    assertEquals("Can't find xml chooser factory for the context: context", assertThrows(IllegalArgumentException.class,
      () -> myManager.createXmlChooser("context", null, SCHEMA_ELEMENT)).getMessage());
    assertEquals(Arrays.asList("declining context", "declining [context]"), myLog);
    assertNull(XmlChooserFactory.DEFAULT_CONTEXT[0]);
    register("accepting", "context");
    // Even with an accepting factory, an empty target list and a null target are refused.
    assertThrows(IllegalArgumentException.class, () -> myManager.createXmlChooser("context", null));
    assertThrows(IllegalArgumentException.class, () -> myManager.createXmlChooser("context", null, SCHEMA_ELEMENT, null));
    assertThrows(IllegalArgumentException.class, () -> myManager.registerXmlChooserFactory(null));
    assertThrows(IllegalArgumentException.class, () -> myManager.unregisterXmlChooserFactory(null));
  }

  // A Window can't be constructed headless, so the parent is allocated without its constructor.
  private static Window newWindow() throws Exception {
    // The singleton is read from Unsafe's private static field through reflection.
    Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    unsafe.setAccessible(true);
    // allocateInstance creates a Window whose fields keep their default values, because no
    // constructor runs.
    return (Window) unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), Window.class);
  }
}
