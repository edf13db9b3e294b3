// Stand-in for the Play services Task types: a task that has already completed with its result.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T>(val result: T) {
    val isSuccessful = true

    val exception: Exception? = null

    fun addOnCompleteListener(listener: OnCompleteListener<T>) = apply { listener.onComplete(this) }
}
