package com.sylenia.android.util.ktx

import android.database.Cursor
import kotlin.sequences.Sequence
import kotlin.sequences.generateSequence

// Yields the same cursor once per row, moved to that row.
fun Cursor.asSequence(): Sequence<Cursor> {
    // Empty cursor gives an empty sequence; every element is this same cursor, so read values
    // before advancing.
    return generateSequence(if (this.moveToFirst()) this else null, {
        if (this.moveToNext()){
            this
        } else null
    })
}
