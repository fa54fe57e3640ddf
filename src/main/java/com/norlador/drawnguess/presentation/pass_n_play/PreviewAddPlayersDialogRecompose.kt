/*
 * Preview content for the add-players dialog. It sets up a bottom-sheet state and a remembered
 * coroutine scope, then draws the preview inside DrawNGuessTheme. It then registers a fresh
 * instance of itself on the current scope.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ModalBottomSheet_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.RecomposeScopeImplKt

import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

import kotlin.coroutines.EmptyCoroutineContext

class PreviewAddPlayersDialogRecompose(
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val changed = RecomposeScopeImplKt.a(this.changed or 1)
        val composable = p1.p(2073187109)
        if (changed != 0 || !composable.s()) {
            // Sheet state and coroutine scope are remembered but not used further
            ModalBottomSheet_androidKt.d(true, null, composable, 6, 2)
            // A new scope is built only when the stored value equals Composer.Companion.a.
            // Otherwise the stored value is cast and reused.
            val remembered = composable.f()
            (if (remembered == Composer.Companion.a) {
                androidx.activity.a_2.i(EffectsKt.h(EmptyCoroutineContext, composable), composable)
            } else {
                remembered
            }) as CompositionScopedCoroutineScopeCanceller
            DrawNGuessTheme(false, false, `ComposableSingletons$AddPlayersDialogKt`.e, composable, 384, 3)
        } else {
            composable.x()
        }
        val scope = composable.a0()
        if (scope != null) {
            // The new instance receives the local flags, which already include bit 1, not the
            // original constructor value.
            scope.d = PreviewAddPlayersDialogRecompose(changed)
        }
    }
}
