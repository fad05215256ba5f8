package app.table;

import java.beans.PropertyChangeEvent;

public class RouterChangeEvent extends PropertyChangeEvent {
   private Object value;

   /**
    * The source is typed LayoutContext2, so the cast in getSourceRouter always holds. The value is
    * carried apart from the old and new values.
    */
   public RouterChangeEvent(LayoutContext2 source, Object value, String propertyName, Object oldValue, Object newValue) {
      super(source, propertyName, oldValue, newValue);
      this.value = value;
   }

   public LayoutContext2 getSourceRouter() {
      return (LayoutContext2)this.getSource();
   }

   public Object getValue() {
      return this.value;
   }
}
