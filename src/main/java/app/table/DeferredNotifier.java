/*
 * A Runnable that passes the owner's pending event, if there is one, to the owner's listener along
 * with the owner's target, and then finishes that target in either case.
 */
package app.table;

class DeferredNotifier implements Runnable {
   private final NotificationHandler owner;

   DeferredNotifier(NotificationHandler owner) {
      this.owner = owner;
   }

   public void run() {
      if (NotificationHandler.getPendingEvent(this.owner) != null) {
         NotificationHandler.getListener(this.owner).handle(this.owner.target, NotificationHandler.getPendingEvent(this.owner));
      }

      this.owner.finish(this.owner.target);
   }
}
