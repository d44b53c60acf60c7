package com.dorvalin.logging.sampling

import kotlinx.coroutines.Job

/**
 * This function uses the extension of the Job type
 * to wait for all of its children to be completed.
 *
 * @see kotlinx.coroutines.Job
 *
 * @return `true` once all the children of this job have completed.
 */
suspend fun Job.getAndAwaitChildren(): Boolean {
    // each child of this job is joined in turn,
    // so the function resumes only after all of them have completed.
    this.children.forEach {
        it.join()
    }
    // Always true, even with no children or a cancelled child, because join reports no failure.
    return true
}
