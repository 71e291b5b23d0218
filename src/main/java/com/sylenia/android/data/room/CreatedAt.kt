/*
 * Pairs an episode guid with its optional, modifiable creation date.
 */
package com.sylenia.android.data.room

import java.util.Date

data class CreatedAt(
    val guid: String,
    var createdAt: Date?
)
