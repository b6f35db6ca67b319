package com.dravelin.quickshot.utils

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes the first occurrence of each [Pair.first] in this [TextView] clickable with the given
 * click listener, drawn underlined in the link color.
 */
fun TextView.makeLinks(
    @Suppress("Deprecation") vararg links: Pair<String, View.OnClickListener>
) {
  val spannableString = SpannableString(this.text)
  for (link in links) {
    val clickableSpan = object : ClickableSpan() {
      override fun onClick(view: View) {
        // Collapses the selection to the start, and the cast relies on the SPANNABLE buffer set
        // below.
        Selection.setSelection((view as TextView).text as Spannable, 0)
        view.invalidate()
        link.second.onClick(view)
      }

      override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = textPaint.linkColor
        textPaint.isUnderlineText = true
      }
    }
    // Only the first match is linked. Each link text must occur in the text; otherwise indexOf
    // gives -1 and setSpan throws.
    val startIndexOfLink = this.text.toString().indexOf(link.first)
    spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  }
  this.movementMethod = LinkMovementMethod.getInstance()// without LinkMovementMethod, link can not click
  // The SPANNABLE buffer type keeps getText() a Spannable for the cast in onClick.
  this.setText(spannableString, TextView.BufferType.SPANNABLE)
}
