/*
 * Rebuilds the component list of a ComponentRegistrar so that creating a named component runs
 * inside a ComponentTrace section. Unnamed components pass through unchanged, and the output keeps
 * the input order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import y1.c_2;
import y1.e_2;
import y1.j_2;

public class TracingComponentRegistrar implements j_2 {
  private static Object traceComponent(String name, c_2 component, e_2 container) {
    try {
      // end sits in finally, so the section is closed even when creation throws.
      ComponentTrace.begin(name);
      return component.h().a(container);
    } finally {
      ComponentTrace.end();
    }
  }

  @Override // y1.j_2
  public List a(ComponentRegistrar componentRegistrar) {
    ArrayList arrayList = new ArrayList();
    for (c_2 component : componentRegistrar.getComponents()) {
      String name = component.i();
      if (name != null) {
        // named components get a factory that traces their creation
        c_2 original = component;
        component = component.t(container -> traceComponent(name, original, container));
      }
      arrayList.add(component);
    }
    return arrayList;
  }
}
