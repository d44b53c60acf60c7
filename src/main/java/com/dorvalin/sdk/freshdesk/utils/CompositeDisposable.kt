package com.dorvalin.sdk.freshdesk.utils

/**
 * A simple composite disposable that holds and disposes multiple disposables.
 */
internal class CompositeDisposable : Disposable {
    /**
     * A set, so adding the same disposable twice keeps one entry and disposes it once.
     */
    private val disposables = HashSet<Disposable>()

    /**
     * Adds a disposable to the collection.
     *
     * @param disposable The disposable to add.
     */
    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Disposes of all disposables in the collection and clears it.
     */
    override fun dispose() {
        // The set is cleared afterwards, so it can be reused; anything added later waits for the
        // next dispose call.
        disposables.forEach { it.dispose() }
        disposables.clear()
    }
}
