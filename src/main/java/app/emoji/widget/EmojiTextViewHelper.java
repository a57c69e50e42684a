/*
 * Manages emoji support for a TextView through the TextHelper set in the constructor, which is
 * always a DisabledTextHelper. That helper returns filters and transformation methods unchanged,
 * and only stores the enabled flag in the EnabledTextHelper it holds. EnabledTextHelper is the one
 * that changes the view: it adds or removes its EmojiInputFilter in the filter array, and wraps or
 * unwraps the TransformationMethod in an EmojiTransformationMethod, following mEnabled.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;

public final class EmojiTextViewHelper {
   public final EmojiTextViewHelper.TextHelper mHelper;

   public EmojiTextViewHelper(TextView textView) {
      Preconditions.checkNotNull(textView, "textView cannot be null");
      this.mHelper = new EmojiTextViewHelper.DisabledTextHelper(textView);
   }

   public static final class DisabledTextHelper extends EmojiTextViewHelper.TextHelper {
      public final EmojiTextViewHelper.EnabledTextHelper mEnabledHelper;

      public DisabledTextHelper(TextView textView) {
         this.mEnabledHelper = new EmojiTextViewHelper.EnabledTextHelper(textView);
      }

      @Override
      public final InputFilter[] applyFilters(InputFilter[] filters) {
         Object emojiState = androidx.emoji2.text.a_2.a;
         return filters;
      }

      @Override
      public final boolean isEnabled() {
         return this.mEnabledHelper.mEnabled;
      }

      @Override
      public final void setEnabled(boolean enabled) {
         Object emojiState = androidx.emoji2.text.a_2.a;
         // Only the flag is stored; unlike EnabledTextHelper.setEnabled, this leaves the view's
         // filters and transformation as they are.
         this.mEnabledHelper.mEnabled = enabled;
      }

      @Override
      public final void updateTransformation(boolean update) {
         Object emojiState = androidx.emoji2.text.a_2.a;
      }

      @Override
      public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
         Object emojiState = androidx.emoji2.text.a_2.a;
         return method;
      }
   }

   public static final class EnabledTextHelper extends EmojiTextViewHelper.TextHelper {
      public final EmojiInputFilter mEmojiInputFilter;
      public boolean mEnabled;
      public final TextView mTextView;

      public EnabledTextHelper(TextView textView) {
         this.mTextView = textView;
         this.mEnabled = true;
         this.mEmojiInputFilter = new EmojiInputFilter(textView);
      }

      @Override
      public final InputFilter[] applyFilters(InputFilter[] filters) {
         // When disabled, every EmojiInputFilter is dropped, not only this helper's own; the
         // SparseArray records their indexes so the copy can skip them.
         if(!this.mEnabled) {
            SparseArray emojiFilters = new SparseArray(1);

            for(int index = 0; index < filters.length; ++index) {
               if(filters[index] instanceof EmojiInputFilter) {
                  emojiFilters.put(index, filters[index]);
               }
            }

            // With nothing to remove, the same array object is returned.
            if(emojiFilters.size() == 0) {
               return filters;
            } else {
               // Example: filters [A, E, B], where E is an EmojiInputFilter, give emojiFilters {1:
               // E} and remaining [A, B]; target advances only when a filter is kept.
               int length = filters.length;
               InputFilter[] remaining = new InputFilter[filters.length - emojiFilters.size()];
               int source = 0;

               int nextTarget;
               for(int target = 0; source < length; target = nextTarget) {
                  if(emojiFilters.indexOfKey(source) >= 0) {
                     nextTarget = target;
                  } else {
                     nextTarget = target + 1;
                     remaining[target] = filters[source];
                  }

                  ++source;
               }

               return remaining;
            }
         } else {
            // When enabled, an array that already holds this exact filter object is returned
            // unchanged, so repeated calls add no duplicates; otherwise a copy one slot longer
            // ends with the filter.
            int length = filters.length;

            for(int index = 0; index < length; ++index) {
               if(filters[index] == this.mEmojiInputFilter) {
                  return filters;
               }
            }

            InputFilter[] extended = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, extended, 0, length);
            extended[length] = this.mEmojiInputFilter;
            return extended;
         }
      }

      @Override
      public final boolean isEnabled() {
         return this.mEnabled;
      }

      @Override
      public final void setEnabled(boolean enabled) {
         this.mEnabled = enabled;
         // The transformation is re-wrapped before the filters are reapplied; both steps read
         // mEnabled, so the flag must be set first.
         TransformationMethod current = this.mTextView.getTransformationMethod();
         TransformationMethod wrapped = this.wrapTransformationMethod(current);
         this.mTextView.setTransformationMethod(wrapped);
         InputFilter[] filters = this.mTextView.getFilters();
         InputFilter[] applied = this.applyFilters(filters);
         this.mTextView.setFilters(applied);
      }

      @Override
      public final void updateTransformation(boolean update) {
         // Only the transformation is refreshed here; the filters are left as they are.
         if(update) {
            TransformationMethod current = this.mTextView.getTransformationMethod();
            TransformationMethod wrapped = this.wrapTransformationMethod(current);
            this.mTextView.setTransformationMethod(wrapped);
         }

      }

      @Override
      public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
         TransformationMethod result;
         // When disabled, one layer of EmojiTransformationMethod is unwrapped back to the method
         // it holds, which may be null.
         if(!this.mEnabled) {
            if(method instanceof EmojiTransformationMethod) {
               result = ((EmojiTransformationMethod)method).mTransformationMethod;
            } else {
               result = method;
            }

            return result;
         } else {
            // When enabled, anything not already wrapped is wrapped, except a
            // PasswordTransformationMethod, which stays bare; null is wrapped too, because
            // instanceof is false for null.
            return (TransformationMethod)(!(method instanceof EmojiTransformationMethod) && !(method instanceof PasswordTransformationMethod)?new EmojiTransformationMethod(method):method);
         }
      }
   }

   /**
    * Both subclasses override all five methods, so calls made through them never reach these
    * bodies.
    */
   public static class TextHelper {
      public InputFilter[] applyFilters(InputFilter[] filters) {
         throw null;
      }

      public boolean isEnabled() {
         throw null;
      }

      public void setEnabled(boolean enabled) {
         throw null;
      }

      public void updateTransformation(boolean update) {
         throw null;
      }

      public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
         throw null;
      }
   }
}
