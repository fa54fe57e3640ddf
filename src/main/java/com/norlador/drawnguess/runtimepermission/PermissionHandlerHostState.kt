/*
 * Suspends a permission request until UI code answers it: handlePermissions publishes a
 * PermissionHandlerData in Compose state and waits for its reset or setDenied methods to deliver a
 * result. Observers read handlerData, move it between PermissionState values through updateState,
 * and then resume it. Once the request ends, the state returns to null.
 */
package com.norlador.drawnguess.runtimepermission

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stores permission request state.
 */
class PermissionHandlerHostState(val permissions: List<String>) {

    /**
     * Held for the whole request, so a second caller waits until the first result is delivered or
     * the first caller is cancelled.
     */
    private val mutex = Mutex()

    internal val handlerData = mutableStateOf<PermissionHandlerData?>(null)

    /**
     * Handles permission request.
     * @return [PermissionHandlerResult.Denied] when one of requested permissions is denied. Function will return [PermissionHandlerResult.DeniedAndNextIsRational] when one of requested permissions is denied and the next time rationale will be shown. Otherwise, returns [PermissionHandlerResult.Granted].
     */
    suspend fun handlePermissions(): PermissionHandlerResult = mutex.withLock {
        try {
            // Suspends until reset or a setDenied... call resumes the continuation, or until
            // the caller is cancelled.
            suspendCancellableCoroutine { continuation ->
                handlerData.value = PermissionHandlerDataImpl(continuation, permissions, PermissionState.Handle)
            }
        } finally {
            // Runs on resume and on cancellation alike, so observers never see data whose
            // continuation has already finished.
            handlerData.value = null
        }
    }

    internal fun updateState(state: PermissionState) {
        val h = handlerData.value
        // Keeps the same continuation and permissions. When no request is pending, h is null and
        // the state stays null.
        handlerData.value = h?.withPermissionState(state)
    }

    internal class PermissionHandlerDataImpl(
        private val continuation: CancellableContinuation<PermissionHandlerResult>,
        override val permissions: List<String>,
        override val permissionState: PermissionState,
    ) : PermissionHandlerData {

        override fun reset() {
            // The isActive check makes a second resume, or one after cancellation, do nothing
            // instead of throwing.
            if (continuation.isActive) {
                continuation.resume(PermissionHandlerResult.Granted) {}
            }
        }

        override fun withPermissionState(state: PermissionState): PermissionHandlerData = PermissionHandlerDataImpl(continuation, permissions, state)

        override fun setDeniedAndNextIsRational(permissions: ArrayList<String>) {
            if (continuation.isActive) {
                continuation.resume(PermissionHandlerResult.DeniedAndNextIsRational(permissions)){}
            }
        }

        override fun setDeniedPermissions(permissions: ArrayList<String>) {
            if (continuation.isActive) {
                continuation.resume(PermissionHandlerResult.Denied(permissions)){}
            }
        }

        /**
         * Value equality lets the default structural policy of mutableStateOf skip an update when
         * updateState sets an identical state.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PermissionHandlerDataImpl

            if (continuation != other.continuation) return false
            if (permissions != other.permissions) return false
            if (permissionState != other.permissionState) return false

            return true
        }

        override fun hashCode(): Int {
            var result = continuation.hashCode()
            result = 31 * result + permissions.hashCode()
            result = 31 * result + permissionState.hashCode()
            return result
        }
    }
}
