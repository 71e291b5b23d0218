/*
 * Declares an empty class with no members, constructor or behavior.
 */
package com.sylenia.android.clean.common

class CurrentPlayPositionRepositoryPlayPositionExternalSyntheticBackport0
