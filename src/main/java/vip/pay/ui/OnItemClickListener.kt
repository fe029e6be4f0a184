/*
 * Single-method callback for a clicked list item and its optional view.
 */
package vip.pay.ui

import android.view.View

fun interface OnItemClickListener<D> {
    fun onItemClick(item: D, v: View?)
}
