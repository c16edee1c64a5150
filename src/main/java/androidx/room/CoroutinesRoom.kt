package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

class CoroutinesRoom {
  companion object {
    /**
     * Regular execution with coroutines of a [Callable] that will return a single value.
     *
     * @param db The database to execute on.
     * @param inTransaction Whether the callable runs on the transaction dispatcher.
     * @param callable The Callable that needs to be executed. Can have no return value (void) or
     * return some other value.
     *
     * @return The value returned by [callable].
     */
    @JvmStatic
    suspend fun <R> execute(
        db: RoomDatabase,
        inTransaction: Boolean,
        callable: Callable<R>
    ): R {
      // Already inside a transaction on this thread, so the callable runs here directly; switching
      // dispatchers would leave the thread that holds the transaction.
      if (db.isOpen && db.inTransaction()) {
        return callable.call()
      }

      // Use the dispatcher of the surrounding transaction if there is one. Otherwise use a
      // dispatcher from either the query or transaction executors, depending on inTransaction.
      val context =
          coroutineContext[TransactionElement]?.transactionDispatcher
              ?: if (inTransaction) db.transactionDispatcher else db.getQueryDispatcher()
      // Suspends until the callable finishes on the chosen dispatcher and hands back its result.
      return withContext(context) { callable.call() }
    }
  }
}
