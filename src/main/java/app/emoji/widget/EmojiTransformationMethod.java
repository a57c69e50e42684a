/*
 * Wraps another TransformationMethod, which may be null. getTransformation runs the wrapped method
 * first and hands on its result, while onFocusChanged is only forwarded.
 */
package app.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class EmojiTransformationMethod implements TransformationMethod {
   public final TransformationMethod mTransformationMethod;

   public EmojiTransformationMethod(TransformationMethod transformationMethod) {
      this.mTransformationMethod = transformationMethod;
   }

   @Override
   public final CharSequence getTransformation(CharSequence source, View view) {
      // In edit mode, as when shown in a developer tool, the source is returned as given, without
      // even the wrapped transformation.
      if(view.isInEditMode()) {
         return source;
      }

      TransformationMethod transformationMethod = this.mTransformationMethod;
      // A null wrapped method leaves source as it was passed.
      if(transformationMethod != null) {
         source = transformationMethod.getTransformation(source, view);
      }

      if(source != null) {
         androidx.emoji2.text.a_2.a();
         throw null;
      }

      // A null source, whether from the caller or from the wrapped method, is returned as null.
      return source;
   }

   @Override
   public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
      TransformationMethod transformationMethod = this.mTransformationMethod;
      if(transformationMethod != null) {
         transformationMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
      }

   }
}
