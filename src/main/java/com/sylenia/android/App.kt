package com.sylenia.android

/**
 * Inherits all startup, injection and memory-trim handling from SyleniaApp unchanged.
 */
class App : SyleniaApp() {
}
