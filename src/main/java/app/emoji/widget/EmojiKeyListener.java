/*
 * Wraps another KeyListener. On a delete or forward-delete key press it first lets b_2.a try the
 * deletion, and passes the key to the wrapped listener only when nothing was deleted. Every other
 * KeyListener call goes straight through.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

public final class EmojiKeyListener implements KeyListener {
   public final KeyListener mKeyListener;
   public final KeyHelper mKeyHelper;

   public EmojiKeyListener(KeyListener keyListener) {
      KeyHelper keyHelper = new EmojiKeyListener.KeyHelper();
      this.mKeyListener = keyListener;
      this.mKeyHelper = keyHelper;
   }

   @Override
   public final void clearMetaKeyState(View view, Editable editable, int states) {
      this.mKeyListener.clearMetaKeyState(view, editable, states);
   }

   @Override
   public final int getInputType() {
      return this.mKeyListener.getInputType();
   }

   @Override
   public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
      Objects.requireNonNull(this.mKeyHelper);
      Object emojiState = androidx.emoji2.text.a_2.a;

      // 67 is the delete key, 112 the forward delete key.
      boolean deleted;
      if(keyCode != 67) {
         if(keyCode != 112) {
            deleted = false;
         } else {
            deleted = androidx.emoji2.text.b_2.a(editable, event, true);
         }
      } else {
         deleted = androidx.emoji2.text.b_2.a(editable, event, false);
      }

      boolean handled;
      if(deleted) {
         // Resets meta states such as shift after this handled key press, so they do not carry
         // over to the next key unless still held down.
         MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
         handled = true;
      } else {
         handled = false;
      }

      // A handled delete returns true without calling the wrapped onKeyDown, so the wrapped
      // listener never sees that key.
      return handled || this.mKeyListener.onKeyDown(view, editable, keyCode, event);
   }

   @Override
   public final boolean onKeyOther(View view, Editable editable, KeyEvent event) {
      return this.mKeyListener.onKeyOther(view, editable, event);
   }

   @Override
   public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
      return this.mKeyListener.onKeyUp(view, editable, keyCode, event);
   }

   public static final class KeyHelper {
   }
}
