/*
 * Supplies Editables for text fields. When the platform class DynamicLayout$ChangeWatcher can be
 * loaded, each new Editable is a d_2 built from that class and the sequence; otherwise the
 * standard Editable.Factory result is returned.
 */
package app.emoji.widget;

import android.annotation.SuppressLint;
import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {
   public static volatile EmojiEditableFactory INSTANCE;
   public static Class<?> sWatcherClass;
   public static final Object INSTANCE_LOCK = new Object();

   @SuppressLint({"PrivateApi"})
   public EmojiEditableFactory() {
      try {
         // Passing false looks the class up without initializing it, and a failure leaves
         // sWatcherClass as it was.
         sWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableFactory.class.getClassLoader());
      } catch (Throwable e) {
         // Without the watcher class, plain editables are created.
      }
   }

   @Override
   public final Editable newEditable(CharSequence sequence) {
      Class watcherClass = sWatcherClass;
      return (Editable)(watcherClass != null?new androidx.emoji2.text.d_2(watcherClass, sequence):super.newEditable(sequence));
   }
}
