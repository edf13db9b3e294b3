// Stand-in for the photo-editor SDK's utilities: a list type and a background worker.
package ly.img.android.pesdk.utils

import java.util.concurrent.Executors

open class DataSourceArrayList<T> : ArrayList<T>()

object ThreadUtils {
    @JvmStatic
    val worker = Worker()

    /** Runs its tasks in order on one background thread. */
    class Worker {
        private val executor = Executors.newSingleThreadExecutor()

        fun addTask(task: ReplaceThreadRunnable) = executor.execute(task)
    }

    abstract class ReplaceThreadRunnable(val id: String) : Runnable
}
