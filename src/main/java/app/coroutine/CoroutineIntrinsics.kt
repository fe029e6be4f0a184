/*
 * Helpers for starting coroutines at a low level. The file-level suppressions let this code use
 * the standard library's internal continuation classes. createCoroutineUnintercepted turns a
 * suspending lambda with a receiver into a continuation that has not yet started. intercepted()
 * routes that continuation through the context's interceptor. A caller runs the block by calling
 * intercepted() on the result and then resuming it with Unit. The block's value or exception then
 * reaches the given completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Only a ContinuationImpl can look up the context's interceptor. Any other continuation is
 * returned unchanged, so resuming it runs on the caller's thread.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Every path below wraps probeCompletion, never the raw completion, so the debug probe sees
    // the coroutine finish.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas already know how to build a fresh instance bound to the receiver
    // and the completion.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // One-shot continuation: the first resume runs the block, the second only passes the result on
        if (context === EmptyCoroutineContext)
            // When the context is empty, the restricted base class is used. Otherwise the
            // context-carrying ContinuationImpl below is used, so intercepted() can find a
            // dispatcher.
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // If the first resume carries a failure, it is rethrown here before
                            // the block runs.
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            // The block suspended earlier. Its eventual value or exception is
                            // returned as the coroutine's result.
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}
