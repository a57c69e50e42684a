/*
 * Listens to an EditText's text changes, but only onTextChanged does work. It checks the view's
 * edit mode, then mEnabled and mIsInEditMode, before looking at the change itself.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
   public final EditText mEditText;
   public boolean mEnabled;
   public final boolean mIsInEditMode;
   public SpanWatcherHelper spanHelper;

   public EmojiTextWatcher(EditText editText) {
      this.mEditText = editText;
      this.mIsInEditMode = false;
      this.mEnabled = true;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // The view's isInEditMode is true when it is shown in a developer tool; mIsInEditMode is
      // this watcher's own flag, set to false by the constructor.
      if(!this.mEditText.isInEditMode()) {
         boolean skip;
         if(this.mEnabled) {
            if(this.mIsInEditMode) {
               skip = false;
            } else {
               Object emojiState = androidx.emoji2.text.a_2.a;
               skip = true;
            }
         } else {
            skip = true;
         }

         // Past the skip flag, only changes to Spannable text that add at least as many chars as
         // they replace (before <= count) go on.
         if(!skip && before <= count && text instanceof Spannable) {
            androidx.emoji2.text.a_2.a();
            throw null;
         }

      }
   }

   public static final class SpanWatcherHelper extends androidx.emoji2.text.a_2.a_3 {
   }
}
