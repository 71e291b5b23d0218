/*
 * IOException subtype with no message or cause, so callers can catch it apart from other IO
 * errors.
 */
package com.sylenia.android.clean.home.common

import java.io.IOException

class NoConnectionException : IOException()
