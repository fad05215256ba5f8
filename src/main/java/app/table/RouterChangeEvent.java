package app.table;

import java.beans.PropertyChangeEvent;

public class RouterChangeEvent extends PropertyChangeEvent {
   private Object value;

   /**
    * The source is typed RouterContext, so the cast in getSourceRouter always holds. The value is
    * carried apart from the old and new values.
    */
   public RouterChangeEvent(RouterContext source, Object value, String propertyName, Object oldValue, Object newValue) {
      super(source, propertyName, oldValue, newValue);
      this.value = value;
   }

   public RouterContext getSourceRouter() {
      return (RouterContext)this.getSource();
   }

   public Object getValue() {
      return this.value;
   }
}
