package com.dorvalin.sdk.freshdesk.utils

/**
 * Extension function to add a disposable to the composite.
 *
 * @receiver The CompositeDisposable to which the disposable will be added.
 * @param disposable The disposable to be added.
 */
internal fun CompositeDisposable.addTo(disposable: Disposable) {
    // Same as add, so duplicates collapse into one entry.
    this.add(disposable)
}
