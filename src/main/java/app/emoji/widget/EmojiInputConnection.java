/*
 * Wraps an IME InputConnection so that deleting around the cursor removes any c_2 span it touches
 * as a whole. Both delete methods first call DeleteHelper.deleteSurrounding on the TextView's
 * current editable, and fall back to the wrapped connection only when it declines. The helper
 * turns the requested lengths, counted in chars or in code points, into a range, widens it over
 * the c_2 spans inside, and deletes it.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public final class EmojiInputConnection extends InputConnectionWrapper {
   public final DeleteHelper mDeleteHelper;
   public final TextView mTextView;

   public EmojiInputConnection(TextView textView, InputConnection inputConnection) {
      super(inputConnection, false);
      DeleteHelper deleteHelper = new DeleteHelper();
      this.mTextView = textView;
      this.mDeleteHelper = deleteHelper;
      // Reads the shared emoji field; the value is not used.
      Object emojiState = androidx.emoji2.text.a_2.a;
   }

   @Override
   public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
      boolean handled;
      // A true from the helper skips the super call, so the text is not deleted twice; false comes
      // back only when both decline.
      if(!this.mDeleteHelper.deleteSurrounding(this, this.mTextView.getEditableText(), beforeLength, afterLength, false) && !super.deleteSurroundingText(beforeLength, afterLength)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   @Override
   public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
      boolean handled;
      if(!this.mDeleteHelper.deleteSurrounding(this, this.mTextView.getEditableText(), beforeLength, afterLength, true) && !super.deleteSurroundingTextInCodePoints(beforeLength, afterLength)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   public static final class DeleteHelper {
      /**
       * Returns true only after it has deleted a range that holds a c_2 span; on every false path
       * the editable is left as it was.
       */
      public final boolean deleteSurrounding(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
         Object emojiState = androidx.emoji2.text.a_2.a;
         if(editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
            return false;
         }

         // Either value is -1 when the editable carries no selection.
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         // Only a collapsed, valid cursor is handled.
         if(selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
         }

         int start;
         int end;
         if(inCodePoints) {
            // Walk backwards over code points; a broken surrogate pair gives -1.
            start = selectionStart;
            int remainingBefore = Math.max(beforeLength, 0);
            if(start < 0 || start > editable.length() || remainingBefore < 0) {
               start = -1;
            } else {
               boolean pendingSurrogate = false;
               // Example: "ab" plus one surrogate pair gives length 4; take cursor 4 and
               // beforeLength 2. Index 3 is a low surrogate, so pendingSurrogate is set. Index 2
               // is its high half and counts as one code point, index 1 ('b') counts as the
               // second, and start ends at 1.
               while(remainingBefore > 0) {
                  start--;
                  // Reaching the start of the text stops at 0 even with code points still left,
                  // unless a low surrogate is still waiting for its high half, which gives -1.
                  if(start < 0) {
                     start = pendingSurrogate ? -1 : 0;
                     break;
                  }

                  char current = editable.charAt(start);
                  if(pendingSurrogate) {
                     if(!Character.isHighSurrogate(current)) {
                        start = -1;
                        break;
                     }
                     remainingBefore--;
                     pendingSurrogate = false;
                  } else if(!Character.isSurrogate(current)) {
                     remainingBefore--;
                  } else if(Character.isHighSurrogate(current)) {
                     start = -1;
                     break;
                  } else {
                     pendingSurrogate = true;
                  }
               }
            }

            // Walk forwards over code points; a broken surrogate pair gives -1.
            end = selectionEnd;
            int remainingAfter = Math.max(afterLength, 0);
            // The forward walk mirrors the backward one: a high surrogate must be followed by its
            // low half, and reaching the end of the text stops the walk at textLength.
            int textLength = editable.length();
            if(end < 0 || end > textLength || remainingAfter < 0) {
               end = -1;
            } else {
               boolean pendingSurrogate = false;
               while(remainingAfter > 0) {
                  if(end >= textLength) {
                     if(pendingSurrogate) {
                        end = -1;
                     }
                     break;
                  }

                  char current = editable.charAt(end);
                  if(pendingSurrogate) {
                     if(!Character.isLowSurrogate(current)) {
                        end = -1;
                        break;
                     }
                     remainingAfter--;
                     end++;
                     pendingSurrogate = false;
                  } else if(!Character.isSurrogate(current)) {
                     remainingAfter--;
                     end++;
                  } else if(Character.isLowSurrogate(current)) {
                     end = -1;
                     break;
                  } else {
                     end++;
                     pendingSurrogate = true;
                  }
               }
            }

            if(start == -1 || end == -1) {
               return false;
            }
         } else {
            // In char mode the range is clamped to the text; for example, cursor 3, beforeLength 5
            // and afterLength 2 in a 4-char text give start 0 and end 4.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
         }

         // Example: a requested range 2..3 that touches a span at 1..5 becomes 1..5; with no c_2
         // span in range, nothing is deleted and false is returned.
         androidx.emoji2.text.c_2[] spans = editable.getSpans(start, end, androidx.emoji2.text.c_2.class);
         if(spans != null && spans.length > 0) {
            for(androidx.emoji2.text.c_2 span : spans) {
               int spanStart = editable.getSpanStart(span);
               int spanEnd = editable.getSpanEnd(span);
               start = Math.min(spanStart, start);
               end = Math.max(spanEnd, end);
            }

            int deleteStart = Math.max(start, 0);
            int deleteEnd = Math.min(end, editable.length());
            inputConnection.beginBatchEdit();
            editable.delete(deleteStart, deleteEnd);
            inputConnection.endBatchEdit();
            return true;
         }

         return false;
      }
   }
}
