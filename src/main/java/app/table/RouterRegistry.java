/*
 * Keeps named routers, each a bundle of painting, hit-testing and path components keyed by
 * interface type. createRouter builds a router from a type-to-instance map, such as one seeded by
 * createDefaultHandlers, and stores it under its name. getComponent reads one component back, and
 * attachRouter installs a stored router on a lookup and notifies it. A separate default router,
 * not held in the map, carries only a default bend handler and path calculator.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {
   /**
    * Maps each name to its Router; calling createRouter again with the same name replaces the
    * entry.
    */
   Map routers;
   /**
    * A read-only live view of the map's keys, so it reflects later additions and removals.
    */
   Set routerNames;
   private final Router defaultRouter;
   
   private RouterRegistry() {
      this.defaultRouter = new Router("DEFAULT");
      this.defaultRouter.bendHandler = new DefaultBendHandler();
      this.defaultRouter.pathCalculator = new DefaultPathCalculator();
      this.routers = new HashMap();
      // The view is built once here, and getRouterNames returns this same set each time.
      this.routerNames = Collections.unmodifiableSet(this.routers.keySet());
   }

   /**
    * Returns a new mutable map holding only the two components that createRouter requires, so
    * callers can add optional components and pass the map on.
    */
   public Map createDefaultHandlers() {
      Map handlers = new HashMap();

      handlers.put(BendHandler.class, new DefaultBendHandler());

      handlers.put(PathCalculator.class, new DefaultPathCalculator());
      return handlers;
   }

   public void createRouter(String name, Map components) {
      Router router = new Router(name);

      // A type missing from the map leaves its field null; only the path calculator and bend
      // handler are checked below.
      router.routePainter = (RoutePainter)components.get(RoutePainter.class);

      router.routeHitTest = (RouteHitTest)components.get(RouteHitTest.class);

      router.bendPainter = (BendPainter)components.get(BendPainter.class);

      router.portPainter = (PortPainter)components.get(PortPainter.class);

      router.arrowPainter = (ArrowPainter)components.get(ArrowPainter.class);

      router.pathCalculator = (PathCalculator)components.get(PathCalculator.class);

      router.boundsCalculator = (BoundsCalculator)components.get(BoundsCalculator.class);

      router.unionRectCalculator = (UnionRectCalculator)components.get(UnionRectCalculator.class);

      router.selectionPainter = (SelectionPainter)components.get(SelectionPainter.class);

      router.copyFactory = (CopyFactory)components.get(CopyFactory.class);

      router.bendHandler = (BendHandler)components.get(BendHandler.class);

      router.highlightPainter = (HighlightPainter)components.get(HighlightPainter.class);

      router.labelPainter = (LabelPainter)components.get(LabelPainter.class);

      router.routeListener = (RouteListener)components.get(RouteListener.class);

      router.pathPreparer = (PathPreparer)components.get(PathPreparer.class);

      router.intersectionTest = (IntersectionTest)components.get(IntersectionTest.class);

      // These checks run after all lookups but before the put, so a failing call leaves the
      // registry unchanged.
      if (router.pathCalculator == null) {
         throw new IllegalArgumentException("Need PathCalculator instance!");
      }

      if (router.bendHandler == null) {
         throw new IllegalArgumentException("Need BendHandler instance!");
      }

      this.routers.put(name, router);
   }

   // Returns the component of the given type from the named router, or null.
   public Object getComponent(String name, Class type) {
      // An unknown name returns null here, whereas attachRouter throws for one.
      Router router = (Router)this.routers.get(name);

      if (router == null) {
         return null;
      }

      // Types are compared by identity, so passing a subclass or an implementing class falls
      // through to null.
      if (type == RoutePainter.class) {
         return router.routePainter;
      }

      if (type == RouteHitTest.class) {
         return router.routeHitTest;
      }

      if (type == BendPainter.class) {
         return router.bendPainter;
      }

      if (type == PortPainter.class) {
         return router.portPainter;
      }

      if (type == ArrowPainter.class) {
         return router.arrowPainter;
      }

      if (type == PathCalculator.class) {
         return router.pathCalculator;
      }

      if (type == BoundsCalculator.class) {
         return router.boundsCalculator;
      }

      if (type == UnionRectCalculator.class) {
         return router.unionRectCalculator;
      }

      if (type == SelectionPainter.class) {
         return router.selectionPainter;
      }

      if (type == CopyFactory.class) {
         return router.copyFactory;
      }

      if (type == BendHandler.class) {
         return router.bendHandler;
      }

      if (type == HighlightPainter.class) {
         return router.highlightPainter;
      }

      if (type == LabelPainter.class) {
         return router.labelPainter;
      }

      if (type == RouteListener.class) {
         return router.routeListener;
      }

      if (type == PathPreparer.class) {
         return router.pathPreparer;
      }

      if (type == IntersectionTest.class) {
         return router.intersectionTest;
      }

      return null;
   }

   Router getDefaultRouter() {
      return this.defaultRouter;
   }

   public void attachRouter(RouterLookup lookup, String name) {
      Router router = (Router)this.routers.get(name);

      if (router == null) {
         throw new IllegalArgumentException();
      }

      // Attaching the router a lookup already holds does nothing: there is no listener call and no
      // routerChanged.
      if (RouterLookup.getRouter(lookup) != router) {
         RouterLookup.setRouter(lookup, router);

         // The router's listener hears first, and then the lookup itself is told through
         // routerChanged.
         if (RouterLookup.getRouter(lookup).routeListener != null) {
            RouterLookup.getRouter(lookup).routeListener.onRoute(lookup);
         }

         lookup.routerChanged();

         if (!NodeLayout.fallThrough) {
            return;
         }

         throw new IllegalArgumentException();
      }
   }

   public Set getRouterNames() {
      return this.routerNames;
   }

   public void removeRouter(String name) {
      this.routers.remove(name);
   }

   /**
    * This token-taking constructor is the only non-private way to create a registry; it just runs
    * the private setup.
    */
   RouterRegistry(AccessToken token) {
      this();
   }
}
