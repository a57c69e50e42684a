/*
 * Builds the custom button from hand-made attribute sets and checks what its constructor applies:
 * the label text, the label's left and right padding, the image, and whether the image container
 * shows. The second test shows that the container starts hidden when no image attribute is given,
 * and that it shows once an image resource is set later.
 */
package com.jalsalix.adapt.ui.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** RoundedImageButtonView reads its styleable by index: image, left padding, right padding, label. */
@RunWith(RobolectricTestRunner::class)
class RoundedImageButtonViewTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test fun readsImagePaddingAndLabelFromItsAttributes() {
        // The paddings are given without a unit, and the assertions below expect exactly 12 and 7
        // pixels on the label.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.image, "@drawable/device_button_plus_green")
            .addAttribute(R.attr.leftPadding, "12")
            .addAttribute(R.attr.rightPadding, "7")
            .addAttribute(R.attr.label, "Colors")
            .build()
        val view = RoundedImageButtonView(context, attrs)

        val label = view.requireViewById<TextView>(R.id.rounded_image_button_text)
        assertEquals("Colors", label.text.toString())
        assertEquals(12, label.paddingLeft)
        assertEquals(7, label.paddingRight)
        // The drawable reference points at a real resource, so a non-null drawable shows the image
        // attribute was read.
        assertNotNull(view.requireViewById<ImageView>(R.id.rounded_image_button_image).drawable)
        assertEquals(View.VISIBLE, view.requireViewById<FrameLayout>(R.id.rounded_image_button_image_container).visibility)
    }

    @Test fun hidesTheImageUntilOneIsSetWhenTheAttributeIsMissing() {
        // An empty attribute set leaves every attribute at its default, which for the image means
        // no drawable at all.
        val view = RoundedImageButtonView(context, Robolectric.buildAttributeSet().build())
        val container = view.requireViewById<FrameLayout>(R.id.rounded_image_button_image_container)
        assertEquals(View.GONE, container.visibility)

        // Setting an image after construction is what shows the container; the test needs the
        // switch from GONE to VISIBLE on this call alone.
        view.setImageResource(R.drawable.device_button_minus_green)
        assertEquals(View.VISIBLE, container.visibility)
    }
}
