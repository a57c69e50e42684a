/*
 * Hooks an EditText into emoji editing. Building the helper builds an EditTextImpl, which attaches
 * an EmojiTextWatcher to the field and sets the single shared EmojiEditableFactory as its editable
 * factory. After that, text changes and newly made Editables pass through both.
 */
package app.emoji.widget;

import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {
   public final EditTextImpl mEditTextImpl;

   public EmojiEditTextHelper(EditText editText) {
      Preconditions.checkNotNull(editText, "editText cannot be null");
      this.mEditTextImpl = new EditTextImpl(editText);
   }

   public static final class EditTextImpl extends HelperBase {
      public final EditText mEditText;
      public final EmojiTextWatcher mTextWatcher;

      public EditTextImpl(EditText editText) {
         this.mEditText = editText;
         EmojiTextWatcher textWatcher = new EmojiTextWatcher(editText);
         this.mTextWatcher = textWatcher;
         editText.addTextChangedListener(textWatcher);
         // Double-checked locking on INSTANCE_LOCK creates the shared factory at most once, and
         // the volatile INSTANCE lets later callers skip the lock.
         if(EmojiEditableFactory.INSTANCE == null) {
            synchronized(EmojiEditableFactory.INSTANCE_LOCK) {
               if(EmojiEditableFactory.INSTANCE == null) {
                  EmojiEditableFactory.INSTANCE = new EmojiEditableFactory();
               }
            }
         }

         editText.setEditableFactory(EmojiEditableFactory.INSTANCE);
      }
   }

   public static class HelperBase {
   }
}
