/*
 * Lets a view holder opt out of swiping in SwipeForActionCallback.getSwipeDirs.
 */
package com.sylenia.android.clean.home.common.episodes

interface SwipeOptionsHolder {
  val supportsSwiping: Boolean
}
